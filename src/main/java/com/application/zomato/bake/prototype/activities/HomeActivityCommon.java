/*
 * Builds the launcher screen only after GlobalData reports that the restaurant has loaded. On
 * success it fills the toolbar title, hides the status message and then builds three parts in
 * order: the banner pager, a column of buttons that start the other screens, and a photos/reviews
 * tab pager. On failure, the message view shows the error text instead and nothing else is built.
 * The banner pager uses one of two listener classes, chosen by the app config's navigation type.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.zomato.bake.prototype.adapters.HomeTabsAdapter;
import com.application.zomato.bake.prototype.adapters.ImagePagerAdapter;
import com.application.zomato.bake.prototype.customUI.PagerDots;
import com.application.zomato.bake.prototype.customUI.SafeViewPager;
import com.application.zomato.bake.prototype.customUI.TouchRelativeLayout;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.fragments.PhotosFragment;
import com.application.zomato.bake.prototype.fragments.ReviewsFragment;
import com.application.zomato.bake.prototype.listeners.PagerListeners.FullBannerHomePagerListener;
import com.application.zomato.bake.prototype.listeners.PagerListeners.HomePagerListener;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.WhitelabelBanner;

import java.util.ArrayList;

/**
 * The launcher: gets the restaurant through GlobalData, shows its name, its banners, one entry per
 * screen and the tab pager below them.
 */
public class HomeActivityCommon extends AppCompatActivity {

    /**
     * Container that addEntry appends the screen buttons to, one button per call.
     */
    private LinearLayout entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        entries = (LinearLayout) findViewById(R.id.home_entries);
        final ZTextView title = (ZTextView) toolbar.findViewById(R.id.toolbar_title);
        final ZTextView message = (ZTextView) findViewById(R.id.home_message);
        // Every view that needs restaurant data is set up inside the success callback, because
        // before it runs, GlobalData has no restaurant to read.
        GlobalData.getInstance().loadRestaurantData(new LoadRestaurantDataHelper.LoadRestaurantDataListener() {
            @Override
            public void OnDataLoadSuccess() {
                title.setText(GlobalData.getInstance().getRestaurant().getName());
                message.setVisibility(View.GONE);
                setupBanners();
                addEntries();
                setupTabs();
            }

            @Override
            public void OnDataLoadFailure(ZError error) {
                // On failure the banners, entries and tabs are never built, so the screen shows
                // only the toolbar and this message.
                message.setText(error.getMessageRes());
            }
        });
    }

    /**
     * The banners in the pager, driven by FullBannerHomePagerListener under "hamburger" navigation and
     * by HomePagerListener otherwise.
     */
    private void setupBanners() {
        GlobalData data = GlobalData.getInstance();
        ArrayList<WhitelabelBanner> banners = data.getBanners();
        ArrayList<String> images = new ArrayList<>();
        // Banner image URLs are gathered in banner order, so a pager position matches the same
        // index in banners, which the listeners receive too.
        for (WhitelabelBanner banner : banners) images.add(banner.getImageUrl());
        SafeViewPager pager = (SafeViewPager) findViewById(R.id.home_banner_pager);
        pager.setAdapter(new ImagePagerAdapter(images, ImageView.ScaleType.CENTER_CROP));
        PagerDots dots = (PagerDots) findViewById(R.id.home_pager_dots);
        // One dot per banner, so the dot count always equals the number of pages in the adapter.
        dots.setDotCount(banners.size());
        ZTextView mainTitle = (ZTextView) findViewById(R.id.home_main_title);
        ZTextView description = (ZTextView) findViewById(R.id.home_description);
        View overlay = findViewById(R.id.home_banner_overlay);
        ViewPager.OnPageChangeListener listener;
        // With navigation type "hamburger", the full-banner listener drives the title,
        // description, dots and overlay. Any other value uses HomePagerListener, which also takes
        // the pager, the frame, the three title views, the three icons and the restaurant name.
        if (data.getAppConfig().getNavigationType().equals("hamburger")) {
            listener = new FullBannerHomePagerListener(mainTitle, description, dots, banners, overlay, this);
        } else {
            HomePagerListener homePagerListener = new HomePagerListener(pager, dots,
                    (TouchRelativeLayout) findViewById(R.id.home_banner_frame),
                    (ZTextView) findViewById(R.id.home_primary_title), (ZTextView) findViewById(R.id.home_secondary_title),
                    (ZTextView) findViewById(R.id.home_stacked_title), mainTitle, description,
                    (IconFont) findViewById(R.id.home_left_icon), (IconFont) findViewById(R.id.home_right_icon),
                    (IconFont) findViewById(R.id.home_center_icon), overlay, data.getRestaurant().getName());
            // The banners go to HomePagerListener through a setter rather than its constructor,
            // and are set before the listener is attached or called below.
            homePagerListener.setBanners(banners);
            listener = homePagerListener;
        }
        pager.addOnPageChangeListener(listener);
        // The pager does not report the first page when it is shown, so page 0 is pushed to the
        // listener by hand to set up the initial titles and dots.
        listener.onPageSelected(0);
    }

    /**
     * Buttons appear top to bottom in this order. The events and offers buttons open the same
     * activity and differ only in their page_type extra, and "offers" is the value
     * EventsOffersAdapter checks to show offers.
     */
    private void addEntries() {
        addEntry(R.string.title_about_us, new Intent(this, AboutUsActivity.class));
        addEntry(R.string.title_activity_information, new Intent(this, InformationActivity.class));
        addEntry(R.string.title_menus, new Intent(this, MenusActivity.class));
        addEntry(R.string.title_activity_events, new Intent(this, EventsOffersActivity.class).putExtra("page_type", "events"));
        addEntry(R.string.title_activity_offers, new Intent(this, EventsOffersActivity.class).putExtra("page_type", "offers"));
        addEntry(R.string.title_photos, new Intent(this, PhotosActivity.class));
        addEntry(R.string.title_activity_reviews, new Intent(this, ReviewsActivity.class));
        addEntry(R.string.title_notifications, new Intent(this, NotificationsActivity.class));
        addEntry(R.string.title_loyalty, new Intent(this, LoyaltyActivity.class));
    }

    /** The tab pager below the entries: the photos and reviews tabs. */
    private void setupTabs() {
        // The toolbar's layout height and its current vertical translation, cast to int, go to
        // each tab fragment. Tabs are added photos first, so photos is tab 0 and reviews is tab 1.
        View toolbar = findViewById(R.id.toolbar_layout);
        HomeTabsAdapter tabs = new HomeTabsAdapter(getSupportFragmentManager());
        tabs.addTab(getString(R.string.title_photos),
                PhotosFragment.newInstance(toolbar.getLayoutParams().height, (int) toolbar.getTranslationY()));
        tabs.addTab(getString(R.string.title_activity_reviews),
                ReviewsFragment.newInstance(toolbar.getLayoutParams().height, (int) toolbar.getTranslationY()));
        ViewPager pager = (ViewPager) findViewById(R.id.home_tab_pager);
        pager.setAdapter(tabs);
        ((TabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(pager);
    }

    /**
     * The Intent is built once by the caller and reused: every tap on the same button starts that
     * same Intent.
     */
    private void addEntry(int title, final Intent intent) {
        Button entry = new Button(this);
        entry.setText(title);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        entries.addView(entry);
    }
}
