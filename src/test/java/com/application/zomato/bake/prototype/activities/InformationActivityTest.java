/*
 * Robolectric tests for InformationActivity that read its views after it loads restaurant details
 * from the server state inherited from ApiTest. Each test builds the activity through open(),
 * which blocks until the address text is filled, then inspects or clicks views through small
 * helpers. Tests that need other data edit server.state before open(), and call tests grant or
 * withhold CALL_PHONE on the application shadow first. Started activities come from the activity
 * shadow's queue, so each getNextStartedActivity call consumes one intent.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.customUI.ImageZTextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.Utils.ViewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InformationActivityTest extends ApiTest {

    private static final String CALL = Manifest.permission.CALL_PHONE;
    /**
     * The seven day rows of a timings block, in display order; index 0 is the first row shown.
     */
    private static final int[] DAYS = {R.id.opening_hours_day_1, R.id.opening_hours_day_2, R.id.opening_hours_day_3,
            R.id.opening_hours_day_4, R.id.opening_hours_day_5, R.id.opening_hours_day_6, R.id.opening_hours_day_7};

    /**
     * A non-empty address shows the restaurant data has reached the screen; without this wait,
     * assertions would race the load.
     */
    private InformationActivity open() {
        InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
        waitFor(() -> text(a.findViewById(R.id.house), R.id.info_address).length() > 0);
        return a;
    }

    /**
     * The found view is cast, so the id must name a TextView under root or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The house container's children that have the id or are of the type. */
    private static List<View> inHouse(InformationActivity a, int id, Class<?> type) {
        ViewGroup house = a.findViewById(R.id.house);
        List<View> found = new ArrayList<>();
        // Only direct children of the house container are checked, not nested views; a child is
        // kept if its id equals id or if it is an instance of type.
        for (int i = 0; i < house.getChildCount(); i++) {
            View v = house.getChildAt(i);
            if (v.getId() == id || type.isInstance(v)) found.add(v);
        }
        return found;
    }

    private static void clickPhone(InformationActivity a, int row) {
        ((ViewGroup) a.findViewById(R.id.phone_number_container)).getChildAt(row).performClick();
    }

    /**
     * filterEquals compares action, data, type, class, package and categories but not extras, so
     * this matches an ACTION_CALL with the tel: URI of the number. It returns false when nothing
     * was started, and it consumes the intent it checks.
     */
    private static boolean called(InformationActivity a, String number) {
        Intent started = shadowOf(a).getNextStartedActivity();
        return started != null && new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)).filterEquals(started);
    }

    @Test
    public void detailsShowSampleRestaurant() {
        InformationActivity a = open();
        View root = a.findViewById(R.id.house);
        assertEquals("12 Market Street, Old Town", text(root, R.id.info_address));
        assertEquals("North Indian, Mughlai, Desserts", text(root, R.id.info_cuisines));
        assertEquals("Slow-cooked curries and a rooftop view", text(root, R.id.info_known_for));
        ViewGroup phones = a.findViewById(R.id.phone_number_container);
        assertEquals(2, phones.getChildCount());
        assertEquals("+919810005678", text(phones.getChildAt(1), R.id.info_phone_numbers));
        assertEquals(a.getString(R.string.info_title_phone_numbers), text(root, R.id.info_title_phone_numbers));
        assertEquals("Tables can be reserved up to a week ahead", text(root, R.id.info_zomato_reservation));
        // The highlight rows are picked out by their ImageZTextView type; the first child of each
        // row holds the icon glyph.
        List<View> highlights = inHouse(a, -2, ImageZTextView.class);
        // glyphs and colors are parallel arrays: row i must show glyphs[i] in colors[i], so row 1
        // shows a tick in green.
        int[] glyphs = {R.string.iconfont_veg_nonveg, R.string.iconfont_tick_in_circle, R.string.iconfont_cross_in_circle};
        int[] colors = {R.color.color_red, R.color.color_green, R.color.color_red};
        assertEquals(3, highlights.size());
        for (int i = 0; i < 3; i++) {
            TextView icon = (TextView) ((ViewGroup) highlights.get(i)).getChildAt(0);
            assertEquals(a.getString(glyphs[i]), icon.getText().toString());
            assertEquals(a.getColor(colors[i]), icon.getCurrentTextColor());
        }
        assertEquals(a.getString(R.string.open_now), text(root, R.id.info_opening_hours_badge));
        // The header background is set by an image load that finishes later, so the test waits for
        // a BitmapDrawable instead of asserting at once.
        waitFor(() -> a.findViewById(R.id.info_house).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void emptySectionsHiddenAndOneNumberSingular() {
        // Each edit clears one section before the activity opens: knownFor is removed, the
        // coordinates are set to 0, the highlights are emptied, and the second of two phone
        // numbers is dropped, which leaves one number and the singular title.
        JsonObject r = server.state.getAsJsonObject("restaurant");
        r.remove("knownFor");
        r.addProperty("latitude", 0);
        r.addProperty("longitude", 0);
        r.add("highlights", new JsonArray());
        r.getAsJsonArray("phoneNumbers").remove(1);
        InformationActivity a = open();
        for (int id : new int[]{R.id.info_known_for, R.id.info_title_known_for, R.id.get_directions_text, R.id.info_title_tags})
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        assertEquals(a.getString(R.string.info_title_phone_numbers_singular),
                text(a.findViewById(R.id.house), R.id.info_title_phone_numbers));
    }

    @Test
    public void hoursStartWithTodayAndViewAllViewLessKeepOneBlock() {
        InformationActivity a = open();
        List<String> days = new ArrayList<>(Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"));
        // The expected order puts today first and keeps the other days in Mon–Sun order rather
        // than rotating the week: on a Wednesday it is Wed, Mon, Tue, Thu, Fri, Sat, Sun.
        String today = ViewUtils.getDayName(false, ViewUtils.getCurrentDay());
        days.remove(today);
        days.add(0, today);
        assertEquals(today, text(a.findViewById(R.id.house), DAYS[0]));
        a.findViewById(R.id.view_all_timings).performClick();
        // Void has no instances, so isInstance is false for every view and only children whose id
        // is timings_house are counted.
        List<View> blocks = inHouse(a, R.id.timings_house, Void.class);
        // A single block after expanding shows that the full list replaced the short one instead
        // of being appended to it.
        assertEquals(1, blocks.size());
        for (int i = 0; i < 7; i++) assertEquals(days.get(i), text(blocks.get(0), DAYS[i]));
        a.findViewById(R.id.view_less_timings).performClick();
        blocks = inHouse(a, R.id.timings_house, Void.class);
        assertEquals(1, blocks.size());
        // After collapsing, the single block is the short form again, which carries the
        // view_all_timings control.
        assertTrue(blocks.get(0).findViewById(R.id.view_all_timings) != null);
    }

    @Test
    public void callWithPermissionDials() {
        // Granting CALL_PHONE up front lets the click dial at once, with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        InformationActivity a = open();
        clickPhone(a, 0);
        assertTrue(called(a, "+911140001234"));
    }

    @Test
    public void callDeniedShowsDialogThenGrantDials() {
        InformationActivity a = open();
        clickPhone(a, 1);
        // Clicking row 1 without the permission asks for it with request code 6, and the results
        // below are fed back with that same code.
        assertEquals(6, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a).getNextStartedActivity(); // the permission request
        // A denial shows a dialog and starts nothing. The later grant then dials row 1's number,
        // so the activity keeps the number it was asked to call across the denial.
        a.onRequestPermissionsResult(6, new String[]{CALL}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        a.onRequestPermissionsResult(6, new String[]{CALL}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(called(a, "+919810005678"));
    }

    @Test
    public void callWithoutPhoneAppShowsErrorToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // Nothing resolves ACTION_CALL here, so the activity's error handling must show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        InformationActivity a = open();
        clickPhone(a, 0);
        assertEquals(a.getString(R.string.error_cannot_complete_this_operation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directionsOpenMapsWithLocationAndName() {
        // A resolve entry for geo: view intents makes a maps app appear installed; fine location
        // is granted as well.
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "org.example.maps";
        maps.activityInfo.name = "Maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")), maps);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        InformationActivity a = open();
        a.findViewById(R.id.get_directions).performClick();
        Intent toMaps = shadowOf(a).getNextStartedActivity();
        // The click goes to MapsActivity first, carrying the restaurant coordinates as a LatLng
        // extra.
        assertEquals(MapsActivity.class.getName(), toMaps.getComponent().getClassName());
        LatLng at = toMaps.getParcelableExtra("coordinates");
        assertEquals(28.6562, at.latitude, 1e-9);
        // MapsActivity, built from that intent, starts a geo: view whose query repeats
        // latitude,longitude and appends the name in brackets, with spaces encoded as %20. It then
        // finishes itself.
        MapsActivity m = Robolectric.buildActivity(MapsActivity.class, toMaps).setup().get();
        Intent geo = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:28.6562,77.241?q=28.6562,77.241(The%20Copper%20Pot)", geo.getData().toString());
        assertTrue(m.isFinishing());
    }
}
