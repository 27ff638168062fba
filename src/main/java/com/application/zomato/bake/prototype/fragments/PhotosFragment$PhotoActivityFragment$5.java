/*
 * Handles photo load results for one tab. A Restaurant result carrying a photo list is appended to
 * the tab's photos and the grid is refreshed; anything else goes through onError, which shows a
 * connectivity or generic message through LoadingAndErrorHelper.
 */
package com.application.zomato.bake.prototype.fragments;

import android.view.View;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;

class PhotosFragment$PhotoActivityFragment$5
  implements ZAsyncCallback
{
  final PhotosFragment$PhotoActivityFragment fragment;
  
  PhotosFragment$PhotoActivityFragment$5(PhotosFragment$PhotoActivityFragment fragment)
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
