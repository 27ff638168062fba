/*
 * One form both creates and edits a review, chosen by whether an edit review arrives in the
 * extras. A submit sends a POST for a new review or a PUT for an edited one, and delete sends a
 * DELETE. All three go through send, which locks both buttons while a request is in flight. On
 * success the form sets one of GlobalData's feedback flags and closes; on failure it unlocks the
 * buttons and shows a toast.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZRequest;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.google.gson.JsonObject;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;

/**
 * The feedback form: a rating and a text posted for the signed-in user; with EXTRA_EDIT true it edits
 * (or deletes) the review in EXTRA_IS_EDIT_REVIEW. Afterwards GlobalData's feedback flags tell the
 * reviews screens to reload.
 */
public class WriteFeedbackActivity extends AppCompatActivity {

    /**
     * Extra keys: EXTRA_EDIT must be true for the ReviewDetails under EXTRA_IS_EDIT_REVIEW to be
     * read at all.
     */
    public static final String EXTRA_IS_EDIT_REVIEW = "edit_review";
    public static final String EXTRA_EDIT = "edit";

    /**
     * Non-null only in edit mode. It chooses the toolbar title, the PUT method and the
     * reviews/{id} path.
     */
    private ReviewDetails editing;
    private RatingBar rating;
    private EditText text;
    private View submit, delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_feedback);
        Bundle extras = getIntent().getExtras();
        // Without EXTRA_EDIT set to true, any review passed in is ignored and the form creates a
        // new review.
        if (extras != null && extras.getBoolean(EXTRA_EDIT))
            editing = (ReviewDetails) extras.getSerializable(EXTRA_IS_EDIT_REVIEW);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(editing == null ? R.string.give_feedback : R.string.edit_feedback);
        rating = (RatingBar) findViewById(R.id.feedback_rating);
        text = (EditText) findViewById(R.id.feedback_text);
        submit = findViewById(R.id.feedback_submit);
        delete = findViewById(R.id.feedback_delete);
        // In edit mode the form starts with the stored rating and text, and the delete button is
        // made visible.
        if (editing != null) {
            rating.setRating(editing.getReview().getRating());
            text.setText(editing.getReview().getText());
            delete.setVisibility(View.VISIBLE);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete sends no body; the user id goes in the query string, for example
                // "?user_id=42", after the reviews/{id} path. UserManager must have a current user
                // here, as it must in post.
                send("DELETE", "?user_id=" + UserManager.getCurrentUser().getId(), null);
            }
        });
    }

    private void post() {
        String feedback = text.getText().toString().trim();
        // Blank or all-space text is rejected on the field itself, and nothing is sent.
        if (feedback.isEmpty()) {
            text.setError(getString(R.string.feedback_empty));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("user_id", UserManager.getCurrentUser().getId());
        // Math.round gives the nearest whole star, with a floor of 1: a rating of 3.5 sends 4, 2.4
        // sends 2 and 0 sends 1.
        body.addProperty("rating", Math.max(1, Math.round(rating.getRating())));
        body.addProperty("text", feedback);
        send(editing == null ? "POST" : "PUT", "", body);
    }

    /** Sends the change; on success sets the matching feedback flag and closes the form. */
    private void send(final String method, String query, JsonObject body) {
        // Both buttons stay disabled until the request returns, so a submit and a delete can't
        // overlap; onError turns them back on.
        submit.setEnabled(false);
        delete.setEnabled(false);
        // A new review goes to "reviews" and an edited or deleted one to "reviews/{id}"; the query
        // string, if any, is appended after this path.
        String path = editing == null ? "reviews" : "reviews/" + editing.getId();
        new ZRequest(this).request(method, ZRequest.apiUrl(this, path + query), body, ReviewDetails.class, new ZAsyncCallback() {
            @Override
            public void onSuccess(ZResult result) {
                // Only a DELETE sets the deleted flag; a POST or a PUT sets the updated flag.
                if (method.equals("DELETE")) GlobalData.getInstance().setFeedbackDeleted(true);
                else GlobalData.getInstance().setFeedbackUpdated(true);
                finish();
            }

            @Override
            public void onError(ZError error) {
                submit.setEnabled(true);
                delete.setEnabled(true);
                CommonLib.showToast(WriteFeedbackActivity.this, getString(error.getMessageRes()));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Every close, whether after a send or through Up navigation, goes through here, so the slide
     * animation always plays; overridePendingTransition must follow super.finish() to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
