// Stand-in for the maker's library class com.zomato.ui.android.Snippets.CommentSnippet: a comment's
// author and text, and a like action.
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.zdatakit.restaurantModals.ZComment;

public class CommentSnippet extends LinearLayout {
    public interface CommentLikeClickListener {
        void likeClicked();
    }

    private final TextView text, like;

    public CommentSnippet(Context context) {
        super(context);
        text = new TextView(context);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        like = new TextView(context);
        like.setText("♡");
        addView(like);
    }

    public void setComment(ZComment comment) {
        text.setText(comment.getUser().getName() + ": " + comment.getText());
    }

    public void setLikeClickListener(final CommentLikeClickListener listener) {
        like.setOnClickListener(v -> listener.likeClicked());
    }
}
