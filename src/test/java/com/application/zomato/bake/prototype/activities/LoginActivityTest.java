/*
 * Robolectric tests for LoginActivity's sign-in form. signIn() fills the name and email fields and
 * presses submit; each test then checks whether UserManager holds a current user, and the server
 * state from ApiTest decides which user an email belongs to.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ApiTest {

    /**
     * The name is always typed as Ravi, so the stored user's name shows whether it came from the
     * server or from the form.
     */
    private LoginActivity signIn(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("Ravi");
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    @Test
    public void signInKeepsTheUserOfThatEmail() {
        LoginActivity login = signIn("asha@example.org");
        // Although Ravi was typed, the user kept is id 1 named Asha, the record the server holds
        // for that email. The test waits for the activity to finish before reading it.
        waitFor(login::isFinishing);
        User user = UserManager.getCurrentUser();
        assertEquals(1, user.getId());
        assertEquals("Asha", user.getName());
    }

    @Test
    public void emptyEmailSignsNobodyIn() {
        // A single space counts as empty: the email field gets an error, the screen stays open and
        // no user is set.
        LoginActivity login = signIn(" ");
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        assertFalse(login.isFinishing());
        assertNull(UserManager.getCurrentUser());
    }
}
