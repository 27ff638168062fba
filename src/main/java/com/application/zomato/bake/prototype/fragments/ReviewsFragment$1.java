/*
 * Handles the result of a GetReviews request for ReviewsFragment by reading and writing the
 * fragment's fields directly. On success it shows the list and appends the returned rows to the
 * shared reviews list. It then relabels the feedback buttons for editing when the first review is
 * the current user's, and reveals the button that suits the navigation type. Finally it lets the
 * loading helper choose between hiding the indicators and showing the empty state. On failure it
 * stops the adapter's loading state and shows an offline or generic message.
 */
package com.application.zomato.bake.prototype.fragments;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

class ReviewsFragment$1 implements ZAsyncCallback {

    final ReviewsFragment fragment;

    ReviewsFragment$1(ReviewsFragment reviewsFragment) {
        fragment = reviewsFragment;
    }

    @Override
    public void onSuccess(ZResult result) {
        fragment.recyclerView.setVisibility(0);
        fragment.adapter.stopLoading();
        if(result.getData() != null && !(result.getData() instanceof ArrayList))
        {
            onError(null);
            return;
        }
        ArrayList resultList = (ArrayList)result.getData();
        if(resultList == null)
        {
            // A null list is reported as an error with code -1.
            onError(new ZError(-1));
        } else
         {
            fragment.reviews.addAll(resultList);
            User user = UserManager.getCurrentUser();
            // Checking getActivity keeps getResources from being called after the fragment has
            // detached.
            if(fragment.reviews.size() > 0 && user != null && user.getId() == fragment.reviews.get(0).getUser().getId() && fragment.getActivity() != null)
                 {
                    fragment.feedbackButton.setButtonText(fragment.getResources().getString(R.string.edit_feedback));
                    fragment.feedbackButtonTop.setButtonText(fragment.getResources().getString(R.string.edit_feedback));
            }
            fragment.adapter.notifyDataSetChanged();
            // The hamburger navigation type uses the bottom button; any other type shows the top
            // one.
            if(GlobalData.getInstance().getAppConfig().getNavigationType().equals("hamburger"))
                 {
                fragment.feedbackButton.setVisibility(0);
            } else
             {
                fragment.feedbackButtonTop.setVisibility(0);
            }
            // hideIndicators acts only when rows exist and showEmptyState only when none do, so
            // exactly one of the two takes effect.
            fragment.loadingHelper.hideIndicators();
            fragment.loadingHelper.showEmptyState();
        }
    }

    @Override
    public void onError(ZError error) {
        fragment.adapter.stopLoading();
        fragment.loadingHelper.hideIndicators();
        ReviewsFragment$LoadingAndErrorHelper helper = fragment.loadingHelper;
        String message;
        // When offline the no-internet text is used, otherwise a generic error. The helper then
        // chooses between a toast and the inline label.
        if(CommonLib.isNetworkUnavailable(fragment.getContext()))
             {
            message = fragment.getString(R.string.emptycases_no_internet);
        } else
         {
            message = fragment.getString(R.string.error_generic);
        }
        helper.showError(message);
    }
}
