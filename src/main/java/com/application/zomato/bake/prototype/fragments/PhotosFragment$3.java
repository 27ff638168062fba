package com.application.zomato.bake.prototype.fragments;

import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.animations.ZAnimationInterface;

/** The photo-opening animation's listener: the tapped thumbnail stays dimmed only while it runs. */
class PhotosFragment$3
  implements ZAnimationInterface
{
  final PhotosFragment fragment;

  PhotosFragment$3(PhotosFragment fragment)
  {
    this.fragment = fragment;
  }

  private void restoreThumb()
  {
    if (fragment.clickedThumb != null) fragment.clickedThumb.animate().alpha(1f).setDuration(200).start();
  }

  @Override
  public void onLoadingStart()
  {
    fragment.clickedThumb.animate().alpha(0.8f).setDuration(200).start();
    fragment.animationUtil.startAnimation(fragment.getActivity(), PhotosFragment.allPhotos, 0, 0);
  }

  @Override
  public void onLoadingStop()
  {
    if (PhotosFragment.allPhotos.size() > 0) fragment.animationUtil.stopAnimation(PhotosFragment.allPhotos);
    else restoreThumb();
  }

  @Override
  public void onLoadingError()
  {
    CommonLib.showToast(fragment.getContext(), fragment.getString(R.string.photo_load_failed));
    restoreThumb();
  }

  @Override
  public void onLoadingComplete()
  {
    restoreThumb();
  }

  @Override
  public void onTouchThrough()
  {
    onLoadingStop();
  }
}
