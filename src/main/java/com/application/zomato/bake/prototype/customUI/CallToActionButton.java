package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.Utils.ViewUtils;

/**
 * A wide button: a title and a pop-out indicator on an inner clickable view with id {@code button}, which
 * is the view the click listener gets (so handlers see R.id.button). The title may come from android:text.
 */
public class CallToActionButton extends FrameLayout {

    public CallToActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.call_to_action_button, this);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        if (a.hasValue(0)) setButtonText(a.getString(0));
        a.recycle();
    }

    public void setClickListener(View.OnClickListener listener) {
        findViewById(R.id.button).setOnClickListener(listener);
    }

    public void setButtonColor(int color) {
        ViewUtils.setRippleBackground(findViewById(R.id.button), color, getContext());
    }

    public void setButtonText(String text) {
        ((TextView) findViewById(R.id.title_text_view)).setText(text);
    }
}
