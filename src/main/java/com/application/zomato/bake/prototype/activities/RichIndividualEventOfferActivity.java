/*
 * Shows one event or offer of the restaurant, chosen by the id and by whether the event or offer
 * key is present in the intent extras. onCreate reads those extras and builds the toolbar, then
 * asks GlobalData for the restaurant. populateDetails runs only from that callback and looks up
 * the matching event or promo by id. For an event it fills the title, date, time, description,
 * banner and a photo grid whose taps open the full-screen viewer, and a non-empty event link turns
 * the bottom button into a link opener. Otherwise the button starts a table booking, or login when
 * no user is signed in.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.fragments.YoutubeFragment;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.android.book.init.BookKitHandler;
import com.zomato.ui.android.CollectionViews.ZPhotoDisplayable;
import com.zomato.ui.android.CollectionViews.ZPhotoGrid;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.interfaces.OnGridPhotoClickListener;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZEvent;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.restaurantModals.ZPromo;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

public class RichIndividualEventOfferActivity extends AppCompatActivity implements View.OnClickListener{

    private ZEvent event;
    private ZTextView dateView;
    private ZTextView timeView;
    private ZPhotoGrid photosGrid;
    private ImageView bannerImage;
    private View bookTableButton;
    ArrayList<ZPhotoDetails> photos;

    private ZTextView descriptionView;
    private YoutubeFragment youtubeFragment;
    private ZTextView toolbarTitle;
    // Sentinel meaning no id has been passed in
    private int id = Integer.MIN_VALUE + 1;
    /**
     * Either event or offer, depending on which extra key is present. setupToolbar and
     * populateDetails both call kind.equals, so one of those keys must be in the extras.
     */
    private String kind;
    Toolbar toolbar;
    Restaurant restaurant;
    private String videoId;
    private boolean showVideo = true;
    /**
     * Set only when the event has a non-empty link, in which case onClick opens that link instead
     * of booking.
     */
    private boolean hasBookingLink = false;
    /**
     * Taken from the boolean value of from_notification, whereas ReviewsActivity checks only
     * whether the key is present.
     */
    private boolean fromNotification;

    private OnGridPhotoClickListener photoClickListener = new OnGridPhotoClickListener() {
        @Override
        public void onGridPhotoClick(ArrayList data, int index, int source, View parent, View view) {
            // A null or empty photo list is ignored and nothing opens.
            if(data == null || data.size() <= 0)
                return;

            Intent imageActivityIntent = new Intent(RichIndividualEventOfferActivity.this, FullScreenPhotoActivity.class);

            ArrayList<ZPhotoDetailParcelable> newPhotoList = new ArrayList<>();
            // The raw list is treated as ZPhotoDetails, so every item must be of that type or the
            // loop's cast fails.
            ArrayList<ZPhotoDetails> photoList = data;
            for (ZPhotoDetails photoDetails : photoList) {
                ZPhotoDetailParcelable photo = new ZPhotoDetailParcelable(photoDetails);
                newPhotoList.add(photo);
            }

            // Padding for photos that do not have captions.
            for (ZPhotoDetailParcelable photo : newPhotoList) {
                if (photo.getCaption().length() == 0)
                    photo.setCaption(" ");
            }

            imageActivityIntent.putParcelableArrayListExtra("photo_details", newPhotoList);
            imageActivityIntent.putExtra("photo_index", index);

            int[] screenLocation = new int[2];

            view.getLocationInWindow(screenLocation);
            //passing the X, Y coordinates and width, height of the thumbnail
            imageActivityIntent.putExtra("thumbX", (float) screenLocation[0]);
            float statusBarSize = 0;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                statusBarSize = CommonLib.getStatusBarHeight(RichIndividualEventOfferActivity.this, true);


            // Y is corrected for the status bar only below Lollipop, as in ReviewsActivity.
            imageActivityIntent.putExtra("thumbY", (float) screenLocation[1] - statusBarSize);
            imageActivityIntent.putExtra("thumbWidth", view.getMeasuredWidth());
            imageActivityIntent.putExtra("thumbHeight", view.getMeasuredHeight());

            boolean anim = screenLocation[1] > toolbar.getMeasuredHeight() + CommonLib.getStatusBarHeight(RichIndividualEventOfferActivity.this, true) + toolbar.getTranslationY();

            imageActivityIntent.putExtra("zoom_animate", anim);
            // The later put with the same key overwrites the computed value, so zoom_animate
            // arrives as false.
            imageActivityIntent.putExtra("zoom_animate", false);


            // Only the event branch attaches this listener, so the mode sent from here is
            // EVENT_PHOTOS.
            imageActivityIntent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.EVENT_PHOTOS.ordinal());
            startActivity(imageActivityIntent);
            overridePendingTransition(0, 0);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        // With no extras at all, kind stays null and id keeps its sentinel.
        if(bundle != null) {
            if(bundle.containsKey("from_notification")){
                fromNotification = bundle.getBoolean("from_notification");
            }
            if(bundle.containsKey("event"))
            {
                kind = "event";
            }
            else if(bundle.containsKey("offer"))
            {
                kind = "offer";
            }

            // Without an id, finish() only marks the activity to close. onCreate continues, so the
            // layout is set and the restaurant load still starts.
            if(bundle.containsKey("id")){
                id = bundle.getInt("id");
            }
            else
            {
                finish();
            }
        }

        setContentView(R.layout.activity_rich_event);
        setupToolbar();

        // populateDetails uses restaurant, so it runs once the restaurant is loaded; on error the
        // message is shown and the screen closes.
        GlobalData.getInstance().loadRestaurant(new GlobalData.DataLoadedCallBacks() {
            @Override
            public void onDataLoadedSuccess(Restaurant res) {
                // restaurant must be assigned before populateDetails runs, because that method
                // reads it throughout.
                restaurant = res;
                populateDetails();
            }

            @Override
            public void onDataLoadedError(int errorCode) {
                // The error code is turned into a message resource through ZError before the
                // screen closes.
                Toast.makeText(RichIndividualEventOfferActivity.this, new ZError(errorCode).getMessageRes(), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Sets up the bottom button first with the reserve-a-table title, then fills the page for the
     * matching event or promo. If no item matches, it returns early and leaves the views with
     * their layout defaults.
     */
    private void populateDetails() {
        bookTableButton = findViewById(R.id.book_table_button);
        bookTableButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_accent));
        ViewUtils.setRippleBackground(bookTableButton, ContextCompat.getColor(this, R.color.color_accent), this);
        bookTableButton.setOnClickListener(this);
        bookTableButton.findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        ((ZTextView)bookTableButton.findViewById(R.id.title_text_view)).setText(getResources().getString(R.string.reserve_a_table));

        // The button is hidden when table booking is off. The link check below does not make it
        // visible again, so in that case an event link only changes the hidden button's title and
        // indicator.
        if(!restaurant.isTableBookingEnabled())
            bookTableButton.setVisibility(View.GONE);
        if(kind.equals("event"))
        {
            // Linear search in which the first event with the same id wins.
            for(ZEvent ev:restaurant.getEvents())
            {
                if(ev.getId() == id) {
                    event = ev;
                    break;
                }
            }
            // No event has this id, so the layout keeps its default contents.
            if(event == null)
                return;
            ZTextView eventTitle = (ZTextView) findViewById(R.id.event_title);
            eventTitle.setText("#"+event.getTitle());
            bannerImage = (ImageView) findViewById(R.id.rich_event_banner);

            descriptionView =  (ZTextView)findViewById(R.id.tv_description);
            descriptionView.setText(event.getDescription());

            dateView = (ZTextView)findViewById(R.id.event_date);
            dateView.setText(event.getDate());

            timeView = (ZTextView)findViewById(R.id.event_time);
            timeView.setText(event.getTime());

            String link = "<a href=\"" + event.getLink() + "\">" + getString(R.string.make_booking) + "</a>";
            // The button becomes a link opener only for a non-empty link. A null or empty link
            // leaves the reserve-a-table setup in place.
            if(!TextUtils.isEmpty(event.getLink()))
            {
                hasBookingLink = true;
                bookTableButton.findViewById(R.id.popout_indicator_view).setVisibility(View.VISIBLE);
                ((ZTextView)bookTableButton.findViewById(R.id.title_text_view)).setText(getResources().getString(R.string.attend_this_event));

            }

            // True only for a non-null, non-empty photo list.
            boolean hasPhotos = (event.getPhotos()==null||event.getPhotos().size()==0?false:true);

            if(hasPhotos) {
                photos = event.getPhotos();
                // The first photo's URL becomes the banner, and every photo, including that one,
                // also goes into the grid.
                ZImageLoader.loadImage(bannerImage,
                        null, photos.get(0).getUrl());
                bannerImage.setVisibility(View.VISIBLE);

                ArrayList<ZPhotoDisplayable> list = new ArrayList<>();

                for (ZPhotoDetails photo : photos) {
                    list.add(new ZPhotoDisplayable(photo, ""));
                }

                photosGrid = (ZPhotoGrid)findViewById(R.id.event_photos_grid);
                photosGrid.setEditable(false);
                photosGrid.setPhotos(list);
                photosGrid.setOnImageClickListener(photoClickListener);
            }
            else
            {
                // With no photos, both the grid and the banner are hidden.
                photosGrid = (ZPhotoGrid)findViewById(R.id.event_photos_grid);
                photosGrid.setVisibility(View.GONE);
                bannerImage.setVisibility(View.GONE);
            }

            showVideo = false;
            if(showVideo) {
                videoId = "FaLXqJwYuFM";
                youtubeFragment = new YoutubeFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.youtubeplayerfragment, youtubeFragment, "");
                ft.commit();
                findViewById(R.id.youtubeplayerfragment).setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
            }
        }
        else if(kind.equals("offer"))
        {
            // For an offer, only the description is filled, taken from the first promo with a
            // matching id; no banner image is loaded.
            for(ZPromo promo:restaurant.getPromos())
            {
                if(promo.getId() == id) {
                    bannerImage = (ImageView) findViewById(R.id.rich_event_banner);
                    descriptionView =  (ZTextView)findViewById(R.id.tv_description);
                    descriptionView.setText(promo.getDescription());
                    return;
                }
            }
        }
    }

    /**
     * Runs before the restaurant is loaded, so the title depends only on kind.
     */
    private void setupToolbar() {
        //setup toolbar for this activity
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        toolbarTitle = (ZTextView)toolbar.findViewById(R.id.toolbar_title);
        if(kind.equals("event"))
            toolbarTitle.setText(getResources().getString(R.string.title_activity_event));
        else if(kind.equals("offer"))
            toolbarTitle.setText(getResources().getString(R.string.title_activity_offer));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // Starts HomeActivityCommon directly, whereas ReviewsActivity asks GlobalData for the
            // home class.
            Intent launchActivityIntent = new Intent(this, HomeActivityCommon.class);
            startActivity(launchActivityIntent);
            super.onBackPressed();
        }
        else
            super.onBackPressed();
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

    /**
     * Returns null unless populateDetails has assigned videoId.
     */
    public String getVideoId() {

        return videoId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_table_button:
                // This listener is attached in populateDetails, so restaurant is loaded by the
                // time a click arrives. Without a booking link, BookKitHandler opens booking for a
                // signed-in user and anyone else goes to login. With a link, the event URL is
                // opened by whichever app handles ACTION_VIEW.
                if(!hasBookingLink) {
                    User user = UserManager.getCurrentUser();
                    if (user != null)
                        BookKitHandler.openBooking(this, restaurant);
                    else {
                        this.startActivity(new Intent(this, LoginActivity.class));
                        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                    }
                }
                else {
                    Intent makeBookingIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(event.getLink()));
                    startActivity(makeBookingIntent);
                }
                break;
        }
    }
}
