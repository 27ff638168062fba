/*
 * Shows the restaurant's information page: address, directions, cuisines, known-for text, phone
 * numbers, reservation text, highlights and opening hours. onCreate binds the toolbar and the
 * container, then asks GlobalData for data. The callback stores the restaurant, and bindRestaurant
 * fills every section, finishing with highlights and opening hours, which read the restaurant
 * field. Calls and directions pass through permission checks, and onRequestPermissionsResult
 * resumes dialing or the map launch once a permission is granted. The opening hours block switches
 * between a one-day and a full-week layout by rebuilding itself inside houseContainer.
 */
package com.application.zomato.bake.prototype.activities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.customUI.ImageZTextView;
import com.application.zomato.bake.prototype.data.asynctasks.DownloadBitmap;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.theme.WhitelabelBrandTheme;
import com.application.zomato.bake.prototype.permissions.PermissionChecks;
import com.application.zomato.bake.prototype.utils.CommonActionsUtils;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.google.android.gms.maps.model.LatLng;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.zdatakit.restaurantModals.AllDayTiming;
import com.zomato.zdatakit.restaurantModals.Restaurant;

import java.util.ArrayList;

public class InformationActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Set in the data callback. bindHighlights, bindOpeningHours and openMaps all read this field,
     * so they only work after the callback has run.
     */
    Restaurant restaurant;

    private LinearLayout houseContainer;
    private Toolbar toolbar;
    private boolean fromNotification = false;
    /**
     * CallClickListener sets this before dialing. The permission result handler for request code 6
     * dials this value.
     */
    String phoneNumber;

    private View directionsView;
    private WhitelabelBrandTheme brandTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        // The toolbar and houseContainer are bound before data is requested, because the
        // callback's binding inserts views into houseContainer.
        setupToolbar();
        bindHouseContainer();
        loadBrandTheme();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            if(bundle.containsKey("from_notification")){
                fromNotification = bundle.getBoolean("from_notification");
            }
        }
    }

    private void loadBrandTheme(){
        IDataCallback o = new IDataCallback() {

            @Override
            public void setupView() {
                restaurant = GlobalData.getInstance().getRestaurant();
                bindRestaurant(restaurant);

            }
        };
        GlobalData.getInstance().requestData(o);
    }

    private void bindHouseContainer() {
        houseContainer = (LinearLayout) findViewById(R.id.house);
    }

    private void bindRestaurant(Restaurant restaurant){
        // With a non-default theme, the info background image is downloaded, and on success it
        // becomes the background of info_house. An error leaves the layout's background unchanged.
        if(!CommonLib.isDefaultTheme()) {
            brandTheme = GlobalData.getInstance().getBrandTheme();
            DownloadBitmap imageDownloader = new DownloadBitmap(this, brandTheme.getAssets().getInfoBackground().getUrl());
            imageDownloader.start(new ZAsyncCallback() {
                @Override
                public void onSuccess(ZResult zResult) {
                    Bitmap bitmap = (Bitmap) zResult.getData();

                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    findViewById(R.id.info_house).setBackground(drawable);
                }

                @Override
                public void onError(ZError zError) {
                }
            });
        }
        ((ZTextView)findViewById(R.id.info_address)).setText(restaurant.getAddress());
        directionsView = (View)findViewById(R.id.get_directions);
        directionsView.setOnClickListener(this);
        // Coordinates of exactly 0,0 count as missing. The directions label is hidden and the
        // click listener registered just above is removed again.
        if(restaurant.getLatitude() == 0 && restaurant.getLongitude() == 0){
            findViewById(R.id.get_directions_text).setVisibility(View.GONE);
            directionsView.setOnClickListener(null);
        }

        // Each optional text section follows the same pattern. The title and value are shown
        // together when the value is non-null and non-empty, and both are hidden otherwise.
        if(restaurant.getCuisines() != null && restaurant.getCuisines().length() > 0) {
            findViewById(R.id.info_cuisines).setVisibility(View.VISIBLE);
            findViewById(R.id.info_title_cuisines).setVisibility(View.VISIBLE);
            ((ZTextView) findViewById(R.id.info_cuisines)).setText(restaurant.getCuisines());
        } else {
            findViewById(R.id.info_cuisines).setVisibility(View.GONE);
            findViewById(R.id.info_title_cuisines).setVisibility(View.GONE);
        }

        findViewById(R.id.info_zomato_collections).setVisibility(View.GONE); //Hiding this
        findViewById(R.id.info_title_zomato_collections).setVisibility(View.GONE);

        if(restaurant.getKnownFor() != null && restaurant.getKnownFor().length() > 0) {
            findViewById(R.id.info_known_for).setVisibility(View.VISIBLE);
            findViewById(R.id.info_title_known_for).setVisibility(View.VISIBLE);
            ((ZTextView) findViewById(R.id.info_known_for)).setText(restaurant.getKnownFor());
        } else {
            findViewById(R.id.info_known_for).setVisibility(View.GONE);
            findViewById(R.id.info_title_known_for).setVisibility(View.GONE);
        }

        // The section is gated on getPhone, but the rows come from getPhoneNumbers. Exactly one
        // number switches the title to its singular string. Each number becomes an inflated row
        // with spaces removed, and that row's listener gets the stripped text. Example: two
        // numbers give two rows and keep the plural title.
        if(restaurant.getPhone() != null && restaurant.getPhone().length() > 0) {
            if(restaurant.getPhoneNumbers().length == 1) {
                ((ZTextView) findViewById(R.id.info_title_phone_numbers)).setText(R.string.info_title_phone_numbers_singular);
            }
            findViewById(R.id.info_title_phone_numbers).setVisibility(View.VISIBLE);
            LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.phone_number_container);
            for (int i = 0; i < restaurant.getPhoneNumbers().length; i++) {
                LinearLayout phoneLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.phone_ztextview, null);
                ZTextView ztv = ((ZTextView) phoneLayout.findViewById(R.id.info_phone_numbers));
                ztv.setText(restaurant.getPhoneNumbers()[i].replace(" ",""));
                phoneLayout.setOnClickListener(new CallClickListener(ztv.getText().toString()));
                phoneContainer.addView(phoneLayout);
            }
        } else {
            findViewById(R.id.info_title_phone_numbers).setVisibility(View.GONE);
            findViewById(R.id.phone_number_container).setVisibility(View.GONE);
        }

        // Any reservation text other than an empty string shows both the title and the text.
        // Otherwise both are hidden.
        if(!restaurant.getReservationText().equals("")) {
            findViewById(R.id.info_title_zomato_reservation).setVisibility(View.VISIBLE);
            findViewById(R.id.info_zomato_reservation).setVisibility(View.VISIBLE);
            ((ZTextView) findViewById(R.id.info_zomato_reservation)).setText(restaurant.getReservationText());
        } else {
            findViewById(R.id.info_title_zomato_reservation).setVisibility(View.GONE);
            findViewById(R.id.info_zomato_reservation).setVisibility(View.GONE);
        }

        // Highlights are appended at the end of houseContainer first. The hours block then goes in
        // at the fixed child index 4.
        bindHighlights();
        // The collapsed one-day layout is the initial state of the opening hours block.
        bindOpeningHours(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 6 resumes dialing and case 3 resumes the map launch. A single granted result
        // continues the action. A denial shows the permission dialog again with the same code. An
        // empty result array does nothing.
        switch (requestCode) {
            case 6:

                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone(phoneNumber);
                } else {
                    if (grantResults.length > 0) {
                        PermissionChecks.showPermissionDialog(this, permissions[0], 6, null);
                    }
                }
                break;
            case 3:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMaps();
                } else {
                    if(grantResults.length > 0 ) {
                        PermissionChecks.showPermissionDialog(this, permissions[0], 3, null);
                    }
                }
                break;


            default:
                break;
        }
    }

    private void dialPhone(String number) {
        // Spaces are stripped again here. When dialNumber returns false, a short error toast is
        // shown.
        if (!CommonActionsUtils.dialNumber(number.replace(" ", ""), true,
                this)) {
            Toast.makeText(this, R.string.error_cannot_complete_this_operation, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * One instance is created per phone row and holds that row's number.
     */
    public class CallClickListener implements View.OnClickListener{
        private String phoneNumber;

        public CallClickListener(String phoneNumber){
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View v) {
            // A null or empty number is ignored. The number is stored on the activity first, so a
            // later grant can dial it, and dialed now when checkCallPhonePermission returns true.
            if (phoneNumber != null && phoneNumber.length() > 0) {
                InformationActivity.this.phoneNumber = phoneNumber;
                if (PermissionChecks.checkCallPhonePermission(InformationActivity.this)){
                    dialPhone(phoneNumber);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up goes through onBackPressed, so the notification case also applies to the
                // toolbar's up button.
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Rebuilds the opening hours block. It removes any view with id timings_house from
     * houseContainer, then inflates the expanded or collapsed layout and inserts it at child index
     * 4. bindRestaurant and the view-less link call it with false, and the view-all link calls it
     * with true. Because of this, toggling replaces the block instead of stacking it.
     */
    private void bindOpeningHours(boolean shouldExpand) {
        final View timings = (View) houseContainer.findViewById(R.id.timings_house);

        // Zero start delays and null appear and disappear animators make the swap between the two
        // layouts show at once, while sibling change animations keep their animators.
        // houseContainer must already have a LayoutTransition, because it is dereferenced here.
        houseContainer.getLayoutTransition().setStartDelay(LayoutTransition.APPEARING, 0);
        houseContainer.getLayoutTransition().setStartDelay(LayoutTransition.DISAPPEARING, 0);
        houseContainer.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        houseContainer.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        houseContainer.getLayoutTransition().setAnimator(LayoutTransition.APPEARING, null);
        houseContainer.getLayoutTransition().setAnimator(LayoutTransition.DISAPPEARING, null);

        // Removing the previous block first keeps at most one hours view in the container. The
        // null check covers the first call, when none exists yet.
        if (timings != null) houseContainer.removeView(timings);

        LayoutInflater inflater = LayoutInflater.from(this);
        String day = ViewUtils.getDayName(true, ViewUtils.getCurrentDay());
        ArrayList<AllDayTiming> allTimings = restaurant.getAllDayTimings();

        ArrayList<AllDayTiming> timingList = new ArrayList<>();

        // Today's timing goes first
        for(int i=0; i< allTimings.size(); i++) {
                // Matching is a case-insensitive substring test of each entry's day against the
                // current day name. For example, if the day name is "Monday", an entry "Mon"
                // matches. A match is inserted at index 0 and the others are appended in order, so
                // Sun, Mon, Tue become Mon, Sun, Tue. If several entries match, the last one ends
                // up first.
                if (day.toLowerCase().contains(allTimings.get(i).getDay().toLowerCase()))
                    timingList.add(0, allTimings.get(i));
                else timingList.add(allTimings.get(i));
        }

        // Green marks the open badge and dark yellow the closed badge, in both layouts.
        int greenColor = ContextCompat.getColor(InformationActivity.this, R.color.color_green);
        int yellowColor = ContextCompat.getColor(InformationActivity.this,R.color.color_dark_yellow);

        if (shouldExpand) {
            View ohl = inflater.inflate(R.layout.item_opening_hours_max, houseContainer, false);
            // The badge first follows isOpenNow. The status check below can then override it to
            // closed.
            if(!restaurant.isOpenNow()) {
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setText(R.string.closed_now);
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setBadgeColor(yellowColor);
            } else {
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setText(R.string.open_now);
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setBadgeColor(greenColor);
            }
            // The badge keeps the state set above only when the status is 1 or 13 and the
            // restaurant is neither temporarily nor permanently closed. Any other case forces the
            // closed text and the yellow color.
            if((restaurant.getStatus() == 1 || restaurant.getStatus() == 13) && !restaurant.isTemporarilyClosed() && !restaurant.isPermanentlyClosed()         ){
                //if Resto is open run normally
            } else {
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setText(R.string.closed_now);
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setBadgeColor(yellowColor);
            }
            houseContainer.addView(ohl, 4);
            ohl.findViewById(R.id.view_less_timings).setOnClickListener(this);

            // The nested checks fill at most seven day rows, one per list entry. Rows past the
            // list size keep their layout text, and entries after the seventh are not shown.
            // Example: three timings fill rows 1 to 3. An empty list hides the whole block.
            int timingCount = timingList.size();

            if (timingCount == 0){
                ohl.setVisibility(View.GONE);
            } else {
                ((TextView) ohl.findViewById(R.id.opening_hours_day_1)).setText(timingList.get(0).getDay());
                ((TextView) ohl.findViewById(R.id.opening_hours_time_1)).setText(timingList.get(0).getTiming());

                if (timingCount != 1) {
                    ((TextView) ohl.findViewById(R.id.opening_hours_day_2)).setText(timingList.get(1).getDay());
                    ((TextView) ohl.findViewById(R.id.opening_hours_time_2)).setText(timingList.get(1).getTiming());

                    if (timingCount != 2) {
                        ((TextView) ohl.findViewById(R.id.opening_hours_day_3)).setText(timingList.get(2).getDay());
                        ((TextView) ohl.findViewById(R.id.opening_hours_time_3)).setText(timingList.get(2).getTiming());

                        if (timingCount != 3) {
                            ((TextView) ohl.findViewById(R.id.opening_hours_day_4)).setText(timingList.get(3).getDay());
                            ((TextView) ohl.findViewById(R.id.opening_hours_time_4)).setText(timingList.get(3).getTiming());

                            if (timingCount != 4) {
                                ((TextView) ohl.findViewById(R.id.opening_hours_day_5)).setText(timingList.get(4).getDay());
                                ((TextView) ohl.findViewById(R.id.opening_hours_time_5)).setText(timingList.get(4).getTiming());

                                if (timingCount != 5) {
                                    ((TextView) ohl.findViewById(R.id.opening_hours_day_6)).setText(timingList.get(5).getDay());
                                    ((TextView) ohl.findViewById(R.id.opening_hours_time_6)).setText(timingList.get(5).getTiming());

                                    if (timingCount != 6) {
                                        ((TextView) ohl.findViewById(R.id.opening_hours_day_7)).setText(timingList.get(6).getDay());
                                        ((TextView) ohl.findViewById(R.id.opening_hours_time_7)).setText(timingList.get(6).getTiming());
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else {
            // The collapsed layout shows only the first list entry, which is today's when one
            // matched, and offers the view-all link.
            View ohl = inflater.inflate(R.layout.item_opening_hours_min, houseContainer, false);
            if(!restaurant.isOpenNow()) {
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setText(R.string.closed_now);
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setBadgeColor(yellowColor);
            } else {
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setText(R.string.open_now);
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setBadgeColor(greenColor);
            }
            if((restaurant.getStatus() == 1 || restaurant.getStatus() == 13) && !restaurant.isTemporarilyClosed() && !restaurant.isPermanentlyClosed()){
                //if Resto is open run normally
            } else {
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setText(R.string.closed_now);
                ((ZTextView) ohl.findViewById(R.id.info_opening_hours_badge)).setBadgeColor(yellowColor);
            }
            houseContainer.addView(ohl, 4);
            ohl.findViewById(R.id.view_all_timings).setOnClickListener(this);
            if(timingList.size()>0) {
                ((TextView) ohl.findViewById(R.id.opening_hours_day_1)).setText(timingList.get(0).getDay());
                ((TextView) ohl.findViewById(R.id.opening_hours_time_1)).setText(timingList.get(0).getTiming());
            } else {
                ohl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()) {

            case R.id.get_directions:
                    // Directions need both a maps-availability check and location permission to
                    // pass. openMaps is also reached from the request-code-3 permission result.
                    if(CommonLib.isMapsAvailable(this)) {
                        if (PermissionChecks.checkLocationPermission(this)) {
                            openMaps();
                        }
                    }
                break;
            case R.id.view_less_timings:
                bindOpeningHours(false);
                break;
            case R.id.view_all_timings:
                bindOpeningHours(true);
                break;
        }
    }

    private void openMaps() {
        // Passes the coordinates as a LatLng, plus the name, id and country id, to MapsActivity.
        // It uses a slide transition in the opposite direction to the one used on finish.
        Intent directionsIntent = new Intent(this, MapsActivity.class);
        directionsIntent.putExtra("coordinates",
                new LatLng(restaurant.getLatitude(), restaurant.getLongitude()));
        directionsIntent.putExtra("res_name", restaurant.getName());
        directionsIntent.putExtra("res_id", restaurant.getId());
        directionsIntent.putExtra("res_country_id", restaurant.getCountryId());
        startActivity(directionsIntent);
        overridePendingTransition(R.anim.activity_slide_in_right,R.anim.activity_slide_out_left);
    }

    /**
     * Hides the tags title when there are no highlights. Otherwise it appends one icon-and-text
     * row per highlight at the end of houseContainer, keeping their order by incrementing
     * insertAt.
     */
    private void bindHighlights(){
        if(restaurant != null){
            if(restaurant.getHighlights().size() == 0){
                findViewById(R.id.info_title_tags).setVisibility(View.GONE);
            } else {
                int insertAt = houseContainer.getChildCount();
                for(final Restaurant.HighlightItem i : restaurant.getHighlights()){
                    ImageZTextView highlightView = new ImageZTextView(this);
                    // Text containing "non veg" takes priority over availability and always gets
                    // the veg/non-veg icon in red. Otherwise, available items get a green tick and
                    // unavailable ones a red cross.
                    if(i.getText().toLowerCase().contains("non veg")){
                        highlightView.setIconAndText(getResources().getString(R.string.iconfont_veg_nonveg), i.getText());
                        highlightView.setIconColor(Color.parseColor(getResources().getString(R.color.color_red)));
                    }
                    else if (i.isAvailable()){
                        highlightView.setIconAndText(getResources().getString(R.string.iconfont_tick_in_circle), i.getText());
                        highlightView.setIconColor(Color.parseColor(getResources().getString(R.color.color_green)));
                    } else {
                        highlightView.setIconAndText(getResources().getString(R.string.iconfont_cross_in_circle), i.getText());
                        highlightView.setIconColor(Color.parseColor(getResources().getString(R.color.color_red)));
                    }
                    // Only bottom padding is set, which spaces the stacked highlight rows apart.
                    highlightView.setPadding(0,0,0, (int)getResources().getDimension(R.dimen.padding_small));
                    houseContainer.addView(highlightView, insertAt);
                    insertAt++;
                }
            }
        }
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
    public void finish() {
        // Runs on every finish path, including back and up, so leaving this screen always uses the
        // slide animation.
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }


}
