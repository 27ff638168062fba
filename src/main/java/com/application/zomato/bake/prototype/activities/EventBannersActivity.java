/*
 * Lists a restaurant's events as a vertical column of banners with a table-booking button, and the
 * page type extra picks the toolbar title. onCreate reads the extras, sets the title and toolbar,
 * then registers a listener on the shared data; the list and the button are built in setupContent
 * only when that listener supplies the restaurant. Banner taps arrive through onBannerClick and
 * open the single event screen. The booking button opens booking for a signed-in user and the
 * login screen otherwise. When the screen was opened from a notification, going back first starts
 * the home activity and then closes this one.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.application.zomato.bake.prototype.adapters.EventBannersAdapter;
import com.application.zomato.bake.prototype.customUI.animators.ScaleInAnimator;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.listeners.BannerClickListener;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.app.R;
import com.zomato.android.book.init.BookKitHandler;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZEvent;

public class EventBannersActivity extends AppCompatActivity implements View.OnClickListener,
        BannerClickListener {

    /**
     * Set by the data callback; setupContent reads it both for booking support and for the event
     * list.
     */
    Restaurant restaurant;
    private RecyclerView recyclerView;
    private EventBannersAdapter eventBannersAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    private GridLayoutManager gridLayoutManager;
    private View bookTableButton;
    /**
     * Read from the "page_type" extra; "events" and "offers" each choose a title, and any other
     * value, or none, leaves the default title.
     */
    private String pageType;
    /**
     * Stays false when the extra is absent; only the "from_notification" extra turns on the home
     * redirect in onBackPressed.
     */
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_banners);
        // Each extra is read only when its key is present, so a missing key keeps the field's
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from_notification")) {
                fromNotification = bundle.getBoolean("from_notification");
            }
            if (bundle.containsKey("page_type")) {
                pageType = bundle.getString("page_type");
            }
        }
        if ("events".equals(pageType)) {
            setTitle(getResources().getString(R.string.title_activity_events));
        }
        if ("offers".equals(pageType)) {
            setTitle(getResources().getString(R.string.title_activity_offers));
        }
        setupToolbar();
        registerDataListener();
    }

    /**
     * Runs from the data callback after setContentView and setupToolbar, so the views it looks up
     * already exist.
     */
    final void setupContent() {
        bookTableButton = findViewById(R.id.book_table_button);
        TextView titleText = (TextView) bookTableButton.findViewById(R.id.title_text_view);
        titleText.setText(getString(R.string.reserve_a_table));
        // The button reuses a shared row layout, so its title is replaced here and its pop-out
        // indicator is hidden.
        bookTableButton.findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        ViewUtils.setRippleBackground(bookTableButton, ContextCompat.getColor(this, R.color.color_accent), this);
        bookTableButton.setOnClickListener(this);
        // Restaurants without table booking hide the button, so the booking branch in onClick is
        // only reached when booking is supported.
        if (!restaurant.isTableBookingEnabled()) {
            bookTableButton.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) this.findViewById(R.id.event_banners_rcview);

        ScaleInAnimator animator = new ScaleInAnimator(new OvershootInterpolator(1f));

        recyclerView.setItemAnimator(animator);
        // Both a two-column grid and a vertical list manager are built, but only the linear one is
        // set on the list.
        gridLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL , false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The list always uses the restaurant's events, whatever page type opened the screen; the
        // adapter reports banner taps back to onBannerClick.
        eventBannersAdapter = new EventBannersAdapter(restaurant.getEvents(), this);
        recyclerView.setAdapter(eventBannersAdapter);
        eventBannersAdapter.notifyDataSetChanged();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar_layout);
        if ("events".equals(pageType)) {
            ((ZTextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_activity_events));
        }
        if ("offers".equals(pageType)) {
            ((ZTextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_activity_offers));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void registerDataListener() {
        BaseDataLoader.OnRestaurantDataLoadedListener onRestaurantDataLoadedListener = new BaseDataLoader.OnRestaurantDataLoadedListener() {
            @Override
            public void onRestaurantDataLoaded() {
                restaurant = GlobalData.getInstance().getRestaurant();
                setupContent();
            }
        };

        GlobalData.getInstance().addOnRestaurantDataLoadedListener(onRestaurantDataLoadedListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_table_button:
                // A null user means no one is signed in, so the login screen opens in place of
                // booking.
                if (UserManager.getCurrentUser() != null) {
                    BookKitHandler.openBooking(this, restaurant);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                }
                break;
        }
    }

    @Override
    public void onBannerClick(ZEvent event) {
        Intent intent = new Intent(this, RichIndividualEventOfferActivity.class);
        // The "event" key is set alongside the id, the same pair EventsOffersActivity sends for an
        // event tap; for offers it sends an "offer" key instead.
        intent.putExtra("event", "event");
        intent.putExtra("id", event.getId());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, the home screen is started before this one closes, so
        // back lands on home.
        if (fromNotification) {
            Intent intent = new Intent(this, HomeActivityCommon.class);
            startActivity(intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;

        // The up arrow goes through onBackPressed, so it gets the same notification handling as
        // the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }
}
