/*
 * Drives the gate-pass screens end to end under Robolectric against the test school server in
 * mServer: the three tabs with their search, requesting a pass, registering a pickup visit, the
 * menu entry and the QR screen. Each test opens screens through the first child's menu, acts on
 * the fields and views the activities expose, then checks both what is shown and what the server
 * recorded through lastCall or its JSON store. The @Before step rewrites pass end dates in that
 * store before any screen loads, so the pre-approved tab keeps its two passes whatever day the
 * tests run. Date and time pickers are driven by pickDate and pickTime, which find the platform
 * dialogs by their fragment tags.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.activity.GatePassQrcodeActivity;
import com.dalbenia.edify.activity.GatePassTabbedActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.ProfileTabsActivity;
import com.dalbenia.edify.activity.RequestNewGatePassActivity;
import com.dalbenia.edify.activity.StudentPickupGatePassActivity;
import com.dalbenia.edify.fragment.MenuHomeFragment;
import com.dalbenia.edify.fragment.PendingGatePassFragment;
import com.dalbenia.edify.fragment.PreApprovedGatePassFragment;
import com.dalbenia.edify.fragment.PreviousGatePassesFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import schoolserver.SchoolServer;

public class GatePassTest extends AppTestCase {

    // the two pre-approved passes run for a year from today, whatever day the tests run
    @Before
    public void passesRunForAYear() {
        // An explicit US locale keeps the three-letter month abbreviation in English whatever the
        // machine's locale; the pattern gives a two-digit day, an abbreviated month and a
        // four-digit year, the same shape as the value being replaced.
        String nextYear = LocalDate.now().plusYears(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        // Passes are matched by the exact ToDate string, so only those holding the fixed end value
        // get the new date; a pass with any other ToDate keeps its own, and if none match nothing
        // changes.
        for (JsonObject pass : SchoolServer.where(mServer.store().getAsJsonObject("gatePasses").getAsJsonArray("passes"), "ToDate", "31 Dec 2030")) {
            pass.addProperty("ToDate", nextYear);
        }
    }

    /**
     * Walks all three tabs in order: pre-approved with a search and the QR screen of the row
     * found, pending with its one pass, then previous with an approved row, a rejected row and a
     * search by month text.
     */
    @Test
    public void theTabsListPassesWithSearchAndAPassOpensItsQrCode() {
        GatePassTabbedActivity passes = gatePasses();
        PreApprovedGatePassFragment preApproved = fragment(passes, PreApprovedGatePassFragment.class);
        // The adapter and search view are assigned only after the fragment's view exists, so both
        // are checked for null before the count is read; the two rows are the passes whose end
        // dates @Before moved forward.
        waitFor(() -> preApproved.adapter != null && preApproved.adapter.getItemCount() == 2 && preApproved.searchView != null);
        // mNoDataTodayLl shown means no pickup visit is listed for today, next to the two
        // date-range passes.
        assertTrue(preApproved.mNoDataTodayLl.isShown());
        // after a search the row shown opens its own pass's code
        preApproved.searchView.setQuery("GP2605", false);
        // setQuery with false only filters the list and does not submit, narrowing it to the one
        // pass whose id matches.
        waitFor(() -> preApproved.adapter.getItemCount() == 1);
        // tap sends a touch down and up on the row rather than calling performClick, because the
        // list reacts to touch events through a listener.
        tap(preApproved.mDateRangeGatePassRv, 0);
        GatePassQrcodeActivity code = next(passes, GatePassQrcodeActivity.class);
        // The label joins the pass id and its start date with @, which shows the filtered row
        // opened its own pass and not the first row of the unfiltered list.
        assertEquals("GP2605@01/09/2026", ((TextView) code.findViewById(R.id.gate_pass_tv)).getText().toString());
        ImageView qr = code.findViewById(R.id.qr_code_iv);
        // The QR image is set after the screen starts, so its drawable is waited for instead of
        // asserted straight away.
        waitFor(() -> qr.getDrawable() != null && qr.isShown());

        // Clearing the query brings both rows back before the tab is switched.
        preApproved.searchView.setQuery("", false);
        waitFor(() -> preApproved.adapter.getItemCount() == 2);
        TabLayout tabs = passes.findViewById(R.id.tabs);
        // Tab index 1 is the pending tab; the pager creates its fragment only once it is selected,
        // which is why fragment() waits for it.
        tabs.getTabAt(1).select();
        PendingGatePassFragment pending = fragment(passes, PendingGatePassFragment.class);
        waitFor(() -> pending.adapter != null && pending.adapter.getItemCount() == 1);
        // The row text is also used as the assertion message, so a failure prints what the row
        // actually showed.
        String row = text(laidOut(pending.mGatePassRv, 0));
        assertTrue(row, row.contains("GP2606") && row.contains("Eye check-up") && row.contains("Arjun Mehta"));

        tabs.getTabAt(2).select();
        PreviousGatePassesFragment history = fragment(passes, PreviousGatePassesFragment.class);
        // Three past passes are listed newest first: row 0 is an approved pass and row 1 a
        // rejected one.
        waitFor(() -> history.adapter != null && history.adapter.getItemCount() == 3 && history.searchView != null);
        String newest = text(laidOut(history.mGatePassRv, 0));
        String rejected = text(laidOut(history.mGatePassRv, 1));
        assertTrue(newest, newest.contains("GP2603") && newest.contains("Approved By :") && newest.contains("Vikram Nair"));
        // A rejected row shows the rejecter label and the person with the relation in brackets.
        assertTrue(rejected, rejected.contains("GP2602") && rejected.contains("Rejected By :") && rejected.contains("Rahul Mehta (Uncle)"));
        // The lower-case month-and-year query is expected to leave only the one older pass.
        history.searchView.setQuery("jul 2025", false);
        waitFor(() -> history.adapter.getItemCount() == 1);
        assertTrue(text(laidOut(history.mGatePassRv, 0)).contains("GP2601"));
    }

    /**
     * Fills every field of a new request, checks the parameters the server received, and then
     * finds the pass as a second row on the pending tab.
     */
    @Test
    public void aRequestedPassIsSentAndShowsAsPending() {
        GatePassTabbedActivity passes = gatePasses();
        RequestNewGatePassActivity request = requestNew(passes);
        ((Spinner) request.findViewById(R.id.spn_relationship)).setSelection(1);
        // The relation field is filled by the spinner's selection listener after setSelection
        // returns, so its text is waited for.
        waitFor(() -> "Mother".equals(request.mRelation.getText().toString()));
        request.mName.setText("Kavya Mehta");
        request.mReason.setText("Grandmother's birthday");
        // Tomorrow is chosen so the start date is never in the past, whatever day the test runs.
        LocalDate from = LocalDate.now().plusDays(1);
        request.mFromDateEt.performClick();
        pickDate(request, from);
        request.mToDateEt.performClick();
        // The end date is one day after the start, so the range passes the screen's check.
        pickDate(request, from.plusDays(1));
        request.mTime.performClick();
        pickTime(request, 11, 15);
        // Save is an options-menu item, so it is clicked through the shadow activity rather than
        // through a view.
        shadowOf(request).clickMenuItem(R.id.save_activity);
        // GP2608 is the id the server gives to this new request.
        assertEquals("Gate pass GP2608 has been sent to the school for approval.", dialogMessage());
        SchoolServer.RecordedCall call = mServer.lastCall("requestStudentGatePass");
        // Dates go to the server as month/day/year, unlike the day-first form shown on screen; for
        // example month 3 and day 5 are sent as 03/05 followed by the year.
        DateTimeFormatter sent = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
        assertEquals(from.format(sent), call.params.get("date"));
        assertEquals(from.plusDays(1).format(sent), call.params.get("EndDate"));
        // IsBulk is 1 here, where a separate end date was set; Goingwith is 2 for spinner position
        // 1, one above the position chosen.
        assertEquals("1", call.params.get("IsBulk"));
        assertEquals("11:15 AM", call.params.get("time"));
        assertEquals("2", call.params.get("Goingwith"));
        confirmDialog();
        // Only the confirm on the success dialog finishes the request screen.
        assertTrue(request.isFinishing());

        // Pausing and resuming the tabbed activity makes it reload, so the new pass appears
        // without reopening the screen.
        pauseAndResume(passes);
        passes.<TabLayout>findViewById(R.id.tabs).getTabAt(1).select();
        PendingGatePassFragment pending = fragment(passes, PendingGatePassFragment.class);
        waitFor(() -> pending.adapter != null && pending.adapter.getItemCount() == 2);
        // Both rows are joined because the order of the new pass and the existing pending pass is
        // not asserted.
        String rows = text(laidOut(pending.mGatePassRv, 0)) + text(laidOut(pending.mGatePassRv, 1));
        assertTrue(rows, rows.contains("GP2608") && rows.contains("Grandmother's birthday") && rows.contains("11:15 AM"));
    }

    /**
     * Saves with one required field empty at a time; the toast names the first empty field,
     * checked in the order relation, name, reason, date, time, and finally the range.
     */
    @Test
    public void aRequestNamesItsFirstEmptyFieldAndRefusesAReversedRange() {
        RequestNewGatePassActivity request = requestNew(gatePasses());
        ((Spinner) request.findViewById(R.id.spn_relationship)).setSelection(2);
        // Spinner position 2 shows the free-text relation row, which then becomes the first field
        // checked.
        waitFor(() -> request.relationLl.isShown());
        shadowOf(request).clickMenuItem(R.id.save_activity);
        assertEquals("Enter relation", toast());
        request.mRelation.setText("Uncle");
        shadowOf(request).clickMenuItem(R.id.save_activity);
        assertEquals("Enter name", toast());
        request.mName.setText("Rahul Mehta");
        shadowOf(request).clickMenuItem(R.id.save_activity);
        assertEquals("Enter reason", toast());
        request.mReason.setText("Cousin's wedding");
        // The start date is cleared explicitly so the date check is reached with that field empty.
        request.mFromDateEt.setText("");
        shadowOf(request).clickMenuItem(R.id.save_activity);
        assertEquals("Enter date", toast());
        request.mFromDateEt.performClick();
        pickDate(request, LocalDate.now().plusDays(3));
        // The time is cleared in the same way so the time check is reached.
        request.mTime.setText("");
        shadowOf(request).clickMenuItem(R.id.save_activity);
        assertEquals("Enter time", toast());
        request.mTime.performClick();
        pickTime(request, 9, 30);
        // the range ends before it starts
        request.mToDateEt.performClick();
        // The start is three days ahead while the end is only one day ahead, so the end falls two
        // days before the start and the screen rejects the range.
        pickDate(request, LocalDate.now().plusDays(1));
        shadowOf(request).clickMenuItem(R.id.save_activity);
        assertEquals("Invalid Date Range Selection!", toast());
        // None of the refused saves reached the server, so no requestStudentGatePass call was
        // recorded.
        assertNull(mServer.lastCall("requestStudentGatePass"));
    }

    /**
     * Registers a pickup visit with two extra visitors and a camera photo, checks the stored
     * record and the uploaded image, then finds the token as today's entry on the pre-approved tab
     * and opens its QR screen.
     */
    @Test
    public void aPickupVisitGetsTodaysTokenOnThePreApprovedTab() {
        GatePassTabbedActivity passes = gatePasses();
        PreApprovedGatePassFragment preApproved = fragment(passes, PreApprovedGatePassFragment.class);
        waitFor(() -> preApproved.mNoDataTodayLl.isShown());
        preApproved.mCreateNewBt.performClick();
        StudentPickupGatePassActivity pickup = next(passes, StudentPickupGatePassActivity.class);
        ((Spinner) pickup.findViewById(R.id.spn_relationship)).setSelection(2);
        // Position 2 selects the relation Other, for which the visitor's name and mobile must be
        // typed.
        waitFor(() -> "Other".equals(pickup.selectedRelationship));
        pickup.mVisitorNameEDT.setText("Rahul Mehta");
        pickup.mVisitorMobileNoEDT.setText("9822012345");
        pickup.mReasonEDT.setText("Taking her to the dentist");
        pickup.findViewById(R.id.rbtn_yes).performClick();
        // Choosing two extra visitors reveals the second visitor's fields, which stay hidden
        // otherwise.
        pickup.findViewById(R.id.rbtn_two).performClick();
        assertTrue(pickup.mVisitorInfo2.isShown());
        pickup.mVisitorName1.setText("Neha Mehta");
        pickup.mVisitorMobile1.setText("9822054321");
        pickup.mVisitorName2.setText("Dev Mehta");
        pickup.mVisitorMobile2.setText("9822067890");
        // the visitor's photo, taken with the camera
        pickup.mCapturePhoto.performClick();
        // The camera intent is only recorded, not run; its action shows the screen asked for an
        // image capture.
        Intent camera = shadowOf(pickup).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // receiveResult hands back a 40 by 40 bitmap in the data extra, in the form a camera
        // thumbnail result takes.
        shadowOf(pickup).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // Once a photo is taken, the capture button is hidden.
        assertFalse(pickup.mCapturePhoto.isShown());

        shadowOf(pickup).clickMenuItem(R.id.save_activity);
        assertEquals("Pick-up visit registered for today. Entry token: PU5102", dialogMessage());
        JsonArray visits = mServer.store().getAsJsonObject("gatePasses").getAsJsonArray("pickups");
        // The visit just sent is read from the end of the store's pickups array, where new records
        // are appended.
        JsonObject visit = visits.get(visits.size() - 1).getAsJsonObject();
        assertEquals("Other", visit.get("Relationship").getAsString());
        assertEquals("9822012345", visit.get("MobileNo").getAsString());
        assertEquals(2, visit.getAsJsonArray("Visitors").size());
        // The photo is sent Base64-encoded in VisitorPhoto; decoding it and reading a width of 40
        // shows the captured bitmap itself was uploaded.
        byte[] photo = Base64.decode(mServer.lastCall("requestStudentPickupVisit").params.get("VisitorPhoto"), Base64.DEFAULT);
        assertEquals(40, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        confirmDialog();
        assertTrue(pickup.isFinishing());

        pauseAndResume(passes);
        // After the resume, today's visit appears in todayDataRl with the token as its id.
        waitFor(() -> preApproved.todayDataRl.isShown());
        assertEquals("PU5102", preApproved.mGatePassIdTv.getText().toString());
        assertEquals("9822012345", preApproved.mContactNumTv.getText().toString());
        // pickStr is the photo's address on the server: the server URL, the pickups upload folder,
        // then the token with a png extension.
        assertEquals(mServer.url() + "uploads/pickups/PU5102.png", preApproved.pickStr);
        preApproved.todayDataRl.performClick();
        GatePassQrcodeActivity code = next(passes, GatePassQrcodeActivity.class);
        // A pickup's QR label is the bare token with no date part, unlike a date-range pass.
        assertEquals("PU5102", ((TextView) code.findViewById(R.id.gate_pass_tv)).getText().toString());
        ImageView qr = code.findViewById(R.id.qr_code_iv);
        waitFor(() -> qr.getDrawable() != null);
    }

    /**
     * Uses the default relation: save reports a missing name, then mobile, then reason, and
     * nothing is sent until all three are typed; a dropped extra visitor is sent empty.
     */
    @Test
    public void aPickupNamesItsMissingVisitorNameMobileOrReason() {
        GatePassTabbedActivity passes = gatePasses();
        PreApprovedGatePassFragment preApproved = fragment(passes, PreApprovedGatePassFragment.class);
        waitFor(() -> preApproved.mNoDataTodayLl.isShown());
        preApproved.mCreateNewBt.performClick();
        StudentPickupGatePassActivity pickup = next(passes, StudentPickupGatePassActivity.class);
        // the father's details are not saved until the profile is opened: they are typed
        waitFor(() -> "Father".equals(pickup.selectedRelationship) && pickup.mVisitorNameTIL.isShown());
        shadowOf(pickup).clickMenuItem(R.id.save_activity);
        assertEquals("Please enter visitor name", toast());
        pickup.mVisitorNameEDT.setText("Arjun Mehta");
        shadowOf(pickup).clickMenuItem(R.id.save_activity);
        assertEquals("Please enter visitor mobile number", toast());
        pickup.mVisitorMobileNoEDT.setText("9876543210");
        shadowOf(pickup).clickMenuItem(R.id.save_activity);
        assertEquals("Please enter the reason", toast());
        // The three refused saves made no server call.
        assertNull(mServer.lastCall("requestStudentPickupVisit"));

        // an extra visitor typed, then "no more visitors": the visit goes without them
        pickup.findViewById(R.id.rbtn_yes).performClick();
        pickup.mVisitorName1.setText("Neha Mehta");
        pickup.mVisitorMobile1.setText("9876512345");
        pickup.findViewById(R.id.rbtn_no).performClick();
        pickup.mReasonEDT.setText("Dentist appointment");
        shadowOf(pickup).clickMenuItem(R.id.save_activity);
        // The visit is sent in the background, so the call is waited for.
        waitFor(() -> mServer.lastCall("requestStudentPickupVisit") != null);
        // VisitorName1 goes out empty because choosing no cleared the extra visitor typed before
        // it.
        assertEquals("", mServer.lastCall("requestStudentPickupVisit").params.get("VisitorName1"));
    }

    /**
     * Opening the profile stores the account's mobile and the father's details; the pickup screen
     * then says which parent's number it is valid with and fills in the father without typing.
     */
    @Test
    public void theOptionsMenuOpensGatePassesAndAPickupIsValidWithTheAccountsNumber() {
        // the account's mobile number is the mother's
        mServer.store().getAsJsonArray("students").get(0).getAsJsonObject().addProperty("MobileNumber", "9876501234");
        NavigationActivity navigation = firstChildsMenu();
        MenuHomeFragment menuHome = (MenuHomeFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.container);
        // gatePassMenuItem exists only once the menu is built, and it is visible while visitor
        // management is on, as the next test shows by turning it off.
        waitFor(() -> menuHome.gatePassMenuItem != null && menuHome.gatePassMenuItem.isVisible());
        shadowOf(navigation).clickMenuItem(R.id.action_profile);
        ProfileTabsActivity profile = next(navigation, ProfileTabsActivity.class);
        // The profile screen saves the account mobile under ParentMobileKey; the test waits for
        // that before closing the profile.
        waitFor(() -> "9876501234".equals(prefs().getString("ParentMobileKey", "")));
        profile.finish();

        shadowOf(navigation).clickMenuItem(R.id.gate_pass);
        GatePassTabbedActivity passes = next(navigation, GatePassTabbedActivity.class);
        PreApprovedGatePassFragment preApproved = fragment(passes, PreApprovedGatePassFragment.class);
        waitFor(() -> preApproved.mNoDataTodayLl.isShown());
        preApproved.mCreateNewBt.performClick();
        StudentPickupGatePassActivity pickup = next(passes, StudentPickupGatePassActivity.class);
        // The label names the mother because the saved mobile is the one set on the student record
        // at the start.
        assertEquals("Valid with mother mobile number", pickup.mValidWith.getText().toString());
        // the father, as the profile saved him, needs no typing
        waitFor(() -> "Arjun Mehta".equals(pickup.mVisitorName.getText().toString()));
        assertEquals("9876543210", pickup.mVisitorMobile.getText().toString());
        // With the father's details saved, name and mobile are prefilled and the field for typing
        // a name stays hidden.
        assertFalse(pickup.mVisitorNameTIL.isShown());
    }

    /**
     * With isvisitormngt_enable set to 0 in the settings, the menu is built without a visible
     * gate-pass item.
     */
    @Test
    public void theGatePassItemIsHiddenWithoutVisitorManagement() {
        mServer.store().getAsJsonObject("settings").getAsJsonArray("VisitorManagement").get(0).getAsJsonObject()
                .addProperty("isvisitormngt_enable", 0);
        NavigationActivity navigation = firstChildsMenu();
        MenuHomeFragment menuHome = (MenuHomeFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for the menu-list call, the item and the adapter, so visibility is read once the
        // menu is complete rather than before it is set up.
        waitFor(() -> mServer.lastCall("GetMenuList") != null && menuHome.gatePassMenuItem != null && menuHome.mMenus.getAdapter() != null);
        assertFalse(menuHome.gatePassMenuItem.isVisible());
    }

    /**
     * An empty pass id cannot be encoded as a QR code; the screen shows the encoder's message in a
     * toast and leaves the image view in place.
     */
    @Test
    public void aPassThatCannotBeEncodedSaysWhy() {
        // Built directly with an empty gate_pass_id extra, without going through the tabs.
        GatePassQrcodeActivity code = Robolectric.buildActivity(GatePassQrcodeActivity.class,
                new Intent().putExtra("gate_pass_id", "")).setup().get();
        assertEquals("Found empty contents", toast());
        assertTrue(code.qrCodeIv.isShown());
    }

    // the gate passes, opened from the first child's menu
    private GatePassTabbedActivity gatePasses() {
        // openMenu follows the Gate Pass tile on the first child's menu to a NavigationActivity,
        // and the pass tabs are started from that screen.
        NavigationActivity hub = openMenu("Gate Pass", NavigationActivity.class);
        return next(hub, GatePassTabbedActivity.class);
    }

    private static RequestNewGatePassActivity requestNew(GatePassTabbedActivity passes) {
        shadowOf(passes).clickMenuItem(R.id.action_request_new);
        RequestNewGatePassActivity request = next(passes, RequestNewGatePassActivity.class);
        // The request form is opened from the action bar; mToDateLl being shown means the form
        // offers an end date.
        assertTrue(request.mToDateLl.isShown());
        return request;
    }

    // the page of the tabs that is a fragment of this class, once the pager has made it
    private static <T extends Fragment> T fragment(GatePassTabbedActivity passes, Class<T> page) {
        // The pager adds its fragments lazily and their views come later still, so the wait needs
        // both a matching fragment and its view; when several match, the first one is taken.
        waitFor(() -> passes.getSupportFragmentManager().getFragments().stream().anyMatch(page::isInstance)
                && passes.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get().getView() != null);
        // The cast cannot fail, since the filter keeps only instances of page.
        return page.cast(passes.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get());
    }

    // a tap on a row, as the list's touch listener reads it
    private static void tap(RecyclerView list, int position) {
        // The row's position is read after layout, relative to the list, which is what the list's
        // touch dispatch expects.
        View row = laidOut(list, position);
        long now = SystemClock.uptimeMillis();
        // The tap lands on the row's centre; for example a row at y 200 with height 100 is tapped
        // at y 250.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart reads as a tap, not as a long press or a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pickDate(Activity screen, LocalDate date) {
        // The date picker is a platform DialogFragment tagged Datepickerdialog in the framework
        // fragment manager, not the support one, so it is looked up there.
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog)
                ((DialogFragment) screen.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        // DatePicker months count from 0 and LocalDate months from 1, so month 3 is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Waiting until the tag is gone keeps the next pickDate call from finding this dialog
        // again.
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    private static void pickTime(Activity screen, int hour, int minute) {
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        TimePickerDialog picker = (TimePickerDialog)
                ((DialogFragment) screen.getFragmentManager().findFragmentByTag("TimePickerDialog")).getDialog();
        // The hour is in 24-hour form; 11 and 15 are expected to appear as 11:15 AM.
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("TimePickerDialog") == null);
    }
}
