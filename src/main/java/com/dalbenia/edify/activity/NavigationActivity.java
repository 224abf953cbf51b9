/*
 * Hosts the school app's menu, showing either the home menu fragment or the fragment of the module
 * named in the launch intent. onCreate passes the name to menuFragment, a case-insensitive switch.
 * Two names instead open screens of their own over the home menu, and online classes wait for
 * credentials from the API before their fragment replaces an empty placeholder. mToActivity is the
 * shared state: null means the home menu is showing, and it decides the title, the up arrow and
 * what back does. Back from a module starts a fresh hub with no extras and finishes this one.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.AdmissionEnquiryFormFragment;
import com.dalbenia.edify.fragment.AnecdotesFragment;
import com.dalbenia.edify.fragment.AnnouncementsFragment;
import com.dalbenia.edify.fragment.AssignmentsFragment;
import com.dalbenia.edify.fragment.AttendanceFragment;
import com.dalbenia.edify.fragment.ClassDiaryFragment;
import com.dalbenia.edify.fragment.DisciplineFragment;
import com.dalbenia.edify.fragment.DynamicFormsFragment;
import com.dalbenia.edify.fragment.EventCalendarTabsFragment;
import com.dalbenia.edify.fragment.EvaluationReportCardFragment;
import com.dalbenia.edify.fragment.EventsFragment;
import com.dalbenia.edify.fragment.FeedbackFormsFragment;
import com.dalbenia.edify.fragment.HandBookFragment;
import com.dalbenia.edify.fragment.HealthFragment;
import com.dalbenia.edify.fragment.ImpressAccountFragment;
import com.dalbenia.edify.fragment.LibraryClassFragment;
import com.dalbenia.edify.fragment.LearningFragment;
import com.dalbenia.edify.fragment.LunchMenuFragment;
import com.dalbenia.edify.fragment.MenuHomeFragment;
import com.dalbenia.edify.fragment.McbLiveWebinorsFragment;
import com.dalbenia.edify.fragment.MessagesTabsFragment;
import com.dalbenia.edify.fragment.MonthWiseExamsFragment;
import com.dalbenia.edify.fragment.NewGalleryFragment;
import com.dalbenia.edify.fragment.NotificationsFragment;
import com.dalbenia.edify.fragment.OnlineAssignmentsFragment;
import com.dalbenia.edify.fragment.OnlineExamsFragment;
import com.dalbenia.edify.fragment.ObjectiveFragment;
import com.dalbenia.edify.fragment.OtherExamsReportCardFragment;
import com.dalbenia.edify.fragment.ParentChatFragment;
import com.dalbenia.edify.fragment.ParentConcernFormFragment;
import com.dalbenia.edify.fragment.StudentCertificatesFragment;
import com.dalbenia.edify.fragment.StudentDailyLogFragment;
import com.dalbenia.edify.fragment.SummativeExamsFragment;
import com.dalbenia.edify.fragment.TimeTableFragment;
import com.dalbenia.edify.fragment.TermsReportCardFragment;
import com.dalbenia.edify.fragment.OnlineZoomClassesFragment;
import com.dalbenia.edify.fragment.TransportInfoFragment;
import com.dalbenia.edify.model.ZoomCredentialsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the menu hub: the home menu, or the module named by the "ToActivity" extra, titled "MenuTitle"
 */
public class NavigationActivity extends AppCompatActivity {

    /**
     * Holds the hub created most recently; onDestroy clears it only while it still points at this
     * instance, so an older hub being destroyed does not clear a newer one's reference.
     */
    public static Activity mActivityObj;
    /**
     * Null whenever the home menu is showing, whether no name was given, the name was unknown, or
     * the module opened as a screen of its own.
     */
    public String mToActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        mActivityObj = this;
        mToActivity = getIntent().getStringExtra("ToActivity");
        // a module that is a screen of its own opens over the home menu
        if ("groupconversations".equalsIgnoreCase(mToActivity)) {
            // Only on first creation; after a rotation or other recreate, the conversations screen
            // is not started a second time.
            if (savedInstanceState == null) {
                startActivity(new Intent(this, GroupConversationsActivity.class));
            }
            mToActivity = null;
        }
        // On a recreate, the name is cleared before menuFragment runs, so the gate pass screen is
        // not launched again and the home menu is restored.
        if (savedInstanceState != null && "gatepass".equalsIgnoreCase(mToActivity)) {
            mToActivity = null;
        }
        // menuFragment can have side effects: "gatepass" starts an activity, and "onlineclasses"
        // starts a network call whose answer replaces the container later.
        Fragment fragment = menuFragment(mToActivity);
        // An unknown name also yields MenuHomeFragment, so clearing the name here makes it behave
        // like the home menu: "ToActivity" of "foo" shows the organisation's name, no up arrow,
        // and back leaves the hub.
        if (fragment instanceof MenuHomeFragment) {
            mToActivity = null;
        }
        // "MenuTitle" is used only for a module; when it is missing, the title falls back to the
        // stored organisation name and then to the app name.
        String title = mToActivity != null ? getIntent().getStringExtra("MenuTitle") : null;
        getSupportActionBar().setTitle(title != null ? title : getSharedPreferences("", Context.MODE_PRIVATE)
                .getString("OrganisationNameKey", getString(R.string.app_name)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(!(fragment instanceof MenuHomeFragment));
        // After a recreate the fragment manager restores the fragment that was showing, so the
        // newly built one is not committed again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    // the fragment of a menu name as GetMenuList sends it; the home menu for none or an unknown one
    public Fragment menuFragment(String menuName) {
        if (menuName == null) {
            return new MenuHomeFragment();
        }
        // Matching ignores case, so "TimeTable" and "timetable" both open the timetable.
        switch (menuName.toLowerCase()) {
            case "notifications":
                return new NotificationsFragment();
            case "announcements":
                return new AnnouncementsFragment();
            case "messages":
                return new MessagesTabsFragment();
            case "parentchat":
                return new ParentChatFragment();
            case "parentconcerns":
                return new ParentConcernFormFragment();
            case "impressaccount":
                return new ImpressAccountFragment();
            case "attendance":
                return new AttendanceFragment();
            case "timetable":
                return new TimeTableFragment();
            case "events":
                return new EventsFragment();
            case "calendar":
                return new EventCalendarTabsFragment();
            case "classdiary":
                return new ClassDiaryFragment();
            case "gallery":
                return new NewGalleryFragment();
            case "library":
                return new LibraryClassFragment();
            case "discipline":
                return new DisciplineFragment();
            case "anecdotes":
                return new AnecdotesFragment();
            case "health":
                return new HealthFragment();
            case "handbook":
                return new HandBookFragment();
            case "lunchmenu":
                return new LunchMenuFragment();
            case "transportinfo":
                return new TransportInfoFragment();
            case "dailylog":
                return new StudentDailyLogFragment();
            case "certificates":
                return new StudentCertificatesFragment();
            case "dynamicforms":
                return new DynamicFormsFragment();
            case "feedbackforms":
                return new FeedbackFormsFragment();
            case "admissionenquiry":
                return new AdmissionEnquiryFormFragment();
            case "assignments":
                // Assignments receive the current child's academic year as a fragment argument.
                return withAcademicYear(new AssignmentsFragment());
            case "onlineassignments":
                return withAcademicYear(new OnlineAssignmentsFragment());
            // gate passes
            case "gatepass":
                // a screen of its own, opened over the home menu as groupconversations is
                startActivity(new Intent(this, GatePassTabbedActivity.class));
                // Clearing the name here makes back leave the hub instead of rebuilding it,
                // because the gate pass screen already runs on top.
                mToActivity = null;
                // The title is set here too, although onCreate sets the title again afterwards
                // from the same stored organisation name.
                getSupportActionBar().setTitle(getSharedPreferences("", Context.MODE_PRIVATE).getString("OrganisationNameKey", getString(R.string.app_name)));
                return new MenuHomeFragment();
            // learning and DesignMate
            case "learning":
                return new LearningFragment();
            // exams and report cards
            case "exams":
                return new MonthWiseExamsFragment();
            case "objectiveexams":
                return new ObjectiveFragment();
            case "onlineexams":
                return new OnlineExamsFragment();
            case "summativeexams":
                return new SummativeExamsFragment();
            case "reportcard":
                return new EvaluationReportCardFragment();
            case "termreportcard":
                return new TermsReportCardFragment();
            case "otherexams":
                return new OtherExamsReportCardFragment();
            // online classes and webinars
            case "onlineclasses":
                // Returns a placeholder at once; the real fragment arrives only when the
                // credentials call answers.
                return onlineZoomClasses();
            case "webinars":
                return new McbLiveWebinorsFragment();
            // Names not listed fall back to the home menu, and onCreate then clears mToActivity.
            default:
                return new MenuHomeFragment();
        }
    }

    // the fragments that take the current child's year as the argument "academic_year_id"
    private Fragment withAcademicYear(Fragment fragment) {
        Bundle arguments = new Bundle();
        // The year is stored as text and parsed here; with no stored value, "0" gives year 0, and
        // a non-numeric value throws NumberFormatException.
        arguments.putInt("academic_year_id", Integer.parseInt(getSharedPreferences("", Context.MODE_PRIVATE).getString("academicyearIdKey", "0")));
        fragment.setArguments(arguments);
        return fragment;
    }

    // the online classes screen needs the school's meeting SDK key and secret (GetZoomCredentials): an empty screen
    // waits for them, then OnlineZoomClassesFragment takes its place in the container
    private Fragment onlineZoomClasses() {
        // The organisation id is stored as text and parsed the same way, with 0 when it is
        // missing.
        int orgId = Integer.parseInt(getSharedPreferences("", Context.MODE_PRIVATE).getString("orgnizationIdKey", "0"));
        ApiInterface apiService = ApiClient.getClient1(this).create(ApiInterface.class);
        apiService.GetZoomCredentials(orgId, Utility.getSchoolApiKey(this)).enqueue(new Callback<ZoomCredentialsModel>() {
            @Override
            public void onResponse(Call<ZoomCredentialsModel> call, Response<ZoomCredentialsModel> response) {
                if (response != null && response.body() != null) {
                    ZoomCredentialsModel credentials = response.body();
                    // commitAllowingStateLoss keeps the commit from throwing when the response
                    // arrives after the activity has saved its state, though this change can then
                    // be lost on restore.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container,
                            new OnlineZoomClassesFragment(credentials.getSdkKey(), credentials.getSdkSecret()))
                            .commitAllowingStateLoss();
                } else {
                    // Without credentials, the empty placeholder stays in the container behind the
                    // alert.
                    Utility.showAlertDialog(NavigationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ZoomCredentialsModel> call, Throwable t) {
                Utility.showAlertDialog(NavigationActivity.this);
            }
        });
        // A plain empty Fragment, so onCreate always has something to commit into the container.
        return new Fragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow and the home item both go through onBackPressed, so from a module they
        // return to the home menu.
        if (id == android.R.id.home || id == R.id.action_home) {
            onBackPressed();
        } else if (id == R.id.action_profile) {
            startActivity(new Intent(this, ProfileTabsActivity.class));
        } else if (id == R.id.action_manage_accounts) {
            startActivity(new Intent(this, ManageAccountsActivity.class));
        } else if (id == R.id.action_add_sibling) {
            startActivity(new Intent(this, SiblingsListActivity.class));
        } else if (id == R.id.action_change_language) {
            startActivity(new Intent(this, ChangeLanguageActivity.class));
        } else if (id == R.id.action_info) {
            startActivity(new Intent(this, InfoActivity.class));
        } else {
            // Items not handled here are passed on, and their result is returned unchanged.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // back from a module returns to the home menu
    @Override
    public void onBackPressed() {
        // From a module, a new hub with no extras opens on the home menu and this one finishes;
        // from the home menu, back leaves the hub.
        if (mToActivity != null) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (mActivityObj == this) {
            mActivityObj = null;
        }
        super.onDestroy();
    }
}
