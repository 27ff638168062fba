/*
 * Feeds filter thumbnails to a RecyclerView and tracks which one is selected. Each item shows a
 * thumbnail image and its name, and an underline view appears only on the selected item. Tapping
 * an image reports that thumbnail's filter to the ThumbnailCallback, then records the tapped
 * position and redraws every item so the underline moves. The selected position lives in a static
 * field, so every adapter instance shares it. After the list is swapped with setThumbnails, the
 * caller must notify the adapter itself.
 */
package com.application.zomato.bake.prototype.imageFilters.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.imageFilters.callbacks.ThumbnailCallback;
import com.application.zomato.bake.prototype.imageFilters.modals.Thumbnail;
import com.restwla.app.R;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean enabled = true;
    static int lastSelected = -1;
    private static final String TAG = ThumbnailsAdapter.class.getSimpleName();
    private List<Thumbnail> thumbnails;
    private static boolean initialized = false;
    private Context context;

    ThumbnailCallback callback;
    /**
     * This is static, so setSelectedPosition on any instance moves the underline in all of them.
     * ProcessThumbnails resets it to 0 whenever it starts a new strip.
     */
    static int selectedPosition = 0;

    public ThumbnailsAdapter(List<Thumbnail> thumbnails, Context context, ThumbnailCallback callback) {
        // Fields are assigned only while the static initialized flag is false. The constructor
        // also resets the shared lastSelected to -1.
        if (!initialized) {
            this.thumbnails = thumbnails;
            this.context = context;
            this.callback = callback;

            ThumbnailsAdapter.lastSelected = -1;
            enabled = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_thumbnail_item, parent, false);
        return new ThumbnailsViewHolder(v);
    }

    public void setThumbnails(List<Thumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemCount returns the list size, so an empty list requests no rows. This guard
        // therefore rarely does anything.
        if (!thumbnails.isEmpty()) {
            final Thumbnail thumbnailItem = thumbnails.get(position);
            ThumbnailsViewHolder myHolder = (ThumbnailsViewHolder) holder;
            myHolder.thumbnailImage.setImageBitmap(thumbnailItem.image);
            myHolder.thumbnailImage.setScaleType(ImageView.ScaleType.FIT_START);
            myHolder.nameView.setText(thumbnailItem.name);
            if (selectedPosition == position){
                myHolder.bottomLine.setVisibility(View.VISIBLE);
            }else {
                myHolder.bottomLine.setVisibility(View.INVISIBLE);
            }
            // The position is captured when the row is bound. Because each tap calls
            // notifyDataSetChanged, the visible rows are bound again and their listeners are
            // replaced with ones holding current positions.
            myHolder.thumbnailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback fires before the selection changes, and it receives the filter
                    // of the tapped item.
                    callback.onThumbnailClick(thumbnailItem.filter);
                    ThumbnailsAdapter.this.setSelectedPosition(position);
                    ThumbnailsAdapter.this.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {

        protected ImageView thumbnailImage;
        protected ZTextView nameView;
        protected View bottomLine;

        public ThumbnailsViewHolder(View v) {
            super(v);
            thumbnailImage = (ImageView) v.findViewById(R.id.thumbnail);
            nameView = (ZTextView) v.findViewById(R.id.thumbnailName);
            bottomLine = v.findViewById(R.id.bottom_line);
        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
