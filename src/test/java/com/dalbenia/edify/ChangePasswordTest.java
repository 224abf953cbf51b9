/*
 * Tests the password change screen against mServer: an account flagged to change its password is
 * sent to the screen from login, and the new password replaces the stored one and then logs in.
 * Each form rule shows its own dialog, and a wrong old password is refused by the server, which
 * leaves the stored password as it was. A numeric-only setting makes both new-password fields
 * numeric and masked. Every test waits for the settings request and progress bar before it
 * submits, because the settings decide which rules are checked.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.widget.EditText;

import com.dalbenia.edify.activity.ChangePasswordActivity;
import com.dalbenia.edify.activity.LoginActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChangePasswordTest extends AppTestCase {

    private static void submit(ChangePasswordActivity screen, String old, String changed, String confirm) {
        ((EditText) screen.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_et)).setText(changed);
        ((EditText) screen.findViewById(R.id.confirm_password_et)).setText(confirm);
        // Clears Robolectric's record of shown dialogs before the click, so a later dialogMessage
        // reads the dialog this click opened and not one left from an earlier submit on the same
        // screen.
        ShadowDialog.reset();
        screen.findViewById(R.id.submit_tv).performClick();
    }

    @Test
    public void anExpiredPasswordIsChangedAndTheNewOneLogsIn() {
        // Setting IsChangePassword to 1 on the stored account's Login object makes login show the
        // expired-password dialog instead of going home.
        account().getAsJsonObject("Login").addProperty("IsChangePassword", 1);
        LoginActivity login = LoginTest.login("arjun.mehta", "maple2024");
        assertEquals("Your password has expired. Please set a new password.", dialogMessage());
        confirmDialog();
        ChangePasswordActivity screen = next(login, ChangePasswordActivity.class);
        // The length and character rules come from GetChangePasswordSettings (the numeric test
        // changes PasswordComplex there), so submitting before the settings arrive and the
        // progress bar hides would check the wrong rules.
        waitFor(() -> mServer.lastCall("GetChangePasswordSettings") != null && !screen.mProgressbar.isShowing());
        submit(screen, "maple2024", "birch2025", "birch2025");
        waitFor(() -> screen.mDialogAlert.isShowing());
        // The alert shows the server's reply text as the screen stored it in response.
        assertEquals(screen.response, screen.mAlertText.getText().toString());
        screen.mDialogeAlertYes.performClick();
        next(screen, LoginActivity.class);
        // The change reached the server's stored account, so the next login below must use the new
        // password.
        assertEquals("birch2025", account().get("Password").getAsString());
        next(LoginTest.login("arjun.mehta", "birch2025"), Theme2HomeActivity.class);
    }

    @Test
    public void eachRuleOfTheFormShowsItsMessage() {
        // Without the IsChangePassword flag, login goes straight home and the change screen is
        // opened directly.
        next(LoginTest.login("arjun.mehta", "maple2024"), Theme2HomeActivity.class);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        waitFor(() -> mServer.lastCall("GetChangePasswordSettings") != null && !screen.mProgressbar.isShowing());
        submit(screen, "", "birch2025", "birch2025");
        assertEquals("Enter Old Password", dialogMessage());
        submit(screen, "maple2024", "maple2024", "maple2024");
        assertEquals("Old password and new password should not be same.", dialogMessage());
        submit(screen, "maple2024", "birch2025", "birch2026");
        assertEquals("New password and confirm password should be the same.", dialogMessage());
        // At 4 characters, "oak1" is below the minimum of 6, while "birch-2025" below has 10
        // characters and fails only on the hyphen.
        submit(screen, "maple2024", "oak1", "oak1");
        assertEquals("Your new password must have at least minimum 6 and maximum 12 characters", dialogMessage());
        submit(screen, "maple2024", "birch-2025", "birch-2025");
        assertEquals("Please enter alphanumeric characters only", dialogMessage());
        // A wrong old password passes every local rule, so only the server rejects it, and the
        // stored password stays "maple2024".
        submit(screen, "maple2023", "birch2025", "birch2025");
        waitFor(() -> screen.mDialogAlert.isShowing());
        assertEquals("Invalid Username or Current Password", screen.mAlertText.getText().toString());
        assertEquals("maple2024", account().get("Password").getAsString());
    }

    @Test
    public void numericPasswordsAreTypedMaskedInBothFields() {
        // The first ChangePassword settings entry is edited before login, so the screen's settings
        // request returns "Only Numerics".
        mServer.store().getAsJsonObject("settings").getAsJsonArray("ChangePassword").get(0).getAsJsonObject()
                .addProperty("PasswordComplex", "Only Numerics");
        next(LoginTest.login("arjun.mehta", "maple2024"), Theme2HomeActivity.class);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        waitFor(() -> mServer.lastCall("GetChangePasswordSettings") != null && !screen.mProgressbar.isShowing());
        int numberPassword = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        assertEquals(numberPassword, screen.newPassword_et.getInputType());
        assertEquals(numberPassword, screen.confirmNewPassword_et.getInputType());
        // Letters in the new password now fail the numbers-only rule.
        submit(screen, "maple2024", "birch2025", "birch2025");
        assertEquals("Please enter numbers only", dialogMessage());
    }
}
