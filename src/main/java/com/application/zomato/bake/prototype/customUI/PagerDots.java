/*
 * Rebuilds a row of white circular views on every setDotCount and marks one as selected by
 * opacity.
 */
package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** One dot per page; the selected page's dot is opaque, the others faint. */
public class PagerDots extends LinearLayout {

    public PagerDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int count) {
        removeAllViews();
        // Dots are 8 dp square with 4 dp on each side, e.g. 24 px dots 24 px apart at density 3.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFFFFFFF);
            dot.setBackground(circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Page 0 starts selected; a count of 0 leaves an empty row.
        selectDot(0);
    }

    public void selectDot(int position) {
        // A position outside the range leaves every dot faint.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
    }
}
