/*
 * Tests the academic screens under Robolectric, each reached through the first child's menu. Each
 * test waits on the main looper for the screen's server request and its drawn rows. It then checks
 * the request's parameters through mServer.lastCall, the rows' text, and the screens that taps
 * start through next. Lists that react to touch get synthetic MotionEvents, and pull-to-refresh
 * lists are read through their inner ListView minus its header rows. recreate and
 * recreateWhileAsking rebuild a screen through the base class's controllers, so the test can check
 * what the rebuilt screen shows.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.MotionEvent;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.activity.DetailAttendanceActivity;
import com.dalbenia.edify.activity.DetailEventActivity;
import com.dalbenia.edify.activity.DetailGalleryActivity;
import com.dalbenia.edify.activity.DetailedOnlineAssignmentActivity;
import com.dalbenia.edify.activity.GalleryImageViewPagerActivity;
import com.dalbenia.edify.activity.LearningVideoActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.SubmitOnlineAssignmentActivity;
import com.dalbenia.edify.fragment.AssignmentsFragment;
import com.dalbenia.edify.fragment.EventsFragment;
import com.dalbenia.edify.quiltview.QuiltView;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CampusTest extends AppTestCase {

    @Test
    public void attendanceMonthShowsPresentAndAbsentDays() {
        NavigationActivity attendance = openMenu("Attendance", NavigationActivity.class);
        ListView months = attendance.findViewById(R.id.listview_months);
        // The months start from the fourth of the year, so index 7 is month 11, the value the
        // request is checked for below.
        waitFor(() -> months.getAdapter() != null && months.getAdapter().getCount() == 12);
        int november = 7;
        // performItemClick runs the list's item listener as a tap would, with the row view built
        // by the adapter.
        months.performItemClick(months.getAdapter().getView(november, null, months), november, november);
        DetailAttendanceActivity month = next(attendance, DetailAttendanceActivity.class);
        TableLayout days = month.findViewById(R.id.tl_daily_attendance);
        waitFor(() -> days.getChildCount() > 0);
        assertEquals("11", mServer.lastCall("GetStudentAttendanceByMonth").params.get("Month"));
        String shown = text(days);
        // The day numbers are read from all the cells together, and the text is the failure
        // message.
        assertTrue(shown, shown.contains("12") && shown.contains("30"));
    }

    @Test
    public void timetableDaysShowPeriodsAndBreaks() {
        NavigationActivity timetable = openMenu("Time Table", NavigationActivity.class);
        ViewPager days = timetable.findViewById(R.id.timetable_viewpager);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 5);
        waitFor(() -> text(days).contains("English"));
        // text() covers every page the pager holds as a child, so this can include neighbouring
        // days as well.
        String monday = text(days);
        assertTrue(monday, monday.contains("Meera Iyer") && monday.contains("Break"));

        // turned: the day's page comes back with its periods
        NavigationActivity turnedScreen = recreate(timetable);
        ViewPager turned = turnedScreen.findViewById(R.id.timetable_viewpager);
        waitFor(() -> turned.getAdapter() != null && text(turned).contains("English"));
        // Equal text shows that the rebuilt screen draws the same pages as before.
        assertEquals(monday, text(turned));

        // turned twice more while the timetable is on its way: the screen left shows it
        ViewPager left = recreateWhileAsking(turnedScreen, "GetClassTimeTable").findViewById(R.id.timetable_viewpager);
        waitFor(() -> left.getAdapter() != null && text(left).contains("English"));
    }

    @Test
    public void eventsOfATypeOpenTheirDetail() {
        NavigationActivity events = openMenu("Events", NavigationActivity.class);
        ListView list = events.findViewById(R.id.listview_newsletter);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("Annual Day 2025"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailEventActivity detail = next(events, DetailEventActivity.class);
        // The text is read right after start with no wait, so the title is already on the detail
        // screen once it has started.
        assertTrue(text(detail.getWindow().getDecorView()).contains("Annual Day 2025"));
    }

    @Test
    public void classDiaryShowsTodayOtherDaysAndAPickedDate() {
        NavigationActivity diary = openMenu("Class Diary", NavigationActivity.class);
        TextView noData = diary.findViewById(R.id.txv_no_data);
        // The first request is for the current date, which has no entry.
        waitFor(() -> mServer.lastCall("GetDairyByDate") != null && noData.isShown());
        assertEquals("No Diary Data", noData.getText().toString());
        String today = mServer.lastCall("GetDairyByDate").params.get("Date");
        diary.findViewById(R.id.txv_prev_date).performClick();
        // The previous arrow must ask for another date, and the next arrow must bring the request
        // back to the same date.
        waitFor(() -> !today.equals(mServer.lastCall("GetDairyByDate").params.get("Date")));
        diary.findViewById(R.id.txv_next_date).performClick();
        waitFor(() -> today.equals(mServer.lastCall("GetDairyByDate").params.get("Date")));

        // a date picked on the calendar
        diary.findViewById(R.id.calender_iv).performClick();
        waitFor(() -> diary.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog)
                ((DialogFragment) diary.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        // Months count from zero, so month 10 is sent as 11 in the MM/dd/yyyy date.
        picker.updateDate(2025, 10, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "11/17/2025".equals(mServer.lastCall("GetDairyByDate").params.get("Date")));
        View entries = diary.findViewById(R.id.listview_dairy);
        waitFor(() -> text(entries).contains("Fractions"));
    }

    @Test
    public void assignmentsListTheNewestPageByYear() {
        NavigationActivity assignments = openMenu("Assignments", NavigationActivity.class);
        waitFor(() -> mServer.lastCall("GetAssignmentDetailsBasedOnAcademicYearId") != null);
        assertEquals("12", mServer.lastCall("GetAssignmentDetailsBasedOnAcademicYearId").params.get("AcademicYearID"));
        // The pull-to-refresh view wraps a ListView that adds header rows, so the counts here
        // subtract them; ten rows make the first page.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) assignments.findViewById(R.id.listview_assignments)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 10);
        assertTrue(text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("Fractions Quiz Practice"));
    }

    @Test
    public void anOnlineAssignmentIsSubmittedAndThenShownSubmitted() {
        NavigationActivity online = openMenu("Online Assignments", NavigationActivity.class);
        RecyclerView list = online.findViewById(R.id.online_assignments_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        View open = null;
        View expired = null;
        // Rows are sorted by their state label; if two rows can be submitted, the last one found
        // is used.
        for (int i = 0; i < 4; i++) {
            View row = laidOut(list, i);
            String state = ((TextView) row.findViewById(R.id.submit_view_expire_tv)).getText().toString();
            if (state.equals("Submit Now")) {
                open = row;
            } else if (state.equals("Submission Date Expired!")) {
                expired = row;
            }
        }
        assertTrue(expired != null);
        open.findViewById(R.id.submit_view_expire_tv).performClick();
        SubmitOnlineAssignmentActivity submit = next(online, SubmitOnlineAssignmentActivity.class);
        submit.findViewById(R.id.submit_bt).performClick();
        // An empty answer is refused with a toast.
        assertEquals("Enter your answer or attach a file", toast());
        ((EditText) submit.findViewById(R.id.answer_et)).setText("3/4 is bigger than 2/3.");
        submit.findViewById(R.id.submit_bt).performClick();
        // The submit screen closes once its request is made.
        waitFor(() -> mServer.lastCall("SubmitOnlineAssignment") != null && submit.isFinishing());
        assertTrue(mServer.store().getAsJsonObject("campus").getAsJsonArray("onlineAnswers").toString().contains("3/4 is bigger than 2/3."));

        // Pausing and resuming the list screen must bring a reloaded list that includes the new
        // answer.
        pauseAndResume(online);
        // the reloaded list, once it has arrived, shows both answered assignments
        List<View> answered = new ArrayList<>();
        // The rows are laid out again on each pass, because the reloaded list replaces them; two
        // must show View Answer.
        waitFor(() -> {
            answered.clear();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = laidOut(list, i);
                if (((TextView) row.findViewById(R.id.submit_view_expire_tv)).getText().toString().equals("View Answer")) {
                    answered.add(row);
                }
            }
            return answered.size() == 2;
        });
        answered.get(0).findViewById(R.id.submit_view_expire_tv).performClick();
        DetailedOnlineAssignmentActivity answer = next(online, DetailedOnlineAssignmentActivity.class);
        TextView answerText = answer.findViewById(R.id.answer_tv);
        waitFor(() -> answerText.getText().length() > 0);
    }

    @Test
    public void theCalendarShowsTheMonthsEventsAndTheHolidays() {
        NavigationActivity calendar = openMenu("Calendar", NavigationActivity.class);
        ViewPager pages = calendar.findViewById(R.id.pager);
        waitFor(() -> mServer.lastCall("GetEventsByMonth") != null && text(pages).contains("Winter Sports Day 2026"));
        pages.setCurrentItem(1);
        // The next page loads the holidays.
        waitFor(() -> mServer.lastCall("GetHolidays") != null && text(pages).contains("Independence Day"));
    }

    @Test
    public void galleryAlbumsOpenTheirImages() throws Exception {
        NavigationActivity gallery = openMenu("Gallery", NavigationActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.new_gallery_recycler_view);
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() >= 2);
        View album = laidOut(albums, 0);
        // Either album may come first, so the expected title follows whichever row 0 shows.
        String title = text(album).contains("Class 5 Science Fair") ? "Class 5 Science Fair" : "Independence Day 2025";
        // a tap on the album, as the list's touch listener reads it
        long now = SystemClock.uptimeMillis();
        float x = album.getX() + album.getWidth() / 2f, y = album.getY() + album.getHeight() / 2f;
        albums.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        albums.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        DetailGalleryActivity detail = next(gallery, DetailGalleryActivity.class);
        assertTrue(text(detail.getWindow().getDecorView()).contains(title));
        QuiltView tiles = detail.findViewById(R.id.quilt_view);
        waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).performClick();
        GalleryImageViewPagerActivity images = next(detail, GalleryImageViewPagerActivity.class);
        ViewPager pages = images.findViewById(R.id.pager);
        waitFor(() -> pages.getAdapter() != null);
        // The pager has one page per tile.
        assertEquals(tiles.getChildCount(), pages.getAdapter().getCount());
        // Download saves the page's image as the stand-in serves it
        String image = images.filePathModelClasses.get(0).getFilePath();
        assertTrue(image, image.startsWith(mServer.url() + "uploads/gallery/"));
        tapMenuItem(images, R.id.action_download);
        // The dialog names the saved path after a fixed prefix, which is cut off to reach the
        // file.
        File saved = new File(dialogMessage().replace("Image downloaded to ", ""));
        // The saved bytes must equal what the server serves at the same address.
        assertArrayEquals(served(image), Files.readAllBytes(saved.toPath()));
        // Share offers the image to the apps that take one, as a file of the app's
        while (shadowOf(images).getNextStartedActivity() != null) {
            // the screens that it opened before (its storage permissions)
        }
        tapMenuItem(images, R.id.action_share);
        waitFor(() -> shadowOf(images).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the image as a stream URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalbenia.edify.fileprovider", stream.getAuthority());
        // The URI must open through the content resolver and yield at least one byte.
        assertTrue(images.getContentResolver().openInputStream(stream).read() >= 0);
        // the last tile is the album's video: it opens the video player on that video
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        LearningVideoActivity player = next(detail, LearningVideoActivity.class);
        // The video id depends on which album was opened.
        String video = title.equals("Class 5 Science Fair") ? "gps2025scifair" : "gps2025aug15";
        assertEquals(video, ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
    }

    // a drag on a pull-to-refresh list: down pulls for newer rows, up for older ones
    private static void pull(com.handmark.pulltorefresh.library.PullToRefreshListView list, boolean down) {
        long now = SystemClock.uptimeMillis();
        // The drag runs from y 500 to 900 when down, or to 100 when up, with x fixed at 50, over
        // 40 ms.
        float from = 500, to = down ? 900 : 100;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 50, to, 0));
    }

    @Test
    public void assignmentsLoadOlderAndSearch() {
        NavigationActivity assignments = openMenu("Assignments", NavigationActivity.class);
        com.handmark.pulltorefresh.library.PullToRefreshListView pullable = assignments.findViewById(R.id.listview_assignments);
        ListView list = pullable.getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 10);
        AssignmentsFragment fragment = (AssignmentsFragment)
                assignments.getSupportFragmentManager().findFragmentById(R.id.container);
        // searchView is set after the list is shown, so it is awaited before use.
        waitFor(() -> fragment.searchView != null);
        // scrolled to the end, the list is pulled up for older assignments
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        pull(pullable, false);
        // Two older rows are added to the first ten.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 12);
        // The older page is asked for with a MinID parameter.
        assertEquals("203", mServer.lastCall("GetAssignmentDetailsBasedOnAcademicYearId").params.get("MinID"));
        fragment.searchView.setQuery("Letter", false);
        // The query leaves one matching row.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
    }

    @Test
    public void eventsSearchWithinAType() {
        NavigationActivity events = openMenu("Events", NavigationActivity.class);
        ListView list = events.findViewById(R.id.listview_newsletter);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        EventsFragment fragment = (EventsFragment)
                events.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> fragment.searchView != null);
        fragment.searchView.setQuery("Rangoli", false);
        // Only the matching event remains in the list.
        waitFor(() -> list.getAdapter().getCount() == 1 && text(list.getAdapter().getView(0, null, list)).contains("Diwali Rangoli Competition"));
    }
}
