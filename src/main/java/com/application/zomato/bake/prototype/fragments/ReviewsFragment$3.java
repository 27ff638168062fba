/*
 * Responds to taps inside the reviews list on behalf of ReviewsFragment. Tapping the user's own
 * feedback opens it in a review screen. Tapping a photo opens a full-screen viewer with the whole
 * photo set, the tapped index and the thumbnail's bounds on screen. The add-feedback action sends
 * the user to login or to the feedback form, depending on whether anyone is signed in.
 */
package com.application.zomato.bake.prototype.fragments;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.application.zomato.bake.prototype.activities.FullScreenPhotoActivity;
import com.application.zomato.bake.prototype.activities.LoginActivity;
import com.application.zomato.bake.prototype.activities.IndividualReviewActivity;
import com.application.zomato.bake.prototype.activities.WriteFeedbackActivity;
import com.application.zomato.bake.prototype.adapters.ReviewsAdapter;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

class ReviewsFragment$3 implements ReviewsAdapter.OnClickListeners {

    final ReviewsFragment fragment;

    ReviewsFragment$3(ReviewsFragment reviewsFragment) {
        fragment = reviewsFragment;
    }

    @Override
    public void onMyFeedbackClicked() {
        Intent intent = new Intent(fragment.getContext(), com.application.zomato.bake.prototype.activities.IndividualReviewActivity.class);
        // Expects a non-empty list whose first entry is the user's own feedback.
        intent.putExtra("review", (Serializable) fragment.reviews.get(0));
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    @Override
    public void onPhotoClicked(ArrayList<ZPhotoDetails> photos, int i, View view) {
        Intent intent = new Intent(fragment.getContext(), com.application.zomato.bake.prototype.activities.FullScreenPhotoActivity.class);
        ArrayList parcelables = new ArrayList();
        ZPhotoDetails details;
        // Wraps each photo in a ZPhotoDetailParcelable so the set can travel as a parcelable list
        // extra. The add happens in the loop's update clause, after the element is read in the
        // body.
        for(Iterator iterator = photos.iterator(); iterator.hasNext(); parcelables.add(new ZPhotoDetailParcelable(details)))
        {
            details = (ZPhotoDetails)iterator.next();
        }

        intent.putParcelableArrayListExtra("photo_details", parcelables);
        intent.putExtra("photo_index", i);
        int location[] = new int[2];
        view.getLocationInWindow(location);
        intent.putExtra("thumbX", (float)location[0]);
        float f = 0.0F;
        // Only below API level 21 is the status bar height subtracted from y. For example, y 500
        // with a 72-pixel status bar gives thumbY 428, while on level 21 and above thumbY stays
        // 500.
        if(Build.VERSION.SDK_INT < 21)
        {
            f = CommonLib.getStatusBarHeight(fragment.getContext(), true);
        }
        intent.putExtra("thumbY", (float)location[1] - f);
        intent.putExtra("thumbWidth", view.getMeasuredWidth());
        intent.putExtra("thumbHeight", view.getMeasuredHeight());
        boolean zoomAnimate;
        // A thumbnail whose top lies below the toolbar height plus the status bar height plus
        // toolbarTranslation counts as below the toolbar. For example, 147 + 72 + 0 = 219, so y
        // 300 gives true and y 200 gives false.
        if(location[1] > fragment.toolbarHeight + CommonLib.getStatusBarHeight(fragment.getContext(), true) + fragment.toolbarTranslation)
        {
            zoomAnimate = true;
        } else
        {
            zoomAnimate = false;
        }
        intent.putExtra("zoom_animate", zoomAnimate);
        intent.putExtra("zoom_animate", false);
        intent.putExtra("mode_ordinal", 1);
        fragment.startActivity(intent);
        // Zero for both animation ids turns off the transition animation.
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onWriteFeedbackClicked(View view) {
        User user = UserManager.getCurrentUser();
        if(user == null)
        {
            fragment.startActivity(new Intent(fragment.getContext(), com.application.zomato.bake.prototype.activities.LoginActivity.class));
        } else
        {
            fragment.startActivity(new Intent(fragment.getContext(), com.application.zomato.bake.prototype.activities.WriteFeedbackActivity.class));
        }
    }
}
