package com.application.zomato.bake.prototype.fragments;

import android.support.v7.widget.RecyclerView;

/**
 * The reviews list's scroll listener: when the last row comes within visibleThreshold rows of the end,
 * asks the current task for the next page, once for each growth of the list (so a page that brings
 * nothing ends the paging until the list is refreshed).
 */
class ReviewsFragment$2 extends RecyclerView.OnScrollListener {

    final ReviewsFragment fragment;

    ReviewsFragment$2(ReviewsFragment reviewsFragment) {
        fragment = reviewsFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ReviewsFragment f = fragment;
        int total = f.reviews.size();
        if (total < f.previousTotalItemCount) {
            f.previousTotalItemCount = 0;
            f.currentPage = 0;
        }
        int last = f.layoutManager.findLastVisibleItemPosition();
        if (f.hasMore && total > f.previousTotalItemCount && last + f.visibleThreshold >= f.layoutManager.getItemCount()) {
            f.previousTotalItemCount = total;
            f.currentPage++;
            f.reviewsTask.load(f.reviewsCallback);
        }
    }
}
