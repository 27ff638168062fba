/*
 * Robolectric tests for NotificationsActivity's list and its push-notification switch. Tests read
 * and edit the notifications, their seenBy lists and notificationPrefs in server.state, and check
 * the notification_pref value saved in PreferencesManager. idle() and a timed waitFor keep a test
 * running for a fixed time, so late or repeated updates have a chance to show up.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsActivityTest extends ApiTest {

    /**
     * Passes only once the wall clock moves past now plus millis, waiting through waitFor rather
     * than sleeping.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void listsUsersNotificationsOnceAndMarksThemSeen() {
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notifications_recycler_view);
        JsonArray all = server.state.getAsJsonArray("notifications");
        // A seenBy entry on the first notification shows the screen has marked its items seen. The
        // 300 ms pause then gives a second load time to add rows, so a count of 4 means the list
        // was filled only once.
        waitFor(() -> all.get(0).getAsJsonObject().getAsJsonArray("seenBy").size() > 0);
        idle(300);
        // restaurant-wide 1, 3, 5 and user 1's own 2; not user 2's 4
        assertEquals(4, list.getAdapter().getItemCount());
        for (JsonElement n : all) {
            // Every notification not owned by user 2 must list user 1 in seenBy, and user 2's own
            // must not.
            boolean mine = n.getAsJsonObject().get("userId").getAsInt() != 2;
            assertEquals(mine, n.getAsJsonObject().getAsJsonArray("seenBy").contains(new JsonPrimitive(1)));
        }
    }

    @Test
    public void switchOffSavesPreferenceAndFailureFlipsBackOnce() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        Switch toggle = screen.findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Switching off stores false both locally and under key 0 on the server, and the snackbar
        // confirms the deactivation.
        waitFor(() -> !PreferencesManager.getBoolean("notification_pref", true));
        assertFalse(server.state.getAsJsonObject("notificationPrefs").get("0").getAsBoolean());
        TextView snackbar = screen.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(screen.getString(R.string.push_notification_deactivated), snackbar.getText().toString());

        // With the server down, switching on fails and the switch returns to off. Checking that it
        // stays off for 300 ms shows it flips back only once, and the stored preference stays
        // false.
        server.stop();
        toggle.performClick();
        waitFor(() -> !toggle.isChecked());
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> {
            assertFalse(toggle.isChecked());
            return System.currentTimeMillis() > end;
        });
        assertFalse(PreferencesManager.getBoolean("notification_pref", true));
    }

    @Test
    public void noNotificationsShowsEmptyMessage() {
        server.state.add("notifications", new JsonArray());
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        TextView label = screen.findViewById(R.id.notifications_error_label);
        waitFor(() -> label.getText().length() > 0);
        assertEquals(screen.getString(R.string.emptycases_no_notifications), label.getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.notifications_recycler_view)).getAdapter().getItemCount());
    }
}
