/*
 * Fades the loyalty screen's progress view and error panel in and out by animating their alpha;
 * both start transparent rather than removed. Whether an error appears as a toast or in the error
 * panel depends on whether the activity already holds a profile.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.ProgressView.ZProgressView;

class LoyaltyActivity$LoadingAndErrorHelper
{

    private View errorHouse;
    private TextView errorLabel;
    private ZProgressView progressView;
    final LoyaltyActivity activity;

    public LoyaltyActivity$LoadingAndErrorHelper(LoyaltyActivity loyaltyactivity)
    {
        this.activity = loyaltyactivity;
        errorHouse = loyaltyactivity.findViewById(R.id.loyalty_error_house);
        errorLabel = (TextView)loyaltyactivity.findViewById(R.id.loyalty_error_label);
        progressView = (ZProgressView)loyaltyactivity.findViewById(R.id.loyalty_progress_view);
        // Both views start invisible through alpha alone and are only ever faded, never removed
        // from the layout.
        errorHouse.setAlpha(0.0F);
        progressView.setAlpha(0.0F);
    }

    public void showLoading()
    {
        // The progress view waits 300 ms and then fades in over 300 ms, while any error panel
        // fades out over 200 ms.
        progressView.animate().alpha(1.0F).setStartDelay(300L).setDuration(300L).start();
        errorHouse.animate().alpha(0.0F).setDuration(200L).start();
    }

    public void hideError()
    {
        // With no profile yet, nothing is hidden, so the progress view keeps showing until
        // showError fades it.
        if(activity.profile != null)
        {
            errorHouse.animate().alpha(0.0F).setDuration(70L).start();
            progressView.animate().alpha(0.0F).setDuration(70L).start();
        }
    }

    public void showEmptyMessageIfNoData()
    {
        // A null profile after a completed fetch shows the no-content message as a toast through
        // showError.
        if(activity.profile == null)
            showError(activity.getString(R.string.emptycases_no_content));
    }

    public void showError(String s)
    {
        progressView.animate().alpha(0.0F).setDuration(70L).start();
        // Without a profile the panel has nothing to sit over, so the message appears as a long
        // toast; otherwise it fills the error panel.
        if(activity.profile == null)
        {
            Toast.makeText(activity.getBaseContext(), s, Toast.LENGTH_LONG).show();
            return;
        } else
        {
            errorLabel.setText(s);
            errorHouse.animate().alpha(1.0F).setDuration(300L).start();
            return;
        }
    }
}
