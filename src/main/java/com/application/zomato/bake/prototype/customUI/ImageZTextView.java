/*
 * Lays an icon-font glyph and a text side by side, vertically centred, with the icon's colour set
 * separately from the text's.
 */
package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * One row of an icon-font glyph followed by a text, as the information screen's highlights show them.
 */
public class ImageZTextView extends LinearLayout {

    private final IconFont icon;
    private final ZTextView text;

    public ImageZTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new IconFont(context);
        // An 8 dp right padding on the icon makes the gap, e.g. 16 px at density 2.
        icon.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
        text = new ZTextView(context);
        addView(icon);
        addView(text);
    }

    public void setIconAndText(String iconGlyph, String text) {
        icon.setText(iconGlyph);
        this.text.setText(text);
    }

    public void setIconColor(int color) {
        icon.setTextColor(color);
    }
}
