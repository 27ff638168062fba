/*
 * Overrides only the add animation. animateAdd shrinks the view to scale 0 and queues it.
 * runPendingAnimations starts the queued scale-ups after the base class's own animations. Each
 * holder moves from pending to running and then leaves through finishAdd, which restores full
 * scale and reports the end. isRunning counts both lists, so the end-of-all signal waits for these
 * adds as well.
 */
package com.application.zomato.bake.prototype.customUI.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/** The default animations, except that new items scale in from nothing with the given interpolator. */
public class ScaleInAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;
    /**
     * Adds queued by animateAdd but not started yet.
     */
    private final ArrayList<RecyclerView.ViewHolder> pending = new ArrayList<>();
    /**
     * Adds whose scale animation has started and not finished yet.
     */
    private final ArrayList<RecyclerView.ViewHolder> running = new ArrayList<>();

    public ScaleInAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Clears any animation left on a reused holder before resetting its scale.
        endAnimation(holder);
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        pending.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Lets the base class start its removes, moves and changes; adds never reach it because
        // animateAdd does not call super.
        super.runPendingAnimations();
        for (final RecyclerView.ViewHolder holder : pending) {
            final View view = holder.itemView;
            running.add(holder);
            dispatchAddStarting(holder);
            view.animate().scaleX(1).scaleY(1).setInterpolator(interpolator).setDuration(getAddDuration())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is removed so a later animation on the same view does
                            // not call finishAdd again.
                            view.animate().setListener(null);
                            finishAdd(holder);
                        }
                    }).start();
        }
        pending.clear();
    }

    private void finishAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1);
        holder.itemView.setScaleY(1);
        running.remove(holder);
        dispatchAddFinished(holder);
        // Signals the end of all animations only once nothing is pending or running here or in the
        // base class.
        if (!isRunning()) dispatchAnimationsFinished();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Cancelling a started animation ends it through the listener, which calls finishAdd. A
        // queued holder is finished directly here.
        holder.itemView.animate().cancel();
        if (pending.remove(holder)) finishAdd(holder);
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        // Iterates over copies because endAnimation and finishAdd remove entries from these lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pending)) endAnimation(holder);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) holder.itemView.animate().cancel();
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pending.isEmpty() || !running.isEmpty() || super.isRunning();
    }
}
