// Stand-in for the maker's library class com.zomato.ui.android.Buttons.ZButton.
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ZButton extends Button {
    public ZButton(Context context, AttributeSet attrs) { super(context, attrs); }
}
