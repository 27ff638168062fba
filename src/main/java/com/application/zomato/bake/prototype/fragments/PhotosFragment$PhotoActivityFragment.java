/*
 * Shows one tab's photo grid; the page type in its arguments decides whether all restaurant photos
 * or only the signed-in user's photos are requested. loadPhotos starts a GetRestaurantPhotos task
 * whose result goes to photosCallback, which appends to the photos list that PhotosAdapter also
 * holds, and LoadingAndErrorHelper switches between the progress, error and empty views. Upload
 * progress comes from GlobalData and is drawn above the grid. On resume the tab reloads when
 * GlobalData reports edited, deleted or uploaded photos.
 */
package com.application.zomato.bake.prototype.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.adapters.PhotosAdapter;
import com.application.zomato.bake.prototype.data.asynctasks.GetRestaurantPhotos;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncType;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;

public class PhotosFragment$PhotoActivityFragment
  extends Fragment
{
  private RecyclerView photosList;
  private GridLayoutManager gridLayoutManager;
  /**
   * The same list instance is handed to PhotosAdapter, so callbacks change it in place and then
   * notify the adapter.
   */
  public ArrayList<ZPhotoDetails> photos;
  public static String pageTypeKey = "page_type";
  public static int allPhotosType = 1;
  public static int personalPhotosType = 2;
  /**
   * Overwritten in onCreate from the arguments.
   */
  public int pageType = 1;
  public ViewGroup rootView;
  /**
   * Upload total last read from GlobalData; it sets the progress bar maximum.
   */
  int maxProgress = -2147483647;
  int lastKnownTotal = -2147483647;
  PhotosAdapter photosAdapter;
  LoadingAndErrorHelper loadingHelper;
  View uploadProgressContainer;
  ProgressBar uploadProgressBar;
  ZTextView uploadProgressText;
  private IconFont cancelUploadIcon;
  int previousTotal;
  int visibleItemCount;
  int totalItemCount;
  GetRestaurantPhotos photosTask;
  private ZAsyncCallback progressCallback = new UploadProgressCallback(this);
  private GridLayoutManager.SpanSizeLookup spanSizeLookup = new PhotoSpanSizeLookup();
  int pageCounter = 0;
  boolean hasMorePages = true;
  int pageSize = 6;
  int loadedCount = 0;
  private RecyclerView.OnScrollListener scrollListener = new PagingScrollListener(this);
  ZAsyncCallback photosCallback = new PhotosCallback(this);
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // getArguments must be non-null here. If the key is missing, getInt returns 0, which matches
    // neither type, so loadPhotos takes its empty branch.
    pageType = getArguments().getInt(pageTypeKey);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    updateUploadProgress();
    GlobalData.getInstance().photosRefreshPending = false;
    // On the personal tab a guest sees the sign-in error view, and the empty icon is hidden only
    // for a signed-in user who already has photos.
    if (pageType == personalPhotosType)
    {
      if (UserManager.getCurrentUser() == null) {
        rootView.findViewById(R.id.photos_error_house_user).setVisibility(View.VISIBLE);
      } else {
        rootView.findViewById(R.id.photos_error_house_user).setVisibility(View.INVISIBLE);
      }
      if ((UserManager.getCurrentUser() != null) && 
        (photos != null) && (photos.size() > 0)) {
        rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.INVISIBLE);
      } else {
        rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.VISIBLE);
      }
      // Only the personal tab clears the change flags. The all-photos tab passes false so the
      // flags stay set for the other tab, which means the order in which the two tabs resume
      // decides whether both reload.
      reloadIfChanged(true);
    }
    else
    {
      reloadIfChanged(false);
    }
  }
  
  /**
   * Clears the list before reloading because the result callback appends rather than replaces,
   * which would otherwise duplicate photos.
   */
  private void reloadIfChanged(boolean clearFlags)
  {
    GlobalData data = GlobalData.getInstance();
    if ((data.isPhotoDeleted()) || (data.isPhotoEdited()) || (data.isPhotoUploaded()))
    {
      photos.clear();
      photosAdapter.notifyDataSetChanged();
      loadPhotos();
      if (clearFlags)
      {
        data.setPhotoEdited(false);
        data.setPhotoDeleted(false);
        data.setPhotoUploaded(false);
      }
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = ((ViewGroup)inflater.inflate(R.layout.fragment_photos, container, false));
    
    // rootView is assigned before this call because the helper built inside initViews reads
    // fragment.rootView in its constructor.
    initViews(rootView);
    
    return rootView;
  }
  
  public void initViews(ViewGroup rootView)
  {
    // photos and loadingHelper must exist before loadPhotos at the end, which uses both.
    photos = new ArrayList<>();
    
    loadingHelper = new LoadingAndErrorHelper(this);
    uploadProgressContainer = rootView.findViewById(R.id.upload_progress_container);
    uploadProgressBar = ((ProgressBar)rootView.findViewById(R.id.upload_progress_bar));
    
    uploadProgressText = ((ZTextView)rootView.findViewById(R.id.upload_progress_text));
    
    cancelUploadIcon = ((IconFont)rootView.findViewById(R.id.cancel_upload));
    
    photosList = ((RecyclerView)rootView.findViewById(R.id.photos_view));
    photosList.addOnScrollListener(scrollListener);
    
    int margin = (int)getResources().getDimension(R.dimen.z_image_grid_view_spacing);
    photosList.setPadding(margin, photosList.getPaddingTop(), margin, photosList.getPaddingBottom());
    
    // Three columns; spanSizeLookup can give an item a different span.
    gridLayoutManager = new GridLayoutManager(getActivity(), 3);
    gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
    photosList.setLayoutManager(gridLayoutManager);
    
    photosAdapter = new PhotosAdapter(getActivity(), photos);
    // The parent must implement PhotosAdapter.OnClickListeners; PhotosFragment does, and any other
    // parent fails this cast.
    photosAdapter.setOnClickListeners((PhotosAdapter.OnClickListeners)getParentFragment());
    photosList.setAdapter(photosAdapter);
    
    updateUploadProgress();
    
    loadPhotos();
    
    cancelUploadIcon.setOnClickListener(new CancelUploadListener(this));
  }
  
  /**
   * Does nothing when no upload is running, so the container's visibility is left as it was. With
   * 3 of 10 uploaded, the bar is set to max 10, progress 3, and the text reads "3/10".
   */
  public void updateUploadProgress()
  {
    if (GlobalData.getInstance().isUploading())
    {
      GlobalData.getInstance().setUploadCallback(progressCallback);
      
      maxProgress = GlobalData.getInstance().getUploadTotal();
      int progress = GlobalData.getInstance().getUploadedCount();
      
      uploadProgressContainer.setVisibility(View.VISIBLE);
      
      uploadProgressBar.setMax(maxProgress);
      uploadProgressBar.setProgress(progress);
      uploadProgressText.setText(progress + "/" + maxProgress);
    }
  }
  
  final void loadPhotos()
  {
    // A detached fragment has no activity to supply the application context, so the load is
    // skipped.
    if (getActivity() == null) {
      return;
    }
    // Cancels any earlier task so that two responses do not both append to photos.
    if (photosTask != null) {
      photosTask.cancel();
    }
    if ((pageType == personalPhotosType) && (UserManager.getCurrentUser() != null))
    {
      // The extra true argument is passed only for the personal tab; a guest on that tab falls
      // through to the empty branch without a request.
      photosTask = new GetRestaurantPhotos(getActivity().getApplicationContext(), PhotosFragment.restaurantId, true);
      photosTask.setStart(photos.size());
      photosTask.start(photosCallback);
      loadingHelper.showLoading();
    }
    else if (pageType == allPhotosType)
    {
      photosTask = new GetRestaurantPhotos(getActivity().getApplicationContext(), PhotosFragment.restaurantId);
      photosTask.setStart(photos.size());
      photosTask.start(photosCallback);
      loadingHelper.showLoading();
    }
    else
    {
      loadingHelper.hideLoading();
      rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Cancels the task so its callback does not touch the views being destroyed.
    if (photosTask != null) {
      photosTask.cancel();
    }
  }

  /** The cancel icon of a running upload: asks first, and only a yes cancels it. */
  static class CancelUploadListener
    implements View.OnClickListener, DialogInterface.OnClickListener
  {
    final PhotosFragment$PhotoActivityFragment fragment;

    CancelUploadListener(PhotosFragment$PhotoActivityFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
      new AlertDialog.Builder(fragment.getActivity())
          .setMessage(R.string.upload_cancel_question)
          .setCancelable(true)
          .setPositiveButton(R.string.upload_cancel_yes, this)
          .setNegativeButton(R.string.upload_cancel_no, null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      GlobalData.getInstance().setUploadCancelled(true);
    }
  }

  /** Upload progress as "n/total"; when every photo is sent the bar goes and the grid reloads. */
  static class UploadProgressCallback
    implements ZAsyncCallback
  {
    final PhotosFragment$PhotoActivityFragment fragment;

    UploadProgressCallback(PhotosFragment$PhotoActivityFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onSuccess(ZResult result)
    {
      if (!fragment.isAdded() || result == null || result.getType() != ZAsyncType.ZPROGRESS) return;
      int progress = (int) result.getData();
      fragment.uploadProgressContainer.setVisibility(View.VISIBLE);
      fragment.uploadProgressText.setVisibility(View.VISIBLE);
      if (fragment.uploadProgressBar.getProgress() == progress) return;
      fragment.uploadProgressBar.setMax(fragment.maxProgress);
      fragment.uploadProgressBar.setProgress(progress);
      fragment.uploadProgressText.setText(progress + "/" + fragment.maxProgress);
      if (progress == fragment.maxProgress)
      {
        fragment.photos.clear();
        fragment.uploadProgressContainer.setVisibility(View.GONE);
        fragment.photosAdapter.notifyDataSetChanged();
        fragment.rootView.findViewById(R.id.photos_error_house).setAlpha(0);
        fragment.loadingHelper.onPhotosLoaded(fragment.photos);
        fragment.loadPhotos();
        fragment.uploadProgressText.setVisibility(View.GONE);
      }
    }

    @Override
    public void onError(ZError error)
    {
    }
  }

  /** Three columns: each of the first three photos on a row of its own, then a wide cell every third. */
  static class PhotoSpanSizeLookup
    extends GridLayoutManager.SpanSizeLookup
  {
    @Override
    public int getSpanSize(int position)
    {
      return position < 3 || position % 3 == 0 ? 2 : 1;
    }
  }

  /** Loads the next page once a downward scroll nears the end, once per grid size. */
  static class PagingScrollListener
    extends RecyclerView.OnScrollListener
  {
    final PhotosFragment$PhotoActivityFragment fragment;

    PagingScrollListener(PhotosFragment$PhotoActivityFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
      if (dy <= 0) return;
      GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      fragment.visibleItemCount = recyclerView.getChildCount();
      fragment.totalItemCount = layoutManager.getItemCount();
      if (fragment.totalItemCount == fragment.previousTotal) return;
      int firstVisible = layoutManager.findFirstVisibleItemPosition();
      if (fragment.hasMorePages && !fragment.photosAdapter.isLoading()
          && fragment.totalItemCount - fragment.visibleItemCount <= firstVisible + fragment.pageSize)
      {
        fragment.previousTotal = fragment.totalItemCount;
        fragment.loadPhotos();
      }
    }
  }

  /*
   * Handles photo load results for one tab. A Restaurant result carrying a photo list is appended to
   * the tab's photos and the grid is refreshed; anything else goes through onError, which shows a
   * connectivity or generic message through LoadingAndErrorHelper.
   */
  static class PhotosCallback
    implements ZAsyncCallback
  {
    final PhotosFragment$PhotoActivityFragment fragment;

    PhotosCallback(PhotosFragment$PhotoActivityFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onSuccess(ZResult result)
    {
      fragment.photosAdapter.setLoading(false);
      // instanceof is false for null, so missing data is also treated as an error.
      if (!(result.getData() instanceof Restaurant))
      {
        onError(null);
        return;
      }
      Restaurant newPhotos = (Restaurant)result.getData();
      ArrayList<ZPhotoDetails> photoDetailsList = newPhotos.getPhotos();
      if (photoDetailsList == null) {
        onError(null);
      } else {
        // Appends, relying on loadPhotos' callers to clear the list before a reload.
        for (ZPhotoDetails p : photoDetailsList) {
          fragment.photos.add(p);
        }
        if ((fragment.photos != null) && (fragment.photos.size() > 0)) {
          fragment.rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.INVISIBLE);
        } else {
          fragment.loadingHelper.hideLoading();
          fragment.rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.VISIBLE);
        }
        fragment.photosAdapter.notifyDataSetChanged();

        // onPhotosLoaded fades progress only when photos exist; showEmptyIfNone handles the empty
        // case with the no-content message.
        fragment.loadingHelper.onPhotosLoaded(fragment.photos);
        fragment.loadingHelper.showEmptyIfNone(fragment.photos);
      }
    }

    @Override
    public void onError(ZError e)
    {
      fragment.photosAdapter.setLoading(false);
      if (!fragment.isAdded()) return;

      fragment.loadingHelper.onPhotosLoaded(fragment.photos);
      // The offline check picks the no-internet text; otherwise the generic error text is shown.
      fragment.loadingHelper.showError(
        CommonLib.isNetworkUnavailable(fragment.getActivity()) ? fragment.getString(R.string.emptycases_no_internet) : fragment.getString(R.string.error_generic), fragment.photos);
    }
  }

  /*
   * Controls the progress view, the error house and the empty icon of one photo tab, mostly by
   * fading alpha rather than changing visibility. Errors appear as a toast when photos are already
   * on screen and inline in the error house when the list is empty, so existing photos stay visible
   * after a failed load.
   */
  static class LoadingAndErrorHelper
  {
    final PhotosFragment$PhotoActivityFragment fragment;
    private TextView errorLabel;
    private View errorHouse;
    private ZProgressView progressView;
    private IconFont emptyIcon;

    public LoadingAndErrorHelper(PhotosFragment$PhotoActivityFragment fragment)
    {
      this.fragment = fragment;
      this.errorHouse = fragment.rootView.findViewById(R.id.photos_error_house);
      this.errorLabel = ((TextView)fragment.rootView.findViewById(R.id.photos_error_label));
      this.progressView = ((ZProgressView)fragment.rootView.findViewById(R.id.photos_progress_view));
      this.emptyIcon = ((IconFont)fragment.rootView.findViewById(R.id.empty_photo_icon));
      // Starts fully transparent; only showError fades it in.
      this.errorHouse.setAlpha(0.0F);
    }

    /**
     * With an empty list nothing fades, leaving progress to showError or showEmptyIfNone.
     */
    public void onPhotosLoaded(ArrayList<ZPhotoDetails> photos)
    {
      if (photos.size() > 0)
      {
        this.errorHouse.animate().alpha(0.0F).setDuration(200L).start();
        this.progressView.animate().alpha(0.0F).setDuration(200L).start();
      }
    }

    public void showLoading()
    {
      this.progressView.animate().alpha(1.0F).setDuration(100L).start();
      this.errorHouse.animate().alpha(0.0F).setDuration(200L).start();
    }

    /**
     * The progress view always fades out; the list size decides between a toast and the inline
     * error.
     */
    public void showError(String message, ArrayList<ZPhotoDetails> photos)
    {
      this.progressView.animate().alpha(0.0F).setDuration(200L).start();
      if (photos.size() > 0)
      {
        Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
      }
      else
      {
        this.emptyIcon.setVisibility(View.VISIBLE);
        this.errorLabel.setText(message);
        this.errorHouse.animate().alpha(1.0F).setDuration(300L).start();
      }
    }

    public void hideLoading()
    {
      this.progressView.animate().alpha(0.0F).setDuration(100L).start();
      this.errorHouse.animate().alpha(0.0F).setDuration(100L).start();
    }

    public void showEmptyIfNone(ArrayList<ZPhotoDetails> photos)
    {
      // getString needs an attached fragment, so the method returns quietly after detach or before
      // the view exists.
      if (!this.fragment.isAdded()) {
        return;
      }
      if (this.fragment.rootView == null) {
        return;
      }
      if (photos.size() == 0) {
        showError(this.fragment.getString(R.string.emptycases_no_content), photos);
      }
    }
  }
}
