package com.application.zomato.bake.prototype.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Loads the next page once a downward scroll nears the end, once per grid size. */
class PhotosFragment$PhotoActivityFragment$4
  extends RecyclerView.OnScrollListener
{
  final PhotosFragment$PhotoActivityFragment fragment;

  PhotosFragment$PhotoActivityFragment$4(PhotosFragment$PhotoActivityFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    if (dy <= 0) return;
    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
    fragment.visibleItemCount = recyclerView.getChildCount();
    fragment.totalItemCount = layoutManager.getItemCount();
    if (fragment.totalItemCount == fragment.previousTotal) return;
    int firstVisible = layoutManager.findFirstVisibleItemPosition();
    if (fragment.hasMorePages && !fragment.photosAdapter.isLoading()
        && fragment.totalItemCount - fragment.visibleItemCount <= firstVisible + fragment.pageSize)
    {
      fragment.previousTotal = fragment.totalItemCount;
      fragment.loadPhotos();
    }
  }
}
