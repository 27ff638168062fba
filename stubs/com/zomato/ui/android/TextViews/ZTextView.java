// Stand-in for the maker's library class com.zomato.ui.android.TextViews.ZTextView.
package com.zomato.ui.android.TextViews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ZTextView extends TextView {
    public enum ZTextViewType { PRIMARY, SECONDARY }

    public ZTextView(Context context) { super(context); }
    public ZTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCustomColor(int color) { setTextColor(color); }

    public void setTextViewType(ZTextViewType type) {
        boolean primary = type == ZTextViewType.PRIMARY;
        setTypeface(Typeface.DEFAULT, primary ? Typeface.BOLD : Typeface.NORMAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, primary ? 16 : 14);
    }

    public void setBadgeColor(int color) {
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(color);
        badge.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(badge);
    }
}
