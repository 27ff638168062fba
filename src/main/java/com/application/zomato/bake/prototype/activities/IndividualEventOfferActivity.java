/*
 * Shows one event or promo of the restaurant on a screen with a toolbar. onCreate reads the intent
 * extras to get the item kind ("event" or "offer"), its id, and whether the screen was opened from
 * a notification. It then sets the toolbar title from the kind. Once GlobalData delivers the
 * restaurant through the callback, the snippet layout is inflated and the matching item is bound
 * by id. The kind and id must be set before setupToolbar and the callback run, because both branch
 * on them.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.bake.prototype.customUI.EventOfferSnippet;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZEvent;
import com.zomato.zdatakit.restaurantModals.ZPromo;

public class IndividualEventOfferActivity extends AppCompatActivity {
    /**
     * Set only inside the data callback. bindEventOrOffer reads it, so it cannot run before that
     * callback.
     */
    Restaurant restaurant;

    private int itemId = Integer.MIN_VALUE + 1;
    private String itemType;

    private EventOfferSnippet eventOfferSnippet;
    private LinearLayout rootLayout;
    private Toolbar toolbar;
    private View listItemView;
    /**
     * Comes from the "from_notification" extra and only changes how back navigation leaves the
     * screen.
     */
    private boolean fromNotification = false;
    private ZTextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_event_offer);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null){

            if(bundle.containsKey("from_notification")){
                fromNotification = bundle.getBoolean("from_notification");
            }

            // Only the presence of the key matters here. If both extras are present, "event" wins.
            if(bundle.containsKey("event")){
                itemType = "event";
            } else if(bundle.containsKey("offer")){
                itemType = "offer";
            }

            if(bundle.containsKey("id")){
                itemId = bundle.getInt("id");
            } else {
                finish();
            }
        }

        setupToolbar();

        GlobalData.getInstance().requestData(new IDataCallback() {
            @Override
            public void setupView() {
                // The restaurant is read from the shared GlobalData singleton only after
                // requestData reports it ready. The snippet is then built from it.
                restaurant = GlobalData.getInstance().getRestaurant();
                inflateSnippet();
            }
        });
    }

    public void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);

        titleText = (ZTextView) toolbar.findViewById(R.id.toolbar_title);

        // The title goes into the custom ZTextView, and the action bar's own title is turned off
        // below. Any kind other than the two known ones leaves the layout's default text.
        if(itemType.equals("event")){
            titleText.setText(getResources().getString(R.string.title_activity_event));
        } else if (itemType.equals("offer")){
            titleText.setText(getResources().getString(R.string.title_activity_offer));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void inflateSnippet(){

        rootLayout = (LinearLayout)findViewById(R.id.root_layout);

        // With a non-null root and no attach flag, inflate attaches the item layout to rootLayout
        // and returns rootLayout itself. That is why the lookup below searches the whole root.
        listItemView = LayoutInflater.from(this).inflate(R.layout.list_item_event, rootLayout);

        eventOfferSnippet = (EventOfferSnippet)listItemView.findViewById(R.id.event_offer);

        bindEventOrOffer(); // takes itemId and puts it into snippet!
    }

    public void bindEventOrOffer(){ // For the EventOfferSnippet, a zevent or offer has to be passed in.

        // Linear search by id: the first match is bound and the loop stops. If no event or promo
        // has itemId, the snippet gets no data. Example: itemId 42 with events whose ids are 7 and
        // 42 binds the second event.
        if(itemType.equals("event")) {
            for (ZEvent event : restaurant.getEvents()) {
                if (event.getId() == itemId) {
                    eventOfferSnippet.setEvent(event);
                    break;
                }
            }
        }
        else if(itemType.equals("offer")){
            for(ZPromo offer : restaurant.getPromos()){
                if (offer.getId() == itemId){
                    eventOfferSnippet.setOffer(offer);
                    break;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including back and up, so the screen always leaves with the
        // slide animation.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, the home activity class from GlobalData is launched
        // first. The default back handling then finishes this screen.
        if(fromNotification){
            startActivity(new Intent(this, GlobalData.getInstance().getHomeActivityClass()));
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up goes through onBackPressed so the notification case applies to it too.
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
