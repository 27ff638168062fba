package com.application.zomato.bake.prototype.fragments;

import android.view.View;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncType;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.restwla.z29ad40aa.R;

/** Upload progress as "n/total"; when every photo is sent the bar goes and the grid reloads. */
class PhotosFragment$PhotoActivityFragment$2
  implements ZAsyncCallback
{
  final PhotosFragment$PhotoActivityFragment fragment;

  PhotosFragment$PhotoActivityFragment$2(PhotosFragment$PhotoActivityFragment fragment)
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
