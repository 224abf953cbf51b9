/*
 * Decides where the app goes at launch: a notification link opens a web view, and otherwise the
 * user moves on to login, fee, password-change or home screens. onCreate seeds first-run
 * preferences and reads notification extras. On API 23 and above, the READ_PHONE_STATE permission
 * must be settled before checkLogin runs. checkLogin sends users with no stored credentials to
 * LoginActivity; for the rest, loadLoginData and getLoginData replay the login against the server.
 * The response callback stores session values in the shared preferences and then calls
 * moveToNextPage. The single SharedPreferences instance and its editor are shared by every step
 * and carry state between launches.
 */
package com.dalbenia.edify.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LoginModel;
import com.dalbenia.edify.model.LoginResponse;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import io.ably.lib.push.AblyFirebaseInstanceIdService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code goes to the superclass.
     */
    private static final  int REQUEST_PERMISSION=124;
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public boolean mIsLoggedin=false,isNew;
    /**
     * Device and credential fields are filled by checkLogin and read later by getLoginData, so
     * getLoginData must not run before checkLogin.
     */
    public String username="",password="",deviceName="",deviceMan="", mAboutdeviceTotal="",deviceid="",versionName="",
            packageName="",playstoreURL="";
    public ConnectivityManager conMgr;
    public TransparentProgressDialog mProgressbar;
    public Activity activity;
    /**
     * Notification type from the launching intent; it stays null when no extra was given or the
     * launch flags matched, and is forwarded to the home screen by moveToNextPage.
     */
    public String type=null,orgId="";
    public String regId;

    public TextView mDialogeAlertYes;
    public Dialog mDialogAlert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SplashActivity.this);
        firebaseAnalytics.setCurrentScreen(SplashActivity.this, "Splash Screen", null /* class override */);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        activity=SplashActivity.this;
        // The same preference file name is opened again in onResume, so both read the values
        // written here.
        mSharedPref=this.getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor=mSharedPref.edit();
        orgId=mSharedPref.getString("OrganisationId",orgId);
        // Runs before anything else reads preferences, so the first-run defaults exist for later
        // screens.
        enableFirstTimeOptions();

        String link = "";
        Bundle b = getIntent().getExtras();
        if (b != null) {
            type = b.getString("NotificationType");
            link = b.getString("Link");

            // Clears the extras on the activity's own intent so the same notification data is not
            // read a second time from getIntent().
            getIntent().removeExtra("NotificationType");
            getIntent().replaceExtras(new Bundle());
            b.clear();
        }

        if (getIntent().getFlags() == 269484032 || getIntent().getFlags() == 873496576) {
            //First Open app or Re-open From Recent apps
            type = null;
            link = null;
        }

        // Only a real http or https link opens the web view; an empty value, a literal "null" text
        // or any other scheme falls through to the normal login path.
        if (link != null && link.length() > 0 && !link.equalsIgnoreCase("null") && link.startsWith("http")) {
            Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
            i.putExtra("URL", link);
            i.putExtra("Title", "MCB");
            startActivity(i);
            // The web view branch skips the permission check, the login call and the dialog setup
            // entirely.
            finish();
        } else {
            // Below API 23 permissions are granted at install time, so checkLogin can run at once;
            // otherwise getMultiplePermissions either requests the permission or calls checkLogin
            // itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //All are Granted previously and moving to next page directly
                checkLogin();
            } else {
                //API is more than 23 so need to check permission
                getMultiplePermissions();
            }
            // The alert dialog is only built here, not shown; onClick acts on its OK view only
            // while the dialog is showing.
            mDialogAlert = new Dialog(SplashActivity.this, R.style.Theme_Dialog);
            WindowManager.LayoutParams lpWindow = mDialogAlert.getWindow().getAttributes();
            lpWindow.dimAmount = 5f;
            mDialogAlert.getWindow().setAttributes(lpWindow);
            mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialogAlert.setContentView(R.layout.dialog_alert);
            mDialogAlert.setCanceledOnTouchOutside(true);

            mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);
            mDialogeAlertYes.setOnClickListener(this);
        }
    }

    /**
     * The "is_new" flag defaults to false, so on the first launch the notification, sound and
     * colour defaults are written and the flag is set to true, and later launches skip the block.
     * commit writes synchronously, so the values are stored before any later read.
     */
    public final void enableFirstTimeOptions() {
        /*Enable options at first time*/
        isNew=mSharedPref.getBoolean("is_new",false);
        if(!isNew){
            mEditor.putBoolean("is_new",true);
            mEditor.putBoolean("notification",true);
            mEditor.putBoolean("notification_sound",true);
            mEditor.putInt("primary_color",getResources().getColor(R.color.ColorPrimary));
            mEditor.putInt("dark_color",getResources().getColor(R.color.ColorPrimaryDark));
            mEditor.commit();
        }
    }

    /**
     * Gathers device, version and stored credential data, then routes the user. Only a stored
     * logged-in flag together with a non-empty username and password leads to the server login;
     * every other case goes to LoginActivity.
     */
    public final void checkLogin() {

        deviceid = Utility.getDeviceId(SplashActivity.this);
        // The database object is created for its constructor's effect; the instance is not kept.
        new MyClassBoardDB(SplashActivity.this);
        regId = mSharedPref.getString("RegisterId", "");

        Boolean isAbly = mSharedPref.getBoolean("AblyRegisterId", false);

        // The stored registration token is passed to Ably once; the "AblyRegisterId" flag keeps
        // later launches from registering again.
        if (!isAbly && regId != null && regId.length() > 0) {
            AblyFirebaseInstanceIdService.onNewRegistrationToken(SplashActivity.this, regId);
            mEditor.putBoolean("AblyRegisterId", true);
            mEditor.commit();
        }

        // to get Device Details
        deviceName = Build.MODEL;
        deviceMan = Build.MANUFACTURER;
        // Produces a value of the form "Android,<manufacturer>,<model>", sent as device_type in
        // the login request.
        mAboutdeviceTotal="Android"+","+deviceMan+","+deviceName;
        System.out.println("mAboutdeviceTotal  "+mAboutdeviceTotal);

        // Created before loadLoginData runs, so getLoginData finds a non-null progress dialog on
        // this path.
        mProgressbar = new TransparentProgressDialog(SplashActivity.this, R.drawable.spinner_loading_imag);

        //  SharedPreferences
        mIsLoggedin=mSharedPref.getBoolean("isloggedin",mIsLoggedin);
        username=mSharedPref.getString("usernamekey",username);
        password=mSharedPref.getString("passwordkey",password);

        try {
            packageName = this.getApplicationContext().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            playstoreURL = "https://play.google.com/store/apps/details?id=" + packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (mIsLoggedin && username != null && password != null && username.length() > 0 && password.length() > 0) {
            loadLoginData();
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Builds the list of permissions still missing and requests them together; when none are
     * missing, it goes straight to checkLogin.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void getMultiplePermissions() {
        List<String> mPermissionRequiredList = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<String>();

        if (!addPermission(permissionsNeeded, Manifest.permission.READ_PHONE_STATE)) {
            mPermissionRequiredList.add("Read Phone State");
        }

        if (permissionsNeeded.size() > 0) {
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    REQUEST_PERMISSION);
        } else {
            //All are Granted
            checkLogin();
        }
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only in that case
     * and when no rationale should be shown; a granted permission, or a missing one that needs a
     * rationale, returns true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Shows a themed message with a single OK button wired to the given listener.
     */
    public final void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.MyDialogTheme))
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Every tracked permission is first assumed granted. If the system returns empty
                // arrays, as when a request is interrupted, the default stays and checkLogin runs.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // A denial that still allows a rationale shows a dialog whose OK button asks again
                // through getMultiplePermissions. A denial without a rationale only shows a
                // settings hint, and the screen stays where it is.
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    //All Permissions Granted
                    checkLogin();
                } else {
                    // Permission Denied (if any one)
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        showDialogOK("Phone State Permission required for this app. Please grant permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                getMultiplePermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(this, "Go to Settings->Apps->" + getResources().getString(R.string.app_name) + " and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the fee screen with IS_FEE_DUE set, but only when the alert dialog is currently
        // showing; a click in any other state does nothing.
        if (v == mDialogeAlertYes) {
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
                Intent intent = new Intent(SplashActivity.this, FeeActivity.class);
                intent.putExtra("IS_FEE_DUE", true);
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * With no active, available and connected network, the user gets a toast and the activity
     * finishes without opening another screen.
     */
    public final void loadLoginData() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getLoginData();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final void getLoginData() {
        // The progress dialog is shown once and is dismissed in both onResponse and onFailure
        // before any result is handled.
        if (mProgressbar!=null&&!mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> _map = new HashMap<>();
        _map.put("username", username);
        _map.put("pwd", password);
        _map.put("OrganisationID", String.valueOf(22));
        _map.put("device_type", mAboutdeviceTotal);
        _map.put("device_id", deviceid);
        // A null registration token is sent as an empty device_token rather than left out of the
        // request.
        if (regId != null) {
            _map.put("device_token", regId);
        } else {
            _map.put("device_token", "");
        }
        _map.put("usercurrentversion", versionName);
        _map.put("packagename", packageName);
        _map.put("apikey", "YOUR_API_KEY");

        ApiInterface request = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class);
        Call<LoginResponse> call = request.GetParentLogin(_map);
        // The call is asynchronous; the callbacks run later, and the routing below decides the
        // next screen.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    int status = loginResponse.getStatus();
                    String message = loginResponse.getMessage();
                    // Status 0 means the stored login was rejected; the server message is shown
                    // and the user returns to LoginActivity.
                    if (status == 0) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (status == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.MyDialogTheme));
                        builder.setMessage("There is newer version of this application available, click OK to upgrade now?. If your play store not showing any update please clear cache of play store and check again.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @SuppressLint("NewApi")
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreURL));
                                        if (launchBrowser.resolveActivity(getPackageManager()) != null) {
                                            startActivity(launchBrowser);
                                        }
                                        finish();
                                    }
                                }).setCancelable(false);
                        builder.create().show();
                    } else {
                        // Every other status, 2 included, is treated as success: session values
                        // are stored first, then routing follows. A null data object leaves the
                        // screen open with no navigation.
                        LoginModel result = loginResponse.getData();
                        if (result != null) {
                            String ablyApiKey = result.getAblyApiKey();
                            String AblyKey = "";
                            // A missing Ably key is stored as an empty string rather than null.
                            if (ablyApiKey != null) {
                                AblyKey = ablyApiKey;
                            }
                            mEditor.putString("AblyApiKey", AblyKey);
                            mEditor.putString("OAuthToken", result.getoAuthToken());
                            mEditor.putString("SchoolApiKey", result.getSchoolApiKey());
                            // The user id and enrollment id are each written under two keys, the
                            // current keys and the "main_" keys.
                            mEditor.putString("UseridKey", String.valueOf(result.getUserId()));
                            mEditor.putString("studentEnrollmentIdKey", String.valueOf(result.getStudentEnrollmentId()));
                            mEditor.putString("OrganisationNameKey", result.getOrgName());
                            mEditor.putString("main_user_id", String.valueOf(result.getUserId()));
                            mEditor.putString("main_student_enrollment_id", String.valueOf(result.getStudentEnrollmentId()));
                            mEditor.putString("BranchLogo", String.valueOf(result.getBranchLogoPath()));

                            int Organisationcode = result.getOrgId();
                            int UserType = result.getUserTypeId();
                            mEditor.putInt("MainOrganisationId", Organisationcode);
                            mEditor.putString("orgnizationIdKey", String.valueOf(Organisationcode));
                            mEditor.putInt("MainUserTypeId", UserType);

                            boolean isOTPSecurityEnabled = result.isOTPSecurityEnabled();
                            boolean IsMaskEmail = result.isMaskEmail();
                            boolean IsMaskMobile = result.isMaskMobile();

                            mEditor.putBoolean("MaskEmail", IsMaskEmail);
                            mEditor.putBoolean("MaskMobile", IsMaskMobile);
                            // Committed before any navigation, so the next activity reads the new
                            // session values.
                            mEditor.commit();
                            final int changePassword = result.getIsChangePassword();
                            String lastDate = result.getLastDate();
                            // Status 2 first shows the server message in a dialog that cannot be
                            // cancelled; the next screen opens only after Ok is pressed.
                            if (status == 2) {
                                new AlertDialog.Builder(SplashActivity.this)
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .setTitle("Alert")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                moveToNextPage(changePassword);
                                            }
                                        })
                                        .show();
                            } else {
                                moveToNextPage(changePassword);
                            }
                        }
                    }
                } else {
                    // A response with no body is handled like a network failure and shows the same
                    // alert.
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    public final void moveToNextPage(int changePassword) {
        // Only the value 1 forces ChangePasswordActivity. Every other value goes to
        // Theme2HomeActivity.
        if (changePassword == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setMessage("Your password has expired. Please set a new password.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The password screen starts from the application context, and this
                            // activity finishes once OK is pressed.
                            Intent intent = new Intent(SplashActivity.this.getApplicationContext(), ChangePasswordActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).setCancelable(false);
            builder.create().show();
        } else {
            Intent intent = new Intent(SplashActivity.this, Theme2HomeActivity.class);
            // Passes along the notification type taken from the launch extras, or null when none
            // applied.
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume, logs a splash event carrying the stored username, or an empty string
        // when none is stored.
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        String user_name = prefs.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics.getInstance(SplashActivity.this).logEvent("PAGE_SPLASH_SCREEN", bundle);
    }
}
