package com.dalbenia.edify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.activity.FilePickerActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;
import com.dalbenia.edify.fragment.MenuHomeFragment;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

// Runs the app's screens under Robolectric against the school server's stand-in
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected SchoolServer mServer;

    @Before
    public void startServer() {
        mServer = SchoolServer.start();
        System.setProperty("edify.server.url", mServer.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Android creates the manifest's providers at start; Robolectric leaves that to its host
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dalbenia.edify.com.squareup.picasso");
        // FileProvider keeps the folders of its authority in a static cache, and each test's app has folders of its own
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        // answers still on their way are delivered inside this test, not into the next one: the
        // main looper runs until the stand-in has had no new call for a while
        int calls;
        do {
            calls = mServer.calls().size();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls != mServer.calls().size());
        CONTROLLERS.clear();
        mServer.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
    }

    // runs the main looper until the condition holds, while the stand-in answers on its own threads
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the account's stored record in the stand-in
    protected JsonObject account() {
        return mServer.user("arjun.mehta");
    }

    // the message of the dialog on top, once one shows
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    // taps the positive button of the alert on top
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the text of the latest toast, once one shows
    protected static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // waits for the screen that `from` starts, checks it is `expected` and starts it as Android would
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    // taps an item of the screen's options menu as the action bar does, so that an item's android:onClick runs too
    protected static void tapMenuItem(AppCompatActivity screen, int id) {
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // picks a document on the device through a screen's attach button: the upload dialog's Document, the file in
    // the picker, then Done; the picker's result goes back to the screen, as Android hands it to the dialog's host
    protected static void pickDocument(AppCompatActivity screen, View attach, File document) {
        FilePickerTest.MediaStoreOfTheDevice.FILES.clear();
        FilePickerTest.MediaStoreOfTheDevice.FILES.add(document);
        Robolectric.setupContentProvider(FilePickerTest.MediaStoreOfTheDevice.class, "media");
        attach.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FileUploadFragmentDialog dialog = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileUploadFragmentDialog) {
                dialog = (FileUploadFragmentDialog) fragment;
            }
        }
        dialog.getView().findViewById(R.id.txv_document).performClick();
        FilePickerActivity picker = next(screen, FilePickerActivity.class);
        ListView files = picker.findViewById(R.id.lst_files);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        files.getAdapter().getView(0, null, files).findViewById(R.id.rl_main).performClick();
        shadowOf(picker).clickMenuItem(R.id.save_activity);
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // the bytes that the stand-in serves at an address
    protected static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    // a recycler list's row at a position, once the list is laid out on a tall screen
    protected static View laidOut(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(position);
    }

    // the first child chosen on the home screen after login: its home menu
    protected static NavigationActivity firstChildsMenu() {
        Theme2HomeActivity home = HomeTest.home();
        ListView list = HomeTest.children(home);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return next(home, NavigationActivity.class);
    }

    // the screen that the first child's menu with this title opens
    protected static <T extends Activity> T openMenu(String title, Class<T> screen) {
        NavigationActivity navigation = firstChildsMenu();
        MenuHomeFragment menuHome = (MenuHomeFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.container);
        HomeTest.menu(menuHome, title).performClick();
        return next(navigation, screen);
    }

    // all the text that a view shows, its children's included
    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    // the user leaves a screen that `next` started and comes back to it
    protected static void pauseAndResume(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
    }

    // Android recreates a screen that `next` started, as when the device turns: the new screen
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T screen) {
        ActivityController<?> controller = CONTROLLERS.remove(screen);
        controller.recreate();
        CONTROLLERS.put(controller.get(), controller);
        return (T) controller.get();
    }

    // the screen turned, then turned again while its call to `path` is on its way (the stand-in holds its answers
    // while the test holds its store), so that answer reaches a screen that is gone: the screen left
    protected <T extends Activity> T recreateWhileAsking(T screen, String path) {
        synchronized (mServer.store()) {
            int calls = mServer.calls().size();
            T between = recreate(screen);
            waitFor(() -> mServer.calls().stream().skip(calls).anyMatch(c -> c.path.equals(path)));
            return recreate(between);
        }
    }
}
