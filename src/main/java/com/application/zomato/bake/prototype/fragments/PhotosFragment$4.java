package com.application.zomato.bake.prototype.fragments;

import android.view.MotionEvent;
import android.view.View;

/** Set on the interceptor while the viewer opens: takes every touch and reports a lift as a touch through. */
class PhotosFragment$4
  implements View.OnTouchListener
{
  final PhotosFragment fragment;

  PhotosFragment$4(PhotosFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP) fragment.animationListener.onTouchThrough();
    return true;
  }
}
