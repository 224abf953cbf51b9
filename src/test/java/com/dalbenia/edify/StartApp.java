/*
 * Walks the app under Robolectric from its launcher screen through each screen it starts, in
 * order, building every next activity from the intent the previous one started. The walk ends when
 * waitFor fails with an AssertionError, which means the current screen started nothing within its
 * wait.
 */
package com.dalbenia.edify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.activity.LoginActivity;
import com.dalbenia.edify.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

// The app's start under Robolectric, its host here: launches SplashActivity as the launcher would,
// starts each screen that the app opens and prints it. With -Dstart.user and -Dstart.password the
// login screen is filled in and submitted, as a user would.
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // This is the intent a launcher sends, so SplashActivity gets the same action and category
        // it would get on a device.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup() takes the activity through create, start and resume, so whatever it starts on
        // resume is already queued.
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(screen);
        while (true) {
            // The property is read on each pass and cleared after its use, so the login form is
            // filled at most once in a run.
            String user = System.getProperty("start.user");
            if (screen instanceof LoginActivity && user != null) {
                ((EditText) screen.findViewById(R.id.username_edit)).setText(user);
                ((EditText) screen.findViewById(R.id.password_edit)).setText(System.getProperty("start.password", ""));
                screen.findViewById(R.id.login_textview).performClick();
                System.clearProperty("start.user");
            }
            // Effectively final copy of screen for the lambda below.
            Activity from = screen;
            try {
                waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            } catch (AssertionError nothingOpened) {
                return;
            }
            // getNextStartedActivity removes the intent that peek only looked at, so the next pass
            // waits for a newly started screen.
            Intent intent = shadowOf(from).getNextStartedActivity();
            // asSubclass throws ClassCastException if the started class is not an Activity.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup().get();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        // The support action bar's title is preferred, because AppCompat screens may set it there
        // and not on the window.
        CharSequence title = screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                ? ((AppCompatActivity) screen).getSupportActionBar().getTitle() : screen.getTitle();
        System.out.println("screen: " + screen.getClass().getSimpleName() + " | " + title);
    }
}
