/*
 * Builds the strip of filter previews for one source bitmap in three phases of an AsyncTask.
 * First, on the main thread, it shows the loading spinner and attaches an empty ThumbnailsAdapter
 * to the RecyclerView. Next, in the background, it registers eighteen thumbnails with the shared
 * ThumbnailsManager, the original plus filters named 1 to 17, and lets the manager render them.
 * Last, back on the main thread, it hands the rendered list to the adapter, hides the spinner and
 * fades the list in. The hosting Activity must implement ThumbnailCallback and contain a view with
 * id thumbnail_loading_spinner.
 */
package com.application.zomato.bake.prototype.imageFilters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.application.zomato.bake.prototype.imageFilters.adapters.ThumbnailsAdapter;
import com.application.zomato.bake.prototype.imageFilters.callbacks.ThumbnailCallback;
import com.application.zomato.bake.prototype.imageFilters.general.ThumbnailsManager;
import com.application.zomato.bake.prototype.imageFilters.imageProcessors.CustomFilters;
import com.application.zomato.bake.prototype.imageFilters.imageProcessors.Filter;
import com.application.zomato.bake.prototype.imageFilters.modals.Thumbnail;
import com.restwla.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessThumbnails extends AsyncTask<Void, Void, Void> {

	List<Thumbnail> thumbnails;
	ThumbnailsAdapter adapter;
	RecyclerView recyclerView;
	Bitmap bitmap;
    Activity activity;

	public ProcessThumbnails(Activity activity, RecyclerView recyclerView, Bitmap bitmap) {
		this.activity = activity;
		this.recyclerView = recyclerView;
		this.bitmap = bitmap;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

        activity.findViewById(R.id.thumbnail_loading_spinner).setVisibility(View.VISIBLE);
		thumbnails = new ArrayList<>();
		// The cast throws ClassCastException unless the Activity implements ThumbnailCallback. The
		// adapter starts on the empty list, so the RecyclerView has an adapter while rendering
		// runs.
		adapter = new ThumbnailsAdapter(thumbnails, activity.getApplicationContext(), (ThumbnailCallback) activity);
		recyclerView.setAdapter(adapter);
        adapter.setSelectedPosition(0);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// The singleton is cleared first so thumbnails left from an earlier run are not rendered
		// again alongside these.
		ThumbnailsManager.getInstance().clearThumbnails();
		
		addThumbnail("Original");

		addThumbnail("1");
		addThumbnail("2");
		addThumbnail("3");
		addThumbnail("4");
		addThumbnail("5");
        addThumbnail("6");
        addThumbnail("7");
        addThumbnail("8");
        addThumbnail("9");
        addThumbnail("10");
        addThumbnail("11");
        addThumbnail("12");
        addThumbnail("13");
        addThumbnail("14");
        addThumbnail("15");
        addThumbnail("16");
        addThumbnail("17");
		
		// Recycling comes after every addThumbnail call because each call copies this bitmap, and
		// a recycled bitmap cannot be copied.
		if (bitmap != null) {
			bitmap.recycle();
		}

		thumbnails = ThumbnailsManager.getInstance().processThumbnails(activity.getApplicationContext());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The list is swapped on the main thread, together with the refresh that reports it.
		adapter.setThumbnails(thumbnails);
		adapter.notifyDataSetChanged();
        activity.findViewById(R.id.thumbnail_loading_spinner).setVisibility(View.INVISIBLE);
        fadeInRecycler();

		super.onPostExecute(result);
	}

    private void fadeInRecycler() {
        // Alpha is reset to zero first so the animation always runs from fully transparent to
        // opaque.
        recyclerView.setAlpha(0f);
        recyclerView.animate().alpha(1f);
    }

	/**
	 * Each thumbnail gets its own mutable copy of the source, so filters can draw into it without
	 * touching the others. A name that CustomFilters does not resolve leaves the filter field
	 * unassigned.
	 */
	private void addThumbnail(String filterName) {
		Thumbnail th = new Thumbnail();

		th.name=(filterName);
		th.image=(bitmap.copy(bitmap.getConfig(), true));
		Filter filter = CustomFilters.getFilter(filterName, activity.getApplicationContext());

		if(filter!=null)
			th.filter=(filter);

		ThumbnailsManager.getInstance().addThumbnail(th);
	}
	
	
}
