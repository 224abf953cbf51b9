/*
 * Exercises the home screen reached after login: its bottom tabs for children, notifications, live
 * sessions and the menu, the module menu a chosen child opens, the back confirmation, and adding
 * and removing a sibling. home() logs in through LoginTest and returns the home activity that
 * login starts; shown() drains the main looper before reading the fragment in the view container;
 * children() and menu() wait for list adapters before reading rows. Tests then check the screens
 * that open and the parameters the server recorded, such as the branch, user type and enrollment
 * id sent with menu and badge requests.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbenia.edify.activity.FeeActivity;
import com.dalbenia.edify.activity.LoginActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.SiblingsListActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.dalbenia.edify.activity.WebViewActivity;
import com.dalbenia.edify.fragment.ManageSiblingsFragment;
import com.dalbenia.edify.fragment.McbLiveWebinorsFragment;
import com.dalbenia.edify.fragment.MenuHomeFragment;
import com.dalbenia.edify.fragment.NotificationsFragment;

import org.junit.Test;

public class HomeTest extends AppTestCase {

    static Theme2HomeActivity home() {
        return next(LoginTest.login("arjun.mehta", "maple2024"), Theme2HomeActivity.class);
    }

    static Fragment shown(Theme2HomeActivity home) {
        // Idling the main looper first lets a fragment transaction queued by a tab click commit
        // before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.view_container);
    }

    static ListView children(Theme2HomeActivity home) {
        ListView list = home.findViewById(R.id.lst_siblings);
        // The adapter is set before the sibling data arrives, so mSiblings is waited for as well;
        // the shown fragment must be ManageSiblingsFragment or the cast fails.
        waitFor(() -> list.getAdapter() != null && !((ManageSiblingsFragment) shown(home)).mSiblings.isEmpty());
        return list;
    }

    // the menu of a row of the home menu, found by its name, as its grid shows it
    static View menu(MenuHomeFragment menuHome, String title) {
        // The menu is a list of rows, each holding a grid of tiles; views are built straight from
        // the adapters, so tiles that are not on screen are found too.
        ListView modules = menuHome.getView().findViewById(R.id.lst_menus);
        waitFor(() -> modules.getAdapter() != null);
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) modules.getAdapter().getView(i, null, modules);
            ListAdapter grid = ((android.widget.GridView) row.findViewById(R.id.grd_menus)).getAdapter();
            for (int j = 0; j < grid.getCount(); j++) {
                View item = grid.getView(j, null, row);
                if (title.equals(((TextView) item.findViewById(R.id.grid_item_label)).getText().toString())) {
                    // main_ll inside the matching tile is returned, the view whose click the tests
                    // perform.
                    return item.findViewById(R.id.main_ll);
                }
            }
        }
        // Fails the test, naming the title, when no tile carries this exact label.
        throw new AssertionError("no menu " + title);
    }

    // the count of the first notifications page of a menu's screen, once it lists them
    private static int notifications(NavigationActivity screen) {
        // The list may not exist until the module's fragment is added, so even the lookup sits
        // inside the wait.
        waitFor(() -> screen.findViewById(R.id.lst_notification) != null && ((ListView) screen.findViewById(R.id.lst_notification)).getAdapter() != null);
        return ((ListView) screen.findViewById(R.id.lst_notification)).getAdapter().getCount();
    }

    /**
     * Each bottom tab swaps the fragment in the view container, while the home tab starts a
     * NavigationActivity instead.
     */
    @Test
    public void theTabsShowChildrenNotificationsLiveAndTheMenu() {
        Theme2HomeActivity home = home();
        assertEquals(2, children(home).getAdapter().getCount());
        home.findViewById(R.id.noti_nav).performClick();
        assertTrue(shown(home) instanceof NotificationsFragment);
        home.findViewById(R.id.live_nav).performClick();
        assertTrue(shown(home) instanceof McbLiveWebinorsFragment);
        home.findViewById(R.id.home_nav1).performClick();
        NavigationActivity navigation = next(home, NavigationActivity.class);
        // Modules that are not enabled are saved to preferences with their reason when the menu
        // loads.
        assertTrue(prefs().getString("InActiveMenus", "").contains("Transport is not enabled"));

        // the main child's notifications, turned: they come back on their pages
        menu((MenuHomeFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.container), "Notifications").performClick();
        NavigationActivity notifications = next(navigation, NavigationActivity.class);
        int general = notifications(notifications);
        assertTrue(general > 0);
        // recreate rebuilds the activity as on a configuration change; an equal count afterwards
        // shows the list was reloaded rather than lost.
        assertEquals(general, notifications(recreate(notifications)));
    }

    @Test
    public void homeRightAfterLoginOpensTheMainChildsMenu() {
        Theme2HomeActivity home = home();
        children(home);
        opensTheMainChildsMenu(home);

        // the second child chosen, then the account left by Fees → log out and logged into again
        home.findViewById(R.id.users_nav).performClick();
        shown(home);
        ListView list = children(home);
        // The row view is built from the adapter because performItemClick passes it to the
        // listener; position 1 is the second child.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        NavigationActivity second = next(home, NavigationActivity.class);
        menu((MenuHomeFragment) second.getSupportFragmentManager().findFragmentById(R.id.container), "Fee Details").performClick();
        FeeActivity fees = next(second, FeeActivity.class);
        shadowOf(fees).clickMenuItem(R.id.action_logout);
        confirmDialog();
        // After logout the login screen starts; signing in again must open the main child's menu,
        // not the second child chosen last.
        LoginActivity login = LoginTest.signIn(next(fees, LoginActivity.class), "arjun.mehta", "maple2024");
        Theme2HomeActivity again = next(login, Theme2HomeActivity.class);
        children(again);
        opensTheMainChildsMenu(again);
    }

    private void opensTheMainChildsMenu(Theme2HomeActivity home) {
        // The call count is taken first so only GetMenuList calls made after this tap satisfy the
        // wait; one from an earlier menu would otherwise pass it.
        int calls = mServer.calls().size();
        home.findViewById(R.id.home_nav1).performClick();
        MenuHomeFragment menuHome = (MenuHomeFragment) next(home, NavigationActivity.class).getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> mServer.calls().stream().skip(calls).anyMatch(call -> call.path.equals("GetMenuList")));
        assertEquals("Aanya Mehta", ((TextView) menuHome.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("Class 5 - A", ((TextView) menuHome.getView().findViewById(R.id.classname)).getText().toString());
        assertEquals("Greenfield Public School, Aundh", ((TextView) menuHome.getView().findViewById(R.id.branch)).getText().toString());
        // The branch and user type sent with the menu request are those of the main child's
        // account.
        assertEquals("7", mServer.lastCall("GetMenuList").params.get("BranchID"));
        assertEquals("3", mServer.lastCall("GetMenuList").params.get("UserTypeID"));
    }

    @Test
    public void withoutAllMenusHomeOpensFees() {
        Theme2HomeActivity home = home();
        // commit writes synchronously, so the flag is set before the click reads it; with
        // IsAllMenus false the home tab opens fees instead of the menu.
        prefs().edit().putBoolean("IsAllMenus", false).commit();
        home.findViewById(R.id.home_nav1).performClick();
        next(home, FeeActivity.class);
    }

    @Test
    public void backAsksBeforeClosing() {
        Theme2HomeActivity home = home();
        home.onBackPressed();
        // Back shows mAppBackDialog instead of closing, and only its yes finishes the activity.
        assertTrue(home.mAppBackDialog.isShowing());
        home.mAppBackDialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aChosenChildsMenuOpensItsModules() {
        Theme2HomeActivity home = home();
        ListView list = children(home);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The chosen child's enrollment id is saved before the menu opens, and the badge-count
        // request is sent with it.
        assertEquals("30022", prefs().getString("studentEnrollmentIdKey", ""));
        NavigationActivity navigation = next(home, NavigationActivity.class);
        MenuHomeFragment menuHome = (MenuHomeFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> mServer.lastCall("GetMenuList") != null);
        assertEquals("Rohan Mehta", ((TextView) menuHome.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("30022", mServer.lastCall("GetStudentBadgeCounts").params.get("StudentEnrollmentID"));

        // a tile that the grid recycles shows its new item's badge: Announcements' 1 unread, none for Notifications
        ListView modules = menuHome.getView().findViewById(R.id.lst_menus);
        // Row 0 of the module list holds the grid whose tiles are checked here.
        ViewGroup group = (ViewGroup) modules.getAdapter().getView(0, null, modules);
        ListAdapter grid = ((android.widget.GridView) group.findViewById(R.id.grd_menus)).getAdapter();
        View announcements = grid.getView(0, null, group);
        TextView badge = announcements.findViewById(R.id.badge_notification_tv);
        assertEquals("Announcements", ((TextView) announcements.findViewById(R.id.grid_item_label)).getText().toString());
        // The badge text is read only when the badge is visible, so a hidden badge compares as
        // empty.
        assertEquals("1", badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
        // Passing announcements as the convertView rebinds the same view to the Notifications
        // tile; its badge must then hide, as that tile has no unread count.
        assertEquals("Notifications", ((TextView) grid.getView(2, announcements, group).findViewById(R.id.grid_item_label)).getText().toString());
        assertEquals(View.GONE, badge.getVisibility());
        grid.getView(0, announcements, group);
        // Binding the same view back to Announcements shows the badge again, so hiding it does not
        // stick across rebinds.
        assertEquals(View.VISIBLE, badge.getVisibility());

        menu(menuHome, "Library").performClick();
        // The library tile shows a dialog about this child's class instead of opening a screen.
        assertEquals("The library is open to Class 3 and above.", dialogMessage());

        menu(menuHome, "School Website").performClick();
        // The website tile opens a WebViewActivity whose URL extra carries the organisation id as
        // orgid.
        assertEquals("https://greenfield.example/school?orgid=22", next(navigation, WebViewActivity.class).getIntent().getStringExtra("URL"));

        menu(menuHome, "Notifications").performClick();
        NavigationActivity module = next(navigation, NavigationActivity.class);
        assertTrue(module.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsFragment);
        // The module opens in its own NavigationActivity, titled with the tile's name.
        assertEquals("Notifications", module.getSupportActionBar().getTitle());
    }

    /**
     * Adds a sibling from the search list, then deletes one from the home list, ending at two
     * children again.
     */
    @Test
    public void aSiblingIsAddedAndRemoved() {
        Theme2HomeActivity home = home();
        children(home);
        home.findViewById(R.id.txv_add_sibling).performClick();
        SiblingsListActivity siblings = next(home, SiblingsListActivity.class);
        androidx.recyclerview.widget.RecyclerView found = siblings.findViewById(R.id.siblings_rv);
        waitFor(() -> found.getAdapter() != null);
        found.measure(0, 0);
        // The RecyclerView is measured and laid out by hand in a 1000 by 1000 box so that
        // getChildAt(0) has a row to click.
        found.layout(0, 0, 1000, 1000);
        found.getChildAt(0).findViewById(R.id.cv).performClick();
        assertTrue(siblings.mDialogAlert.isShowing());
        siblings.mDialogeAlertYes.performClick();
        // The siblings screen finishes only after the yes, once the add has completed.
        waitFor(siblings::isFinishing);
        ManageSiblingsFragment manage = (ManageSiblingsFragment) shown(home);
        // onResume is called directly so the fragment reloads the children; the count goes from 2
        // to 3.
        manage.onResume();
        waitFor(() -> manage.mSiblings.size() == 3);
        ListView list = home.findViewById(R.id.lst_siblings);
        // Deletes the third child, the one just added.
        list.getAdapter().getView(2, null, list).findViewById(R.id.img_delete).performClick();
        confirmDialog();
        waitFor(() -> manage.mSiblings.size() == 2);
    }
}
