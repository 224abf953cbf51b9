/*
 * Drives the login screen under Robolectric and checks what a sign-in leaves behind: the
 * preferences, the next screen, the toasts and dialogs shown, and the requests recorded by
 * mServer. The static login helper builds a ready activity and hands it to signIn, which types the
 * credentials and taps the button. Each test then looks at only one of these outcomes.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dalbenia.edify.activity.LoginActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

    /**
     * Builds a fresh LoginActivity, taken through setup() to the resumed, visible state, and
     * submits the given credentials on it. It returns that same instance, so callers can pass it
     * to next or inspect its shadow.
     */
    static LoginActivity login(String username, String password) {
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), username, password);
    }

    // fills the login screen's form and taps its login button
    static LoginActivity signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText(username);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        // Both fields are set before the click, so the submission reads the values given here
        // rather than any prefilled ones.
        login.findViewById(R.id.login_textview).performClick();
        return login;
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() {
        // This is the accepted pair for the served account, so the session keys below hold the ids
        // and token that mServer returns for it.
        LoginActivity login = login("arjun.mehta", "maple2024");
        next(login, Theme2HomeActivity.class);
        assertTrue(prefs().getBoolean("isloggedin", false));
        assertEquals("5012", prefs().getString("UseridKey", ""));
        assertEquals("30021", prefs().getString("studentEnrollmentIdKey", ""));
        assertEquals("greenfield-token-5012", prefs().getString("OAuthToken", ""));
        // The login request also carries the device id, and the server saw the test environment's
        // value for it.
        assertEquals("robolectric-device", mServer.lastCall("GetParentLogin").params.get("device_id"));
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        // A username of one space still draws the "Enter Username" prompt, so a whitespace-only
        // username counts as blank.
        login(" ", "maple2024");
        assertEquals("Enter Username", toast());
        login("arjun.mehta", "");
        assertEquals("Enter Password", toast());
        // Neither blank attempt sends a request, so no GetParentLogin call is ever recorded.
        assertNull(mServer.lastCall("GetParentLogin"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // One character off from the accepted password, so the server's rejection text is shown as
        // a toast and no activity is started.
        LoginActivity login = login("arjun.mehta", "maple2025");
        assertEquals("Invalid Username or Password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anOutdatedAppIsAskedToUpgrade() {
        // The server's minimum app version is raised before sign-in, so the login is answered with
        // the upgrade dialog instead of opening home.
        mServer.store().getAsJsonObject("settings").addProperty("MinAppVersion", "9.0");
        login("arjun.mehta", "maple2024");
        assertTrue(dialogMessage().startsWith("There is newer version of this application available"));
    }

    @Test
    public void rememberMeKeepsTheFieldsFilled() {
        // The box is ticked on an instance separate from the one that login builds. The final
        // assertions therefore pass only if the remember choice outlives the instance it was made
        // on.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.checkb)).setChecked(true);
        next(login("arjun.mehta", "maple2024"), Theme2HomeActivity.class);
        // A third instance, opened after the successful sign-in, must come up with both fields
        // already filled.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("arjun.mehta", ((EditText) again.findViewById(R.id.username_edit)).getText().toString());
        assertEquals("maple2024", ((EditText) again.findViewById(R.id.password_edit)).getText().toString());
    }
}
