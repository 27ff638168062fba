/*
 * Checks the about screen's text, video, image and social cells against the restaurant JSON the
 * server holds. open blanks chosen restaurant fields in server.state before building the screen,
 * then waits until the screen's restaurant field is set. opened clicks a cell and returns the URI
 * the screen started.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.google.gson.JsonObject;
import com.restwla.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AboutUsActivityTest extends ApiTest {

    private AboutUsActivity open(String... emptied) {
        JsonObject restaurant = server.state.getAsJsonObject("restaurant");
        // Blank values must be set before the activity is built, since the screen reads the
        // restaurant while it loads.
        for (String key : emptied) restaurant.addProperty(key, "");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        waitFor(() -> about.restaurant != null);
        return about;
    }

    /**
     * Gathers all TextView text under view in child order, so a container compares as one string.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    private String opened(AboutUsActivity about, int cell) {
        about.findViewById(cell).performClick();
        // The click must start an activity; the returned data string is the address it opens.
        return shadowOf(about).getNextStartedActivity().getDataString();
    }

    @Test
    public void withFacebookAppTheCellOpensTheAppAndTheVideoPlays() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // With the package installed, the page cell opens an app URI; without it, as in the next
        // test, the web address is used.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        AboutUsActivity about = open();
        assertEquals("A family kitchen since 1984, cooking the recipes of three generations.", text(about.findViewById(R.id.tv_aboutus)));
        View video = about.findViewById(R.id.youtubeplayerfragment);
        waitFor(() -> text(video).equals("Playing video dQw4copper1"));
        // The image stays hidden while the video section is present.
        assertEquals(View.GONE, about.findViewById(R.id.about_us_image).getVisibility());
        assertEquals("fb://page/thecopperpot", opened(about, R.id.facebook_feed));
    }

    @Test
    public void emptyValuesHideTheirSectionsAndWebAddressesAreUsedWithoutApps() {
        AboutUsActivity about = open("aboutUs", "twitterHandle", "youtubeUrl");
        for (int id : new int[]{R.id.about_us_header, R.id.tv_aboutus, R.id.twitter_feed, R.id.youtubeplayerfragment})
            assertEquals(View.GONE, about.findViewById(id).getVisibility());
        // The social header stays visible as long as one handle remains.
        assertEquals(View.VISIBLE, about.findViewById(R.id.social_header).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_us_image).getVisibility());
        assertEquals("https://www.facebook.com/thecopperpot", opened(about, R.id.facebook_feed));
    }

    @Test
    public void noSocialHandlesHideTheSocialHeader() {
        // Blanking all three handles hides the social header.
        AboutUsActivity about = open("facebookPage", "twitterHandle", "instagramHandle");
        assertEquals(View.GONE, about.findViewById(R.id.social_header).getVisibility());
    }
}
