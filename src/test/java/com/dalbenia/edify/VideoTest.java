/*
 * Robolectric tests that drive the live webinar list and the online classes screens by clicking
 * through the app, then check what the fake server (mServer) recorded and what the screens show.
 * Some tests edit records in mServer.store() before opening a screen, so that the screen loads the
 * changed data. The private helpers find a list row by its text, read a row's status badge, fetch
 * a class record from the store, and wait for a fragment and its view before the test touches
 * them. Each test opens its own screen from the home screen or the menu, so the tests do not
 * depend on one another.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.activity.McbLiveWebinorActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.dalbenia.edify.fragment.McbLiveWebinorsFragment;
import com.dalbenia.edify.fragment.OnlineZoomClassesFragment;
import com.dalbenia.edify.fragment.OnlineZoomClassesOnDateFragment;
import com.dalbenia.edify.fragment.OnlineZoomClassesTabsFragment;
import com.dalbenia.edify.fragment.PreviousOnlineZoomClassesFragment;
import com.dalbenia.edify.fragment.ScheduledOnlineZoomClassesFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.ZoomSDK;

/**
 * The fake server mServer and helpers such as waitFor, next, openMenu, text, toast, recreate and
 * recreateWhileAsking come from AppTestCase.
 */
public class VideoTest extends AppTestCase {

    // the live tab of the home screen, once its webinars have loaded
    private static McbLiveWebinorsFragment liveTab(Theme2HomeActivity home) {
        // Clicking the live item of the bottom bar swaps the home screen's shown fragment, which
        // HomeTest.shown returns and which is cast here to the live list.
        home.findViewById(R.id.live_nav).performClick();
        McbLiveWebinorsFragment live = (McbLiveWebinorsFragment) HomeTest.shown(home);
        // The adapter is set only once the webinars have arrived, so callers can read
        // list.getAdapter() right away without a null check.
        waitFor(() -> live.mListView.getAdapter() != null);
        return live;
    }

    // the row of a list whose text holds this
    private static View row(ListView list, String text) {
        // This waits for the adapter itself, so callers may pass a list that is still loading;
        // position() below does not wait.
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so rows are found even
            // though the ListView is never laid out and has no on-screen children.
            View row = list.getAdapter().getView(i, null, list);
            // The match is a substring test on all the row's text, and the first matching row
            // wins, so a title must be distinct enough not to match an earlier row.
            if (text(row).contains(text)) {
                return row;
            }
        }
        // The row count in the message tells apart an empty list from a list that lacks this
        // title.
        throw new AssertionError("no row with " + text + " in " + list.getAdapter().getCount());
    }

    /**
     * Unlike row(), this does not wait, so the adapter must already be set; the index it returns
     * is what performItemClick needs.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static String badge(View row) {
        TextView status = row.findViewById(R.id.txv_status);
        // A hidden badge reads as "", so assertEquals("", badge(...)) checks that no badge shows,
        // whatever stale text the view holds.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    private JsonObject onlineClass(int id) {
        // The returned object is the stored record itself, not a copy, so a test that calls
        // addProperty on it edits what later requests read; it must do so before opening the
        // screen.
        for (JsonElement element : mServer.store().getAsJsonObject("video").getAsJsonArray("onlineClasses")) {
            if (element.getAsJsonObject().get("ZoomOnlineClassID").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no class " + id);
    }

    // the first child's online classes, once the meeting SDK's credentials have come: the day's view
    private static OnlineZoomClassesFragment onlineClasses(NavigationActivity navigation) {
        // Only after this wait does the container hold the online classes fragment; the cast on
        // the next line relies on it.
        waitFor(() -> navigation.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OnlineZoomClassesFragment);
        return (OnlineZoomClassesFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Fragment shownIn(OnlineZoomClassesFragment classes) {
        // Both checks are needed: a child fragment can be in the manager before its view is
        // created, and callers read view fields right after this returns.
        waitFor(() -> classes.getChildFragmentManager().findFragmentById(R.id.view_container) != null
                && classes.getChildFragmentManager().findFragmentById(R.id.view_container).getView() != null);
        return classes.getChildFragmentManager().findFragmentById(R.id.view_container);
    }

    private static String day(Calendar calendar) {
        // The month and day are zero-padded to two digits and the year has four, the form the app
        // sends as the Date parameter; Locale.US keeps the digits Western whatever the device
        // locale.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
    }

    @Test
    public void webinarsRegisterAfterFilteringByType() {
        Theme2HomeActivity home = HomeTest.home();
        McbLiveWebinorsFragment live = liveTab(home);
        // the subscriber record is saved for the account, and the list is asked for with its id
        JsonObject subscriber = mServer.store().getAsJsonObject("video").getAsJsonArray("subscribers").get(0).getAsJsonObject();
        assertEquals(5012, subscriber.get("UserID").getAsInt());
        assertEquals(subscriber.get("SubscriberId").getAsString(), mServer.lastCall("GetMcbLiveWebinors").params.get("SubscriberID"));
        ListView list = live.mListView;
        // Three webinars are listed before any filter, one of them shown as expired and one with
        // no badge.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Expired", badge(row(list, "Nutrition for Growing Kids")));
        assertEquals("", badge(row(list, "Choosing Streams after Class 10")));

        // a type checked, the dialog closed, then opened again and applied as it shows: no filter
        shadowOf(home).clickMenuItem(R.id.action_filter);
        waitFor(() -> live.mFilterDialog.isShowing());
        live.mProgramTypes.getChildAt(1).performClick();
        live.mFilterDialog.findViewById(R.id.img_close).performClick();
        // Only calls made after this count are searched, so the request from first loading the tab
        // cannot satisfy the wait.
        int calls = mServer.calls().size();
        shadowOf(home).clickMenuItem(R.id.action_filter);
        waitFor(() -> live.mFilterDialog.isShowing());
        live.mApply.performClick();
        waitFor(() -> mServer.calls().stream().skip(calls).anyMatch(call -> call.path.equals("GetMcbLiveWebinors")));
        assertEquals("0", mServer.lastCall("GetMcbLiveWebinors").params.get("WebinarProgramTypeID"));

        shadowOf(home).clickMenuItem(R.id.action_filter);
        waitFor(() -> live.mFilterDialog.isShowing());
        // The dialog lists four program types; the one with the text "Career Guidance" is picked
        // by its text, not by its index.
        assertEquals(4, live.mProgramTypes.getChildCount());
        for (int i = 0; i < live.mProgramTypes.getChildCount(); i++) {
            RadioButton type = (RadioButton) live.mProgramTypes.getChildAt(i);
            if (type.getText().toString().equals("Career Guidance")) {
                type.performClick();
            }
        }
        live.mApply.performClick();
        // Both conditions are needed: the type "2" alone could pass while the earlier three-row
        // response is still shown.
        waitFor(() -> "2".equals(mServer.lastCall("GetMcbLiveWebinors").params.get("WebinarProgramTypeID"))
                && list.getAdapter().getCount() == 1);
        assertFalse(live.mFilterDialog.isShowing());

        int streams = position(list, "Choosing Streams after Class 10");
        list.performItemClick(list.getAdapter().getView(streams, null, list), streams, streams);
        // The intent is peeked (not taken) before next() so that receiveResult can later hand the
        // result back for this very request.
        Intent asked = shadowOf(home).peekNextStartedActivityForResult().intent;
        McbLiveWebinorActivity webinar = next(home, McbLiveWebinorActivity.class);
        TextView interested = webinar.findViewById(R.id.txv_interested);
        waitFor(() -> webinar.mMainRL.getVisibility() == View.VISIBLE);
        assertEquals("Choosing Streams after Class 10", webinar.mTitle.getText().toString());
        assertEquals("Rahul Deshpande", webinar.mSpeaker.getText().toString());
        // The meeting link stays hidden until the user has registered.
        assertEquals(View.GONE, webinar.mUrl.getVisibility());
        assertEquals("I am Interested", interested.getText().toString());

        // Registering stores a record with the webinar's id and the father's name, then shows the
        // confirmation dialog; confirming it finishes the page with result code 100.
        interested.performClick();
        assertEquals("Thank you for registering. Your seat for \"Choosing Streams after Class 10\" is confirmed.", dialogMessage());
        JsonObject registration = mServer.store().getAsJsonObject("video").getAsJsonArray("registrations").get(0).getAsJsonObject();
        assertEquals("42", registration.get("WebinarProgramID").getAsString());
        assertEquals("Arjun Mehta", registration.get("FatherName").getAsString());
        confirmDialog();
        assertTrue(webinar.isFinishing());
        assertEquals(100, shadowOf(webinar).getResultCode());

        // the list comes back with the webinar registered, whose page then shows the link and password
        shadowOf(home).receiveResult(asked, 100, new Intent());
        waitFor(() -> "Registered".equals(badge(row(list, "Choosing Streams after Class 10"))));
        // Row 0 is the registered webinar because the filter left a single row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        McbLiveWebinorActivity registered = next(home, McbLiveWebinorActivity.class);
        waitFor(() -> registered.mMainRL.getVisibility() == View.VISIBLE);
        assertEquals("Congratulations!! your seat is confirmed.", registered.mInterested.getText().toString());
        assertEquals("https://meet.greenfield.example/j/7310044121", registered.mUrl.getText().toString());
        assertEquals("Password : stream10", registered.mPassword.getText().toString());
    }

    @Test
    public void theWebinarsMenuOpensTheLiveListAndAClosedWebinarCannotBeJoined() {
        NavigationActivity webinars = openMenu("Webinars", NavigationActivity.class);
        waitFor(() -> webinars.getSupportFragmentManager().findFragmentById(R.id.container) instanceof McbLiveWebinorsFragment);
        McbLiveWebinorsFragment live = (McbLiveWebinorsFragment) webinars.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> live.mListView.getAdapter() != null);
        // The expired webinar's page hides both the interest button and the password, so a closed
        // webinar offers no way to join.
        int expired = position(live.mListView, "Nutrition for Growing Kids");
        live.mListView.performItemClick(live.mListView.getAdapter().getView(expired, null, live.mListView), expired, expired);
        McbLiveWebinorActivity webinar = next(webinars, McbLiveWebinorActivity.class);
        waitFor(() -> webinar.mMainRL.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, webinar.mInterested.getVisibility());
        assertEquals(View.GONE, webinar.mPassword.getVisibility());

        // turned twice while the subscriber record is saved: the list is asked for by the screen left alone
        int calls = mServer.calls().size();
        NavigationActivity turned = recreateWhileAsking(webinars, "SaveLiveClassSubscribersDetails");
        McbLiveWebinorsFragment left = (McbLiveWebinorsFragment) turned.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> left.mListView.getAdapter() != null);
        // Exactly one new list request is allowed; a second would mean a destroyed screen also
        // fetched the list once the save finished.
        assertEquals(1, mServer.calls().stream().skip(calls).filter(c -> c.path.equals("GetMcbLiveWebinors")).count());
    }

    @Test
    public void aDaysClassIsJoinedAndTheAttendanceSaved() {
        Calendar today = Calendar.getInstance();
        // Class 9002 is moved to today at 09:30, in the store's yyyy-MM-dd form, so that today's
        // list includes it.
        onlineClass(9002).addProperty("start_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime()) + "T09:30:00");
        NavigationActivity navigation = openMenu("Online Classes", NavigationActivity.class);
        OnlineZoomClassesOnDateFragment onDate = (OnlineZoomClassesOnDateFragment) shownIn(onlineClasses(navigation));
        // The SDK key comes from the school's credentials record, the one
        // onlineClassesCredentials() returns.
        assertEquals("gps-meeting-sdk-key-7Qx2", onDate.sdkKey);
        // The SDK starts after the key arrives, and its success shows as the toast checked next.
        waitFor(() -> ZoomSDK.getInstance().isInitialized());
        assertEquals("Initialize Zoom SDK successfully.", toast());
        waitFor(() -> mServer.lastCall("GetStudentZoomOnlineClassesByDate") != null);
        // The request sends today in MM/dd/yyyy form, although the store holds dates as
        // yyyy-MM-dd.
        assertEquals(day(today), mServer.lastCall("GetStudentZoomOnlineClassesByDate").params.get("Date"));
        ListView meetings = onDate.mMeetings;
        View plants = row(meetings, "Plants and Photosynthesis");
        assertTrue(text(plants).contains("Mr. Vikram Patil"));

        // Joining both opens the meeting in the SDK and saves the attendance, so the test waits
        // for the call and for the stored record.
        plants.findViewById(R.id.txv_join).performClick();
        JsonArray joinedUsers = mServer.store().getAsJsonObject("video").getAsJsonArray("joinedUsers");
        waitFor(() -> mServer.lastCall("SaveOnlineClassJoinedUsers") != null && joinedUsers.size() == 1);
        JoinMeetingParams joined = ZoomSDK.getInstance().getMeetingService().getJoinedMeeting();
        assertEquals("84512093311", joined.meetingNo);
        assertEquals("leaf25", joined.password);
        // The display name is the student's name followed by an id in parentheses.
        assertEquals("Aanya Mehta(GPS2019045)", joined.displayName);
        JsonObject attendance = joinedUsers.get(0).getAsJsonObject();
        assertEquals("9002", attendance.get("ZoomOnlineClassID").getAsString());
        assertEquals("30021", attendance.get("StudentEnrollmentID").getAsString());
        assertEquals("1", attendance.get("Type1").getAsString());
    }

    @Test
    public void theWeekStripAndMonthArrowsAskForTheirDay() {
        NavigationActivity navigation = openMenu("Online Classes", NavigationActivity.class);
        OnlineZoomClassesOnDateFragment onDate = (OnlineZoomClassesOnDateFragment) shownIn(onlineClasses(navigation));
        waitFor(() -> mServer.lastCall("GetStudentZoomOnlineClassesByDate") != null && onDate.mMeetings.getAdapter() != null);

        // next month, day 1: no class is ever on a first
        Calendar next = Calendar.getInstance();
        // Day 1 is set before adding the month, so the result is the first of next month even when
        // today is the 31st; no class in the store falls on a first, which is why the empty view
        // is expected.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // The right arrow moves a month ahead and asks for the first day of that month.
        onDate.mRightArrow.performClick();
        waitFor(() -> day(next).equals(mServer.lastCall("GetStudentZoomOnlineClassesByDate").params.get("Date"))
                && onDate.mNoData.getVisibility() == View.VISIBLE);
        assertEquals("There are no online classes", onDate.mNoData.getText().toString());
        // The header shows the full month name and the year of the requested day.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(next.getTime()), onDate.mMonthYear.getText().toString());

        // a day of the strip, where the class is moved
        View cell = onDate.weekCalendar.getChildAt(3);
        Calendar tapped = Calendar.getInstance();
        tapped.setTimeInMillis(((DateTime) cell.getTag()).getMillis());
        // Class 9003 is moved to that day at 11:00 before the click, so the request for that day
        // returns it as the only class.
        onlineClass(9003).addProperty("start_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tapped.getTime()) + "T11:00:00");
        cell.performClick();
        waitFor(() -> day(tapped).equals(mServer.lastCall("GetStudentZoomOnlineClassesByDate").params.get("Date"))
                && onDate.mMeetings.getVisibility() == View.VISIBLE);
        assertEquals(1, onDate.mMeetings.getAdapter().getCount());
        assertTrue(text(onDate.mMeetings.getAdapter().getView(0, null, onDate.mMeetings)).contains("Reading: The Secret Garden"));
    }

    @Test
    public void joiningBeforeTheMeetingSdkStartedIsRefused() {
        // the school has no SDK key: the SDK does not start
        onlineClassesCredentials().addProperty("SDKKey", "");
        Calendar today = Calendar.getInstance();
        onlineClass(9002).addProperty("start_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime()) + "T09:30:00");
        NavigationActivity navigation = openMenu("Online Classes", NavigationActivity.class);
        OnlineZoomClassesOnDateFragment onDate = (OnlineZoomClassesOnDateFragment) shownIn(onlineClasses(navigation));
        assertEquals("Failed to initialize Zoom SDK. Error: 1, internalErrorCode=0", toast());
        row(onDate.mMeetings, "Plants and Photosynthesis").findViewById(R.id.txv_join).performClick();
        // The join click is refused with a toast of its own, and no attendance is saved.
        assertEquals("ZoomSDK has not been initialized successfully", ShadowToast.getTextOfLatestToast());
        // Running the main looper's pending work first makes sure that a save posted later would
        // already have shown up before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(mServer.lastCall("SaveOnlineClassJoinedUsers"));
        assertFalse(ZoomSDK.getInstance().isInitialized());
    }

    private JsonObject onlineClassesCredentials() {
        // The first credentials record holds the school's SDK key; tests edit it before opening
        // the classes screen.
        return mServer.store().getAsJsonObject("video").getAsJsonArray("credentials").get(0).getAsJsonObject();
    }

    @Test
    public void upcomingAndPreviousTabsShowTheirClassesFilesAndRecordings() {
        NavigationActivity navigation = openMenu("Online Classes", NavigationActivity.class);
        OnlineZoomClassesFragment classes = onlineClasses(navigation);
        shownIn(classes);
        // The change-view menu item replaces the day view with the tabs view in the same child
        // container.
        shadowOf(navigation).clickMenuItem(R.id.action_change_view);
        waitFor(() -> classes.getChildFragmentManager().findFragmentById(R.id.view_container) instanceof OnlineZoomClassesTabsFragment);
        OnlineZoomClassesTabsFragment tabs = (OnlineZoomClassesTabsFragment) shownIn(classes);
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // ViewPager builds its page fragments only once it has been measured and laid out, which
        // Robolectric does not do here by itself; the size is just large enough for a page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        // Both pages are expected, the upcoming one and the previous one.
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        ScheduledOnlineZoomClassesFragment upcoming = null;
        PreviousOnlineZoomClassesFragment previous = null;
        // The pages are matched by type, so the test does not depend on the order in which the
        // manager returns them.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof ScheduledOnlineZoomClassesFragment) {
                upcoming = (ScheduledOnlineZoomClassesFragment) page;
            } else if (page instanceof PreviousOnlineZoomClassesFragment) {
                previous = (PreviousOnlineZoomClassesFragment) page;
            }
        }
        assertNotNull(upcoming);
        assertNotNull(previous);
        ListView upcomingList = upcoming.mMeetings;
        waitFor(() -> upcomingList.getAdapter() != null && upcomingList.getAdapter().getCount() == 2);
        // Upcoming classes offer a join button, while past classes hide it.
        assertEquals(View.VISIBLE, row(upcomingList, "Plants and Photosynthesis").findViewById(R.id.txv_join).getVisibility());
        row(upcomingList, "Reading: The Secret Garden");

        ListView previousList = previous.mMeetings;
        waitFor(() -> previousList.getAdapter() != null && previousList.getAdapter().getCount() == 1);
        View fractions = row(previousList, "Fractions and Decimals");
        assertEquals(View.GONE, fractions.findViewById(R.id.txv_join).getVisibility());
        ViewGroup files = fractions.findViewById(R.id.ll_files);
        ViewGroup recordings = fractions.findViewById(R.id.ll_recordings);
        // A past class lists its files and its recordings, each recording with its password.
        assertEquals("fractions-worksheet.pdf", ((TextView) files.getChildAt(0)).getText().toString());
        assertEquals("Class recording (Password : Fr@c42)", ((TextView) recordings.getChildAt(0)).getText().toString());

        // turned: the classes come back with the school's SDK key
        OnlineZoomClassesOnDateFragment turned = (OnlineZoomClassesOnDateFragment) shownIn(onlineClasses(recreate(navigation)));
        assertEquals("gps-meeting-sdk-key-7Qx2", turned.sdkKey);
    }
}
