package com.application.zomato.bake.prototype.fragments;

import com.application.zomato.bake.prototype.activities.DatabaseManagerCallback;
import com.zomato.zdatakit.restaurantModals.Restaurant;

/** Builds the photos tab once GlobalData has the restaurant: the tabs before the views that page them. */
class PhotosFragment$1
  implements DatabaseManagerCallback
{
  final PhotosFragment fragment;

  PhotosFragment$1(PhotosFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Restaurant restaurant)
  {
    fragment.restaurant = restaurant;
    fragment.readArguments();
    fragment.setupTabs();
    fragment.initViews();
    fragment.setupTabStrip();
  }
}
