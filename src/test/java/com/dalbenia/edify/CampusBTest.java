/*
 * Drives the campus screens under Robolectric. Each test reaches a screen through the first or
 * second child's home menu and waits on the main looper until the server has been called and its
 * answer is drawn. It then taps through the screen and checks what it shows, which screen or
 * intent it starts, and what the server recorded in calls() or store(). Tests that need other data
 * edit mServer.store() before opening the screen. Plain list rows are built with the adapter's
 * getView, and recycler rows through laidOut, because those exist as child views only after a
 * layout.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.activity.BusTrackingActivity;
import com.dalbenia.edify.activity.DisciplineDetailActivity;
import com.dalbenia.edify.activity.DynamicFormWebviewActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.SubmitCertificatesActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.dalbenia.edify.activity.TransportNotificationsActivity;
import com.dalbenia.edify.activity.ViewDynamicFormActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.activity.WebViewActivity;
import com.dalbenia.edify.fragment.MenuHomeFragment;
import com.dalbenia.edify.utils.Utility;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class CampusBTest extends AppTestCase {

    @Test
    public void libraryAnecdotesAndHealthRecords() {
        // openMenu walks from the home screen to the first child's menu on every call, so the
        // second openMenu below starts a new path rather than going back.
        NavigationActivity library = openMenu("Library", NavigationActivity.class);
        View books = library.findViewById(R.id.listview_library);
        // text() walks the list's child views, so this holds only once the book's row is built,
        // not merely once an adapter is set.
        waitFor(() -> text(books).contains("The Jungle Book"));

        NavigationActivity anecdotes = openMenu("Anecdotes", NavigationActivity.class);
        ListView notes = anecdotes.findViewById(R.id.lst_anecdotal_details);
        // getCount() > 0 guarantees only a first row; the check below builds the second row only
        // when the first lacks the note, because || stops at the first match.
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() > 0);
        assertTrue(text(notes.getAdapter().getView(0, null, notes)).contains("Helped a classmate")
                || text(notes.getAdapter().getView(1, null, notes)).contains("Helped a classmate"));
    }

    @Test
    public void theHealthRecordShowsImmunizationsHistoryAndVision() {
        NavigationActivity health = openMenu("Health", NavigationActivity.class);
        ListView immunizations = health.findViewById(R.id.lst_health_immunizations);
        ListView history = health.findViewById(R.id.lst_past_medical_history);
        ListView vision = health.findViewById(R.id.lst_vision);
        // Only the adapters are awaited, so the counts below assume each adapter is set with its
        // rows already in it; two immunization records are expected.
        waitFor(() -> immunizations.getAdapter() != null && history.getAdapter() != null && vision.getAdapter() != null);
        assertEquals(2, immunizations.getAdapter().getCount());
        assertTrue(text(history.getAdapter().getView(0, null, history)).contains("Chicken pox"));
        assertTrue(text(vision.getAdapter().getView(0, null, vision)).contains("6/9"));
    }

    @Test
    public void disciplineIncidentsOpenTheirDetail() {
        NavigationActivity discipline = openMenu("Discipline", NavigationActivity.class);
        RecyclerView incidents = discipline.findViewById(R.id.discipline_rv);
        // laidOut gives the list a 1080 by 6000 layout, so row 0 exists as a child with its
        // details button.
        waitFor(() -> incidents.getAdapter() != null && incidents.getAdapter().getItemCount() == 2);
        laidOut(incidents, 0).findViewById(R.id.view_details_bt).performClick();
        DisciplineDetailActivity detail = next(discipline, DisciplineDetailActivity.class);
        // The detail screen asks the server for its own record after it starts, so the wait covers
        // both the call and the drawn incident text.
        waitFor(() -> mServer.lastCall("getDesciplanDetails") != null && text(detail.getWindow().getDecorView()).contains("Late"));
    }

    @Test
    public void handbooksAndLunchMenu() {
        NavigationActivity handbook = openMenu("Hand Book", NavigationActivity.class);
        // The call check proves the request went out, and the text check proves its answer reached
        // the list.
        waitFor(() -> mServer.lastCall("GetHandBookDetails") != null && text(handbook.findViewById(R.id.listview_announcements)).contains("Parent Handbook 2025-26"));
        NavigationActivity lunch = openMenu("Lunch Menu", NavigationActivity.class);
        // Only the call and the presence of the list view are checked here, not the lunch rows.
        waitFor(() -> mServer.lastCall("GetLunchMenu") != null && lunch.findViewById(R.id.listview_lunch) != null);
    }

    @Test
    public void aHandbookAttachmentDownloadsAndThenOpens() {
        NavigationActivity handbook = openMenu("Hand Book", NavigationActivity.class);
        RecyclerView list = handbook.findViewById(R.id.listview_announcements);
        waitFor(() -> text(list).contains("Parent Handbook 2025-26"));
        View pdf = laidOut(list, 0).findViewById(R.id.cv_files);
        // The expected download location is built before the tap: the app's storage folder, its
        // subfolders and the file's name.
        File saved = new File(Utility.getStorageDir(handbook), "MyClassBoard/HandBook/parent-handbook-2025.pdf");
        pdf.performClick();
        // The download is done when three things hold: the server has served the file, the row's
        // progress bar (found beside the tapped card through its parent) is gone, and the file is
        // on disk.
        waitFor(() -> mServer.lastCall("handbook/parent-handbook-2025.pdf") != null && ((View) pdf.getParent()).findViewById(R.id.pb_file).getVisibility() == View.GONE && saved.exists());
        assertTrue(saved.length() > 0);
        // The call count once the download is over is the baseline for the second tap.
        int downloads = mServer.calls().size();

        // a saved attachment opens without another download
        pdf.performClick();
        // The intent is read straight after the tap with no wait, so the stored file must open on
        // the main thread without a request.
        Intent open = shadowOf(handbook.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file reaches the viewer as a content URI of the app's FileProvider authority.
        assertEquals("com.dalbenia.edify.fileprovider", open.getData().getAuthority());
        // An unchanged call count shows the second tap fetched nothing.
        assertEquals(downloads, mServer.calls().size());
    }

    @Test
    public void transportShowsTheRoutesAndTracksTheBus() {
        // the school enables transport for the first child
        mServer.store().getAsJsonObject("menus").getAsJsonArray("inactive").remove(0);
        // the pickup is due now, so its bus can be tracked
        mServer.store().getAsJsonObject("campusB").getAsJsonArray("transport").get(0).getAsJsonObject()
                .addProperty("BusPickupTime", new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(new java.util.Date()));
        NavigationActivity transport = openMenu("Transport", NavigationActivity.class);
        waitFor(() -> mServer.lastCall("GetStudentTransportInfo") != null && text(transport.getWindow().getDecorView()).contains("Route 7 - Aundh"));
        transport.findViewById(R.id.pickup_track).performClick();
        BusTrackingActivity bus = next(transport, BusTrackingActivity.class);
        TextView position = bus.findViewById(R.id.txv_bus_position);
        // The tracking screen asks GetBusPosition and writes the answer into the position text, so
        // an empty text means no answer is drawn yet.
        waitFor(() -> mServer.lastCall("GetBusPosition") != null && position.getText().length() > 0);
        // The position request must name the bus by exactly this DeviceId parameter.
        assertEquals("GPS-BUS-77", mServer.lastCall("GetBusPosition").params.get("DeviceId"));
    }

    @Test
    public void certificatesListAndUpload() throws Exception {
        NavigationActivity certificates = openMenu("Certificates", NavigationActivity.class);
        RecyclerView list = certificates.findViewById(R.id.rcv_certificates);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // view each: an image opens in the web view, a missing file is told
        String views = "";
        // Each tap leaves one of three traces, recorded as a short class name, an intent action or
        // a toast text and joined with semicolons; an image row gives a WebViewActivity entry and
        // a missing file gives the toast text.
        for (int i = 0; i < 3; i++) {
            // The toasts are cleared before each tap, so a toast read below belongs to this row
            // and not to an earlier one.
            org.robolectric.shadows.ShadowToast.reset();
            View row = laidOut(list, i);
            row.findViewById(R.id.txv_view).performClick();
            // getNextStartedActivity also removes the intent, so the next row's tap is not
            // mistaken for this one.
            Intent opened = org.robolectric.Shadows.shadowOf(certificates).getNextStartedActivity();
            // getShortClassName can be relative to the package, which is why the check below uses
            // contains rather than equality.
            views += opened != null && opened.getComponent() != null ? opened.getComponent().getShortClassName() + ";"
                    : opened != null ? opened.getAction() + ";" : org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ";";
        }
        // The joined string is the assertion's message, so a failure shows what each row did.
        assertTrue(views, views.contains("WebViewActivity") && views.contains("No Docs Found!"));
        certificates.findViewById(R.id.txv_upload_documents).performClick();
        SubmitCertificatesActivity upload = next(certificates, SubmitCertificatesActivity.class);
        // A three-byte file in the cache folder is used as the picked document.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "marks.pdf");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ((EditText) upload.findViewById(R.id.edt_certificate_name)).setText("Marks Card");
        // onFileCaptured is called directly with the path in place of a picker result, so the
        // upload screen takes the file as attached.
        upload.onFileCaptured(new ArrayList<>(Collections.singletonList(file.getPath())));
        upload.findViewById(R.id.btn_submit).performClick();
        // toast() waits until the success toast shows.
        assertEquals("Document uploaded successfully", toast());
        // The store must now hold the certificate under the name typed above.
        assertTrue(mServer.store().getAsJsonObject("campusB").getAsJsonArray("certificates").toString().contains("Marks Card"));
    }

    @Test
    public void aDynamicFormIsFilledAndItsAnswersViewed() {
        NavigationActivity forms = openMenu("Forms", NavigationActivity.class);
        ListView list = forms.findViewById(R.id.lst_dynamic_forms);
        // Three forms are listed: the first row's fill link is used below, and the second row's
        // view link is used later.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.getAdapter().getView(0, null, list).findViewById(R.id.txv_fill_form).performClick();
        DynamicFormWebviewActivity fill = next(forms, DynamicFormWebviewActivity.class);
        LinearLayout fields = fill.findViewById(R.id.ll_form_fields);
        // The fill screen adds its fields after it starts, so the loop below waits until at least
        // one is there.
        waitFor(() -> fields.getChildCount() > 0);
        // Only direct EditText children are filled; a field nested in another layout, or of
        // another kind, keeps its value.
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText("Yes");
            }
        }
        fill.findViewById(R.id.btn_save_form).performClick();
        waitFor(() -> mServer.lastCall("SaveStudentDynamicForm") != null);
        assertTrue(mServer.store().getAsJsonObject("campusB").getAsJsonArray("formAnswers").toString().contains("Yes"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.txv_view_form).performClick();
        ViewDynamicFormActivity view = next(forms, ViewDynamicFormActivity.class);
        waitFor(() -> mServer.lastCall("GetStudentDynamicFormData") != null);
        // The view screen asks for the second form's answers by its FormId.
        assertEquals("212", mServer.lastCall("GetStudentDynamicFormData").params.get("FormId"));
        // the photo answer shows as an image, which opens the file from the stand-in
        ListView answers = view.findViewById(R.id.lst_view_dynamic_form);
        // Three answers are listed, and the third is the photo.
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 3);
        View photo = answers.getAdapter().getView(2, null, answers);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.txv_column_value).getVisibility());
        photo.findViewById(R.id.img).performClick();
        Intent file = shadowOf(view.getApplication()).getNextStartedActivity();
        assertEquals(ViewFileFromUrlActivity.class.getName(), file.getComponent().getClassName());
        // The URL is compared whole, with the server address, the upload path and the doubled
        // slashes exactly as the screen joins them.
        assertEquals(mServer.url() + "Uploads//Forms//30021//photo.jpg", file.getStringExtra("URL"));
    }

    @Test
    public void anAdmissionEnquiryNeedsEachFieldAndIsSaved() {
        NavigationActivity enquiry = openMenu("Admission Enquiry", NavigationActivity.class);
        // The screen loads the academic years when it opens and, with no date of birth picked yet,
        // reports in a toast that it has no grades.
        waitFor(() -> mServer.lastCall("getAcademicYears") != null);
        assertEquals("No grades Found,Please Choose another Dob!", toast());
        // Submit checks the fields in a fixed order: contact number, date of birth, first name,
        // last name. Each step below fills one field and expects the next message.
        enquiry.findViewById(R.id.btn_submit).performClick();
        // ShadowToast is never reset here, so toast() returns the latest toast at once; each check
        // relies on the tap showing its toast on the main thread.
        assertEquals("Please Enter Number", toast());
        ((EditText) enquiry.findViewById(R.id.et_point_of_contact)).setText("9876543210");
        enquiry.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select DOB To get Grades", toast());

        // the date of birth from the picker loads the grades for it
        enquiry.findViewById(R.id.et_date_of_birth).performClick();
        // The date picker is a dialog fragment on the platform FragmentManager, not the support
        // one, and is found by its tag.
        waitFor(() -> enquiry.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog)
                ((DialogFragment) enquiry.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        // DatePicker months count from zero, so month 6 is sent as 07 in the MM/dd/yyyy value
        // checked below.
        picker.updateDate(2019, 6, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "07/15/2019".equals(mServer.lastCall("getGradesByDob").params.get("DOB")));
        enquiry.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter First Name", toast());
        ((EditText) enquiry.findViewById(R.id.et_first_name)).setText("Meher");
        enquiry.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Last Name", toast());
        ((EditText) enquiry.findViewById(R.id.et_last_name)).setText("Mehta");
        enquiry.findViewById(R.id.btn_submit).performClick();
        // With every field filled, the enquiry goes to the server and a dialog reports success;
        // dialogMessage waits for that dialog.
        assertTrue(dialogMessage().startsWith("Enquiry submitted successfully"));
        assertTrue(mServer.store().getAsJsonObject("campusB").getAsJsonArray("enquiries").toString().contains("Meher"));
    }

    @Test
    public void transportNotificationsList() {
        // Removing the first inactive menu entry enables transport, as in the transport test
        // above.
        mServer.store().getAsJsonObject("menus").getAsJsonArray("inactive").remove(0);
        NavigationActivity transport = openMenu("Transport", NavigationActivity.class);
        waitFor(() -> mServer.lastCall("GetStudentTransportInfo") != null);
        Fragment fragment = transport.getSupportFragmentManager().findFragmentById(R.id.container);
        // The notifications action belongs to the fragment's options menu, so it is selected on
        // the fragment directly with a RoboMenuItem carrying its id.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_notifications));
        TransportNotificationsActivity notifications = next(transport, TransportNotificationsActivity.class);
        ListView list = notifications.findViewById(R.id.lst_notification);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("10 minutes late"));
    }

    @Test
    public void theDailyLogAndFeedbackPagesOpenWithTheStudentsIds() {
        NavigationActivity log = openMenu("Student Daily Log", NavigationActivity.class);
        // "Select Week" with no week picked yet: Show Log opens nothing
        Spinner types = log.findViewById(R.id.sel_sp);
        // Idling after each selection lets the spinner's listener run before the button is tapped.
        types.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        log.findViewById(R.id.show_log_bt).performClick();
        // peekNextStartedActivity leaves any intent in place, so null here means the button
        // started nothing.
        assertTrue(shadowOf(log).peekNextStartedActivity() == null);
        types.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        log.findViewById(R.id.show_log_bt).performClick();
        WebViewActivity page = next(log, WebViewActivity.class);
        // The page URL must carry the student's id, and the URL is also the failure message.
        assertTrue(page.getIntent().getStringExtra("URL"), page.getIntent().getStringExtra("URL").contains("30021"));

        NavigationActivity feedback = openMenu("Feedback", NavigationActivity.class);
        WebView web = feedback.findViewById(R.id.webview);
        // The feedback screen loads its page into a WebView, whose shadow records the last URL
        // loaded.
        waitFor(() -> org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().endsWith("StudentEnrollmentID=30021"));
    }

    @Test
    public void aChildWithoutARouteIsToldSo() {
        Theme2HomeActivity home = HomeTest.home();
        ListView children = HomeTest.children(home);
        // The second child is picked here directly, because openMenu always takes the first.
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
        NavigationActivity menu = next(home, NavigationActivity.class);
        HomeTest.menu((MenuHomeFragment) menu.getSupportFragmentManager().findFragmentById(R.id.container), "Transport").performClick();
        NavigationActivity transport = next(menu, NavigationActivity.class);
        TextView route = transport.findViewById(R.id.pickup_route_name_text);
        waitFor(() -> mServer.lastCall("GetStudentTransportInfo") != null && route.getText().length() > 0);
        // The label and the text shown for a missing route are compared whole, including the two
        // spaces.
        assertEquals("Route Name:  Route not assigned", route.getText().toString());
    }

    @Test
    public void aPastMonthsLunchMenuIsKeptOnTheDevice() {
        NavigationActivity lunch = openMenu("Lunch Menu", NavigationActivity.class);
        Spinner months = lunch.findViewById(R.id.static_spinner);
        // The month number is the index plus four, so index 7 asks for month 11 and index 8 for
        // month 12.
        waitFor(() -> months.getAdapter() != null && months.getAdapter().getCount() == 12);
        int november = 7, december = 8;
        months.setSelection(november);
        waitFor(() -> mServer.lastCall("GetLunchMenu") != null && "11".equals(mServer.lastCall("GetLunchMenu").params.get("Month")));
        ListView menu = lunch.findViewById(R.id.listview_lunch);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        // The number of month 11 requests so far is compared again after switching back.
        long fetched = mServer.calls().stream().filter(c -> c.path.equals("GetLunchMenu") && "11".equals(c.params.get("Month"))).count();
        months.setSelection(december);
        // Switching to the next month must send its own request before going back.
        waitFor(() -> "12".equals(mServer.lastCall("GetLunchMenu").params.get("Month")));
        months.setSelection(november);
        // The two rows of month 11 show again; the count check below confirms they came without a
        // request.
        waitFor(() -> menu.getAdapter().getCount() == 2);
        // November came back from the device's copy: no new call for it
        assertEquals(fetched, mServer.calls().stream().filter(c -> c.path.equals("GetLunchMenu") && "11".equals(c.params.get("Month"))).count());
    }
}
