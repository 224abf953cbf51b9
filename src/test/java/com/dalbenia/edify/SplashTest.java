/*
 * Checks where the splash screen sends the user. On first launch it opens login, and with a stored
 * login that still works it opens home. With a stored login that no longer works it returns to
 * login and shows a toast. When started with a Link extra it opens a web page. storeLogin writes
 * the saved-session preferences before the activity is built.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dalbenia.edify.activity.LoginActivity;
import com.dalbenia.edify.activity.SplashActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.dalbenia.edify.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestCase {

    private static void storeLogin(String password) {
        // commit writes synchronously, so the values are already in place when SplashActivity
        // reads them.
        prefs().edit().putBoolean("isloggedin", true).putString("usernamekey", "arjun.mehta").putString("passwordkey", password).commit();
    }

    @Test
    public void firstLaunchSeedsOptionsAndOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, LoginActivity.class);
        // Each lookup defaults to false, so a true proves the splash wrote that option.
        assertTrue(prefs().getBoolean("is_new", false));
        assertTrue(prefs().getBoolean("notification", false));
        assertTrue(prefs().getBoolean("notification_sound", false));
    }

    @Test
    public void storedLoginLogsInAgainAndOpensHome() {
        storeLogin("maple2024");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, Theme2HomeActivity.class);
        // The re-login must send the stored password as pwd and save the school key from the
        // reply.
        assertEquals("maple2024", mServer.lastCall("GetParentLogin").params.get("pwd"));
        assertEquals("greenfield-school-key", prefs().getString("SchoolApiKey", ""));
    }

    @Test
    public void storedLoginThatNoLongerWorksReturnsToLogin() {
        storeLogin("old-password");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, LoginActivity.class);
        // The server rejects the stored password, so the splash falls back to login with this
        // toast.
        assertEquals("Invalid Username or Password", toast());
    }

    @Test
    public void notificationLinkOpensWebPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("Link", "https://greenfield.example/circular");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        WebViewActivity web = next(splash, WebViewActivity.class);
        assertEquals("MCB", web.getSupportActionBar().getTitle());
        // The Link extra is passed on to the web page under URL.
        assertEquals("https://greenfield.example/circular", web.getIntent().getStringExtra("URL"));
    }
}
