/*
 * Shows a restaurant's about-us page. Once the shared restaurant data has loaded, it fills in the
 * about text, the social links, and either a video fragment or a fallback image, hiding each
 * section whose source value is an empty string. onCreate only sets up the toolbar and registers a
 * load listener, so initViews and the click handlers all depend on the restaurant field that this
 * listener assigns. Taps on the three social cells go through onClick to intent builders, which
 * prefer an installed app's address and otherwise use a web address. Leaving the screen, by the
 * toolbar up arrow or by back, ends with a slide-out transition in finish.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.fragments.YoutubeFragment;
import com.restwla.app.R;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.restaurantModals.Restaurant;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned only in the load callback; every method that reads it assumes that callback has
     * already run.
     */
    Restaurant restaurant;
    private Toolbar toolbar;

    private ZTextView aboutUsText;
    private ZCustomLabelCell facebookFeed, twitterFeed, instagramFeed;
    private ImageView aboutUsImage;
    private YoutubeFragment youtubeFragment;
    /**
     * Copy of the restaurant's video address, set in initViews so getYoutubeUrl can return it; it
     * is null until then.
     */
    private String youtubeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initToolbar();
        // Views are filled only when this listener fires, not here, so content appears once the
        // restaurant data is available.
        GlobalData.getInstance().addOnRestaurantDataLoadedListener(new BaseDataLoader.OnRestaurantDataLoadedListener() {
            @Override
            public void onRestaurantDataLoaded() {
                restaurant = GlobalData.getInstance().getRestaurant();
                initViews();
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The three social cells use this activity as their click listener, so onClick must handle
     * each of their ids.
     */
    public void initViews() {

        // init views
        aboutUsText = ((ZTextView) findViewById(R.id.tv_aboutus));
        facebookFeed = ((ZCustomLabelCell) findViewById(R.id.facebook_feed));
        twitterFeed = ((ZCustomLabelCell) findViewById(R.id.twitter_feed));
        instagramFeed = ((ZCustomLabelCell) findViewById(R.id.instagram_feed));
        aboutUsImage = (ImageView) findViewById(R.id.about_us_image);

        facebookFeed.setOnClickListener(this);
        twitterFeed.setOnClickListener(this);
        instagramFeed.setOnClickListener(this);

        // set texts and visibility
        if (!restaurant.getAboutUs().equals("")) {
            aboutUsText.setText(restaurant.getAboutUs());
        } else {
            findViewById(R.id.about_us_header).setVisibility(View.GONE);
            aboutUsText.setVisibility(View.GONE);
        }
        if (restaurant.getFacebookPage().equals("")) {
            facebookFeed.setVisibility(View.GONE);
        }
        if (restaurant.getTwitterHandle().equals("")) {
            twitterFeed.setVisibility(View.GONE);
        }
        if (restaurant.getInstagramHandle().equals("")) {
            instagramFeed.setVisibility(View.GONE);
        }
        // This check must follow the three checks above because it reads the visibility they just
        // set; when all three cells are hidden, the social header is hidden too.
        if (facebookFeed.getVisibility() == View.GONE && twitterFeed.getVisibility() == View.GONE && instagramFeed.getVisibility() == View.GONE) {
            findViewById(R.id.social_header).setVisibility(View.GONE);
        }

        youtubeUrl = restaurant.getYoutubeUrl();

        // A fragment is created on every call but attached only when a video address exists;
        // replace swaps out whatever the container held.
        youtubeFragment = new YoutubeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (restaurant.getYoutubeUrl().equals("")) {
            findViewById(R.id.youtubeplayerfragment).setVisibility(View.GONE);
        } else {
            transaction.replace(R.id.youtubeplayerfragment, youtubeFragment, "");
            transaction.commit();
        }

        // The image is a fallback, shown only when there is no video and an image address exists.
        // For example, video "" with image "x.jpg" shows the image, while any non-empty video
        // hides the image whatever its value.
        if (restaurant.getYoutubeUrl().equals("") && !restaurant.getAboutUsImageUrl().equals("")) {
            aboutUsImage.setVisibility(View.VISIBLE);
            ZImageLoader.loadImage(aboutUsImage, null, restaurant.getAboutUsImageUrl());
        } else {
            aboutUsImage.setVisibility(View.GONE);
        }
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    @Override
    public void onClick(View v) {
        // Only the three social cell ids are handled; any other view falls through with no action.
        switch (v.getId()) {
            case R.id.facebook_feed:
                startActivity(getFacebookIntent());
                break;
            case R.id.twitter_feed:
                startActivity(getTwitterIntent());
                break;
            case R.id.instagram_feed:
                startActivity(getInstagramIntent());
                break;
        }
    }

    public Intent getFacebookIntent() {
        Intent faceBookIntent;
        // getPackageInfo throws when the package is not installed, and that exception is what
        // selects the web address instead of the app address.
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            faceBookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + restaurant.getFacebookPage()));
        } catch (Exception e) {
            // if the Facebook app is not installed, use the web url
            faceBookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + restaurant.getFacebookPage()));
        }
        return faceBookIntent;
    }

    public Intent getTwitterIntent() {
        Intent twitterIntent;
        try {
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + restaurant.getTwitterHandle()));
        } catch (Exception e) {
            // This web address is used whenever the package lookup above fails with any exception.
            twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + restaurant.getTwitterHandle()));
        }
        return twitterIntent;
    }

    public Intent getInstagramIntent() {
        Intent instagramIntent;
        try {
            getPackageManager().getPackageInfo("com.instagram.android", 0);
            // Both branches open an http address; when the app is installed, "_u/" is placed
            // before the handle, and otherwise the plain profile path is used.
            instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + restaurant.getInstagramHandle()));
        } catch (Exception e) {
            instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + restaurant.getInstagramHandle()));
        }
        return instagramIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;

        // The toolbar up arrow behaves like back; every other item goes to the default handling.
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

    @Override
    public void finish() {
        super.finish();
        // This runs after every finish, so each way out of the screen plays the same slide-right
        // transition.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
