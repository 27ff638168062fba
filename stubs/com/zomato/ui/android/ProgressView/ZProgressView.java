// Stand-in for the maker's library class com.zomato.ui.android.ProgressView.ZProgressView.
package com.zomato.ui.android.ProgressView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ZProgressView extends ProgressBar {
    public ZProgressView(Context context) { super(context); setIndeterminate(true); }
    public ZProgressView(Context context, AttributeSet attrs) { super(context, attrs); setIndeterminate(true); }
}
