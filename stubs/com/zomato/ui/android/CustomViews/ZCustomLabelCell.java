// Stand-in for the maker's library view com.zomato.ui.android.CustomViews.ZCustomLabelCell: a tappable
// one-line label cell.
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ZCustomLabelCell extends TextView {

    public ZCustomLabelCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setMinHeight(3 * padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setClickable(true);
    }
}
