package com.application.zomato.bake.prototype.listeners.PagerListeners;

import android.animation.Animator;
import android.view.View;

/**
 * Shows its view when a fade-in starts (show true) and hides it when a fade-out ends (show false).
 */
public class TitleAnimatorListener implements Animator.AnimatorListener {

    private final View target;
    private final boolean show;

    public TitleAnimatorListener(View target, boolean show) {
        this.target = target;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (show) target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show) target.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
