/*
 * Robolectric tests for the loyalty screens: LoyaltyActivity, reached from the home screen's
 * Loyalty entry, and RedeemActivity, reached from a list row. Tests set the current user in
 * UserManager and build each activity from the intent the previous one started. They wait on views
 * because data arrives later from the server, whose JSON state they read and edit. The
 * phone-verification test hands PhoneVerificationActivity's result back by hand, then pauses and
 * resumes the loyalty screen so that it loads again.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.google.gson.JsonObject;
import com.library.zomato.ordering.order.PhoneVerificationActivity;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyActivityTest extends ApiTest {

    @Test
    public void verifyingThePhoneEnablesLoyalty() {
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class).setup().get();
        ViewGroup entries = home.findViewById(R.id.home_entries);
        // Home entries arrive later, and more than one child means the list has been filled. Every
        // child is cast to TextView, and the one labelled Loyalty is clicked.
        waitFor(() -> entries.getChildCount() > 1);
        for (int i = 0; i < entries.getChildCount(); i++)
            if (((TextView) entries.getChildAt(i)).getText().toString().equals("Loyalty")) entries.getChildAt(i).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LoyaltyActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LoyaltyActivity> controller = Robolectric.buildActivity(LoyaltyActivity.class, open).setup();
        LoyaltyActivity loyalty = controller.get();
        // Before verification the screen shows the phone prompt and the info cards, and the
        // transactions list is hidden.
        View prompt = loyalty.findViewById(R.id.phone_verify_container);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        List<String> cards = texts(loyalty.findViewById(R.id.empty_state_container));
        assertTrue(cards.contains("Earn 10% of your bill, worth 50 points per visit"));
        assertTrue(cards.contains("Redeem 500 points at The Copper Pot"));
        RecyclerView list = loyalty.findViewById(R.id.loyalty_recycler_view);
        assertEquals(View.GONE, list.getVisibility());

        prompt.performClick();
        // The prompt is started for a result, so its intent comes from the for-result queue; the
        // extras 101 and 91 are checked as sent.
        Intent verify = shadowOf(loyalty).getNextStartedActivityForResult().intent;
        assertEquals(101, verify.getIntExtra("res_id", 0));
        assertEquals(91, verify.getIntExtra("country_isd_code", 0));
        PhoneVerificationActivity screen = Robolectric.buildActivity(PhoneVerificationActivity.class, verify).setup().get();
        ((EditText) screen.findViewById(R.id.phone_input)).setText("98100 11111");
        screen.findViewById(R.id.phone_verify_button).performClick();
        waitFor(screen::isFinishing);
        // The two activities are built separately, so the verification screen's result code and
        // data are delivered to the loyalty activity directly through its shadow.
        shadowOf(loyalty).receiveResult(verify, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Pausing and resuming makes the loyalty screen fetch again after verification; the list
        // then holds 3 rows and becomes visible.
        controller.pause().resume();
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(texts(list).containsAll(List.of("620 points", "Dinner for four", "+370", "Sunday lunch")));

        // The info icon swaps the list for the info scroll view, and back restores the list
        // instead of closing the activity.
        loyalty.findViewById(R.id.loyalty_info_icon).performClick();
        assertEquals(View.VISIBLE, loyalty.findViewById(R.id.empty_scroll_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        loyalty.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(loyalty.isFinishing());
    }

    @Test
    public void redeemSpendsPointsAndRecordsIt() {
        UserManager.setCurrentUser(new User(2, "Ravi", "ravi@example.org"));
        LoyaltyActivity loyalty = Robolectric.buildActivity(LoyaltyActivity.class).setup().get();
        RecyclerView list = loyalty.findViewById(R.id.loyalty_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.loyalty_redeem_button).performClick();
        Intent next = shadowOf(loyalty).getNextStartedActivity();
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, next).setup().get();
        TextView points = redeem.findViewById(R.id.redeem_points);
        waitFor(() -> points.getText().length() > 0);
        assertEquals("740 points", points.getText().toString());
        assertEquals("500 points get you a reward", ((TextView) redeem.findViewById(R.id.redeem_value)).getText().toString());

        redeem.findViewById(R.id.redeem_button).performClick();
        // Redeeming 500 of the 740 points leaves 240. At that balance, below the 500 a reward
        // needs, the button is checked to be disabled.
        waitFor(() -> points.getText().toString().equals("240 points"));
        assertFalse(redeem.findViewById(R.id.redeem_button).isEnabled());
        // The newest transaction of profile 2 sits at index 0 of its array and records -500.
        JsonObject latest = server.state.getAsJsonObject("loyalty").getAsJsonObject("profiles").getAsJsonObject("2")
                .getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals(-500, latest.get("points").getAsInt());
    }

    @Test
    public void serverDownShowsError() {
        // The observer stops the server once GlobalData has a restaurant. The restaurant load
        // therefore succeeds, and the loyalty fetch after it fails and shows the generic error
        // toast.
        GlobalData.getInstance().addObserver(restaurant -> server.stop());
        waitFor(() -> GlobalData.getInstance().getRestaurant() != null);
        LoyaltyActivity loyalty = Robolectric.buildActivity(LoyaltyActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(loyalty.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects text depth-first from view and all its descendants, including TextView subclasses
     * such as buttons and edit fields.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return found;
    }
}
