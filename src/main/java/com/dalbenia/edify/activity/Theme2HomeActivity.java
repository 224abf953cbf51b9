/*
 * Hosts a bottom bar of four image buttons that swap fragments into one container and tint
 * whichever button was chosen. onCreate reads an optional "ToActivity" extra and, once
 * initializations has wired the buttons, simulates a click that opens the notifications page, the
 * live webinar page or, by default, the manage-siblings page. The home button works differently:
 * it fetches the student's inactive menus from the server, stores them as JSON in shared
 * preferences, and then opens either the navigation screen or the fee screen. Back presses show a
 * confirmation dialog, built once during initialization, and confirming it finishes the activity.
 * A static reference to the activity is set on create and cleared on destroy so that callbacks can
 * reach it.
 */
package com.dalbenia.edify.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.ManageSiblingsFragment;
import com.dalbenia.edify.fragment.McbLiveWebinorsFragment;
import com.dalbenia.edify.fragment.NotificationsFragment;
import com.dalbenia.edify.model.StudentInActiveMenusModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Theme2HomeActivity extends AppCompatActivity {
    public String ServiceURL = "";
    public Dialog mAppBackDialog = null;
    /**
     * Set in onCreate and cleared in onDestroy; the server request uses it for the device id and
     * for error alerts, so it is null only outside the activity's lifetime.
     */
    public static AppCompatActivity mActivityObj;
    public Context context;
    public String live_classes_url = "";
    public ImageButton live_nav, notification_nav, manage_nav, home_nav;
    public SharedPreferences.Editor mEditor;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    /**
     * Default of 1 is kept whenever shared preferences hold no "ThemeIdKey".
     */
    public int themeId = 1;
    public String orgId,mOrganisationName,mBranchName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme2_home);
        // Analytics records this activity under the screen name "Profile Screen" and turns
        // collection on before anything else runs.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(Theme2HomeActivity.this);
        firebaseAnalytics.setCurrentScreen(Theme2HomeActivity.this,
                "Profile Screen", null);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mActivityObj = Theme2HomeActivity.this;
        context = getApplicationContext();
        // Created before initializations because the home button's request shows this spinner
        // while it waits.
        mProgressbar = new TransparentProgressDialog(mActivityObj, R.drawable.spinner_loading_imag);
        if (getIntent().hasExtra("type")) {
            getIntent().getStringExtra("type");
        }
        // Starts empty so that, with no extra, neither comparison below matches and the
        // manage-siblings tab opens.
        String ToActivity = "";
        if (getIntent().hasExtra("ToActivity")) {
            ToActivity = getIntent().getStringExtra("ToActivity");
        }
        // Must run before the performClick calls, since it assigns the four button fields and
        // their listeners; clicking earlier would dereference null fields.
        initializations();
        // Comparison ignores case, so "notifications" or "MCB LIVE" select the same tabs as the
        // exact strings.
        if(ToActivity.equalsIgnoreCase("Notifications")){
            notification_nav.performClick();
        }else if(ToActivity.equalsIgnoreCase("Mcb Live")){
            live_nav.performClick();
        }else {
            manage_nav.performClick();
        }
    }

    /**
     * Builds the exit confirmation once; setCancelable(false) means only its No and Yes buttons
     * can close it.
     */
    public final void createBackDialog() {
        mAppBackDialog = new Dialog(Theme2HomeActivity.this);
        mAppBackDialog.setContentView(R.layout.dialog_close_app);
        mAppBackDialog.setCancelable(false);
        TextView txv_text = mAppBackDialog.findViewById(R.id.txv_text);
        Button btn_no = mAppBackDialog.findViewById(R.id.btn_no);
        Button btn_yes = mAppBackDialog.findViewById(R.id.btn_yes);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
                // Dialog is dismissed before finishing so its window does not outlive the
                // activity.
                Theme2HomeActivity.this.finish();
            }
        });
    }

    /**
     * Loads saved session values, builds the back dialog, colours the status bar and wires the
     * four nav buttons; onCreate depends on the buttons being assigned here.
     */
    public final void initializations() {
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        createBackDialog();
        // Each read passes the field's current value as the default, so a missing key keeps the
        // initial value, e.g. themeId stays 1.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        ServiceURL = mSharedPref.getString("schoolNameURLkey", ServiceURL);
        live_classes_url = mSharedPref.getString("StudentGUID", live_classes_url);//This is to Get MCB Live URL;
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        // Falls back to the app name when no organisation name is stored; the manage button's
        // listener reuses this value as its page title.
        String orgName = mSharedPref.getString("OrganisationNameKey", getResources().getString(R.string.app_name));
        getSupportActionBar().setTitle(orgName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        Window window = mActivityObj.getWindow();
        // Translucent status must be cleared and system-bar drawing enabled, or setStatusBarColor
        // has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivityObj, R.color.ColorPrimary_New_New));
        home_nav = findViewById(R.id.home_nav1);
        // Each nav listener clears the tint on the other three buttons and tints its own, so only
        // one button looks selected at a time; the listeners refer to buttons assigned further
        // down, which is fine because they run only on click.
        home_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                live_nav.clearColorFilter();
                notification_nav.clearColorFilter();
                manage_nav.clearColorFilter();
                home_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));
                // Enrollment id defaults to "0" and is parsed to an int when the request is built;
                // IsAllMenus defaults to true, which later leads to the navigation screen.
                String studentEnrollmentId =mSharedPref.getString("studentEnrollmentIdKey", "0");
                boolean isAllMenus = mSharedPref.getBoolean("IsAllMenus", true);
                getInActiveMenus(studentEnrollmentId,isAllMenus);
            }
        });
        manage_nav = findViewById(R.id.users_nav);
        manage_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home_nav.clearColorFilter();
                live_nav.clearColorFilter();
                notification_nav.clearColorFilter();
                manage_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));
                replaceFragment(new ManageSiblingsFragment(), orgName);
            }
        });
        notification_nav = findViewById(R.id.noti_nav);
        notification_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home_nav.clearColorFilter();
                manage_nav.clearColorFilter();
                live_nav.clearColorFilter();
                notification_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));
                replaceFragment(new NotificationsFragment(), "Notifications");
            }
        });
        live_nav = findViewById(R.id.live_nav);
        live_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home_nav.clearColorFilter();
                manage_nav.clearColorFilter();
                notification_nav.clearColorFilter();
                live_nav.clearColorFilter();
                live_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));
                replaceFragment(new McbLiveWebinorsFragment(), "MCB Live");
            }
        });

    }

    /**
     * A null fragment is ignored; otherwise both the activity title and the action bar title
     * change, and the container's current fragment is replaced. commit() schedules the change
     * instead of running it immediately.
     */
    public final void replaceFragment(Fragment fragment, String title) {
        if (fragment != null) {
            setTitle(title);
            getSupportActionBar().setTitle(title);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.view_container, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onResume() {
        // Re-reads the theme id on every resume, then logs a page-view event tagged with the
        // stored user name.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        String mUserName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", mUserName);
        FirebaseAnalytics audit = FirebaseAnalytics.getInstance(Theme2HomeActivity.this);
        audit.logEvent("PAGE_SIBLING_LIST", bundle);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        backPress();
    }

    /**
     * Shows the exit dialog only when it is not already on screen, so repeated back presses do not
     * stack it.
     */
    public final void backPress() {
        if (mAppBackDialog != null && !mAppBackDialog.isShowing()) {
            mAppBackDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so the static field does not keep the destroyed activity reachable.
        mActivityObj = null;
        super.onDestroy();
    }

    /**
     * Sends the request only when an active network exists and is both available and connected;
     * otherwise a toast is shown and nothing is fetched.
     */
    public final void getInActiveMenus(String studentEnrollmentId,boolean isAllMenus) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentInActiveMenus(studentEnrollmentId,isAllMenus);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects user id, user name, device id and a device string such as
     * "Android,<manufacturer>,<model>", then asks the server which menus are inactive for this
     * enrollment.
     */
    public final void getStudentInActiveMenus(String studentEnrollmentId,boolean isAllMenus) {
        try {
            String userId = mSharedPref.getString("UseridKey", "0");
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String userName = mSharedPref.getString("usernamekey", "");
            String platform = "Android";
            String deviceInfo = platform + "," + manufacturer + "," + model;
            String deviceId = Utility.getDeviceId(Theme2HomeActivity.mActivityObj);//Unique Device Id
            // Shown only if not already showing, so a second tap does not open another spinner.
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            ApiInterface apiService =
                    ApiClient.getClient1(context).create(ApiInterface.class);
            // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks
            // on the main thread, so the UI can be touched directly.
            Call<ArrayList<StudentInActiveMenusModel>> call = apiService.GetStudentInActiveMenusNew(Integer.parseInt(studentEnrollmentId),userId,deviceInfo,deviceId,"Android",userName, Utility.getSchoolApiKey(context));
            call.enqueue(new Callback<ArrayList<StudentInActiveMenusModel>>() {
                @Override
                public void onResponse(Call<ArrayList<StudentInActiveMenusModel>> call, Response<ArrayList<StudentInActiveMenusModel>> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // A present body, even an empty list serialised as "[]", is stored under
                    // "InActiveMenus" with commit(), which writes synchronously before navigation
                    // so the next screen can read it.
                    if (response != null && response.body() != null) {
                        ArrayList<StudentInActiveMenusModel> mInActiveMenusModelList = response.body();
                        Gson gson = new Gson();
                        String inActiveMenusJson = gson.toJson(mInActiveMenusModelList, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
                        }.getType());
                        mEditor.putString("InActiveMenus", inActiveMenusJson);
                        mEditor.commit();
                        pageNavigation(isAllMenus);
                    } else {
                        // A null body, which Retrofit returns for non-success responses, shows the
                        // generic alert instead of navigating.
                        Utility.showAlertDialog(Theme2HomeActivity.mActivityObj);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<StudentInActiveMenusModel>> call, Throwable t) {
                    // Network or conversion failures also dismiss the spinner and show the same
                    // alert.
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(Theme2HomeActivity.mActivityObj);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * true opens the navigation screen and finishes this one so back does not return here; false
     * opens the fee screen on top and keeps this activity.
     */
    public final void pageNavigation(boolean isAllMenues) {
        if (isAllMenues) {
            startActivity(new Intent(context, NavigationActivity.class));
            finish();
        } else {
            Intent in = new Intent(context, FeeActivity.class);
            startActivity(in);
        }
    }

}
