/*
 * Robolectric tests that run the reviews list, the feedback form, sign-in, the single-review
 * screen and a pager-hosted reviews tab against the server inherited from ApiTest, whose
 * server.state JSON both seeds the screens and records what they post. The static helpers build a
 * screen, use the inherited waitFor until data has arrived, then read or click views. tapFeedback
 * returns the intent a click started, so a test can build the next screen from it. UserManager's
 * current user and GlobalData are process-wide, so tests that need a signed-in user set it before
 * opening a screen; the feedback button label follows it.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.data.asynctasks.ZRequest;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.fragments.ReviewsFragment;
import com.application.zomato.bake.prototype.login.UserManager;
import com.google.gson.JsonArray;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ReviewsActivityTest extends ApiTest {

    /** A plain host with a two-page pager, the reviews tab second, as on the home screen. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            ViewPager pager = new ViewPager(this);
            // Fragments added by FragmentPagerAdapter go into the pager by its view id, so the
            // pager needs one; generateViewId gives an id no layout uses.
            pager.setId(View.generateViewId());
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public Fragment getItem(int position) {
                    return position == 0 ? new Fragment() : ReviewsFragment.newInstance(56, 0);
                }
            });
            setContentView(pager);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, and the wait then holds until
     * the list is shown, which the tests take as the reviews having arrived. The controller is
     * returned so a test can pause and resume the same activity to make it reload.
     */
    private static ActivityController<ReviewsActivity> open() {
        ActivityController<ReviewsActivity> controller = Robolectric.buildActivity(ReviewsActivity.class).setup();
        waitFor(() -> controller.get().recyclerView.getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Accepts either the whole window or the button view itself, since findViewById also matches
     * the view it is called on; given the window, the first title_text_view found is read.
     */
    private static String button(View root) {
        return ((TextView) root.findViewById(R.id.title_text_view)).getText().toString();
    }

    private static String first(ReviewsActivity reviews) {
        return reviews.reviews.get(0).getUser().getName() + ": " + reviews.reviews.get(0).getReview().getText();
    }

    /**
     * The click goes to the inner view with id button; getNextStartedActivity then pops the oldest
     * unread start from the shadow, or gives null if the click started nothing.
     */
    private static Intent tapFeedback(Activity activity, View button) {
        button.findViewById(R.id.button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private ReviewDetails sample(int index) {
        return ZRequest.GSON.fromJson(server.state.getAsJsonArray("reviews").get(index), ReviewDetails.class);
    }

    /**
     * Builds a fresh activity on each call, so the label reflects the server as it is at that
     * moment; the wait ends once any text appears, the empty message or the error.
     */
    private static String error() {
        TextView label = Robolectric.buildActivity(ReviewsActivity.class).setup().get().findViewById(R.id.reviews_error_label);
        waitFor(() -> label.getText().length() > 0);
        return label.getText().toString();
    }

    @Test
    public void listShowsTheUsersOwnFeedbackFirstAndOpensReviewsAndPhotos() {
        // Set before open() so the list loads for this user, whose own feedback comes first and
        // makes the button offer editing.
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        ReviewsActivity reviews = open().get();
        assertEquals("Asha: Lovely rooftop, slow service on Fridays.", first(reviews));
        assertEquals(3, reviews.reviews.size());
        assertEquals("Edit feedback", button(reviews.getWindow().getDecorView()));
        RecyclerView list = reviews.recyclerView;
        // getChildAt counts attached children, which match adapter positions only while the list
        // is unscrolled; child 1 is the second review, id 2.
        list.getChildAt(1).performClick();
        Intent single = shadowOf(reviews).getNextStartedActivity();
        assertEquals(IndividualReviewActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(2, ((ReviewDetails) single.getSerializableExtra("review")).getId());
        ((ViewGroup) list.getChildAt(2).findViewById(R.id.review_photos)).getChildAt(0).performClick();
        Intent viewer = shadowOf(reviews).getNextStartedActivity();
        assertEquals(FullScreenPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("mode_ordinal", -1));
        assertEquals(1, viewer.getParcelableArrayListExtra("photo_details").size());
        reviews.findViewById(R.id.menu_item_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void guestFeedbackSignsInThenOpensTheForm() {
        ReviewsActivity reviews = open().get();
        assertEquals("Give feedback", button(reviews.getWindow().getDecorView()));
        Intent login = tapFeedback(reviews, reviews.addFeedbackButton);
        assertEquals("login_source_feedback", login.getStringExtra("source"));
        // Built from the very intent the button started, so sign-in carries the feedback source;
        // after submit the login screen finishes and starts the feedback form.
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) signIn.findViewById(R.id.login_email)).setText("ravi@example.org");
        signIn.findViewById(R.id.login_submit).performClick();
        waitFor(signIn::isFinishing);
        Intent form = shadowOf(signIn).getNextStartedActivity();
        assertEquals(WriteFeedbackActivity.class.getName(), form.getComponent().getClassName());
    }

    /**
     * Builds a new form from the intent, types the text, clicks the submit or delete view and
     * waits until the form closes itself.
     */
    private void submit(Intent intent, String text, int view) {
        WriteFeedbackActivity form = Robolectric.buildActivity(WriteFeedbackActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.feedback_text)).setText(text);
        form.findViewById(view).performClick();
        waitFor(form::isFinishing);
    }

    @Test
    public void postingEditingAndDeletingFeedbackShowOnResume() {
        UserManager.setCurrentUser(new User(2, "Ravi", "ravi@example.org"));
        ActivityController<ReviewsActivity> controller = open();
        ReviewsActivity reviews = controller.get();
        Intent intent = tapFeedback(reviews, reviews.addFeedbackButton);
        // A first form from the same intent checks validation: submitting with no text sets an
        // error on the field and leaves the form open.
        WriteFeedbackActivity empty = Robolectric.buildActivity(WriteFeedbackActivity.class, intent).setup().get();
        empty.findViewById(R.id.feedback_submit).performClick();
        assertEquals("Please write your feedback", ((EditText) empty.findViewById(R.id.feedback_text)).getError().toString());
        assertFalse(empty.isFinishing());

        // The same intent is reused for a real submit; the list only shows it after pause and
        // resume, growing from 3 to 4 with the new feedback on top.
        submit(intent, "Great dosa", R.id.feedback_submit);
        controller.pause().resume();
        waitFor(() -> reviews.reviews.size() == 4);
        assertEquals("Ravi: Great dosa", first(reviews));
        assertEquals("Edit feedback", button(reviews.getWindow().getDecorView()));

        intent = tapFeedback(reviews, reviews.addFeedbackButton);
        assertTrue(intent.getBooleanExtra(WriteFeedbackActivity.EXTRA_EDIT, false));
        submit(intent, "Even better", R.id.feedback_submit);
        controller.pause().resume();
        waitFor(() -> reviews.reviews.size() == 4);
        assertEquals("Ravi: Even better", first(reviews));

        // Delete ignores the text, so an empty string is passed; after resume the label switches
        // back at once, before the reload brings the list and the server's array down to 3.
        submit(tapFeedback(reviews, reviews.addFeedbackButton), "", R.id.feedback_delete);
        controller.pause().resume();
        assertEquals("Give feedback", button(reviews.getWindow().getDecorView()));
        waitFor(() -> reviews.reviews.size() == 3);
        assertEquals(3, server.state.getAsJsonArray("reviews").size());
    }

    @Test
    public void serverDownShowsTheErrorAndNoReviewsTheEmptyMessage() {
        // The empty array is checked while the server still answers; stopping it afterwards gives
        // the generic error, so these steps must stay in this order.
        server.state.add("reviews", new JsonArray());
        assertEquals("Nothing here yet", error());
        server.stop();
        assertEquals("Something went wrong. Please try again.", error());
    }

    @Test
    public void reviewsTabShowsTheListAndAfterADeletionReloads() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // With ViewPager's default offscreen limit of one both pages are created; position 0 is a
        // bare Fragment, so index 1 is taken to be the reviews fragment.
        waitFor(() -> host.getSupportFragmentManager().getFragments().size() == 2);
        View tab = host.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = tab.findViewById(R.id.reviews_recycler_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        View top = tab.findViewById(R.id.add_feedback_button_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.add_feedback_button).getVisibility());
        assertEquals("login_source_feedback", tapFeedback(host, top).getStringExtra("source"));

        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        // Signing in and flagging a deleted feedback, then resuming, makes the tab reset its label
        // to giving feedback straight away and reload; the reload finds this user's feedback and
        // the label turns to editing.
        GlobalData.getInstance().setFeedbackDeleted(true);
        controller.pause().resume();
        assertEquals("Give feedback", button(top));
        waitFor(() -> button(top).equals("Edit feedback"));
    }

    @Test
    public void singleReviewShowsCommentsAndTheEmptyCommentError() {
        IndividualReviewActivity review = Robolectric.buildActivity(IndividualReviewActivity.class,
                new Intent().putExtra("review", sample(1))).setup().get();
        ViewGroup comments = review.findViewById(R.id.individual_review_other_comments_container);
        assertEquals(View.VISIBLE, comments.getVisibility());
        // Review 1 has two comments, each drawn as one child of the container; submitting an empty
        // comment sets an error on the field, and review 0, with none, hides the container.
        assertEquals(2, comments.getChildCount());
        review.findViewById(R.id.individual_review_submit).performClick();
        assertEquals("Please write a comment", review.commentEditText.getError().toString());
        review = Robolectric.buildActivity(IndividualReviewActivity.class,
                new Intent().putExtra("review", sample(0))).setup().get();
        assertEquals(View.GONE, review.findViewById(R.id.individual_review_other_comments_container).getVisibility());
    }
}
