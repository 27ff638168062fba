/*
 * Fades the progress view and the error panel in and out, choosing by how many reviews the
 * fragment already holds. When rows are on screen, an error becomes a toast and the indicators
 * fade away. When there are none, the message is shown inline in the error panel.
 */
package com.application.zomato.bake.prototype.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.ProgressView.ZProgressView;

class ReviewsFragment$LoadingAndErrorHelper {

    final ReviewsFragment fragment;
    private View errorHouse;
    private TextView errorLabel;
    private ZProgressView progressView;

    /**
     * Must be built after rootView is inflated. Both indicators start fully transparent, not
     * hidden, so alpha animations alone show and hide them.
     */
    public ReviewsFragment$LoadingAndErrorHelper(ReviewsFragment reviewsFragment) {
        fragment = reviewsFragment;
        errorHouse = reviewsFragment.rootView.findViewById(R.id.reviews_error_house);
        errorLabel = (TextView)reviewsFragment.rootView.findViewById(R.id.reviews_error_label);
        progressView = (ZProgressView)reviewsFragment.rootView.findViewById(R.id.reviews_progress_view);
        errorHouse.setAlpha(0.0F);
        progressView.setAlpha(0.0F);
    }

    public void hideIndicators() {
        if(fragment.reviews.size() > 0)
        {
            errorHouse.animate().alpha(0.0F).setDuration(70L).start();
            progressView.animate().alpha(0.0F).setDuration(70L).start();
        }
    }

    public void showEmptyState() {
        if(fragment.reviews.size() == 0)
        {
            showError(fragment.getString(R.string.emptycases_no_content));
        }
    }

    public void showError(String message) {
        progressView.animate().alpha(0.0F).setDuration(70L).start();
        if(fragment.reviews.size() > 0)
        {
            // A duration of 1 is Toast.LENGTH_LONG; the list stays visible under the message.
            Toast.makeText(fragment.getContext(), message, 1).show();
        } else
        {
            errorLabel.setText(message);
            errorHouse.animate().alpha(1.0F).setDuration(300L).start();
        }
    }

    public void showLoading() {
        // The progress view fades in only after a 300 ms delay, while the error panel fades out at
        // once.
        progressView.animate().alpha(1.0F).setStartDelay(300L).setDuration(300L).start();
        errorHouse.animate().alpha(0.0F).setDuration(200L).start();
    }
}
