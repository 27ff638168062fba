// Stand-in for the maker's library class com.zomato.ui.android.IconFonts.IconFont.
package com.zomato.ui.android.IconFonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFont extends TextView {
    public IconFont(Context context) { super(context); }
    public IconFont(Context context, AttributeSet attrs) { super(context, attrs); }
}
