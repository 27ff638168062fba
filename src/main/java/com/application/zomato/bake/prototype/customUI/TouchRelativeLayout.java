package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The banner pager's frame; it knows which banner is selected. */
public class TouchRelativeLayout extends RelativeLayout {

    public int selectedPosition;

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
