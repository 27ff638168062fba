/*
 * Shows one tab's photo grid; the page type in its arguments decides whether all restaurant photos
 * or only the signed-in user's photos are requested. loadPhotos starts a GetRestaurantPhotos task
 * whose result goes to photosCallback, which appends to the photos list that PhotosAdapter also
 * holds, and LoadingAndErrorHelper switches between the progress, error and empty views. Upload
 * progress comes from GlobalData and is drawn above the grid. On resume the tab reloads when
 * GlobalData reports edited, deleted or uploaded photos.
 */
package com.application.zomato.bake.prototype.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.application.zomato.bake.prototype.adapters.PhotosAdapter;
import com.application.zomato.bake.prototype.data.asynctasks.GetRestaurantPhotos;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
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
  PhotosFragment$PhotoActivityFragment$LoadingAndErrorHelper loadingHelper;
  View uploadProgressContainer;
  ProgressBar uploadProgressBar;
  ZTextView uploadProgressText;
  private IconFont cancelUploadIcon;
  int previousTotal;
  int visibleItemCount;
  int totalItemCount;
  GetRestaurantPhotos photosTask;
  private ZAsyncCallback progressCallback = new PhotosFragment$PhotoActivityFragment$2(this);
  private GridLayoutManager.SpanSizeLookup spanSizeLookup = new PhotosFragment$PhotoActivityFragment$3(this);
  int pageCounter = 0;
  boolean hasMorePages = true;
  int pageSize = 6;
  int loadedCount = 0;
  private RecyclerView.OnScrollListener scrollListener = new PhotosFragment$PhotoActivityFragment$4(this);
  ZAsyncCallback photosCallback = new PhotosFragment$PhotoActivityFragment$5(this);
  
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
  private void reloadIfChanged(boolean createdUser)
  {
    GlobalData data = GlobalData.getInstance();
    if ((data.isPhotoDeleted()) || (data.isPhotoEdited()) || (data.isPhotoUploaded()))
    {
      photos.clear();
      photosAdapter.notifyDataSetChanged();
      loadPhotos();
      if (createdUser)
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
    photos = new ArrayList();
    
    loadingHelper = new PhotosFragment$PhotoActivityFragment$LoadingAndErrorHelper(this);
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
    
    cancelUploadIcon.setOnClickListener(new PhotosFragment$PhotoActivityFragment$1(this));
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
}
