/*
 * Lays out position 0 as a spacer. When the first review is the signed-in user's, the reviews
 * start at position 1 and that first one is marked as their own card. Otherwise position 1 is the
 * write-feedback prompt and the reviews start at 2. While loading, one progress row comes last.
 * For example, 3 reviews that are not the user's, while loading, give 2 + 3 + 1 = 6 rows: spacer,
 * prompt, reviews at 2 to 4, progress at 5. head() drives both the counting and the index mapping,
 * so all three stay consistent.
 */
package com.application.zomato.bake.prototype.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.Snippets.ReviewSnippet;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

/**
 * The reviews list: a spacer as tall as the toolbar (plus the extra offset), then either the signed-in
 * user's own feedback card (when the first review is theirs) or a prompt to write one, the other reviews
 * with their photos, and a progress row until stopLoading.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickListeners {
        void onMyFeedbackClicked();

        void onPhotoClicked(ArrayList<ZPhotoDetails> photos, int index, View view);

        void onWriteFeedbackClicked(View view);
    }

    /**
     * View types; SPACER and LOADING share the code-built branch in onCreateViewHolder.
     */
    private static final int SPACER = 0, PROMPT = 1, REVIEW = 2, LOADING = 3;
    private final ArrayList<ReviewDetails> reviews;
    private final Context context;
    private OnClickListeners listeners;
    private int actionBarHeight, extraOffset;
    /**
     * Starts true, so the progress row shows before any data arrives; only stopLoading clears it,
     * and nothing here sets it back.
     */
    private boolean loading = true;

    public ReviewsAdapter(ArrayList<ReviewDetails> reviews, Context context) {
        this.reviews = reviews;
        this.context = context;
    }

    public void setOnClickListeners(OnClickListeners listeners) {
        this.listeners = listeners;
    }

    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    public void setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
    }

    public void stopLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * False for an empty list or a signed-out user. It is evaluated on every call, so a change of
     * user shows on the next layout pass.
     */
    private boolean firstIsOwn() {
        User user = UserManager.getCurrentUser();
        return !reviews.isEmpty() && user != null && reviews.get(0).getUser().getId() == user.getId();
    }

    /** Rows before the reviews: the spacer, and the prompt when the user has no own card. */
    private int head() {
        return firstIsOwn() ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // With own first review: 1 + 3 + 1 = 5 rows for 3 reviews while loading.
        return head() + reviews.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return SPACER;
        if (position < head()) return PROMPT;
        // The index past the head maps into the reviews, and the one index after them is the
        // progress row.
        return position - head() < reviews.size() ? REVIEW : LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == REVIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.item_review, parent, false);
        } else if (viewType == PROMPT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_review_prompt, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onWriteFeedbackClicked(v);
                }
            });
        } else {
            // The spacer is a plain View whose height is set when bound; the progress row keeps
            // its wrapped height.
            view = viewType == SPACER ? new View(context) : new ZProgressView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A bare anonymous holder is enough because binding finds child views through itemView
        // each time.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == SPACER) {
            // Clamped at zero: a toolbar height of 168 with an offset of -200 gives a 0 px spacer.
            view.setMinimumHeight(Math.max(0, actionBarHeight + extraOffset));
        } else if (getItemViewType(position) == REVIEW) {
            final ReviewDetails details = reviews.get(position - head());
            // Only position 1 can be the own card, and only when head() is 1, so it is always
            // reviews.get(0).
            boolean own = position == 1 && firstIsOwn();
            view.findViewById(R.id.review_own_label).setVisibility(own ? View.VISIBLE : View.GONE);
            // The listener and clickable state are set on every bind, so a recycled row that
            // showed the own card does not keep its click handler.
            view.setOnClickListener(!own ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onMyFeedbackClicked();
                }
            });
            view.setClickable(own);
            ((ReviewSnippet) view.findViewById(R.id.review_snippet)).setReview(details, null);
            LinearLayout strip = view.findViewById(R.id.review_photos);
            // Recycled rows still hold the previous review's thumbnails, so the strip is emptied
            // before it is refilled.
            strip.removeAllViews();
            int size = context.getResources().getDimensionPixelSize(R.dimen.review_photo_size);
            for (int i = 0; i < details.getPhotos().size(); i++) {
                final int index = i;
                ImageView photo = new ImageView(context);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ZImageLoader.loadImage(photo, null, details.getPhotos().get(i).getThumbUrl());
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the review's whole photo list with the tapped index, not a single
                        // photo.
                        listeners.onPhotoClicked(details.getPhotos(), index, v);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // The gap is a twelfth of the thumbnail size: 96 px photos get 8 px between them.
                params.rightMargin = size / 12;
                strip.addView(photo, params);
            }
        }
    }
}
