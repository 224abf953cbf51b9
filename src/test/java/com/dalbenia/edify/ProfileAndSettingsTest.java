/*
 * Drives the profile, language, notification, info and settings screens against the fake server.
 * It checks both what each screen shows and what it writes back to the server store or to shared
 * preferences. Most tests start from firstChildsMenu and open a screen through a Robolectric menu
 * click. waitFor guards every view that is filled only after a server reply, so the test reads
 * that view only once it has content.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.activity.ChangeLanguageActivity;
import com.dalbenia.edify.activity.EditProfileDetailsActivity;
import com.dalbenia.edify.activity.InfoActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.ProfileTabsActivity;
import com.dalbenia.edify.activity.StudentQRAndBarCodeActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.settings.SettingsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ProfileAndSettingsTest extends AppTestCase {

    @Test
    public void theProfileShowsAndAnEditedGroupIsSaved() {
        NavigationActivity navigation = firstChildsMenu();
        shadowOf(navigation).clickMenuItem(R.id.action_profile);
        ProfileTabsActivity profile = next(navigation, ProfileTabsActivity.class);
        // The title is read only after the pager has an adapter, which the test takes as the
        // profile having loaded.
        waitFor(() -> ((ViewPager) profile.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals("Aanya Mehta", ((TextView) profile.findViewById(R.id.title)).getText().toString());
        TextView edit = profile.findViewById(R.id.txv_edit);
        // Clicks the edit link only once the edit-settings call has been made and the link is
        // visible.
        waitFor(() -> mServer.lastCall("GetStudentEditSettings") != null && edit.isShown());
        edit.performClick();
        EditProfileDetailsActivity editor = next(profile, EditProfileDetailsActivity.class);
        LinearLayout fields = editor.findViewById(R.id.ll_fields);
        waitFor(() -> fields.getChildCount() > 0);
        // Finds the BloodGroup field by column name and uses its index in mFields to pick the
        // EditText in mInputs, so both lists must keep the same order.
        EditText bloodGroup = editor.mInputs.get(editor.mFields.indexOf(editor.mFields.stream()
                .filter(f -> f.getColumnName().equals("BloodGroup")).findFirst().get()));
        bloodGroup.setText("AB+");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Profile details updated successfully", dialogMessage());
        // Proves the save reached the server by reading the first student in the store.
        JsonObject student = mServer.store().getAsJsonArray("students").get(0).getAsJsonObject();
        assertEquals("AB+", student.get("BloodGroup").getAsString());

        shadowOf(profile).clickMenuItem(R.id.qr_code);
        StudentQRAndBarCodeActivity codes = next(profile, StudentQRAndBarCodeActivity.class);
        // The code text must equal the stored EnrollmentCode, and both images must have drawables
        // set.
        assertEquals(prefs().getString("EnrollmentCode", ""), ((TextView) codes.findViewById(R.id.txv_code)).getText().toString());
        assertNotNull(((ImageView) codes.findViewById(R.id.img_qr_code)).getDrawable());
        assertNotNull(((ImageView) codes.findViewById(R.id.img_bar_code)).getDrawable());
    }

    @Test
    public void aChangedLanguageReloadsTheMenuInIt() {
        NavigationActivity navigation = firstChildsMenu();
        shadowOf(navigation).clickMenuItem(R.id.action_change_language);
        ChangeLanguageActivity language = next(navigation, ChangeLanguageActivity.class);
        RadioGroup choices = language.findViewById(R.id.rgp_change_language);
        // Waits until both languages are listed; the loop then clicks only the button labelled
        // Hindi.
        waitFor(() -> choices.getChildCount() == 2);
        for (int i = 0; i < choices.getChildCount(); i++) {
            RadioButton choice = (RadioButton) choices.getChildAt(i);
            if (choice.getText().toString().equals("Hindi")) {
                choice.performClick();
            }
        }
        language.findViewById(R.id.txv_change).performClick();
        assertEquals("Language updated to Hindi", toast());
        // Hindi is saved under id 2, the value the reloaded menu request must carry.
        assertEquals(2, prefs().getInt("ChangedLanguageId", 0));
        // Pausing and resuming the menu screen triggers a new GetMenuList call, and the wait
        // passes once one carries LanguageID "2".
        pauseAndResume(navigation);
        waitFor(() -> "2".equals(mServer.lastCall("GetMenuList").params.get("LanguageID")));
    }

    @Test
    public void noLanguagePickedIsAskedFor() {
        NavigationActivity navigation = firstChildsMenu();
        // Dropping the first language before the screen opens leaves a single button, and pressing
        // Change without picking one must ask for a choice.
        mServer.store().getAsJsonObject("settings").getAsJsonArray("Languages").remove(0);
        shadowOf(navigation).clickMenuItem(R.id.action_change_language);
        ChangeLanguageActivity language = next(navigation, ChangeLanguageActivity.class);
        RadioGroup choices = language.findViewById(R.id.rgp_change_language);
        waitFor(() -> choices.getChildCount() == 1);
        language.findViewById(R.id.txv_change).performClick();
        assertEquals("Please select language", toast());
    }

    @Test
    public void anImageNotificationOpensTheImage() {
        Theme2HomeActivity home = HomeTest.home();
        home.findViewById(R.id.noti_nav).performClick();
        waitFor(() -> home.findViewById(R.id.pager) != null && ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);
        ViewPager pager = home.findViewById(R.id.pager);
        // Page index 2 is the Transport tab.
        assertEquals("Transport", pager.getAdapter().getPageTitle(2));
        waitFor(() -> pager.findViewById(R.id.lst_notification) != null && ((ListView) pager.findViewById(R.id.lst_notification)).getAdapter() != null);
        ListView general = pager.findViewById(R.id.lst_notification);
        // Builds the first row with no recycled view and clicks its image. The viewer must receive
        // the full file URL under the server's base URL.
        general.getAdapter().getView(0, null, general).findViewById(R.id.image).performClick();
        ViewFileFromUrlActivity image = next(home, ViewFileFromUrlActivity.class);
        assertEquals(mServer.url() + "notices/annual-day.jpg", image.getIntent().getStringExtra("URL"));
    }

    @Test
    public void infoAndSettingsScreens() {
        NavigationActivity navigation = firstChildsMenu();
        shadowOf(navigation).clickMenuItem(R.id.action_info);
        InfoActivity info = next(navigation, InfoActivity.class);
        assertTrue(((TextView) info.findViewById(R.id.info_detail_text2)).getText().toString().contains("Greenfield Public School"));

        // SettingsActivity is built directly instead of being reached from a menu.
        SettingsActivity settings = org.robolectric.Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.sw_notification_sound)).performClick();
        // The default of true for a missing key means a false here proves the switch wrote the
        // preference.
        assertFalse(prefs().getBoolean("notification_sound", true));
        ((RadioButton) settings.findViewById(R.id.rbtn_theme_green)).performClick();
        // Choosing green must store the first entry of row 1 of THEME_COLOURS as primary_color.
        assertEquals(SettingsActivity.THEME_COLOURS[1][0], prefs().getInt("primary_color", 0));
    }
}
