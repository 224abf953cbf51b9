/*
 * Runs the login screen: it reads a username and password, posts them with device details to a
 * login service through Retrofit, stores the returned session values in shared preferences, and
 * then opens the OTP, change-password or home screen. It also lets the user scan a barcode,
 * opening the scanned link in a web view only when its host passes a check, and otherwise showing
 * the raw text. Shared preferences are the common state: the remember-me flag, saved credentials
 * and session keys are written here and read back on the next launch. Each resume connects a
 * Google API client for location, and each stop disconnects it.
 */
package com.dalbenia.edify.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LoginModel;
import com.dalbenia.edify.model.LoginResponse;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.DrawableClickListener;
import com.dalbenia.edify.utils.SmartTextView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for view clicks, checkbox changes and drawable clicks, so
 * onClick tells sources apart by comparing the clicked view with the stored widget fields.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DrawableClickListener {

    public EditText mUsernameET;
    public ShowHidePasswordEditText mPasswordET;
    public TextView scanTv;
    public Button mLoginTextView;
    public TextView mForgotPWTextView;
    public TransparentProgressDialog mProgressbar;
    /**
     * Filled in onCreate and sent as "device_id" with every login request.
     */
    public String deviceid = null;
    public ConnectivityManager conMgr;
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public String versionName = "";
    public String packageName = "";
    public String playstoreURL = "";
    public CheckBox checkb;
    /**
     * Remember-me state, mirrored to the "flaglogin" preference; it decides whether saved
     * credentials are filled into the fields.
     */
    public boolean mFlagLogin = false;
    /**
     * Read from the "isloggedin" preference in onCreate; moveToNextPage sets that preference to
     * true on the non-OTP path.
     */
    public boolean mIsLoggedin = false;
    public String username, password;
    /**
     * Static handle to the latest instance, passed to Utility.showAlertDialog from the Retrofit
     * callbacks when a login call fails.
     */
    public static Activity mActivityObj;
    // use for type face (font)
    public Typeface typeface;
    //use for info about device
    public String deviceName = "";
    public String deviceMan = "";
    /**
     * Comma-joined platform, manufacturer and model, for example "Android,Maker,Model1", sent as
     * "device_type".
     */
    public String mAboutdeviceTotal = "";
    //use for google api to get location
    public GoogleApiClient mGoogleApiClient;
    //use for organisationId
    public String orgId = "";
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Application context kept statically; isLocationEnabled and onActivityResult use it for
     * system services and resources.
     */
    public static Context context;
    /**
     * Push registration id read from preferences; it defaults to "" when absent and is sent as
     * "device_token".
     */
    public String regId;
    /**
     * Alert dialog whose OK view is handled in onClick, where it opens the fee screen with
     * IS_FEE_DUE set.
     */
    public Dialog mDialogAlert;
    public TextView mAlertText, mDialogeAlertYes;

    public TextView mForgotUsername;

    @SuppressLint({"HardwareIds", "CommitPrefEdits"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preferences and flags must be loaded before setUpUI, which reads mFlagLogin and
        // typeface to set up the fields and checkbox.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        //device id for Api call
        deviceid = Utility.getDeviceId(LoginActivity.this);
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        context = getApplicationContext();
        mSharedPref.getInt("primary_color", getResources().getColor(R.color.ColorPrimary));
        regId = mSharedPref.getString("RegisterId", "");
        //Android
        deviceName = Build.MODEL;
        deviceMan = Build.MANUFACTURER;
        mAboutdeviceTotal = "Android" + "," + deviceMan + "," + deviceName;
        typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        // Stored so that the asynchronous login callbacks can still reach an Activity for their
        // error dialogs.
        mActivityObj = this;
        // The current field value serves as the default, so a missing key leaves the flag false.
        mFlagLogin = mSharedPref.getBoolean("flaglogin", mFlagLogin);
        mIsLoggedin = mSharedPref.getBoolean("isloggedin", mIsLoggedin);
        // build the google api client used for location
        buildGoogleApiClient();
        //set up ui for login activity
        setUpUI();
    }

    /**
     * Builds the alert dialog, binds the widgets, applies fonts and listeners, reads the package
     * version for the login request and the store link, and fills in saved credentials when
     * remember-me is on.
     */
    public final void setUpUI() {
        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams wlmp = mDialogAlert.getWindow().getAttributes();
        wlmp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(wlmp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        // A tap outside closes the alert without running the fee redirect, which is tied to the OK
        // view only.
        mDialogAlert.setCanceledOnTouchOutside(true);

        mAlertText = (TextView) mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);
        // The dialog's OK view shares the activity's onClick handler, so onClick must check for it
        // alongside the screen widgets.
        mDialogeAlertYes.setOnClickListener(this);


        // here we get EditText/TextView/Button from id
        mUsernameET = (EditText) findViewById(R.id.username_edit);
        mPasswordET = (ShowHidePasswordEditText) findViewById(R.id.password_edit);
        scanTv = (TextView) findViewById(R.id.scan_text_view);
        mLoginTextView = (Button) findViewById(R.id.login_textview);
        mForgotPWTextView = (TextView) findViewById(R.id.forgot_password_textview);
        mForgotUsername = (TextView) findViewById(R.id.forgot_username_textview);
        checkb = (CheckBox) findViewById(R.id.checkb);
        //Roboto-Regular.ttf
        mUsernameET.setTypeface(typeface);
        mPasswordET.setTypeface(typeface);
        mLoginTextView.setTypeface(typeface);
        mForgotPWTextView.setTypeface(null, Typeface.BOLD);
        mForgotUsername.setTypeface(null, Typeface.BOLD);


        // The login button background comes from Constants.getButtonBg, built from the application
        // context.
        mLoginTextView.setBackground(Constants.getButtonBg(getApplicationContext()));

        // Adds the underline flag while keeping the flags already set on the paint.
        scanTv.setPaintFlags(scanTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        scanTv.setOnClickListener(this);
        mLoginTextView.setOnClickListener(this);
        mForgotPWTextView.setOnClickListener(this);
        mForgotUsername.setOnClickListener(this);

        // One spinner instance is reused: getLoginData shows it, and the response, failure and
        // onStop paths dismiss it.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        // The checked state is set before the listener is attached below, so restoring it does not
        // fire onCheckedChanged and rewrite the preference.
        if (mFlagLogin) {
            checkb.setChecked(true);
        } else {
            checkb.setChecked(false);
        }

        //checkBox listener
        checkb.setOnCheckedChangeListener(this);

        // get package name and versionName
        try {
            // If the package lookup throws, versionName and playstoreURL stay "", and that empty
            // version is what the login request sends.
            packageName = this.getApplicationContext().getPackageName();
            versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
            playstoreURL = "https://play.google.com/store/apps/details?id=" + packageName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Credentials are saved on every login attempt, but they are filled back into the fields
        // only when remember-me is on; otherwise both fields are cleared.
        if (mFlagLogin) {
            String username1 = mSharedPref.getString("usernamekey", "");
            String password1 = mSharedPref.getString("passwordkey", "");
            mUsernameET.setText(username1);
            mPasswordET.setText(password1);

        } else {
            mUsernameET.setText("");
            mPasswordET.setText("");

        }
    }

    /**
     * Only builds the client with the location API; the connection is opened in onResume and
     * closed in onStop.
     */
    public synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
    }


    @Override
    public void onClick(View v) {
        // Read once for the API-level checks in the two forgot-link branches.
        int version = Build.VERSION.SDK_INT;
        if (v == mLoginTextView) {

            // get data from username and password, without spaces
            username = mUsernameET.getText().toString();
            username = username.replace(" ", "");

            password = mPasswordET.getText().toString();
            password = password.replace(" ", "");

            //logic for getting username or password from editTextBox
            if (username != null && username.length() > 0 && !username.equals("")) {
                if (password != null && password.length() > 0 && !password.equals("")) {
                    // The credentials are committed before the network call, so they are stored
                    // even if the login later fails.
                    mEditor.putString("usernamekey", username);
                    mEditor.putString("passwordkey", password);
                    mEditor.commit();
                    //call api
                    loadLoginData(username, password, false);
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(getApplicationContext(), "Enter Username", Toast.LENGTH_SHORT).show();
            }
        } else if (v == mDialogeAlertYes) {
            // The fee screen opens only when the alert is actually showing; after that the login
            // screen finishes.
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
                Intent feeintent = new Intent(this, FeeActivity.class);
                feeintent.putExtra("IS_FEE_DUE", true);
                startActivity(feeintent);
                finish();
            }
        } else if (v == scanTv) {
            // From API 23 the camera permission is checked at runtime first, and the scanner opens
            // once it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission();
            } else {
                openScanner();
            }
        } else if (v == mForgotPWTextView) {

            // redirect to ForgotPasswordActivity
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            // Custom slide animations are passed as options only on API 16 and above; older
            // devices get a plain start.
            if (version >= 16) {
                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_in, R.anim.left_out);
                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        } else if (v == mForgotUsername) {
            // redirect to ForgotUsernameActivity
            Intent intent = new Intent(this, ForgotUsernameActivity.class);
            if (version >= 16) {
                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_in, R.anim.left_out);
                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Request code 100 is the value onActivityResult checks to recognise a scan result.
     */
    public final void openScanner() {
        Intent intentt = new Intent(this.getApplicationContext(), MCBScannerActivity.class);
        startActivityForResult(intentt, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan with request code 100, a CommonStatusCodes.SUCCESS result and a non-null
        // intent is handled; everything else is ignored.
        if (requestCode == 100 && resultCode == CommonStatusCodes.SUCCESS && data != null) {

            Barcode barcode = data.getParcelableExtra("ScanValue");
            String scanData = barcode.displayValue;
            if (scanData != null && scanData.length() > 0) {
                // Payloads that contain "GetSchoolsByGPS" are treated as templates: "@WEBURL" is
                // replaced with the payonline_url resource and "@ORGID" with the literal text
                // "OrganisationId" before the host is checked.
                if (scanData.contains("GetSchoolsByGPS")) {
                    String weburl = context.getResources().getString(R.string.payonline_url);
                    String finalurl = scanData.replace("@ORGID", "OrganisationId").replace("@WEBURL", weburl);
                    // The template URL opens only if its host matches the allowed domain or the
                    // payonline host; otherwise the dialog shows the original scanned text, not
                    // the rewritten URL.
                    if (!isMyClassBoardUrl(finalurl) && !hasSameHost(finalurl, weburl)) {
                        showScanDialog(scanData);
                    } else if (isLocationEnabled()) {
                        redirectToWebPage(finalurl);
                    } else {
                        if (checkPlayServices()) {
                            Utility.locationChecker(mGoogleApiClient, LoginActivity.this);
                        } else {
                            Toast.makeText(getApplicationContext(), "Location not supported in this device", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (isMyClassBoardUrl(scanData)) {
                    redirectToWebPage(scanData);
                } else {
                    showScanDialog(scanData);
                }
            }

        }
    }

    /**
     * The string is trimmed and parsed as a URI; it passes only with an http or https scheme and a
     * host equal to a fixed domain or ending in "." plus that domain, compared in lower case. The
     * dot in the suffix check stops a host such as "xdomain.com" from matching "domain.com", and
     * any parse error returns false.
     */
    private boolean isMyClassBoardUrl(String data) {
        try {
            URI uri = new URI(data.trim());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme == null || host == null) {
                return false;
            }
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            // Locale.ROOT keeps lower-casing the same whatever the device language is.
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("myclassboard.com") || host.endsWith(".myclassboard.com");
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Returns true when url has an http or https scheme and its host equals the host of baseUrl,
     * ignoring case; ports, paths and the scheme of baseUrl are not compared. A missing host on
     * either side or any parse error returns false.
     */
    private boolean hasSameHost(String url, String baseUrl) {
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String baseHost = new URI(baseUrl.trim()).getHost();
            if (scheme == null || host == null || baseHost == null) {
                return false;
            }
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            return host.equalsIgnoreCase(baseHost);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Opens WebViewActivity with the URL and an empty "Title" extra.
     */
    public final void redirectToWebPage(String url) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", "");
        startActivity(intent);
    }

    /**
     * Returns true only when Play services report SUCCESS. For an error the user can resolve, it
     * shows the platform dialog with request code 9000, but it still returns false in that case.
     */
    public final boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            }

            return false;
        }
        return true;
    }

    /**
     * Holds the latest scan dialog; each showScanDialog call replaces it with a new one.
     */
    public Dialog dialog;

    /**
     * Shows the scanned text in a SmartTextView inside a cancelable dialog with no title; the OK
     * button only dismisses it.
     */
    public final void showScanDialog(String data) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.scan_dialog);
        dialog.setCancelable(true);
        SmartTextView textView = (SmartTextView) dialog.findViewById(R.id.scan_data_tv);
        // Concatenating with "" gives a String even when data is null, which then shows as "null".
        textView.setSmartText("" + data);
        Button dialogButton = (Button) dialog.findViewById(R.id.buttonOk);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // If show throws, the stack trace is printed and no dialog appears; the scan result is
        // then not shown.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the right drawable of a field opens the school selection screen with request code
     * 1; other drawable positions are ignored.
     */
    @Override
    public void onClick(DrawableClickListener.DrawablePosition target) {
        switch (target) {
            case RIGHT:
                Intent schoolIntent = new Intent(LoginActivity.this, SchoolSelectionActivity.class);
                startActivityForResult(schoolIntent, 1);
                break;
            default:
                break;
        }

    }

    /**
     * Checks the active network first; without an available, connected network it shows a toast
     * and sends no request.
     */
    public final void loadLoginData(String username, String password, boolean isStoredOfflineData) {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getLoginData(username, password, isStoredOfflineData);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the spinner, builds a form map of credentials, device and version details, and sends
     * it asynchronously. The callback then branches on the status field of the response.
     */
    public final void getLoginData(final String username, final String password, boolean isStoredOfflineData) {

        // The isShowing check avoids showing the spinner a second time if a request is already in
        // progress.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        orgId = mSharedPref.getString("OrganisationId", orgId);

        HashMap<String, String> call1 = new HashMap<String, String>();
        call1.put("username", username);
        call1.put("pwd", password);
        call1.put("OrganisationID", String.valueOf(22));
        call1.put("device_type", mAboutdeviceTotal);
        call1.put("device_id", deviceid);
        // The token falls back to "" so the map never holds a null value.
        if (regId != null) {
            call1.put("device_token", regId);
        } else {
            call1.put("device_token", "");
        }
        call1.put("usercurrentversion", versionName);
        call1.put("packagename", packageName);
        call1.put("apikey", "YOUR_API_KEY");

        // The Retrofit client comes from ApiClient.getClientWithStaticHeader, and GetParentLogin
        // returns the call to enqueue.
        ApiInterface service = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class);
        Call<LoginResponse> call = service.GetParentLogin(call1);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views and dialogs.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The spinner is dismissed before branching, so every response path leaves it
                // hidden.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    int status = loginResponse.getStatus();
                    final String msg = loginResponse.getMessage();

                    // Status 0 shows the server message, -1 forces an update dialog, and any other
                    // value counts as success; a value of 2 also shows the message before moving
                    // on.
                    if (status == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                    } else if (status == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                new ContextThemeWrapper(LoginActivity.this, R.style.MyDialogTheme));
                        String customerMsg = "There is newer version of this application available, click OK to upgrade now?." +
                                " If your play store not showing any update please clear cache of play store and check again.";
                        builder.setMessage(customerMsg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(playstoreURL));
                                        // resolveActivity guards against devices with no handler
                                        // for the store link; the login screen finishes either
                                        // way, so the update can't be skipped.
                                        if (marketIntent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(marketIntent);
                                        }
                                        finish();
                                    }
                                })
                                .setCancelable(false);
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // A null data object in a success status does nothing more, which leaves
                        // the user on the login screen with the spinner already gone.
                        final LoginModel loginModel = loginResponse.getData();
                        if (loginModel != null) {
                            // add android event tracking listener
                            Bundle params = new Bundle();
                            // Logs a login event to Firebase Analytics carrying the entered
                            // username.
                            params.putString("user_name", username);
                            mFirebaseAnalytics.logEvent("EVENT_USER_LOGIN", params);

                            // A null key is stored as "" so later readers never see null for this
                            // preference.
                            String ablyKey = loginModel.getAblyApiKey();
                            if (ablyKey == null) {
                                ablyKey = "";
                            }
                            mEditor.putString("AblyApiKey", ablyKey);
                            // The user and enrollment ids are written twice, under the working
                            // keys and under "main_" keys, starting from the same values.
                            mEditor.putString("UseridKey", String.valueOf(loginModel.getUserId()));
                            mEditor.putString("studentEnrollmentIdKey", String.valueOf(loginModel.getStudentEnrollmentId()));
                            mEditor.putString("main_user_id", String.valueOf(loginModel.getUserId()));
                            mEditor.putString("main_student_enrollment_id", String.valueOf(loginModel.getStudentEnrollmentId()));
                            mEditor.putString("OrganisationNameKey", loginModel.getOrgName());
                            mEditor.putString("BranchLogo", String.valueOf(loginModel.getBranchLogoPath()));
                            mEditor.putString("OAuthToken", loginModel.getoAuthToken());
                            mEditor.putString("SchoolApiKey", loginModel.getSchoolApiKey());

                            final int organizationId = loginModel.getOrgId();
                            int mainUserTypeId = loginModel.getUserTypeId();
                            // The organisation id is stored both as an int and as a string,
                            // because other readers use different keys and types.
                            mEditor.putInt("MainOrganisationId", organizationId);
                            mEditor.putString("orgnizationIdKey", String.valueOf(organizationId));
                            mEditor.putInt("MainUserTypeId", mainUserTypeId);

                            final boolean isOTPSecurityEnabled = loginModel.isOTPSecurityEnabled();
                            final boolean maskEmail = loginModel.isMaskEmail();
                            final boolean maskMobile = loginModel.isMaskMobile();
                            mEditor.putBoolean("MaskEmail", maskEmail);
                            mEditor.putBoolean("MaskMobile", maskMobile);
                            // commit writes synchronously, so the next screen reads the new
                            // session values as soon as it starts.
                            mEditor.commit();


                            final int changePassword = loginModel.getIsChangePassword();
                            loginModel.getLastDate();
                            // Status 2 blocks on a non-cancelable alert; navigation happens only
                            // after the user taps Ok.
                            if (status == 2) {
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setMessage(msg)
                                        .setCancelable(false)
                                        .setTitle("Alert")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                moveToNextPage(isOTPSecurityEnabled, changePassword, loginModel, organizationId, maskEmail, maskMobile);
                                            }
                                        }).show();
                            } else {
                                moveToNextPage(isOTPSecurityEnabled, changePassword, loginModel, organizationId, maskEmail, maskMobile);
                            }

                        }
                    }
                } else {
                    // A response with no body shows the generic alert, the same one the failure
                    // path uses.
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    /**
     * With OTP security on, the session is marked not yet valid and the parent contact details go
     * to the selection screen for verification. Otherwise the user is marked logged in and valid,
     * then sent to the change-password screen or the home screen.
     */
    public final void moveToNextPage(boolean isOTPSecurityEnabled, final int changePassword, LoginModel loginModel, int organizationId, boolean maskEmail, boolean maskMobile) {
        Intent intent;
        if (isOTPSecurityEnabled) {
            // IsValidUser is committed as false before leaving, so the session counts as
            // unverified until a later screen changes it.
            mEditor.putBoolean("IsValidUser", false);
            mEditor.commit();
            intent = new Intent(getApplicationContext(), ParentDetailsSelectionForLoginActivity.class);
            intent.putExtra("FatherName", loginModel.getFatherName());
            intent.putExtra("FatherPhone", loginModel.getFatherPhone());
            intent.putExtra("FatherEmail", loginModel.getFatherEmail());
            intent.putExtra("MotherName", loginModel.getMotherName());
            intent.putExtra("MotherPhone", loginModel.getMotherPhone());
            intent.putExtra("MotherEmail", loginModel.getMotherEmail());
            intent.putExtra("UserId", loginModel.getUserId());
            intent.putExtra("StudentEnrollmentId", loginModel.getStudentEnrollmentId());
            intent.putExtra("OrgId", organizationId);
            // The change-password flag and the masking flags travel as extras so the OTP flow can
            // apply them after verification.
            intent.putExtra("IsChangePassword", changePassword);
            intent.putExtra("MaskEmail", maskEmail);
            intent.putExtra("MaskMobile", maskMobile);
            startActivity(intent);
            finish();
        } else {
            mEditor.putBoolean("isloggedin", true);
            mEditor.putBoolean("IsValidUser", true);
            // The remember-me flag is written again from the field so the stored value matches the
            // checkbox when login completes.
            mEditor.putBoolean("flaglogin", mFlagLogin);
            mEditor.commit();

            // A value of exactly 1 means the password has expired; the non-cancelable alert can
            // only lead to ChangePasswordActivity.
            if (changePassword == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Your password has expired. Please set a new password.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // Any other value opens the home screen, and finish removes the login screen from
                // the back stack.
                Intent profileIntent = new Intent(this, Theme2HomeActivity.class);
                startActivity(profileIntent);
                finish();
            }
        }
    }

    // check box changStateListener

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // get state isChecked or not
        mEditor.putBoolean("flaglogin", isChecked);
        // commit is synchronous, so reading the key again just below returns the value that was
        // just written.
        mEditor.commit();
        mFlagLogin = mSharedPref.getBoolean("flaglogin", mFlagLogin);
    }


    /**
     * The location client connects on every resume, which pairs with the disconnect in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        // connect to google api to get location
        mGoogleApiClient.connect();

        // add screen view tracking listener
        mFirebaseAnalytics.setCurrentScreen(this, "PAGE_LOGIN", null);
    }


    /**
     * Asks for the camera permission when it has not been granted, with request code 124; if it is
     * already granted, it opens the scanner at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestCameraPermission() {

        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        // addPermission adds CAMERA to permissionsList whenever it is not granted, so a non-empty
        // list means a request is needed.
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        if (permissionsList.size() > 0) {
            //add more permission to ask in case of multiple permission
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
            return;
        }

        openScanner();


    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only if it is
     * missing and no rationale should be shown; it returns true both when granted and when missing
     * with a rationale.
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
     * For code 124 the results are copied into a map keyed by permission name, and the scanner
     * opens only if CAMERA reads as granted; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 124: {

                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);


                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openScanner();
                } else {
                    Toast.makeText(this, "Camera Permission is Denied", Toast.LENGTH_SHORT).show();
                }
            }
            // The break sits after the braced case block, so case 124 does not fall through to the
            // default branch.
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onStop() {
        // The client is disconnected only if it is connected, so a stop before any connection
        // completes does nothing here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        //cancel progress bar
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }


    /**
     * Returns true when either the GPS or the network provider is enabled; an exception from
     * either check counts as that provider being off.
     */
    public final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;

    }

}
