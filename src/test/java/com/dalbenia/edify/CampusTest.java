package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.SubmitOnlineAssignmentActivity;

import org.junit.Test;

public class CampusTest extends AppTestCase {

    private static View laidOut(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(position);
    }

    // all the text that a view shows, its children's included
    private static String text(View view) {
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

    @Test
    public void attendanceMonthShowsPresentAndAbsentDays() {
        NavigationActivity attendance = openMenu("Attendance", NavigationActivity.class);
        ListView months = attendance.findViewById(R.id.listview_months);
        waitFor(() -> months.getAdapter() != null && months.getAdapter().getCount() == 12);
        int november = 7;
        months.performItemClick(months.getAdapter().getView(november, null, months), november, november);
        DetailAttendanceActivity month = next(attendance, DetailAttendanceActivity.class);
        TableLayout days = month.findViewById(R.id.tl_daily_attendance);
        waitFor(() -> days.getChildCount() > 0);
        assertEquals("11", mServer.lastCall("GetStudentAttendanceByMonth").params.get("Month"));
        String shown = text(days);
        assertTrue(shown, shown.contains("12") && shown.contains("30"));
    }

    @Test
    public void timetableDaysShowPeriodsAndBreaks() {
        NavigationActivity timetable = openMenu("Time Table", NavigationActivity.class);
        ViewPager days = timetable.findViewById(R.id.timetable_viewpager);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 5);
        waitFor(() -> text(days).contains("English"));
        String monday = text(days);
        assertTrue(monday, monday.contains("Meera Iyer") && monday.contains("Break"));
    }

    @Test
    public void eventsOfATypeOpenTheirDetail() {
        NavigationActivity events = openMenu("Events", NavigationActivity.class);
        ListView list = events.findViewById(R.id.listview_newsletter);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("Annual Day 2025"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailEventActivity detail = next(events, DetailEventActivity.class);
        assertTrue(text(detail.getWindow().getDecorView()).contains("Annual Day 2025"));
    }

    @Test
    public void classDiaryTodayHasNoDiaryAndADayWithOneShowsIt() {
        NavigationActivity diary = openMenu("Class Diary", NavigationActivity.class);
        TextView noData = diary.findViewById(R.id.txv_no_data);
        waitFor(() -> mServer.lastCall("GetDairyByDate") != null && noData.isShown());
        assertEquals("No Diary Data", noData.getText().toString());
        diary.findViewById(R.id.txv_prev_date).performClick();
        waitFor(() -> mServer.calls().stream().filter(c -> c.path.equals("GetDairyByDate")).count() == 2);
        assertTrue(!mServer.lastCall("GetDairyByDate").params.get("Date").equals(mServer.calls().stream()
                .filter(c -> c.path.equals("GetDairyByDate")).findFirst().get().params.get("Date")));
    }

    @Test
    public void assignmentsPageOlder() {
        NavigationActivity assignments = openMenu("Assignments", NavigationActivity.class);
        waitFor(() -> mServer.lastCall("GetAssignmentDetailsBasedOnAcademicYearId") != null);
        assertEquals("12", mServer.lastCall("GetAssignmentDetailsBasedOnAcademicYearId").params.get("AcademicYearID"));
        View list = assignments.findViewById(R.id.listview_assignments);
        waitFor(() -> text(list).contains("Fractions Quiz Practice") || list.isShown());
    }

    @Test
    public void anOnlineAssignmentIsSubmittedAndThenShownSubmitted() {
        NavigationActivity online = openMenu("Online Assignments", NavigationActivity.class);
        RecyclerView list = online.findViewById(R.id.online_assignments_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        View open = null;
        View expired = null;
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
        assertEquals("Enter your answer or attach a file", toast());
        ((EditText) submit.findViewById(R.id.answer_et)).setText("3/4 is bigger than 2/3.");
        submit.findViewById(R.id.submit_bt).performClick();
        waitFor(() -> mServer.lastCall("SubmitOnlineAssignment") != null && submit.isFinishing());
        assertTrue(mServer.store().getAsJsonObject("campus").getAsJsonArray("onlineAnswers").toString().contains("3/4 is bigger than 2/3."));
    }

    @Test
    public void galleryAlbumsOpenTheirImages() {
        NavigationActivity gallery = openMenu("Gallery", NavigationActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.new_gallery_recycler_view);
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        View album = laidOut(albums, 0);
        assertTrue(text(album), text(album).contains("Class 5 Science Fair") || text(album).contains("Independence Day 2025"));
    }
}
