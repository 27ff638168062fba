package com.application.zomato.bake.prototype.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The two photo tabs that setupTabs built, with their titles. */
class PhotosFragment$PhotosPagerAdapter
  extends FragmentPagerAdapter
{
  final PhotosFragment fragment;

  PhotosFragment$PhotosPagerAdapter(PhotosFragment fragment, FragmentManager fm)
  {
    super(fm);
    this.fragment = fragment;
  }

  @Override
  public Fragment getItem(int position)
  {
    return fragment.tabFragments == null ? null : fragment.tabFragments.get(position);
  }

  @Override
  public int getCount()
  {
    return 2;
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return fragment.tabTitles.get(position);
  }
}
