package com.application.zomato.bake.prototype.fragments;

import android.support.v7.widget.GridLayoutManager;

/** Three columns: each of the first three photos on a row of its own, then a wide cell every third. */
class PhotosFragment$PhotoActivityFragment$3
  extends GridLayoutManager.SpanSizeLookup
{
  final PhotosFragment$PhotoActivityFragment fragment;

  PhotosFragment$PhotoActivityFragment$3(PhotosFragment$PhotoActivityFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public int getSpanSize(int position)
  {
    return position < 3 || position % 3 == 0 ? 2 : 1;
  }
}
