/*
 * Tests of how the GlobalData singleton loads and keeps the restaurant; callbacks and listeners
 * append to told, so each assertion checks what arrived and in what order. The tests show that a
 * fetch reports back asynchronously, that a held restaurant is handed over at once, that
 * GlobalData.init starts over from what was kept, and that a failed fetch leaves nothing held.
 */
package com.application.zomato.bake.prototype.data.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.activities.LoadRestaurantDataHelper;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.zomato.zdatakit.restaurantModals.Restaurant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GlobalDataTest extends ApiTest {

    /**
     * Names and markers go in as Strings, error codes and message resources as Integers, so
     * assertEquals against an int boxes it and compares Integers.
     */
    private final List<Object> told = new ArrayList<>();

    private final GlobalData.DataLoadedCallBacks callBacks = new GlobalData.DataLoadedCallBacks() {
        @Override
        public void onDataLoadedSuccess(Restaurant restaurant) {
            told.add(restaurant.getName());
        }

        @Override
        public void onDataLoadedError(int errorCode) {
            told.add(errorCode);
        }
    };

    @Test
    public void fetchesOnceThenDeliversHeldRestaurantAtOnce() {
        GlobalData data = GlobalData.getInstance();
        data.loadRestaurant(callBacks);
        data.addOnRestaurantDataLoadedListener(() -> told.add("listener"));
        // Nothing is recorded synchronously: the callback and the listener added afterwards are
        // both told only when the fetch completes.
        assertTrue(told.isEmpty());
        waitFor(() -> told.size() == 2);
        assertEquals("The Copper Pot", told.get(0));
        assertEquals(101, PreferencesManager.getInt("restaurant_id", 0));
        server.stop();
        // With the server stopped, requestData still runs its callback before returning, from the
        // restaurant already held.
        data.requestData(() -> told.add("held"));
        assertEquals("held", told.get(2));
    }

    @Test
    public void cachedRestaurantSurvivesRestartWithoutServer() {
        GlobalData.getInstance().loadRestaurant(callBacks);
        waitFor(() -> told.size() == 1);
        server.state.getAsJsonObject("restaurant").addProperty("name", "The Brass Pot");
        // Re-initialising drops the in-memory restaurant, so this load fetches again and sees the
        // new name.
        GlobalData.init(RuntimeEnvironment.getApplication());
        GlobalData.getInstance().loadRestaurant(callBacks);
        waitFor(() -> told.size() == 2);
        assertEquals("The Brass Pot", told.get(1));
        server.stop();
        // A third init with the server down still delivers the last fetched name and its brand
        // colour, so both are kept across init.
        GlobalData.init(RuntimeEnvironment.getApplication());
        GlobalData.getInstance().addObserver(restaurant -> told.add(restaurant.getName()));
        waitFor(() -> told.size() == 3);
        assertEquals("The Brass Pot", told.get(2));
        assertEquals("#FFCA28", GlobalData.getInstance().getBrandTheme().getColorConfig().getPrimaryColor());
    }

    @Test
    public void failedFetchReportsErrorAndNextRequestFetchesAgain() {
        server.stop();
        GlobalData data = GlobalData.getInstance();
        data.loadRestaurant(callBacks);
        data.loadRestaurantData(new LoadRestaurantDataHelper.LoadRestaurantDataListener() {
            @Override
            public void OnDataLoadSuccess() {
                told.add("success");
            }

            @Override
            public void OnDataLoadFailure(ZError error) {
                told.add(error.getMessageRes());
            }
        });
        waitFor(() -> told.size() == 2);
        assertEquals(ZError.NO_CONNECTION, told.get(0));
        assertEquals(com.restwla.z29ad40aa.R.string.emptycases_no_internet, told.get(1));
        assertNull(data.getRestaurant());
        data.loadRestaurant(callBacks);
        // After a failure the next loadRestaurant reports back again instead of staying silent.
        waitFor(() -> told.size() == 3);
    }
}
