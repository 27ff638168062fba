/*
 * Drives the home screen against the server: the title and tabs after loading, and the banner
 * pager's title handling under both navigation types. It also covers the entry list, back from a
 * screen opened by a notification, and the error shown when the server is down. Tests that change
 * server.state do so before building the activity, since home reads the restaurant and app
 * configuration while it loads.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.restwla.z29ad40aa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class HomeActivityCommonTest extends ApiTest {

    @Test
    public void launchShowsRestaurantName() {
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        TextView title = home.findViewById(R.id.toolbar_title);
        // The title stays empty until the restaurant loads.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("The Copper Pot", title.getText().toString());
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals("Photos", tabs.getTabAt(0).getText().toString());
        assertEquals("Reviews", tabs.getTabAt(1).getText().toString());
    }

    /**
     * Shared setup: waits for the first banner's title, moves to banner 1, then lets one second of
     * looper time pass so the title fade animations can end. The second dot at full alpha marks
     * that page as current.
     */
    private HomeActivityCommon swipeToSecondBanner() {
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        TextView mainTitle = home.findViewById(R.id.home_main_title);
        waitFor(() -> mainTitle.getText().length() > 0);
        assertEquals("Welcome to The Copper Pot", mainTitle.getText().toString());
        ((ViewPager) home.findViewById(R.id.home_banner_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, ((ViewGroup) home.findViewById(R.id.home_pager_dots)).getChildAt(1).getAlpha(), 0);
        return home;
    }

    @Test
    public void swipeShowsNextBannersStackedTitle() {
        HomeActivityCommon home = swipeToSecondBanner();
        // Under the default navigation the main title is gone and the stacked title carries the
        // second banner's title.
        assertEquals(View.GONE, home.findViewById(R.id.home_main_title).getVisibility());
        TextView stacked = home.findViewById(R.id.home_stacked_title);
        assertEquals(View.VISIBLE, stacked.getVisibility());
        assertEquals("Jazz Night", stacked.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.home_banner_overlay).getVisibility());
    }

    @Test
    public void swipeUnderHamburgerNavigationShowsNextBannersTitle() {
        // With navigationType set to hamburger, the main title and description stay and are filled
        // from the second banner.
        server.state.getAsJsonObject("appConfig").addProperty("navigationType", "hamburger");
        HomeActivityCommon home = swipeToSecondBanner();
        assertEquals("Jazz Night", ((TextView) home.findViewById(R.id.home_main_title)).getText().toString());
        assertEquals("Live music every Thursday", ((TextView) home.findViewById(R.id.home_description)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.home_banner_overlay).getVisibility());
    }

    @Test
    public void eachEntryStartsItsScreen() {
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        ViewGroup entries = home.findViewById(R.id.home_entries);
        // Expected targets in entry order: the short class name, plus the page_type extra when one
        // is sent.
        String[] screens = {"AboutUsActivity", "InformationActivity", "MenusActivity", "EventsOffersActivity events",
                "EventsOffersActivity offers", "PhotosActivity", "ReviewsActivity", "NotificationsActivity", "LoyaltyActivity"};
        // The entries appear only after the restaurant loads, and their count must match exactly.
        waitFor(() -> entries.getChildCount() == screens.length);
        for (int i = 0; i < screens.length; i++) {
            entries.getChildAt(i).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            String pageType = started.getStringExtra("page_type");
            // The greedy pattern strips everything up to the last dot, whether the short class
            // name is relative or full.
            assertEquals(screens[i], started.getComponent().getShortClassName().replaceFirst(".*\\.", "")
                    + (pageType == null ? "" : " " + pageType));
        }
    }

    @Test
    public void backFromScreenOpenedByNotificationStartsHome() {
        // With from_notification set, back must start the home screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("from_notification", true);
        InformationActivity screen = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertEquals(HomeActivityCommon.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithServerDownShowsError() {
        // With the server stopped the load fails, and the message view shows the no-internet text.
        server.stop();
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        TextView message = home.findViewById(R.id.home_message);
        waitFor(() -> message.getText().length() > 0);
        assertEquals(home.getString(R.string.emptycases_no_internet), message.getText().toString());
    }
}
