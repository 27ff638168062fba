// Stand-in for the maker's library class com.zomato.ui.android.animations.AnimationUtil.
package com.zomato.ui.android.animations;

import android.view.View;

public class AnimationUtil {

    /** Shows view; with animate, fades it in from transparent. */
    public static void fadeIn(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(animate ? 0 : 1);
        if (animate) view.animate().alpha(1).setDuration(300).start();
    }
}
