// Stand-in for the maker's library class com.zomato.ui.android.animations.AnimationUtil.
package com.zomato.ui.android.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;

public class AnimationUtil {

    private final ZAnimationInterface listener;
    private View backdrop;

    public AnimationUtil(ZAnimationInterface listener) {
        this.listener = listener;
    }

    /** Shows view; with animate, fades it in from transparent. */
    public static void fadeIn(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(animate ? 0 : 1);
        if (animate) view.animate().alpha(1).setDuration(300).start();
    }

    /**
     * Opens photos[index]: after delay ms dims the activity's content over 300 ms, then restores it and tells
     * the listener onLoadingComplete; an index outside the list is told as onLoadingError.
     */
    public void startAnimation(Activity activity, ArrayList<ZPhotoDetails> photos, int index, int delay) {
        stopAnimation(photos);
        if (index < 0 || index >= photos.size()) {
            listener.onLoadingError();
            return;
        }
        final View content = activity.findViewById(android.R.id.content);
        backdrop = content;
        content.animate().alpha(0.4f).setStartDelay(delay).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.animate().setListener(null);
                content.setAlpha(1f);
                backdrop = null;
                listener.onLoadingComplete();
            }
        }).start();
    }

    /** Stops a running opening and gives the content back its full opacity. */
    public void stopAnimation(ArrayList<ZPhotoDetails> photos) {
        if (backdrop == null) return;
        backdrop.animate().setListener(null).cancel();
        backdrop.setAlpha(1f);
        backdrop = null;
    }
}
