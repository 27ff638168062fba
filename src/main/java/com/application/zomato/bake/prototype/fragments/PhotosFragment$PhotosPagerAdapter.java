package com.application.zomato.bake.prototype.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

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
  public Object instantiateItem(ViewGroup container, int position)
  {
    // After a restart the fragment manager hands back the restored tab, which then takes the
    // place of the unattached one built in setupTabs.
    PhotosFragment$PhotoActivityFragment tab = (PhotosFragment$PhotoActivityFragment) super.instantiateItem(container, position);
    fragment.tabFragments.set(position, tab);
    return tab;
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
