package com.application.zomato.bake.prototype.fragments;

import android.support.v4.view.ViewPager;

/** Keeps the current tab, which then shows the running upload's progress. */
class PhotosFragment$2
  implements ViewPager.OnPageChangeListener
{
  final PhotosFragment fragment;

  PhotosFragment$2(PhotosFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    fragment.currentTab = position;
    PhotosFragment$PhotoActivityFragment tab = fragment.tabFragments.get(position);
    if (tab != null) tab.updateUploadProgress();
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }
}
