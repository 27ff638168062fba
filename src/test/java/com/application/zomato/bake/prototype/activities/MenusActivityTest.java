/*
 * Robolectric tests for MenusActivity, which shows a restaurant's menus either as sections in
 * menus_view or, when only one menu exists, as a single grid of pages. open() builds the activity
 * and waits for its restaurant field. Beforehand, tests edit the menus under key 101 in
 * server.state to produce one menu, no menus or a failed fetch. Clicking a page starts
 * FullScreenPhotoActivity, whose extras viewerOpenedBy checks; error() reads menus_error_label
 * once it has text.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.google.gson.JsonArray;
import com.library.zomato.ordering.order.OrderOnlineActivity;
import com.restwla.z29ad40aa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenusActivityTest extends ApiTest {

    /**
     * A null intent builds the activity with a default launch intent that carries no extras.
     */
    private static MenusActivity open(Intent intent) {
        MenusActivity menus = Robolectric.buildActivity(MenusActivity.class, intent).setup().get();
        waitFor(() -> menus.restaurant != null);
        return menus;
    }

    /** The views of type under root, in drawing order. */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        // root is added before its children and children are visited in index order; found is
        // filled in place and also returned.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, found);
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class, new ArrayList<>())) texts.add(view.getText().toString());
        return texts;
    }

    /**
     * Every page click must start the viewer with mode_ordinal 2; the intent is consumed and
     * returned for further checks.
     */
    private Intent viewerOpenedBy(MenusActivity menus, View cell) {
        cell.performClick();
        Intent viewer = shadowOf(menus).getNextStartedActivity();
        assertEquals(FullScreenPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("mode_ordinal", -1));
        return viewer;
    }

    private String error(MenusActivity menus) {
        TextView label = menus.findViewById(R.id.menus_error_label);
        waitFor(() -> label.getText().length() > 0);
        return label.getText().toString();
    }

    @Test
    public void homeEntryShowsMenusAsSectionsAndATapOpensThatPage() {
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        ViewGroup entries = home.findViewById(R.id.home_entries);
        // Waits until the Menus label appears, then clicks each TextView whose text is Menus.
        waitFor(() -> texts(entries).contains("Menus"));
        for (TextView entry : views(entries, TextView.class, new ArrayList<>()))
            if (entry.getText().toString().equals("Menus")) entry.performClick();
        MenusActivity menus = open(shadowOf(home).getNextStartedActivity());
        View grid = menus.findViewById(R.id.menus_view);
        waitFor(() -> !texts(grid).isEmpty());
        // Food has 4 pages: one row of 3 shows, the last marked "+1".
        assertEquals(Arrays.asList("Food", "+1", "Drinks"), texts(grid));
        List<ImageView> pages = views(grid, ImageView.class, new ArrayList<>());
        // Food shows three pages at indexes 0 to 2, so index 3 is the first Drinks page. Its
        // parent cell takes the click, and the viewer opens on menu-drinks-1 with its caption.
        assertEquals(5, pages.size());
        Intent viewer = viewerOpenedBy(menus, (View) pages.get(3).getParent());
        ArrayList<ZPhotoDetailParcelable> photos = viewer.getParcelableArrayListExtra("photo_details");
        assertEquals(server.baseUrl() + "images/menu-drinks-1.png", photos.get(0).getUrl());
        assertEquals("Drinks menu", photos.get(0).getCaption());
    }

    @Test
    public void oneMenuShowsItsPagesInAGrid() {
        // Removing the second menu leaves only Food with its 4 pages. The single grid shows 4
        // cells, the sections view is hidden, and clicking cell 1 opens the viewer at index 1 with
        // all 4 pages.
        server.state.getAsJsonObject("menus").getAsJsonArray("101").remove(1);
        MenusActivity menus = open(null);
        RecyclerView single = menus.findViewById(R.id.menus_view_single);
        waitFor(() -> single.getChildCount() == 4);
        assertEquals(View.GONE, menus.findViewById(R.id.menus_view).getVisibility());
        Intent viewer = viewerOpenedBy(menus, single.getChildAt(1));
        assertEquals(1, viewer.getIntExtra("photo_index", -1));
        assertEquals(4, viewer.getParcelableArrayListExtra("photo_details").size());
    }

    @Test
    public void failedFetchShowsTheMenusOfTheLastGoodOne() {
        // The first open loads the menus and keeps them. After the key is removed, the second
        // open's fetch fails and the same sections appear.
        waitFor(() -> !texts(open(null).findViewById(R.id.menus_view)).isEmpty());
        server.state.getAsJsonObject("menus").remove("101");
        MenusActivity menus = open(null);
        View grid = menus.findViewById(R.id.menus_view);
        waitFor(() -> !texts(grid).isEmpty());
        assertEquals(Arrays.asList("Food", "+1", "Drinks"), texts(grid));
    }

    @Test
    public void failedFetchWithNothingCachedShowsTheError() {
        // Without an earlier good load there is nothing to fall back on, so the generic error is
        // shown.
        server.state.getAsJsonObject("menus").remove("101");
        MenusActivity menus = open(null);
        assertEquals(menus.getString(R.string.error_generic), error(menus));
    }

    @Test
    public void failedRestaurantLoadShowsTheError() {
        // With the server stopped the restaurant itself cannot load, and the label shows the
        // no-internet message instead.
        server.stop();
        MenusActivity menus = Robolectric.buildActivity(MenusActivity.class).setup().get();
        assertEquals(menus.getString(R.string.emptycases_no_internet), error(menus));
    }

    @Test
    public void noMenusShowNoContentMessage() {
        // An empty menu array is a successful load with no content, which gives a different
        // message from a failed fetch.
        server.state.getAsJsonObject("menus").add("101", new JsonArray());
        MenusActivity menus = open(null);
        assertEquals(menus.getString(R.string.emptycases_no_content), error(menus));
    }

    @Test
    public void orderOnlineHandsTheRestaurantToTheOrderingScreen() {
        MenusActivity menus = open(null);
        View button = menus.findViewById(R.id.order_online_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The click goes to the inner view with id button inside the order_online_button
        // container.
        button.findViewById(R.id.button).performClick();
        Intent order = shadowOf(menus).getNextStartedActivity();
        assertEquals(OrderOnlineActivity.class.getName(), order.getComponent().getClassName());
        // The restaurant id 101 matches the menus key used in server.state.
        assertEquals(101, order.getIntExtra("restaurant_id", 0));
    }

    @Test
    public void noOrderOnlineButtonWhenTheRestaurantDoesNotOrderOnline() {
        // With orderOnline set to false, the button container is hidden.
        server.state.getAsJsonObject("restaurant").addProperty("orderOnline", false);
        assertEquals(View.GONE, open(null).findViewById(R.id.order_online_button).getVisibility());
    }
}
