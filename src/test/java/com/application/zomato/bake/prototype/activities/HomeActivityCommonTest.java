package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.restwla.z29ad40aa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityCommonTest extends ApiTest {

    @Test
    public void launchShowsRestaurantName() {
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        TextView title = home.findViewById(R.id.toolbar_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("The Copper Pot", title.getText().toString());
    }

    @Test
    public void launchWithServerDownShowsError() {
        server.stop();
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        TextView message = home.findViewById(R.id.home_message);
        waitFor(() -> message.getText().length() > 0);
        assertEquals(home.getString(R.string.emptycases_no_internet), message.getText().toString());
    }
}
