/*
 * Displays a single review passed in the "review" intent extra, with the reviewer's image, its
 * existing comments and a comment input. onCreate deserializes the ReviewDetails, then
 * setupToolbar and setupViews bind the views in that order. setupViews dereferences reviewDetails,
 * so the extra is expected to be present. populateOtherComments adds one CommentSnippet per
 * comment to a container that stays hidden when there are none.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.EditTexts.ZEditText;
import com.zomato.ui.android.Snippets.CommentSnippet;
import com.zomato.ui.android.Snippets.ReviewSnippet;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.restaurantModals.Review;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.restaurantModals.ZComment;

public class IndividualReviewActivity extends AppCompatActivity {

    private LinearLayout container;
    private LinearLayout commentContainer;
    private LinearLayout otherCommentsContainer;

    /**
     * Deserialized from the intent in onCreate. Every binding in setupViews reads from it, so it
     * must be set before setupViews runs.
     */
    private ReviewDetails reviewDetails;
    private Toolbar toolbar;
    private ReviewSnippet reviewSnippet;
    private ImageView userImage;

    private ZButton submitButton;
    ZEditText commentEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_review);

        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("review")){
            reviewDetails = (ReviewDetails) bundle.getSerializable("review");
        }

        setupToolbar();
        setupViews();
    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.individual_review_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupViews(){
        container = (LinearLayout) findViewById(R.id.individual_review_container);
        commentContainer = (LinearLayout) findViewById(R.id.individual_review_comment_container);
        otherCommentsContainer = (LinearLayout) findViewById(R.id.individual_review_other_comments_container);
        commentEditText = (ZEditText) findViewById(R.id.individual_review_comment_edittext);
        reviewSnippet = (ReviewSnippet) findViewById(R.id.individual_review_snippet);
        userImage = (ImageView) findViewById(R.id.user_snippet_image);
        submitButton = (ZButton) findViewById(R.id.individual_review_submit);

        // The listener only checks whether the input is empty. A non-empty comment passes without
        // any error being set.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show an error on the input when the comment is empty.
                if(commentEditText.getText().toString().length() == 0){
                    commentEditText.setError(getResources().getString(R.string.empty_comment));
                }
            }
        });

        // The review snippet gets the details with a null second argument. The user's image URL is
        // loaded separately into its own ImageView.
        reviewSnippet.setReview(reviewDetails, null);
        ZImageLoader.loadImage(userImage, null, reviewDetails.getUser().getImageUrl());
        populateOtherComments();
    }

    public void populateOtherComments(){

        Review review = reviewDetails.getReview(); // Retrieve original review, which contains comments

        if(review.getComments().size() != 0){ // Do only if there are comments.

            otherCommentsContainer.setVisibility(View.VISIBLE); // Make the container visible.

            // One LayoutParams instance is shared by all comment snippets: full width, wrapped
            // height, centered horizontally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.CENTER_HORIZONTAL;

            for (ZComment zComment : review.getComments()) {

                // Each comment gets its own snippet and its own listener, so every listener holds
                // the comment and view it was made for. Example: three comments add three snippets
                // in list order below any existing children.
                CommentSnippet commentSnippet = new CommentSnippet(this);

                commentSnippet.setLayoutParams(params);
                commentSnippet.setComment(zComment);
                commentSnippet.setLikeClickListener(new CommentLikeClickListener(zComment, commentSnippet));

                otherCommentsContainer.addView(commentSnippet);
            }
        }
    }

    /**
     * Pairs a like click with the comment and the snippet it belongs to. Each instance is built
     * per comment in populateOtherComments.
     */
    private class CommentLikeClickListener implements CommentSnippet.CommentLikeClickListener{
        private ZComment comment;
        private CommentSnippet commentSnippet;

        public CommentLikeClickListener(ZComment comment, CommentSnippet commentSnippet){
            this.comment = comment ;
            this.commentSnippet = commentSnippet;
        }

        @Override
        public void likeClicked() {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up finishes this screen directly. The call still goes through the overridden
                // finish, so the slide animation applies.
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        // Applying the slide transition right after super.finish makes every exit from this screen
        // animate the same way.
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
