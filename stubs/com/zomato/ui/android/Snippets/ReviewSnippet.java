// Stand-in for the maker's library class com.zomato.ui.android.Snippets.ReviewSnippet: a review's
// author, rating as stars and text.
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.zdatakit.restaurantModals.ReviewDetails;

public class ReviewSnippet extends LinearLayout {
    private final TextView name, rating, text;

    public ReviewSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        name = add(context);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        rating = add(context);
        text = add(context);
    }

    private TextView add(Context context) {
        TextView view = new TextView(context);
        addView(view);
        return view;
    }

    /** Shows details; a tap on the author's name goes to userClick when given. */
    public void setReview(ReviewDetails details, OnClickListener userClick) {
        name.setText(details.getUser().getName());
        if (userClick != null) name.setOnClickListener(userClick);
        int stars = Math.max(0, Math.min(5, details.getReview().getRating()));
        rating.setText("★★★★★☆☆☆☆☆".substring(5 - stars, 10 - stars));
        text.setText(details.getReview().getText());
    }
}
