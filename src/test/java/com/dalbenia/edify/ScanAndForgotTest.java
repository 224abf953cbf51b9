/*
 * Tests the scan link on the login screen and the two forgot-credentials screens. scan clicks the
 * link, checks that the scanner was requested for a result and builds it. It then hands the login
 * screen a Barcode result under the ScanValue extra. Plain text is expected in a dialog, while a
 * link opens a web page. Each forgot test submits a known and an unknown value and checks either
 * the server store or the dialog text.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalbenia.edify.activity.ForgotPasswordActivity;
import com.dalbenia.edify.activity.ForgotUsernameActivity;
import com.dalbenia.edify.activity.LoginActivity;
import com.dalbenia.edify.activity.MCBScannerActivity;
import com.dalbenia.edify.activity.WebViewActivity;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ScanAndForgotTest extends AppTestCase {

    // the scanner hands back what the camera read, as MCBScannerActivity's detector does
    private static void scan(LoginActivity login, String text) {
        login.findViewById(R.id.scan_text_view).performClick();
        // Keeps the request so its intent can be checked and then passed to receiveResult, which
        // matches the result to that request.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(MCBScannerActivity.class.getName(), request.getComponent().getClassName());
        // Building the scanner with the request intent runs its start-up path; the built activity
        // is not used further.
        Robolectric.buildActivity(MCBScannerActivity.class, request).setup();
        Barcode barcode = new Barcode();
        barcode.displayValue = text;
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("ScanValue", barcode));
    }

    @Test
    public void scannedTextIsShownAndAPortalLinkOpens() {
        // Camera permission is granted before the scan link is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        scan(login, "Sports day on 12 March");
        assertEquals("Sports day on 12 March", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scan_data_tv)).getText().toString());
        // A scanned URL opens WebViewActivity with that URL instead of showing the text dialog.
        scan(login, "https://www.myclassboard.com/admissions");
        assertEquals("https://www.myclassboard.com/admissions", next(login, WebViewActivity.class).getIntent().getStringExtra("URL"));
    }

    @Test
    public void forgotPasswordSendsTheUserName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_textview).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.edt_username)).setText("arjun.mehta");
        forgot.findViewById(R.id.btn_submit).performClick();
        // The first dialog's text is not checked; the assertion is on the request recorded in the
        // server store.
        dialogMessage();
        assertEquals("arjun.mehta", mServer.store().getAsJsonArray("passwordRequests").get(0).getAsJsonObject().get("UserName").getAsString());
        // Clears the recorded dialogs so the next dialogMessage reads the second submission's
        // dialog, not the first.
        ShadowDialog.reset();
        ((EditText) forgot.findViewById(R.id.edt_username)).setText("nobody");
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invalid Username", dialogMessage());
    }

    @Test
    public void forgotUsernameNamesTheRegisteredEmails() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_username_textview).performClick();
        ForgotUsernameActivity forgot = next(login, ForgotUsernameActivity.class);
        ((EditText) forgot.findViewById(R.id.edt_mobile)).setText("9876543210");
        forgot.findViewById(R.id.btn_submit).performClick();
        // A header line is followed by one masked address per line, one for each account
        // registered to the number.
        assertEquals("Your user name has been sent to:\nar*********@example.com\nka*********@example.com", dialogMessage());
        ShadowDialog.reset();
        ((EditText) forgot.findViewById(R.id.edt_mobile)).setText("9000000000");
        forgot.findViewById(R.id.btn_submit).performClick();
        // A number with no account gets a refusal instead of a list.
        assertEquals("No account is registered with this mobile number", dialogMessage());
    }
}
