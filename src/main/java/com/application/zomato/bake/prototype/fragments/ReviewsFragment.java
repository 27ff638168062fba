/*
 * Shows a restaurant's testimonial reviews in a list and sends the user to log in, write feedback
 * or edit their own feedback. onCreate reads the restaurant id from preferences and the toolbar
 * values from the arguments. onCreateView builds the views in initViews and then starts a
 * GetReviews task whose results arrive in reviewsCallback. The callback appends rows to the shared
 * reviews list, which the adapter and the loading helper both read. onResume reloads everything
 * when GlobalData reports that feedback was changed or deleted.
 */
package com.application.zomato.bake.prototype.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.activities.FullScreenPhotoActivity;
import com.application.zomato.bake.prototype.activities.IndividualReviewActivity;
import com.application.zomato.bake.prototype.activities.LoginActivity;
import com.application.zomato.bake.prototype.activities.WriteFeedbackActivity;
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

import java.util.ArrayList;
import java.util.Iterator;

public class ReviewsFragment extends Fragment implements View.OnClickListener {

    /*
        State management
     */
    ArrayList<ReviewDetails> reviews = new ArrayList<>();       // data store
    /**
     * Stays -1 until onCreate replaces it with the stored preference, which falls back to 0 when
     * no id is stored.
     */
    private int restaurantId = -1;
    /**
     * getActionBarSize checks for this sentinel. Fragments built by newInstance always replace it
     * with the supplied height, so the theme lookup then never runs.
     */
    int toolbarHeight = -2147483647;                            // height of the toolbar, -2147483647 until known
    private boolean fromNotification = false;

    /*
        Tasks and threads
     */
    GetReviews reviewsTask;

    /*
        View and presentation
     */
    View rootView;                  //  primary layout
    int pageIndex;
    ObservableRecyclerView recyclerView;
    LayoutManager layoutManager;
    ReviewsAdapter adapter;
    private ZTextView titleText;

    /*
        View layout management
     */
    LoadingAndErrorHelper loadingHelper;
    View popoutIndicator;

    int scrollOffset;
    int listOffset;
    /**
     * Vertical shift of the toolbar, taken from the arguments. ReviewClickListeners adds it to the
     * toolbar and status bar heights when deciding whether a tapped photo lies below the toolbar.
     */
    int toolbarTranslation;

    /**
     * Bottom and top feedback buttons; after a load only one is revealed, chosen by navigation
     * type.
     */
    CallToActionButton feedbackButton;
    CallToActionButton feedbackButtonTop;

    /**
     * A single handler instance, so each new task started by loadReviews or refreshReviews reports
     * into the same code.
     */
    ZAsyncCallback reviewsCallback = new ReviewsCallback(this);

    int currentPage = 0;
    boolean hasMore = true;
    int visibleThreshold = 3;
    int previousTotalItemCount = 0;


    /*
        listeners
     */
    private RecyclerView.OnScrollListener scrollListener = new PagingScrollListener(this);

    /**
     * Handles the own-feedback card, photo taps and the add-feedback action, and is handed to
     * every adapter this fragment creates.
     */
    private ReviewsAdapter.OnClickListeners clickListeners = new ReviewClickListeners(this);


    /*
        factory
     */
    public static ReviewsFragment newInstance(int actionBarHeight, int toolbarTranslation) {
        ReviewsFragment fragment = new ReviewsFragment();

        Bundle args = new Bundle();
        args.putInt("toolbar_height", actionBarHeight);
        args.putInt("toolbar_translation", toolbarTranslation);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read the restaurant id and the fragment arguments
        restaurantId = PreferencesManager.getInt("restaurant_id", 0);
        // Arguments are null when the fragment was created without newInstance, and the field
        // defaults then stay.
        Bundle extras = getArguments();
        if(extras != null) {

            if(extras.containsKey("toolbar_height"))
                toolbarHeight = extras.getInt("toolbar_height");

            if(extras.containsKey("toolbar_translation"))
                toolbarTranslation = extras.getInt("toolbar_translation");

            // Only the key's presence counts; its stored value is ignored.
            if(extras.containsKey("from_notification"))
                fromNotification = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // handle layout creation
        rootView = inflater.inflate(R.layout.activity_reviews, container, false);
        // initViews must run first, because it creates the adapter and loadingHelper that
        // loadReviews and the callback use.
        initViews();                                                                            //  init views
        loadReviews();                                                                    //  fetch data


        return rootView;
    }

    /**
     * Cancels any running task so only one request feeds the callback, then starts a new fetch and
     * fades in the progress view. Results are appended to whatever reviews already holds.
     */
    public void loadReviews() {
        if(reviewsTask != null)
            reviewsTask.cancel();

        reviewsTask = new GetReviews(getContext(), restaurantId, "RESTAURANT_TESTIMONIAL_REVIEWS");
        reviewsTask.load(reviewsCallback);
        loadingHelper.showLoading();
    }

    /**
     * Empties the list and attaches a new adapter over it before refetching, so old rows disappear
     * at once. The adapter setup mirrors initViews, and load is called here with an extra true
     * argument.
     */
    public void refreshReviews() {
        reviews.clear();
        adapter = new ReviewsAdapter(reviews, getContext());
        adapter.setOnClickListeners(clickListeners);
        adapter.setActionBarHeight((int)getActionBarSize());
        adapter.setExtraOffset(0);
        recyclerView.setAdapter(adapter);

        if(reviewsTask != null)
            reviewsTask.cancel();

        reviewsTask = new GetReviews(getContext(), restaurantId, "RESTAURANT_TESTIMONIAL_REVIEWS");
        reviewsTask.load(reviewsCallback, true);
        loadingHelper.showLoading();
    }

    private void initViews() {


        // hide unused views
        rootView.findViewById(R.id.reviews_toolbar).setVisibility(View.GONE);
        rootView.findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);

        // initialize list view
        reviews = new ArrayList<>();
        recyclerView = (ObservableRecyclerView)rootView.findViewById(R.id.reviews_recycler_view);
        // Stays invisible until the first successful load makes it visible in ReviewsCallback.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.addOnScrollListener(scrollListener);
        layoutManager = new LayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReviewsAdapter(reviews, getContext());
        adapter.setOnClickListeners(clickListeners);
        // getActionBarSize also caches the theme height in toolbarHeight when no argument supplied
        // one.
        adapter.setActionBarHeight((int)getActionBarSize());
        adapter.setExtraOffset(0);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);



        // stub out a loading and error helper
        loadingHelper = new LoadingAndErrorHelper(this);

        ViewUtils.setRippleBackground(rootView.findViewById(R.id.menu_item_info), 16777215, getContext());
        feedbackButton = (CallToActionButton)rootView.findViewById(R.id.add_feedback_button);
        feedbackButtonTop = (CallToActionButton)rootView.findViewById(R.id.add_feedback_button_top);

        feedbackButton.setVisibility(View.GONE);
        feedbackButtonTop.setVisibility(View.GONE);


        feedbackButton.setClickListener(this);
        feedbackButtonTop.setClickListener(this);

        feedbackButton.setButtonText(getResources().getString(R.string.give_feedback));
        feedbackButtonTop.setButtonText(getResources().getString(R.string.give_feedback));


    }

    /*
        View.OnClickListener call back starts here
     */
    @Override
    public void onClick(View v) {
        // Only a view whose id is R.id.button opens the feedback screen; other ids do nothing.
        switch (v.getId()) {
            //  Bottom Button
            case R.id.button : {
                openFeedbackScreen();
                break;
            }
        }
    }


    /**
     * Takes one of three paths. Without a signed-in user it opens login tagged with a feedback
     * source. If the user's id matches the first review's author, that review is opened for
     * editing. Otherwise a blank feedback form opens. Only the first review is compared, so the
     * user's own review must come first in the list.
     */
    public void openFeedbackScreen() {
        final User myUser = UserManager.getCurrentUser();
        if(myUser == null) {
            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            loginIntent.putExtra("source", "login_source_feedback");
            startActivity(loginIntent);
            getActivity().overridePendingTransition(R.anim.activity_slide_in_right,
                    R.anim.activity_slide_out_left);
        } else if (reviews != null && !reviews.isEmpty() && reviews.get(0).getUser().getId() == myUser.getId()) {
            editFeedback(reviews.get(0));
        } else {
            startActivity(new Intent(getContext(), WriteFeedbackActivity.class));
            getActivity().overridePendingTransition(R.anim.activity_slide_in_right,
                    R.anim.activity_slide_out_left);
        }
    }

    /**
     * Opens the feedback form in edit mode, passing the review as a serializable extra.
     */
    public void editFeedback(ReviewDetails details) {

        // request new intent
        Bundle args = new Bundle();
        args.putSerializable(WriteFeedbackActivity.EXTRA_IS_EDIT_REVIEW, details);
        args.putBoolean(WriteFeedbackActivity.EXTRA_EDIT, true);
        Intent intent = new Intent(getContext(), WriteFeedbackActivity.class);
        intent.putExtras(args);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_slide_in_right,
                R.anim.activity_slide_out_left);

    }
    /*
        common helper methods
     */
    public float getActionBarSize() {

        // Without a toolbar_height argument, the first call reads actionBarSize from the theme. At
        // 56dp and a density of 2.625 that gives 147 pixels, which is cached, and later calls
        // return it. A missing attribute yields -1, which is cached too.
        if (toolbarHeight == -2147483647) {
            TypedValue value = new TypedValue();
            int[] abSzAttr = new int[]{R.attr.actionBarSize};
            TypedArray a = getContext().obtainStyledAttributes(value.data, abSzAttr);
            int size = a.getDimensionPixelSize(0, -1);
            a.recycle();
            toolbarHeight = size;
            return size;
        } else
            return toolbarHeight;
    }

    /**
     * Fades popoutIndicator to full opacity over 200 ms. Nothing happens while the field is null,
     * and any exception from the animation is only printed.
     */
    void fadeInIndicator() {
        try {
            if (popoutIndicator != null)
                popoutIndicator.animate().alpha(1f).setDuration(200).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        GlobalData data = GlobalData.getInstance();
        // These GlobalData flags are cleared before the reload, so the next resume does not fetch
        // again unless they are set anew.
        if (data.isFeedbackDeleted() || data.isFeedbackUpdated()) {

            if (data.isFeedbackDeleted()) {
                feedbackButton.setButtonText(getResources().getString(R.string.give_feedback));
                feedbackButtonTop.setButtonText(getResources().getString(R.string.give_feedback));
            }

            data.setFeedbackDeleted(false);
            data.setFeedbackUpdated(false);

            refreshReviews();
        }
        else {
            // Without a reload, the buttons switch to edit text only when the current user wrote
            // the first review; this branch never switches them back.
            User myUser = UserManager.getCurrentUser();
            if (reviews != null && reviews.size() > 0 && myUser != null && myUser.getId() == reviews.get(0).getUser().getId()) {
                feedbackButton.setButtonText(getResources().getString(R.string.edit_feedback));
                feedbackButtonTop.setButtonText(getResources().getString(R.string.edit_feedback));
            }
        }

        fadeInIndicator();

    }

    /*
     * Handles the result of a GetReviews request for ReviewsFragment by reading and writing the
     * fragment's fields directly. On success it shows the list and appends the returned rows to the
     * shared reviews list. It then relabels the feedback buttons for editing when the first review is
     * the current user's, and reveals the button that suits the navigation type. Finally it lets the
     * loading helper choose between hiding the indicators and showing the empty state. On failure it
     * stops the adapter's loading state and shows an offline or generic message.
     */
    static class ReviewsCallback implements ZAsyncCallback {

        final ReviewsFragment fragment;

        ReviewsCallback(ReviewsFragment reviewsFragment) {
            fragment = reviewsFragment;
        }

        @Override
        public void onSuccess(ZResult result) {
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.adapter.stopLoading();
            if(result.getData() != null && !(result.getData() instanceof ArrayList))
            {
                onError(null);
                return;
            }
            ArrayList resultList = (ArrayList)result.getData();
            if(resultList == null)
            {
                // A null list is reported as an error with code -1.
                onError(new ZError(-1));
            } else
            {
                fragment.reviews.addAll(resultList);
                User user = UserManager.getCurrentUser();
                // Checking getActivity keeps getResources from being called after the fragment has
                // detached.
                if(fragment.reviews.size() > 0 && user != null && user.getId() == fragment.reviews.get(0).getUser().getId() && fragment.getActivity() != null)
                {
                    fragment.feedbackButton.setButtonText(fragment.getResources().getString(R.string.edit_feedback));
                    fragment.feedbackButtonTop.setButtonText(fragment.getResources().getString(R.string.edit_feedback));
                }
                fragment.adapter.notifyDataSetChanged();
                // The hamburger navigation type uses the bottom button; any other type shows the top
                // one.
                if(GlobalData.getInstance().getAppConfig().getNavigationType().equals("hamburger"))
                {
                    fragment.feedbackButton.setVisibility(View.VISIBLE);
                } else
                {
                    fragment.feedbackButtonTop.setVisibility(View.VISIBLE);
                }
                // hideIndicators acts only when rows exist and showEmptyState only when none do, so
                // exactly one of the two takes effect.
                fragment.loadingHelper.hideIndicators();
                fragment.loadingHelper.showEmptyState();
            }
        }

        @Override
        public void onError(ZError error) {
            fragment.adapter.stopLoading();
            fragment.loadingHelper.hideIndicators();
            String message;
            // When offline the no-internet text is used, otherwise a generic error. The helper then
            // chooses between a toast and the inline label.
            if(CommonLib.isNetworkUnavailable(fragment.getContext()))
            {
                message = fragment.getString(R.string.emptycases_no_internet);
            } else
            {
                message = fragment.getString(R.string.error_generic);
            }
            fragment.loadingHelper.showError(message);
        }
    }

    /**
     * The reviews list's scroll listener: when the last row comes within visibleThreshold rows of the end,
     * asks the current task for the next page, once for each growth of the list (so a page that brings
     * nothing ends the paging until the list is refreshed).
     */
    static class PagingScrollListener extends RecyclerView.OnScrollListener {

        final ReviewsFragment fragment;

        PagingScrollListener(ReviewsFragment reviewsFragment) {
            fragment = reviewsFragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ReviewsFragment f = fragment;
            int total = f.reviews.size();
            if (total < f.previousTotalItemCount) {
                f.previousTotalItemCount = 0;
                f.currentPage = 0;
            }
            int last = f.layoutManager.findLastVisibleItemPosition();
            if (f.hasMore && total > f.previousTotalItemCount && last + f.visibleThreshold >= f.layoutManager.getItemCount()) {
                f.previousTotalItemCount = total;
                f.currentPage++;
                f.reviewsTask.load(f.reviewsCallback);
            }
        }
    }

    /*
     * Responds to taps inside the reviews list on behalf of ReviewsFragment. Tapping the user's own
     * feedback opens it in a review screen. Tapping a photo opens a full-screen viewer with the whole
     * photo set, the tapped index and the thumbnail's bounds on screen. The add-feedback action sends
     * the user to login or to the feedback form, depending on whether anyone is signed in.
     */
    static class ReviewClickListeners implements ReviewsAdapter.OnClickListeners {

        final ReviewsFragment fragment;

        ReviewClickListeners(ReviewsFragment reviewsFragment) {
            fragment = reviewsFragment;
        }

        @Override
        public void onMyFeedbackClicked() {
            Intent intent = new Intent(fragment.getContext(), IndividualReviewActivity.class);
            // Expects a non-empty list whose first entry is the user's own feedback.
            intent.putExtra("review", fragment.reviews.get(0));
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }

        @Override
        public void onPhotoClicked(ArrayList<ZPhotoDetails> photos, int position, View view) {
            Intent intent = new Intent(fragment.getContext(), FullScreenPhotoActivity.class);
            ArrayList parcelables = new ArrayList();
            ZPhotoDetails details;
            // Wraps each photo in a ZPhotoDetailParcelable so the set can travel as a parcelable list
            // extra. The add happens in the loop's update clause, after the element is read in the
            // body.
            for(Iterator iterator = photos.iterator(); iterator.hasNext(); parcelables.add(new ZPhotoDetailParcelable(details)))
            {
                details = (ZPhotoDetails)iterator.next();
            }

            intent.putParcelableArrayListExtra("photo_details", parcelables);
            intent.putExtra("photo_index", position);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            intent.putExtra("thumbX", (float)location[0]);
            float topPadding = 0.0F;
            // Only below API level 21 is the status bar height subtracted from y. For example, y 500
            // with a 72-pixel status bar gives thumbY 428, while on level 21 and above thumbY stays
            // 500.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                topPadding = CommonLib.getStatusBarHeight(fragment.getContext(), true);
            }
            intent.putExtra("thumbY", location[1] - topPadding);
            intent.putExtra("thumbWidth", view.getMeasuredWidth());
            intent.putExtra("thumbHeight", view.getMeasuredHeight());
            boolean zoomAnimate;
            // A thumbnail whose top lies below the toolbar height plus the status bar height plus
            // toolbarTranslation counts as below the toolbar. For example, 147 + 72 + 0 = 219, so y
            // 300 gives true and y 200 gives false.
            if(location[1] > fragment.toolbarHeight + CommonLib.getStatusBarHeight(fragment.getContext(), true) + fragment.toolbarTranslation)
            {
                zoomAnimate = true;
            } else
            {
                zoomAnimate = false;
            }
            intent.putExtra("zoom_animate", zoomAnimate);
            intent.putExtra("zoom_animate", false);
            intent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.REVIEW_PHOTOS.ordinal());
            fragment.startActivity(intent);
            // Zero for both animation ids turns off the transition animation.
            fragment.getActivity().overridePendingTransition(0, 0);
        }

        @Override
        public void onWriteFeedbackClicked(View view) {
            User user = UserManager.getCurrentUser();
            if(user == null)
            {
                fragment.startActivity(new Intent(fragment.getContext(), LoginActivity.class));
            } else
            {
                fragment.startActivity(new Intent(fragment.getContext(), WriteFeedbackActivity.class));
            }
        }
    }

    /*
     * Fades the progress view and the error panel in and out, choosing by how many reviews the
     * fragment already holds. When rows are on screen, an error becomes a toast and the indicators
     * fade away. When there are none, the message is shown inline in the error panel.
     */
    static class LoadingAndErrorHelper {

        final ReviewsFragment fragment;
        private View errorHouse;
        private TextView errorLabel;
        private ZProgressView progressView;

        /**
         * Must be built after rootView is inflated. Both indicators start fully transparent, not
         * hidden, so alpha animations alone show and hide them.
         */
        public LoadingAndErrorHelper(ReviewsFragment reviewsFragment) {
            fragment = reviewsFragment;
            errorHouse = reviewsFragment.rootView.findViewById(R.id.reviews_error_house);
            errorLabel = (TextView)reviewsFragment.rootView.findViewById(R.id.reviews_error_label);
            progressView = (ZProgressView)reviewsFragment.rootView.findViewById(R.id.reviews_progress_view);
            errorHouse.setAlpha(0.0F);
            progressView.setAlpha(0.0F);
        }

        public void hideIndicators() {
            if(fragment.reviews.size() > 0)
            {
                errorHouse.animate().alpha(0.0F).setDuration(70L).start();
                progressView.animate().alpha(0.0F).setDuration(70L).start();
            }
        }

        public void showEmptyState() {
            if(fragment.reviews.size() == 0)
            {
                showError(fragment.getString(R.string.emptycases_no_content));
            }
        }

        public void showError(String message) {
            progressView.animate().alpha(0.0F).setDuration(70L).start();
            if(fragment.reviews.size() > 0)
            {
                // The list stays visible under the message.
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
            } else
            {
                errorLabel.setText(message);
                errorHouse.animate().alpha(1.0F).setDuration(300L).start();
            }
        }

        public void showLoading() {
            // The progress view fades in only after a 300 ms delay, while the error panel fades out at
            // once.
            progressView.animate().alpha(1.0F).setStartDelay(300L).setDuration(300L).start();
            errorHouse.animate().alpha(0.0F).setDuration(200L).start();
        }
    }
}
