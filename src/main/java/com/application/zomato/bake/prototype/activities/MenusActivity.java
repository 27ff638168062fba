/*
 * Shows a restaurant's menu pages as photos and opens a full-screen viewer when one is tapped.
 * onCreate sets up the toolbar, then asks GlobalData to load the restaurant; views are initialised
 * and menus fetched only after that succeeds. The GetMenus callback fills either a three-column
 * RecyclerView when there is exactly one menu, or a sectioned ZImageGrid otherwise.
 * LoadingAndErrorHelper fades a progress view and an error panel according to the shared
 * menuResponse field. A touch-interceptor view swallows touches from the moment the photo viewer
 * is opened until the next onResume.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.adapters.PhotosAdapter;
import com.application.zomato.bake.prototype.customUI.CallToActionButton;
import com.application.zomato.bake.prototype.data.asynctasks.GetMenus;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.data.models.menu.MenuClassified;
import com.application.zomato.bake.prototype.data.models.menu.MenuResponse;
import com.application.zomato.bake.prototype.data.models.menu.Page;
import com.application.zomato.bake.prototype.data.models.menu.PageContainer;
import com.application.zomato.bake.prototype.order.OrderSDKHelper;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.CollectionViews.ZImageGrid;
import com.zomato.ui.android.CollectionViews.ZPhotoDisplayable;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Order button clicks arrive in onClick, and photo taps from the single-menu PhotosAdapter arrive
 * in onPhotoClick.
 */
public class MenusActivity extends AppCompatActivity implements View.OnClickListener, PhotosAdapter.OnClickListeners {

    private Toolbar toolbar;
    ZImageGrid imageGrid;
    RecyclerView recyclerView;
    PhotosAdapter photosAdapter;
    /**
     * Filled only in the single-menu branch of menuCallback and handed to PhotosAdapter.
     */
    ArrayList<ZPhotoDetails> photoDetails;
    LoadingAndErrorHelper loadingHelper;
    MenuResponse menuResponse;
    private View touchInterceptor;
    private CallToActionButton orderButton;
    /**
     * Handed to imageGrid in initViews while still empty; menuCallback fills it in the multi-menu
     * branch and then calls imageGrid.refresh().
     */
    ArrayList<ZPhotoDisplayable> displayables;
    Restaurant restaurant;
    /**
     * Set by the presence of the "from_notification" extra, whatever its value; onBackPressed then
     * also opens the home activity.
     */
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menus);
        Bundle data = getIntent().getExtras();
        // Only the key is checked, so an extra set to false still counts as coming from a
        // notification.
        if (data != null && data.containsKey("from_notification")) {
            fromNotification = true;
        }
        setupToolbar();
        // The restaurant must be loaded first because initViews reads restaurant.isOrderOnline()
        // and loadMenus needs restaurant.getId().
        loadRestaurantData();
    }

    private void loadRestaurantData() {
        LoadRestaurantDataHelper.LoadRestaurantDataListener listener = new LoadRestaurantDataHelper.LoadRestaurantDataListener() {
            @Override
            public void OnDataLoadSuccess() {
                // Assigning restaurant before initViews and loadMenus is required, since both
                // dereference it.
                restaurant = GlobalData.getInstance().getRestaurant();
                initViews();
                loadMenus();
            }

            @Override
            public void OnDataLoadFailure(ZError error) {
                // initViews has not run on this path, so a helper is created here only to show the
                // error; the grid, list and order button stay uninitialised.
                loadingHelper = new LoadingAndErrorHelper(MenusActivity.this);
                loadingHelper.showError(getString(error.getMessageRes()));
            }
        };
        GlobalData.getInstance().loadRestaurantData(listener);
    }

    /**
     * Initializes all the main components of the activity
     * after restaurant loading.
     */
    final void initViews() {
        // Must exist before loadMenus, which calls showLoading straight away.
        loadingHelper = new LoadingAndErrorHelper(this);
        displayables = new ArrayList<>();
        imageGrid = (ZImageGrid) findViewById(R.id.menus_view);
        imageGrid.setData(displayables);
        imageGrid.setOnClickListeners(gridClickListener);
        recyclerView = (RecyclerView) findViewById(R.id.menus_view_single);
        photoDetails = new ArrayList<>();
        touchInterceptor = findViewById(R.id.menus_touch_intercepter);

        orderButton = (CallToActionButton) findViewById(R.id.order_online_button);
        // The order button is hidden when the restaurant does not take online orders, but its
        // title and listener are still set up.
        if (!restaurant.isOrderOnline()) {
            orderButton.setVisibility(View.GONE);
        }
        TextView title = (TextView) orderButton.findViewById(R.id.title_text_view);
        title.setText(getString(R.string.order_online));
        orderButton.findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        ViewUtils.setRippleBackground(orderButton, ContextCompat.getColor(this, R.color.color_accent), this);

        // init listeners
        orderButton.setClickListener(this);
    }

    private ZImageGrid.OnClickListeners gridClickListener = new ZImageGrid.OnClickListeners() {
        @Override
        public void onItemClick(int page, View v, ZPhotoDisplayable photoDisplayable, ImageView image) {
            // Opens the viewer on all photos of the tapped item, starting at index 0, and forwards
            // the grid page.
            openPhotoViewer(photoDisplayable.getAllPhotos(), 0, v, page, image);
        }

        @Override
        public void onPlaceOrderClick(View v) {
            OrderSDKHelper.startOrderFlow(MenusActivity.this);
            MenusActivity.this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }

        @Override
        public void onUploadPhotoClick(View v) {

        }
    };

    @Override
    public void onPhotoClick(int index, View v, ImageView image) {
        // Single-menu mode: opens the viewer on the flat photoDetails list at the tapped index.
        openPhotoViewer(photoDetails, index, v, 2, image);
    }

    @Override
    public void onUploadPhotoClick(View v) {

    }

    /**
     * Sets up the toolbar as the action bar.
     * This function is called from the {@code onCreate} method.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private ZAsyncCallback menuCallback = new ZAsyncCallback() {
        @Override
        public void onSuccess(ZResult results) {
            // Data that is not a MenuResponse is treated as a failure with code -1, which goes
            // through the cache fallback in onError.
            if (results.getData() instanceof MenuResponse) {
                menuResponse = ((MenuResponse) results.getData());
                List<MenuClassified> menuClassifieds = menuResponse.getMenus();
                // Exactly one menu gives a flat grid of its pages; zero or several menus take the
                // sectioned ZImageGrid path.
                if (menuClassifieds.size() == 1) {
                    MenuClassified menu = menuClassifieds.get(0);
                    for (PageContainer pageContainer : menu.getPageContainers()) {
                        Page page = pageContainer.getPage();
                        ZPhotoDetails photo = new ZPhotoDetails();
                        photo.setUrl(page.getUrl());
                        photo.setThumbUrl(page.getThumbUrl());
                        // Every page of a menu gets the same caption, taken from the menu name.
                        photo.setCaption(ViewUtils.capitalize(menu.getName(), new char[]{}));
                        photoDetails.add(photo);
                    }
                    int spacing = (int) getResources().getDimension(R.dimen.z_image_grid_view_spacing);
                    int top = recyclerView.getPaddingTop();
                    int bottom = recyclerView.getPaddingBottom();

                    // Horizontal padding is replaced by the grid spacing, while the existing top
                    // and bottom padding is kept.
                    recyclerView.setPadding(spacing, top, spacing, bottom);

                    // Three columns; spanSizeLookup returns 1 for every position, so each photo
                    // takes one cell.
                    GridLayoutManager layoutManager = new GridLayoutManager(MenusActivity.this, 3);
                    layoutManager.setSpanSizeLookup(spanSizeLookup);
                    recyclerView.setLayoutManager(layoutManager);
                    photosAdapter = new PhotosAdapter(MenusActivity.this, photoDetails);
                    photosAdapter.setOnClickListeners(MenusActivity.this);
                    recyclerView.setAdapter(photosAdapter);
                    photosAdapter.notifyDataSetChanged();

                    recyclerView.setVisibility(View.VISIBLE);
                    // Only one of the two views is shown: the RecyclerView for a single menu, the
                    // ZImageGrid otherwise.
                    imageGrid.setVisibility(View.GONE);
                } else {
                    for (MenuClassified menu : menuClassifieds) {
                        for (PageContainer pageContainer : menu.getPageContainers()) {
                            Page page = pageContainer.getPage();
                            ZPhotoDetails photo = new ZPhotoDetails();
                            photo.setUrl(page.getUrl());
                            photo.setThumbUrl(page.getThumbUrl());
                            photo.setCaption(ViewUtils.capitalize(menu.getName(), new char[]{}));
                            ZPhotoDisplayable displayable = new ZPhotoDisplayable(photo, menu.getLabel());
                            displayables.add(displayable);
                        }
                    }
                    // Each section is capped at one row.
                    int[] rows = new int[menuClassifieds.size()];
                    for (int i = 0; i < rows.length; i++) {
                        rows[i] = 1;
                    }
                    int[] labels = new int[menuClassifieds.size()];
                    for (int i = 0; i < labels.length; i++) {
                        // Page count minus column count, e.g. 7 pages in 3 columns gives 4; with 2
                        // pages it gives -1.
                        labels[i] = menuClassifieds.get(i).getPageContainers().size() - imageGrid.getNumberOfColumns();
                    }
                    // In this branch the value is false only when there are zero menus; then both
                    // arrays are empty as well.
                    imageGrid.setHasHeaders(menuClassifieds.size() > 1);
                    imageGrid.setSectionMaxRowNumbers(rows);
                    imageGrid.setSectionMaxLabelNumbers(labels);
                    imageGrid.refresh();
                }


                // showContent hides the progress view and the panel only if menus exist;
                // showEmptyIfNeeded acts only when the menu list is empty, so at most one of the
                // two has an effect.
                loadingHelper.showContent();
                loadingHelper.showEmptyIfNeeded();
            } else {
                onError(new ZError(-1));
            }
        }

        @Override
        public void onError(ZError error) {

            // On failure, falls back to the cached response for the same restaurant id and runs it
            // through onSuccess as if it had just been fetched.
            GetMenus menus = new GetMenus(MenusActivity.this.getBaseContext(), restaurant.getId());
            menuResponse = menus.getCachedResponse();

            if (menuResponse != null) {
                onSuccess(new ZResult(menuResponse));
            } else {
                // With no menus showContent does nothing, so the error panel (not a toast) shows
                // the message.
                loadingHelper.showContent();
                loadingHelper.showError(getString(error.getMessageRes()));
            }
        }
    };

    public void loadMenus() {
        loadingHelper.showLoading();

        new GetMenus(this, restaurant.getId()).fetch(menuCallback);
    }

    /**
     * Decides between the error panel and a toast by reading the activity's menuResponse, so it
     * must be consulted after that field is set.
     */
    static class LoadingAndErrorHelper {

        final MenusActivity activity;

        private View errorHouse;
        private TextView errorLabel;
        private ZProgressView progressView;

        public LoadingAndErrorHelper(MenusActivity act) {

            activity = act;
            errorHouse = activity.findViewById(R.id.menus_error_house);
            errorLabel = (TextView) activity.findViewById(R.id.menus_error_label);
            progressView = (ZProgressView) activity.findViewById(R.id.menus_progress_view);
            // The error panel starts fully transparent, and only showError fades it in.
            errorHouse.setAlpha(0);
        }

        public void showContent() {
            // Both views are faded out only when at least one menu was received.
            if (activity.menuResponse != null && activity.menuResponse.getMenus().size() > 0) {
                errorHouse.animate().alpha(0).setDuration(200).start();
                progressView.animate().alpha(0).setDuration(200).start();
            }
        }

        public void showLoading() {
            progressView.animate().alpha(1).setDuration(100).start();
            errorHouse.animate().alpha(0).setDuration(200).start();
        }

        public void showError(String error) {
            progressView.animate().alpha(0).setDuration(200).start();
            // Once menus are on screen, errors appear as a long toast instead of covering the
            // content with the panel.
            if (activity.menuResponse != null && activity.menuResponse.getMenus().size() > 0) {
                Toast.makeText(activity.getBaseContext(), error, Toast.LENGTH_LONG).show();
            } else {
                errorLabel.setText(error);
                errorHouse.animate().alpha(1).setDuration(300).start();
            }
        }

        public void showEmptyIfNeeded() {
            // Only a response that arrived with zero menus triggers this; a null response leaves
            // the view unchanged.
            if (activity.menuResponse != null && activity.menuResponse.getMenus().size() == 0) {
                showError(activity.getString(R.string.emptycases_no_content));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            // Both the generic button id and the order button start the order flow with a slide-in
            // transition.
            case R.id.button:
            case R.id.order_online_button:
                OrderSDKHelper.startOrderFlow(this);
                MenusActivity.this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the touch-swallowing listener that openPhotoViewer installed, so the screen
        // reacts again after returning from the viewer.
        setTouchBlocked(true);
    }

    public void openPhotoViewer(ArrayList<ZPhotoDetails> details, int index, View thumbView, int page, ImageView thumbImage) {

        // Passing false installs a listener that consumes every touch, which prevents further taps
        // while the viewer starts.
        setTouchBlocked(false);
        final Intent intent = new Intent(this, FullScreenPhotoActivity.class);
        ArrayList<ZPhotoDetailParcelable> parcelables = new ArrayList<>();
        for (ZPhotoDetails photoDetails : details) {
            parcelables.add(new ZPhotoDetailParcelable(photoDetails));
        }
        // Photos are wrapped as parcelables so the whole list can travel in the intent.
        intent.putParcelableArrayListExtra("photo_details", parcelables);
        intent.putExtra("photo_index", index);
        int[] screenLocation = new int[2];
        thumbView.getLocationInWindow(screenLocation);

        intent.putExtra("thumbX", (float) screenLocation[0]);
        intent.putExtra("restaurant_id", restaurant.getId());
        // Below Lollipop the status bar height is subtracted from the thumbnail's Y, e.g. 500 - 75
        // = 425; from Lollipop on the offset is 0.
        float actionbarHeightOffset = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? CommonLib.getStatusBarHeight(this, true) : 0;
        intent.putExtra("thumbY", screenLocation[1] - actionbarHeightOffset);
        // Thumbnail position and size let the viewer animate from where the photo sits in this
        // screen.
        intent.putExtra("thumbWidth", thumbView.getMeasuredWidth());
        intent.putExtra("thumbHeight", thumbView.getMeasuredHeight());

        int y = screenLocation[1];
        // Bottom edge of the toolbar in window coordinates, e.g. 75 + 168 + 0 = 243.
        float toolbarYPos = CommonLib.getStatusBarHeight(this, true) + toolbar.getMeasuredHeight() + toolbar.getTranslationY();
        // Zoom only when the thumbnail's top is below the toolbar, e.g. y 200 against 243 gives
        // false.
        intent.putExtra("zoom_animate", y > toolbarYPos);
        // A thumbnail whose image has not loaded has nothing to zoom from, so zoom is turned off.
        if (thumbImage.getDrawable() == null) {
            intent.putExtra("zoom_animate", false);
        }
        intent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.MENU.ordinal());
        intent.putExtra("orderOnline", restaurant.isOrderOnline());
        startActivity(intent);
        // No window animation here, because the viewer handles the transition itself.
        overridePendingTransition(0, 0);
    }

    /**
     * false installs a listener that consumes every touch; true removes it and touches pass
     * through again.
     */
    private void setTouchBlocked(boolean blocked) {
        // Capture all touches in the intercepter if the activity is paused.
        if (touchInterceptor != null) {
            touchInterceptor.setOnTouchListener(blocked ? null : new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; // Intercept all touches
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // A screen reached from a notification may have no home screen below it, so the home
            // activity is started before this one closes.
            startActivity(new Intent(this, GlobalData.getInstance().getHomeActivityClass()));
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Custom span size lookup for {@code GridLayoutManager}.
     */
    SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {

            return 1;
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out-right transition on every exit, including back and up.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
