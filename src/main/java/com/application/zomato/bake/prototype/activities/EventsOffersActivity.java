/*
 * Shows a restaurant's events and offers in one list; the page type extra sets the toolbar title
 * and is passed on to the adapter. As in the banner screen, onCreate only reads the extras, sets
 * up the toolbar and registers a data listener, and the list is built in setupRecyclerView when
 * that listener supplies the restaurant. The adapter reports taps through the clickListeners
 * field. An event or offer tap opens its single screen, and a view-all tap opens the banner screen
 * with the same page type. Going back from a notification first starts the home activity named by
 * the shared data.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.application.zomato.bake.prototype.adapters.EventsOffersAdapter;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.restwla.app.R;
import com.tonicartos.superslim.LayoutManager;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZEvent;
import com.zomato.zdatakit.restaurantModals.ZOffer;

public class EventsOffersActivity extends AppCompatActivity{

    /**
     * Assigned only in the data callback, just before setupRecyclerView reads its events and
     * offers.
     */
    Restaurant restaurant;
    Toolbar toolbar;
    /**
     * Read from the "page_type" extra; it picks the title here, goes to the adapter, and is
     * forwarded to the banner screen on a view-all tap.
     */
    private String pageType;
    private RecyclerView recyclerView;
    private EventsOffersAdapter eventsOffersAdapter;
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_offers);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from_notification")) {
                fromNotification = bundle.getBoolean("from_notification");
            }
            if (bundle.containsKey("page_type")) {
                pageType = bundle.getString("page_type");
            }
        }
        if (pageType.equals("events")) {
            setTitle(getResources().getString(R.string.title_activity_events));
        }
        if (pageType.equals("offers")) {
            setTitle(getResources().getString(R.string.title_activity_offers));
        }
        setupToolbar();
        registerDataListener();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar_layout);
        if (pageType.equals("events")) {
            ((ZTextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_activity_events));
        }
        if (pageType.equals("offers")) {
            ((ZTextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_activity_offers));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupRecyclerView(){
        recyclerView = (RecyclerView) this.findViewById(R.id.events_offers_recycler_view);
        // This list uses the superslim LayoutManager, not a support library manager.
        recyclerView.setLayoutManager(new LayoutManager(this));
        // Both lists are handed to the adapter together with pageType.
        eventsOffersAdapter = new EventsOffersAdapter(this, restaurant.getEvents(), restaurant.getOffers(), pageType);
        recyclerView.setAdapter(eventsOffersAdapter);
        // Set after the adapter is attached; clickListeners is a field initialised with the
        // activity, so it is already assigned when this runs.
        eventsOffersAdapter.setOnClickListeners(clickListeners);
    }

    /**
     * Each handler uses EventsOffersActivity.this because, inside this anonymous class, this
     * refers to the listener rather than the activity.
     */
    private EventsOffersAdapter.OnClickListeners clickListeners = new EventsOffersAdapter.OnClickListeners(){

        @Override
        public void onEventClick(ZEvent event) {
            Intent intent = new Intent(EventsOffersActivity.this, RichIndividualEventOfferActivity.class);
            intent.putExtra("id", event.getId());
            intent.putExtra("event", "event");
            startActivity(intent);
            EventsOffersActivity.this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }

        @Override
        public void onOfferClick(ZOffer offer) {
            Intent intent = new Intent(EventsOffersActivity.this, RichIndividualEventOfferActivity.class);
            intent.putExtra("id", offer.getId());
            // Offers carry an "offer" key where events carry "event", so the two cases differ by
            // which key sits beside the id.
            intent.putExtra("offer", "offer");
            startActivity(intent);
            EventsOffersActivity.this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }

        @Override
        public void onViewAllClick() {
            Intent intent = new Intent(EventsOffersActivity.this, EventBannersActivity.class);
            // pageType is forwarded so the banner screen picks the matching title.
            intent.putExtra("page_type", pageType);
            startActivity(intent);
            EventsOffersActivity.this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_events_offers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;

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

    private void registerDataListener() {
        BaseDataLoader.OnRestaurantDataLoadedListener onRestaurantDataLoadedListener = new BaseDataLoader.OnRestaurantDataLoadedListener() {
            @Override
            public void onRestaurantDataLoaded() {
                restaurant = GlobalData.getInstance().getRestaurant();
                setupRecyclerView();
            }
        };
        GlobalData.getInstance().addOnRestaurantDataLoadedListener(onRestaurantDataLoadedListener);
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // Unlike the banner screen, the home target here is the class returned by GlobalData
            // rather than a fixed class.
            Intent intent = new Intent(this, GlobalData.getInstance().getHomeActivityClass());
            startActivity(intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including up and back, ends with the slide-right transition.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
