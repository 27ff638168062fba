// Stand-in for the maker's library class com.zomato.ui.android.EditTexts.ZEditText.
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ZEditText extends EditText {
    public ZEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}
