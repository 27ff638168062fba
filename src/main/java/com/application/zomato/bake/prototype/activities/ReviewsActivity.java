/*
 * Shows a restaurant's testimonial reviews in a RecyclerView and lets the current user add or edit
 * their own feedback. onCreate reads the restaurant id and the notification flag, builds the
 * toolbar and views, then starts a GetReviews task. The task's callback appends results to the
 * reviews list, which the adapter holds as the same object. LoadingAndErrorHelper picks between
 * progress, error and empty states from that list's size. The feedback button, the adapter's click
 * listeners and onResume treat reviews.get(0) as the user's own review when its user id matches
 * the signed-in user, and choose between login, new feedback and editing on that basis.
 */
package com.application.zomato.bake.prototype.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.adapters.ReviewsAdapter;
import com.application.zomato.bake.prototype.customUI.CallToActionButton;
import com.application.zomato.bake.prototype.data.asynctasks.GetReviews;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.restwla.z29ad40aa.R;
import com.tonicartos.superslim.LayoutManager;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Activity for reviews.
 */
public class ReviewsActivity extends AppCompatActivity implements View.OnClickListener{
    Toolbar toolbar;
    View fadeView;
    ObservableRecyclerView recyclerView;
    LayoutManager layoutManager;
    ReviewsAdapter adapter;
    ReviewsActivity.LoadingAndErrorHelper loadingHelper;

    CallToActionButton addFeedbackButton;
    AlertDialog dialog;
    ZTextView titleView;

    int itemCount;
    int pageIndex;
    int loadedPage;


    /**
     * Shared with the adapter by reference: the callback adds to this list and refreshReviews
     * clears it in place, each followed by an adapter notify or rebind. setupViews replaces it
     * with a new empty list before building the first adapter.
     */
    ArrayList<ReviewDetails> reviews = new ArrayList<>();
    /**
     * Stays -1 until readArguments reads the stored id.
     */
    private int restaurantId = -1;
    /**
     * The latest request, kept so that a new load can cancel the previous one before starting.
     */
    GetReviews reviewsTask;

    // Sentinel meaning the action bar size has not been resolved yet
    int actionBarSize = Integer.MIN_VALUE + 1;
    /**
     * Set by the mere presence of the from_notification extra, whatever its value. When true,
     * onBackPressed opens the home activity first.
     */
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reviews);
        // readArguments must run before loadReviews so that restaurantId is set. setupViews must
        // also run before it, because loadReviews calls loadingHelper.showLoading and the helper
        // is created in setupViews.
        readArguments();
        setupToolbar();
        setupViews();
        loadReviews();
    }


    private void readArguments() {
        Bundle arguments = getIntent().getExtras();

        // The restaurant id comes from saved preferences, not from the intent extras, and is 0
        // when none is stored.
        restaurantId = PreferencesManager.getInt("restaurant_id", 0);

        if (arguments != null) {
            if (arguments.containsKey("from_notification")) {
                fromNotification = true;
            }
        }
    }


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.reviews_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void setupViews() {
        findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);

        reviews = new ArrayList<>();
        recyclerView = (ObservableRecyclerView) findViewById(R.id.reviews_recycler_view);
        // Kept invisible until a successful response, when onSuccess makes it visible.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.addOnScrollListener(scrollListener);

        layoutManager = new LayoutManager(getBaseContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same list object, so later addAll calls show up after
        // notifyDataSetChanged.
        adapter = new ReviewsAdapter(reviews, this);
        adapter.setOnClickListeners(clickListeners);
        // The adapter's offset uses the action bar height, truncated to int from the float that
        // getActionBarSize returns.
        adapter.setActionBarHeight((int)getActionBarSize());
        adapter.setExtraOffset(0);
        adapter.notifyDataSetChanged();

        recyclerView.setAdapter(adapter);

        // Must be created after setContentView, because its constructor looks up the progress and
        // error views and zeroes their alpha.
        loadingHelper = new ReviewsActivity.LoadingAndErrorHelper(this);

        findViewById(R.id.menu_item_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTestimonialDialog();
            }
        });

        ViewUtils.setRippleBackground(findViewById(R.id.menu_item_info), 0x00ffffff, this);

        addFeedbackButton = (CallToActionButton) findViewById(R.id.add_feedback_button);
        // Made visible only in onSuccess, so its click is handled only once the list that decides
        // between new and edit feedback has loaded.
        addFeedbackButton.setVisibility(View.GONE);
        addFeedbackButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_accent));
        ViewUtils.setRippleBackground(addFeedbackButton, ContextCompat.getColor(this, R.color.color_accent), this);
        addFeedbackButton.setClickListener(this);

        titleView = (ZTextView) findViewById(R.id.title_text_view);
        // Default title. onSuccess and onResume switch it to the edit text when the first review
        // is the user's, and onResume resets it after a deletion.
        titleView.setText(getResources().getString(R.string.give_feedback));
    }

    /**
     * Resolves the actionBarSize theme attribute in pixels on the first call and caches it in
     * actionBarSize. If the attribute can't be read, the result is -1, which differs from the
     * sentinel, so the lookup is not retried and -1 is returned from then on.
     */
    public float getActionBarSize()
    {
        if(actionBarSize==Integer.MIN_VALUE + 1){
            TypedValue tv = new TypedValue();
            int[] textSizeAttr = new int[]{R.attr.actionBarSize};
            TypedArray a = obtainStyledAttributes(tv.data,textSizeAttr);
            int actionbar = a.getDimensionPixelSize(0, -1);
            a.recycle();
            actionBarSize = (actionbar);
        }
        return actionBarSize;
    }


    /**
     * Serves both loadReviews and refreshReviews, so the handling here applies to first loads and
     * reloads alike.
     */
    ZAsyncCallback reviewsCallback = new ZAsyncCallback() {
        @Override
        public void onSuccess(ZResult result) {

            recyclerView.setVisibility(View.VISIBLE);

            adapter.stopLoading();

            if (!(result.getData() instanceof ArrayList))
                onError(null);

            // Results are appended rather than replaced. refreshReviews empties the list first, so
            // a reload does not duplicate entries.
            ArrayList<ReviewDetails> reviewsResult = (ArrayList<ReviewDetails>) result.getData();
            // A null payload is reported as an error with code -1, and the success path stops
            // here.
            if (reviewsResult == null) {
                onError(new ZError(-1));
                return;
            }

            reviews.addAll(reviewsResult);

            User user = UserManager.getCurrentUser();
            // Ownership is judged only from the first review. For example, a signed-in user with
            // id 42 and reviews.get(0).getUser().getId() of 42 switches the title to edit
            // feedback.
            if(reviews.size() > 0 && user != null && user.getId() == reviews.get(0).getUser().getId()){
                titleView.setText(getResources().getString(R.string.edit_feedback));
            }

            adapter.notifyDataSetChanged();

            addFeedbackButton.setVisibility(View.VISIBLE);
            // hideStatusViews fades the views only when the list is non-empty. With an empty
            // result the progress view stays, and showEmptyMessage then routes to showError, which
            // fades progress out and shows the no-content text.
            loadingHelper.hideStatusViews();

            loadingHelper.showEmptyMessage();
        }

        @Override
        public void onError(ZError error) {
            adapter.stopLoading();
            loadingHelper.hideStatusViews();
            String message = CommonLib.isNetworkUnavailable(getBaseContext())
                    ? getString(R.string.emptycases_no_internet)
                    : getString(R.string.error_generic);

            loadingHelper.showError(message);
        }
    };


    /**
     * Cancels any earlier task, starts the load with the one-argument load and then fades in the
     * progress view.
     */
    public void loadReviews() {
        if (reviewsTask != null)
            reviewsTask.cancel();

        reviewsTask = new GetReviews(this, restaurantId, "RESTAURANT_TESTIMONIAL_REVIEWS");
        reviewsTask.load(reviewsCallback);

        loadingHelper.showLoading();
    }


    /**
     * Clears the shared list in place and binds a new adapter to it before reloading. load is
     * called with true, which fetches afresh, unlike loadReviews.
     */
    public void refreshReviews() {
        reviews.clear();
        adapter = new ReviewsAdapter(reviews, this);
        adapter.setOnClickListeners(clickListeners);
        adapter.setActionBarHeight((int)getActionBarSize());
        adapter.setExtraOffset(0);

        recyclerView.setAdapter(adapter);

        if (reviewsTask != null)
            reviewsTask.cancel();

        reviewsTask = new GetReviews(this, restaurantId, "RESTAURANT_TESTIMONIAL_REVIEWS");
        reviewsTask.load(reviewsCallback, true);
        loadingHelper.showLoading();
    }


    /**
     * Handed to every adapter created here. Each callback opens another activity.
     */
    private ReviewsAdapter.OnClickListeners clickListeners = new ReviewsAdapter.OnClickListeners() {
        @Override
        public void onMyFeedbackClicked() {
            Intent myFeedbackIntent = new Intent(getBaseContext(), IndividualReviewActivity.class);
            // Requires a non-empty list. The first review is sent as a Serializable extra, so the
            // cast fails unless ReviewDetails is serializable.
            myFeedbackIntent.putExtra("review", (Serializable) reviews.get(0));
            startActivity(myFeedbackIntent);
            overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }

        @Override
        public void onPhotoClicked(ArrayList<ZPhotoDetails> photoList, int photoIndex, View view) {
            Intent imageActivityIntent = new Intent(getBaseContext(), FullScreenPhotoActivity.class);
            // Each photo is wrapped as a ZPhotoDetailParcelable so the list can travel as a
            // parcelable list extra.
            ArrayList<ZPhotoDetailParcelable> newPhotoList = new ArrayList<>();
            for (ZPhotoDetails photoDetails : photoList) {
                ZPhotoDetailParcelable photo = new ZPhotoDetailParcelable(photoDetails);
                newPhotoList.add(photo);
            }

            imageActivityIntent.putParcelableArrayListExtra("photo_details", newPhotoList);
            imageActivityIntent.putExtra("photo_index", photoIndex);

            int[] screenLocation = new int[2];

            // Fills screenLocation with the thumbnail's x and y in window coordinates.
            view.getLocationInWindow(screenLocation);
            //passing the X, Y coordinates and width, height of the thumbnail
            imageActivityIntent.putExtra("thumbX", (float) screenLocation[0]);
            float statusBarSize = 0;

            // Below Lollipop the status bar height is subtracted from Y. For example, a thumbnail
            // at y 400 with a 25 px status bar gives a thumbY of 375 there and 400 on Lollipop and
            // later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                statusBarSize = CommonLib.getStatusBarHeight(ReviewsActivity.this, true);


            imageActivityIntent.putExtra("thumbY", (float) screenLocation[1] - statusBarSize);
            imageActivityIntent.putExtra("thumbWidth", view.getMeasuredWidth());
            imageActivityIntent.putExtra("thumbHeight", view.getMeasuredHeight());

            // True when the thumbnail's top lies below the toolbar height, the status bar height
            // and the toolbar's translation combined.
            boolean anim = screenLocation[1] > toolbar.getMeasuredHeight() + CommonLib.getStatusBarHeight(ReviewsActivity.this, true) + toolbar.getTranslationY();

            imageActivityIntent.putExtra("zoom_animate", anim);
            // A second put with the same key replaces the first, so the photo activity receives
            // false for zoom_animate.
            imageActivityIntent.putExtra("zoom_animate", false);


            // The mode travels as an ordinal, so the receiver must map it back using the same enum
            // order.
            imageActivityIntent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.REVIEW_PHOTOS.ordinal());
            startActivity(imageActivityIntent);
            overridePendingTransition(0, 0);
        }

        @Override
        public void onWriteFeedbackClicked(View view) {

            // Signed-out users go to login without the source extra or the slide transition that
            // onClick adds.
            if (UserManager.getCurrentUser() == null) {
                Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                startActivity(loginIntent);
            } else {
                Intent writeFeedbackIntent = new Intent(getBaseContext(), WriteFeedbackActivity.class);
                startActivity(writeFeedbackIntent);
            }
        }

    };

    /**
     * offset, hasMore, spanCount and scrollOffset are read and written only by scrollListener.
     */
    int offset = 0;
    boolean hasMore = true;
    int spanCount = 3;
    int scrollOffset = 0;

    // A small helper that knows some of this activity intricacies,
    // such as which views have to be hidden, shown, etc.
    class LoadingAndErrorHelper {

        /**
         * Holds the activity so it can read its reviews list. Every method bases its choice on
         * whether that list is empty, so callers must update the list before calling.
         */
        final ReviewsActivity activity;
        private View errorView;
        private TextView errorLabel;
        private ZProgressView progressView;

        public LoadingAndErrorHelper(ReviewsActivity activity) {

            this.activity = activity;

            this.errorView = activity.findViewById(R.id.reviews_error_house);
            this.errorLabel = (TextView) activity.findViewById(R.id.reviews_error_label);
            this.progressView = (ZProgressView) activity.findViewById(R.id.reviews_progress_view);

            // Both views start fully transparent, and only the animations below make them visible.
            errorView.setAlpha(0);
            progressView.setAlpha(0);
        }

        public void hideStatusViews() {
            // Does nothing while the list is empty, which leaves the empty or error state to
            // showEmptyMessage or showError.
            if (activity.reviews.size() > 0){
                errorView.animate().alpha(0).setDuration(70).start();
                progressView.animate().alpha(0).setDuration(70).start();
            }
        }


        public void showLoading() {
            // The progress view fades in over 300 ms after a 300 ms delay, while the error view
            // fades out over 200 ms.
            progressView.animate().alpha(1).setStartDelay(300).setDuration(300).start();
            errorView.animate().alpha(0).setDuration(200).start();
        }


        public void showError(String errorText) {
            progressView.animate().alpha(0).setDuration(70).start();
            // With reviews already on screen the error appears as a toast and the list stays
            // visible. Otherwise the text is shown in the error view.
            if (activity.reviews.size() > 0) {
                Toast.makeText(activity.getBaseContext(), errorText, Toast.LENGTH_LONG).show();
            } else {
                errorLabel.setText(errorText);
                errorView.animate().alpha(1).setDuration(300).start();
            }
        }


        public void showEmptyMessage() {
            // Reuses showError with the no-content text when nothing was loaded.
            if(activity.reviews.size() == 0){
                String errorText = activity.getString(R.string.emptycases_no_content);
                showError(errorText);
            }
        }
    };


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Built as a fresh array of spanCount zeros on every scroll. newOffset is offset minus
            // spanCount, clamped at 0; for example, an offset of 0 gives -3, which becomes 0.
            int[] columnCounts = new int[spanCount];

            int newOffset = offset - columnCounts.length;
            if (newOffset < 0)
                newOffset = 0;

            if (columnCounts != null && columnCounts.length > 0 && columnCounts[columnCounts.length - 1] > scrollOffset) {
                if (hasMore) {
                    scrollOffset = columnCounts[columnCounts.length - 1];
                    offset = newOffset;
                }
            }
        }
    };

    /**
     * Opens the feedback editor in edit mode, passing the existing review as a serializable extra
     * and sliding in from the right.
     */
    public void openWriteFeedback(ReviewDetails reviewDetails) {
        Bundle param = new Bundle();
        param.putSerializable(WriteFeedbackActivity.EXTRA_IS_EDIT_REVIEW, reviewDetails);
        param.putBoolean(WriteFeedbackActivity.EXTRA_EDIT, true);
        Intent i = new Intent(this, WriteFeedbackActivity.class);
        i.putExtras(param);
        this.startActivity(i);
        this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }


    @Override
    public void onClick(View v) {
        // R.id.button and the add feedback button share one path. A signed-out user goes to login,
        // a user who owns the first review edits it, and anyone else gets a blank feedback form.
        switch (v.getId()) {
            case R.id.button:
            case R.id.add_feedback_button:
                User user = UserManager.getCurrentUser();
                if(user == null) {
                    Intent intent;
                    intent = new Intent(this.getBaseContext(), LoginActivity.class);
                    // Unlike onWriteFeedbackClicked, this login intent carries a source extra and
                    // a slide transition.
                    intent.putExtra("source", "login_source_feedback");
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                }
                else if(reviews != null && reviews.size() > 0 && reviews.get(0).getUser().getId()==user.getId()) {
                    openWriteFeedback(reviews.get(0));
                }
                else
                {

                    this.startActivity(new Intent(getBaseContext(), WriteFeedbackActivity.class));
                    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reviews, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = false;

        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                returnValue = true;
                break;

            default:

                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalData data = GlobalData.getInstance();
        // GlobalData flags record a feedback change made in another screen. Both are cleared
        // before refreshReviews, so each change triggers one reload.
        if (data.isFeedbackDeleted() || data.isFeedbackUpdated()) {
            if(data.isFeedbackDeleted()){
                // After a deletion the title goes back to give feedback, because onSuccess only
                // ever switches it to edit.
                titleView.setText(getResources().getString(R.string.give_feedback));
            }
            data.setFeedbackDeleted(false);
            data.setFeedbackUpdated(false);
            refreshReviews();
        }else {
            User user = UserManager.getCurrentUser();
            // With no recorded change, ownership is checked again against the current user, so a
            // user signed in since the list loaded sees the edit title.
            if(reviews != null && reviews.size() > 0 && user != null && user.getId() == reviews.get(0).getUser().getId()){
                titleView.setText(getResources().getString(R.string.edit_feedback));
            }
        }
        fadeInContent();
    }


    void fadeInContent() {
        // Does nothing while fadeView is null, and any exception from the animation is ignored.
        try {
            if (fadeView != null) {
                fadeView.animate().alpha(1).setDuration(200).start();
            }
        } catch (Exception e) {
        }
    }

    public void showTestimonialDialog() {
        // Dismisses a dialog that is still showing, so only one is open at a time.
        if (dialog != null)
            dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.testimonial_dialog_layout, null);
        ZTextView t1 = (ZTextView) dialogView.findViewById(R.id.dialog_title);
        ZTextView t2 = (ZTextView) dialogView.findViewById(R.id.dialog_text);
        t1.setText(R.string.title_activity_reviews);
        t2.setText(R.string.review_dialog_text);
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field at click time, when it holds the dialog created below.
                dialog.dismiss();
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // When opened from a notification, starts the home activity class supplied by GlobalData
        // before the normal back handling closes this screen.
        if (fromNotification) {
            Intent launchActivityIntent = new Intent(this, GlobalData.getInstance().getHomeActivityClass());
            startActivity(launchActivityIntent);
            super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including back and up, and applies the reverse of the opening
        // slide.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
