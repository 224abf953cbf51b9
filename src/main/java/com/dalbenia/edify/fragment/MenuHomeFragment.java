/*
 * Builds a student's home screen: a profile header, a swipeable strip of favourite menus and a
 * list of menu modules, then routes taps on any menu entry to the right screen. Identity and
 * profile values are read from the app's private preferences in onActivityCreated, and each
 * onResume binds the views and starts a chain of Retrofit calls in which each success starts the
 * next: favourites, then badge counts, then modules. One shared progress dialog spans the chain,
 * so each step shows it only if hidden, and only the module step or a failure dismisses it. Taps
 * come back through the MoveToMenu callback, which blocks inactive menus with a dialog and
 * otherwise picks an activity, a web view, an external link or the navigation screen.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DesignMateContentActivity;
import com.dalbenia.edify.activity.FeeActivity;
import com.dalbenia.edify.activity.GatePassTabbedActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.SchoolStoreHomeActivity;
import com.dalbenia.edify.activity.SoapObjectProvider;
import com.dalbenia.edify.activity.WebViewActivity;
import com.dalbenia.edify.adapter.FavouriteViewPagerAdapter;
import com.dalbenia.edify.adapter.ModuleAdapter;
import com.dalbenia.edify.interfaces.MoveToMenu;
import com.dalbenia.edify.model.ApiResponse;
import com.dalbenia.edify.model.BadgeCountModel;
import com.dalbenia.edify.model.DesignMateCoursePacksModel;
import com.dalbenia.edify.model.MenuModelClass;
import com.dalbenia.edify.model.ModuleModelClass;
import com.dalbenia.edify.model.StudentInActiveMenusModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MoveToMenu so that the module and favourite adapters, which receive this fragment as
 * their callback, send every tapped menu back to moveToMenu below.
 */
public class MenuHomeFragment extends Fragment implements MoveToMenu {
    public Context context;
    public Activity myActivity;

    /**
     * These IDs stay strings and are turned into numbers with Integer.parseInt each time a request
     * is built, so a stored value that is not numeric throws there; the "0" defaults apply only
     * when a preference key is missing.
     */
    public String userID = "0", studentEnrollmentID = "0", orgId = "0", userTypeId = "0", branchId = "0", academicYearId = "0";

    public LinearLayout mMainLL;
    public ScrollView mScrl;
    public RelativeLayout mFavouritesRL;
    public ViewPager pager;
    public CirclePageIndicator mIndicator;
    public NonScrollListView mMenus;

    /**
     * Each successful module response replaces this list, and the same list is handed to the new
     * ModuleAdapter.
     */
    public ArrayList<ModuleModelClass> modules = new ArrayList<>();

    public ArrayList<MenuModelClass> favouriteMenus = new ArrayList<>();

    /**
     * masterClassId and dbName are filled by GetStudentDetailsLearning and then read by
     * getCoursePacks, so they must be set before that call runs.
     */
    public int masterClassId;
    public String dbName = "";

    /**
     * Holds this fragment as a MoveToMenu and is passed to both adapters as their tap callback.
     */
    public MoveToMenu moveToMenu;

    public ConnectivityManager conMgr;

    /**
     * One dialog is shared by every request in the chain; callers show it only when it is hidden
     * and dismiss it only when it is showing, so chained calls never stack dialogs.
     */
    public TransparentProgressDialog mProgressbar;

    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the child views are looked up later in initializations, which
        // runs from onResume once getView() is available.
        View rootView = inflater.inflate(R.layout.fragment_menu_home, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Signify that we have menu items to show
        setHasOptionsMenu(true);

        // The activity and its application context are captured here, and every later step relies
        // on them, so the other methods must not run before this one.
        myActivity = getActivity();
        context = myActivity.getApplicationContext();

        moveToMenu = this;

        // Each read keeps the field's current value as its default, so a missing key leaves the
        // initial value in place instead of setting null.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        organizationName = mSharedPref.getString("OrganisationNameKey", organizationName);
        userID = mSharedPref.getString("UseridKey", userID);
        studentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentID);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);

        profilePicPath = mSharedPref.getString("ProfilePicPath", profilePicPath);

        name = mSharedPref.getString("Name", name);
        branchStr = mSharedPref.getString("branchnameKey", branchStr);
        section = mSharedPref.getString("SectionNameKey", section);
        classnameStr = mSharedPref.getString("Class", classnameStr);

        // Inactive menus are stored as a JSON array of StudentInActiveMenusModel; the "[]" default
        // turns into an empty list, so when nothing is stored no menu is blocked in moveToMenu.
        String gsonSearchHistory = mSharedPref.getString("InActiveMenus", "[]");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
        }.getType();
        studentInActiveMenus = gson.fromJson(gsonSearchHistory, type);
    }

    /**
     * Header views are bound in initializations and filled by updateProfileInfo from the strings
     * read in onActivityCreated.
     */
    public TextView title;
    public TextView classname;
    public TextView branch;
    public ImageView icon;

    public String profilePicPath;
    public String name;
    public String classnameStr;
    public String section;
    public String branchStr;

    public String organizationName;

    public int languageId;

    /**
     * Runs on every resume: it creates a new progress dialog, binds all views, fills the header,
     * hides the main layout and starts the favourites request, which begins the chain of network
     * calls.
     */
    public final void initializations() {

        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);
        // The language ID is sent with both menu requests; 0 is used when no language change has
        // been stored.
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);

        title = (TextView) getView().findViewById(R.id.title);
        classname = (TextView) getView().findViewById(R.id.classname);
        branch = (TextView) getView().findViewById(R.id.branch);
        icon = (ImageView) getView().findViewById(R.id.icon);

        updateProfileInfo();

        mMainLL = (LinearLayout) getView().findViewById(R.id.ll_main);
        mFavouritesRL = (RelativeLayout) getView().findViewById(R.id.rl_favourites);
        pager = (ViewPager) getView().findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
        mScrl = (ScrollView) getView().findViewById(R.id.scrl);

        mMenus = (NonScrollListView) getView().findViewById(R.id.lst_menus);
        // A zero divider height removes the gaps between module rows.
        mMenus.setDividerHeight(0);

        // The main layout stays hidden until getMenus succeeds and makes it visible, so a failed
        // chain leaves it hidden.
        mMainLL.setVisibility(View.GONE);

        getFavouriteMenuList();

    }

    public final void updateProfileInfo() {
        title.setText(name);
        // Class and section are joined with a dash, so class "5" and section "A" show as "5 - A".
        classname.setText(classnameStr + " - " + section);
        branch.setText(branchStr);

        // A path counts as present only when it is non-null, not empty and not the text "null" in
        // any letter case; otherwise the default student image is loaded.
        if (profilePicPath != null && !profilePicPath.equalsIgnoreCase("null") && profilePicPath.length() > 0) {
            // If the remote image fails to load, Picasso shows the default student drawable
            // instead; both branches crop to 100 by 100 and apply the same rounding.
            Picasso.get().load(profilePicPath).
                    error(R.drawable.default_student).
                    transform(new RoundedTransformation(100, 2)).
                    resize(100, 100).
                    centerCrop().
                    into(icon);
        } else {
            Picasso.get().load(R.drawable.default_student).
                    transform(new RoundedTransformation(100, 2)).
                    resize(100, 100).
                    centerCrop().
                    into(icon);
        }

    }

    //region Student badge update

    public final void loadStudentBadgeData() {
        // Starts the badge request only when the active network exists, is available and is
        // connected; otherwise it shows a toast and the chain stops here.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentBadgeCounts();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches unread counts for the student and, on success, stores them and moves on to the
     * module list without dismissing the dialog, so the spinner stays up for the next step.
     */
    public final void getStudentBadgeCounts() {

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        // Enrollment, academic year and organisation IDs are parsed here, so a non-numeric stored
        // ID throws before the call is queued.
        Call<BadgeCountModel> call = apiInterface.GetStudentBadgeCounts(
                Integer.parseInt(studentEnrollmentID),
                Integer.parseInt(academicYearId),
                Integer.parseInt(orgId),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<BadgeCountModel>() {
            @Override
            public void onResponse(Call<BadgeCountModel> call, Response<BadgeCountModel> response) {
                if (response != null && response.body() != null) {
                    BadgeCountModel badgeCountModel = response.body();
                    // Counts go into preferences under fixed keys for other screens to read; note
                    // that the "Event" key receives the gallery count.
                    mEditor.putInt("Announcement", badgeCountModel.getAnnouncementCount());
                    mEditor.putInt("Message", badgeCountModel.getMessagesCount());
                    mEditor.putInt("Assignments", badgeCountModel.getAssignmentCount());
                    mEditor.putInt("Diary", badgeCountModel.getDairyCount());
                    mEditor.putInt("Event", badgeCountModel.getGalleryCount());
                    // commit writes synchronously, so the counts are saved before getMenuData
                    // starts the next request.
                    mEditor.commit();

                    getMenuData();
                } else {
                    // The dialog is dismissed only while an activity is attached; an error dialog
                    // is then shown through Utility.
                    if (myActivity != null) {
                        if (mProgressbar != null) {
                            if (mProgressbar.isShowing()) {
                                mProgressbar.dismiss();
                            }
                        }
                    }

                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<BadgeCountModel> call, Throwable t) {
                if (myActivity != null) {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                }

                Utility.showAlertDialog(myActivity);
            }
        });

    }

    //endregion Student badge update

    //region Modules update

    public final void getMenuData() {
        // Same connectivity test as loadStudentBadgeData; when offline it only shows a toast and
        // makes no request.
        ConnectivityManager connectivityManager1 = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager1.getActiveNetworkInfo() != null
                && connectivityManager1.getActiveNetworkInfo().isAvailable()
                && connectivityManager1.getActiveNetworkInfo().isConnected()) {
            getMenus();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * gatePassMenuItem is null until onCreateOptionsMenu runs; isVisitorManagementEnabled shows
     * the gate pass item only when it equals 1.
     */
    public MenuItem gatePassMenuItem;
    public int isVisitorManagementEnabled;

    /**
     * Fetches the module list for the organisation, user type, branch and language, binds it to
     * the list view and ends the chain by revealing the layout and dismissing the dialog.
     */
    public final void getMenus() {

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<ModuleModelClass>> call = apiService.GetMenuList(
                Integer.parseInt(orgId),
                Integer.parseInt(userTypeId),
                Integer.parseInt(branchId),
                languageId,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ModuleModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ModuleModelClass>> call, Response<ArrayList<ModuleModelClass>> response) {
                if (response != null && response.body() != null) {
                    // The old list is cleared before the field is pointed at the response body.
                    modules.clear();
                    modules = response.body();
                    ModuleAdapter moduleAdapter = new ModuleAdapter(context, myActivity, modules, moveToMenu);
                    mMenus.setAdapter(moduleAdapter);

                    // Scrolls back to the top so a refreshed list starts at its first module.
                    mScrl.smoothScrollTo(0, 0);

                    // The visitor management flag is read only from the first module and saved in
                    // preferences; an empty list leaves the previous flag unchanged.
                    if (modules != null && modules.size() > 0) {
                        ModuleModelClass mmc = modules.get(0);
                        if (mmc != null) {
                            isVisitorManagementEnabled = mmc.getIsVisitorManagementEnabled();
                            mEditor.putInt("IsVisitorManagementEnabled", isVisitorManagementEnabled);
                            mEditor.commit();

                            // Covers the case where the options menu was built before this
                            // response arrived; if it is built afterwards, onCreateOptionsMenu
                            // reads the same field instead.
                            if (gatePassMenuItem != null) {
                                if (isVisitorManagementEnabled == 1) {
                                    gatePassMenuItem.setVisible(true);
                                } else {
                                    gatePassMenuItem.setVisible(false);
                                }
                            }
                        }
                    }

                    mMainLL.setVisibility(View.VISIBLE);

                    // On success this is the only place in the chain that dismisses the dialog.
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                } else {
                    if (myActivity != null) {
                        if (mProgressbar != null) {
                            if (mProgressbar.isShowing()) {
                                mProgressbar.dismiss();
                            }
                        }
                    }

                    Utility.showAlertDialog(myActivity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                Utility.showAlertDialog(myActivity);
            }
        });
    }

    //endregion

    //region Favourite Menus update

    public final void getFavouriteMenuList() {
        // When offline the favourites request is skipped, so the badge and module steps chained
        // after it are not reached from initializations.
        ConnectivityManager connectivityManager1 = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager1.getActiveNetworkInfo() != null
                && connectivityManager1.getActiveNetworkInfo().isAvailable()
                && connectivityManager1.getActiveNetworkInfo().isConnected()) {
            getFavouriteMenus();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the favourite menus, binds them to the pager and indicator, shows or hides the
     * favourites area, and on success continues with the badge counts.
     */
    public final void getFavouriteMenus() {

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<MenuModelClass>> call = apiService.GetFavouriteMenuList(
                Integer.parseInt(orgId),
                Integer.parseInt(userTypeId),
                Integer.parseInt(branchId),
                languageId,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<MenuModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MenuModelClass>> call, Response<ArrayList<MenuModelClass>> response) {
                if (response != null && response.body() != null) {
                    favouriteMenus.clear();
                    favouriteMenus = response.body();

                    FavouriteViewPagerAdapter favouriteViewPagerAdapter = new FavouriteViewPagerAdapter(context, myActivity, favouriteMenus, moveToMenu);
                    pager.setAdapter(favouriteViewPagerAdapter);
                    // The indicator is bound to the pager even when the list is empty; visibility
                    // is decided below.
                    mIndicator.setViewPager(pager);

                    // An empty list hides the whole favourites area; otherwise the indicator shows
                    // only above four items, so 5 favourites show it and 4 hide it.
                    if (favouriteMenus.size() > 0) {
                        mFavouritesRL.setVisibility(View.VISIBLE);

                        // The page indicator is only needed when favourites span more than one page
                        if (favouriteMenus.size() > 4) {
                            mIndicator.setVisibility(View.VISIBLE);
                        } else {
                            mIndicator.setVisibility(View.GONE);
                        }

                    } else {
                        mFavouritesRL.setVisibility(View.GONE);
                    }

                    // Next link in the chain: badge counts, which lead on to the module list.
                    loadStudentBadgeData();

                } else {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }

                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MenuModelClass>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                Utility.showAlertDialog(myActivity);
            }
        });
    }

    //endregion Favourite Menus update

    @Override
    public void onResume() {
        // initializations must run first because it binds the views and creates the dialog that
        // the following calls use.
        initializations();

        String userName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(myActivity);
        String pageName = "PAGE_MENU_HOME";
        // Logs a page view event named for this screen, with the stored username as the user_name
        // parameter.
        mFirebaseAnalytics.logEvent(pageName, bundle);

        // This call starts the badge and module requests directly, in addition to the chain
        // started by initializations.
        loadStudentBadgeData();
        super.onResume();
    }

    @Override
    public void onPause() {
        // The dialog is created in initializations during onResume, so it exists by the time pause
        // runs.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is inflated here; it only adjusts items already in the menu, hiding home and
        // search and setting the gate pass item from the last known flag.
        if (menu != null) {
            MenuItem home_action = menu.findItem(R.id.action_home);
            MenuItem action_search = menu.findItem(R.id.action_search);

            if (home_action != null) {
                home_action.setVisible(false);
            }

            if (action_search != null) {
                action_search.setVisible(false);
            }

            // The item is kept in a field so that getMenus can update its visibility when the
            // module response arrives later.
            gatePassMenuItem = menu.findItem(R.id.gate_pass);
            if (gatePassMenuItem != null) {
                if (isVisitorManagementEnabled == 1) {
                    gatePassMenuItem.setVisible(true);
                } else {
                    gatePassMenuItem.setVisible(false);
                }
            }
        }
    }

    // the options menu's gate pass item, shown when the school has visitor management, opens the gate passes
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gate_pass) {
            startActivity(new Intent(context, GatePassTabbedActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaced in onActivityCreated by the list parsed from preferences.
     */
    public ArrayList<StudentInActiveMenusModel> studentInActiveMenus = new ArrayList<>();

    @Override
    public void moveToMenu(MenuModelClass menuModelClass) {
        // A menu is inactive when its ID matches any stored inactive entry; the first match
        // supplies the message shown in the dialog.
        int masterMobileAppMenuId = menuModelClass.getMenuId();

        boolean inActive = false;

        String message = "";
        for (StudentInActiveMenusModel inActiveMenusModel : studentInActiveMenus) {
            if (masterMobileAppMenuId == inActiveMenusModel.getMasterMobileAppMenuId()) {
                inActive = true;
                message = inActiveMenusModel.getMessage();
                break;
            }
        }

        if (inActive) {
            // The dialog cannot be dismissed by tapping outside it; only its OK button closes it,
            // and no navigation happens.
            AlertDialog alertDialog = new AlertDialog.Builder(myActivity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } else {
            String redirectiondURL = menuModelClass.getRedirectURL();
            String webviewURL = menuModelClass.getWebViewURL();
            String menuName = menuModelClass.getMenuName();

            // Routing order: the special menu names are checked first, case-insensitively, then a
            // web view URL, then a redirect URL, and only otherwise the navigation screen, so a
            // named menu ignores its URLs.
            if (menuName != null && menuName.equalsIgnoreCase("designmatecontent")) {
                if (Utility.hasNetworkConnection(context)) {
                    new GetStudentDetailsLearning().execute();
                } else {
                    Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            } else if (menuName != null && menuName.equalsIgnoreCase("feedetails")) {
                Intent feeActivity = new Intent(context, FeeActivity.class);
                startActivity(feeActivity);
            } else if (menuName != null && menuName.equalsIgnoreCase("schoolstore")) {
                Intent feeActivity = new Intent(context, SchoolStoreHomeActivity.class);
                startActivity(feeActivity);
            } else if (webviewURL != null && webviewURL.length() > 0 && !webviewURL.equalsIgnoreCase("null")) {
                webviewURL = Utility.formURL(context, webviewURL);

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", webviewURL);
                intent.putExtra("Title", menuModelClass.getMenuTitle());
                startActivity(intent);
            } else if (redirectiondURL != null && redirectiondURL.length() > 0 && !redirectiondURL.equalsIgnoreCase("null")) {
                redirectiondURL = Utility.formURL(context, redirectiondURL);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(redirectiondURL));
                Intent chooser = Intent.createChooser(intent, "Choose");
                // The chooser starts only if some app can handle the link; otherwise the tap does
                // nothing.
                if (chooser.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(chooser);
                }
            } else {
                // The navigation screen receives the menu name and title, and the current activity
                // is finished so it leaves the back stack.
                Intent navigationIntent = new Intent(context, NavigationActivity.class);
                navigationIntent.putExtra("ToActivity", menuName);
                navigationIntent.putExtra("MenuTitle", menuModelClass.getMenuTitle());
                startActivity(navigationIntent);
                myActivity.finish();
            }
        }
    }

    /**
     * Runs the SOAP request for the student's learning details off the main thread; onPostExecute
     * then reads the class ID and database name and starts getCoursePacks.
     */
    public class GetStudentDetailsLearning extends AsyncTask<String, String, String> {
        public SoapObject soapObject;

        @Override
        public void onPreExecute() {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Any exception is printed and leaves soapObject null, which onPostExecute turns
                // into an error dialog.
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context, Integer.parseInt(studentEnrollmentID), Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result string is always null; onPostExecute ignores its argument and reads
            // soapObject instead.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }

            if (soapObject != null) {
                try {
                    // A missing result property shows an error dialog; a result that is not valid
                    // JSON throws and is caught below with the same dialog.
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String soapObjectResult = soapObject.getProperty("GetStudentDetails_LearningResult").toString();

                        JSONArray jsonarray = new JSONArray(soapObjectResult);

                        // Only the first array element is read; an empty array leaves
                        // masterClassId and dbName at their previous values, and the course pack
                        // request still runs.
                        if (jsonarray.length() > 0) {
                            JSONObject jsonobject = jsonarray.getJSONObject(0);
                            masterClassId = jsonobject.getInt("MasterClassID");
                            dbName = jsonobject.getString("DBName");
                        }

                        if (Utility.hasNetworkConnection(context)) {
                            getCoursePacks();
                        } else {
                            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utility.showAlertDialog(myActivity);
                    }
                } catch (Exception e) {
                    Utility.showAlertDialog(myActivity);
                    e.printStackTrace();
                }
            } else {
                Utility.showAlertDialog(myActivity);
            }
        }
    }

    /**
     * Requests the student's subscribed course packs using the class ID and database name from
     * GetStudentDetailsLearning, then opens the content screen on either the subscribed or the
     * full tab.
     */
    public final void getCoursePacks() {

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        // This request uses getClient() without a context, not the getClient1(context) client used
        // by the other calls here.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ApiResponse<DesignMateCoursePacksModel>> call = apiService.getDesginmateSubscribedCoursePacks(masterClassId, Integer.parseInt(studentEnrollmentID), dbName);

        call.enqueue(new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                // The dialog is dismissed before the body is checked, so it closes on every
                // response.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    Intent intent = new Intent(context, DesignMateContentActivity.class);
                    // Status 1 with two packs opens "Subscribed"; status 1 with no packs, or any
                    // other status, opens "All".
                    if (status == 1) {
                        if (response.body().getResult().size() > 0) {
                            intent.putExtra("To", "Subscribed");
                        } else {
                            intent.putExtra("To", "All");
                        }
                    } else {
                        intent.putExtra("To", "All");
                    }
                    startActivity(intent);
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateCoursePacksModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }
}
