/*
 * Stacks three text views built in code: a bold 18 sp title, an accent-coloured 14 sp date line
 * and a 14 sp description. setEvent fills all three. setOffer hides the date line, so one instance
 * can switch between showing an event and an offer.
 */
package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.ZEvent;
import com.zomato.zdatakit.restaurantModals.ZPromo;

/** One event (title, date and time, description) or one offer (title, description). */
public class EventOfferSnippet extends LinearLayout {

    private final ZTextView title, when, description;

    public EventOfferSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Sizes are in sp, so they follow the user's font-scale setting.
        title = addText(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        when = addText(14);
        when.setTextColor(ContextCompat.getColor(context, R.color.color_accent));
        description = addText(14);
    }

    private ZTextView addText(int sp) {
        ZTextView text = new ZTextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black));
        addView(text);
        return text;
    }

    public void setEvent(ZEvent event) {
        title.setText(event.getTitle());
        // Date and time are joined with a middle dot between them, whatever format the event
        // holds.
        when.setText(event.getDate() + " · " + event.getTime());
        // Shown again explicitly because an earlier setOffer may have hidden it.
        when.setVisibility(VISIBLE);
        description.setText(event.getDescription());
    }

    public void setOffer(ZPromo offer) {
        title.setText(offer.getTitle());
        when.setVisibility(GONE);
        description.setText(offer.getDescription());
    }
}
