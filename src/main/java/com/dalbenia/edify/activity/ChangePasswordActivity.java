/*
 * Lets a signed-in user change their password through the school API. onCreate reads the stored
 * user, organisation, user-type and theme values. setUpIds then binds the form and fetches that
 * organisation's password rules: a character class plus minimum and maximum length. The response
 * fills passwordComplex, minLength and maxLength, and may switch the keyboard of the two
 * new-password fields. A submit click validates locally against those rules, then
 * loadChangePasswordData and changePassword post the form. The server's reply text appears in a
 * reusable dialog, and its OK button logs the user out only when that text matches the success
 * message held in response.
 */
package com.dalbenia.edify.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ChangePasswordSettingsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText userName_et;
    public Button submit;
    public TextView mAlertText,mDialogeAlertYes;
    /**
     * passwordComplex, minLength and maxLength keep their defaults ("" and 0) until the settings
     * call answers. With both bounds at 0, a new password of length 1 or more fails the length
     * check in onClick, because the length is greater than a maxLength of 0. resultStr holds the
     * latest server reply from changePassword and is read when the dialog's OK is tapped.
     */
    public String passwordComplex = "",resultStr = "";
    public int maxLength, minLength;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public String studentEnrollmentId,userId;
    public ConnectivityManager conMgr;
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public int themeId=0;

    public AppCompatActivity myActivity;

    public Dialog mDialogAlert;
    /**
     * The dialog's OK handler compares this text case-insensitively with the server reply. Only a
     * match triggers the logout, so any other wording from the server leaves the user on this
     * screen.
     */
    public String response="Password Changed Successfully. Please Login with your new Password and Password sent to registered email.";

    public FirebaseAnalytics mFirebaseAnalytics;

    public ShowHidePasswordEditText oldPassword_et,newPassword_et,confirmNewPassword_et;

    public String username, oldpassword, newpassword, confirmpassword, usernameStr;
    /**
     * Both stay 0 when the preference keys are missing, and they are sent unchanged in the
     * settings request.
     */
    public int userTypeId=0, orgId=0;
    public Typeface mMuseoSlab500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());

        context=getApplicationContext();
        myActivity=this;

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The editor is kept so the OK handler can clear the "isloggedin" flag after a successful
        // change.
        mEditor=mSharedPref.edit();
        // Each getX call falls back to the field's current value. Missing keys therefore leave
        // themeId at 0, and userId and studentEnrollmentId at null.
        themeId = mSharedPref.getInt("ThemeIdKey",themeId);
        userId = mSharedPref.getString("UseridKey", userId);

        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");

        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey",studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        orgId = mSharedPref.getInt("MainOrganisationId", orgId);
        userTypeId = mSharedPref.getInt("MainUserTypeId", userTypeId);
        new MyClassBoardDB(context);
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // This must run before setUpIds, because setUpIds copies usernameStr into the username
        // field.
        getProfileData();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setUpIds();
    }


    /**
     * Binds and styles the views and builds the spinner and the alert dialog. The settings request
     * starts last, so the fields and the spinner that its callback touches already exist when the
     * response arrives.
     */
    public final void setUpIds() {

        userName_et = (EditText) findViewById(R.id.username_et);
        oldPassword_et = (ShowHidePasswordEditText) findViewById(R.id.old_password_et);
        newPassword_et = (ShowHidePasswordEditText) findViewById(R.id.new_password_et);
        confirmNewPassword_et = (ShowHidePasswordEditText) findViewById(R.id.confirm_password_et);
        submit = (Button) findViewById(R.id.submit_tv);

        userName_et.setText(usernameStr);

        userName_et.setTypeface(mMuseoSlab500);
        oldPassword_et.setTypeface(mMuseoSlab500);
        newPassword_et.setTypeface(mMuseoSlab500);
        confirmNewPassword_et.setTypeface(mMuseoSlab500);
        submit.setTypeface(mMuseoSlab500);

        // Themes 0 and 1 and any unlisted value all get the background from Constants.getButtonBg.
        // Only theme 2 uses the login_button_shape_new drawable.
        switch (themeId){
            case 0 : {submit.setBackground(Constants.getButtonBg(getApplicationContext()));
                break;
            }
            case 1 : {submit.setBackground(Constants.getButtonBg(getApplicationContext()));
                break;
            }
            case 2 : {
                submit.setBackground(getResources().getDrawable(R.drawable.login_button_shape_new));
                break;
            }
            default: {submit.setBackground(Constants.getButtonBg(getApplicationContext()));
                break;
            }
        }

        submit.setOnClickListener(this);

        // Created here, before getChangePasswordSettings, because changePasswordSettings shows it
        // right away.
        mProgressbar= new TransparentProgressDialog(this,R.drawable.spinner_loading_imag);
        // One dialog is built once and reused for every change-password reply; changePassword only
        // replaces its text and shows it.
        mDialogAlert = new Dialog(this,R.style.Theme_Dialog);
        WindowManager.LayoutParams wlmp = mDialogAlert.getWindow().getAttributes();
        wlmp.dimAmount=5f;
        mDialogAlert.getWindow().setAttributes(wlmp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText=(TextView)mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = (TextView)mDialogAlert.findViewById(R.id.ok_alert_dialog);
        // The dialog's OK goes through this activity's onClick, which tells it apart from submit
        // by view identity.
        mDialogeAlertYes.setOnClickListener(this);

        getChangePasswordSettings();
    }

    /**
     * Asks only when there is an active network that is both available and connected. Offline, an
     * info dialog appears and the rules keep their defaults, so submit then rejects every password
     * on length.
     */
    public final void getChangePasswordSettings(){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            changePasswordSettings();
        }
        else {
            Utility.showInfoDialog(myActivity,"Please check your internet connection");
        }
    }

    public final void changePasswordSettings(){
        if(mProgressbar!=null && !mProgressbar.isShowing()){
            mProgressbar.show();
        }

        // The request is keyed by organisation, user type and the school API key. Retrofit's
        // enqueue runs it off the main thread and delivers both callbacks on the main thread.
        ApiInterface apiInterface= ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ChangePasswordSettingsModel> call = apiInterface.GetChangePasswordSettings(orgId,userTypeId,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ChangePasswordSettingsModel>() {
            @Override
            public void onResponse(Call<ChangePasswordSettingsModel> call, Response<ChangePasswordSettingsModel> response) {
                if(mProgressbar!=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ChangePasswordSettingsModel settingsModel = response.body();
                    // The rules are stored in fields so that onClick can validate against them
                    // later.
                    passwordComplex = settingsModel.getPasswordComplex();
                    minLength = settingsModel.getMinLength();
                    maxLength = settingsModel.getMaxLength();
                    // Only two rule values change the keyboard: "Only Numerics" gives a numeric
                    // password keypad and "Only Alphabets" a text URI keyboard. "Alphabets and
                    // Numerics" or any other value leaves the input types as set by the layout.
                    if(passwordComplex.equalsIgnoreCase("Only Numerics")) {
                        newPassword_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        confirmNewPassword_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    }
                    else if(passwordComplex.equalsIgnoreCase("Only Alphabets")){
                        newPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        confirmNewPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    }
                } else {
                    // A missing or empty body gets the same generic alert as a network failure.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordSettingsModel> call, Throwable t) {
                if(mProgressbar!=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // message at a time. The order is: empty fields, then old equal to new, then new against
        // confirm, then length, then character class.
        if ( v == submit) {
            try {
                username=userName_et.getText().toString();
                oldpassword=oldPassword_et.getText().toString();
                newpassword=newPassword_et.getText().toString();
                confirmpassword=confirmNewPassword_et.getText().toString();
                if (!(username.length() > 0) || username == null || username.equals("") || username.equals("null"))
                {
                    Utility.showInfoDialog(myActivity,"Enter Valid Username");
                }
                else if (!(oldpassword.length() > 0) || oldpassword == null || oldpassword.equals("") || oldpassword.equals("null"))
                {
                    Utility.showInfoDialog(myActivity,"Enter Old Password");
                }
                else if (!(newpassword.length() > 0) || newpassword == null || newpassword.equals("") || newpassword.equals("null"))
                {
                    Utility.showInfoDialog(myActivity,"Enter New Password");
                }
                else if (!(confirmpassword.length() > 0) || confirmpassword == null || confirmpassword.equals("") || confirmpassword.equals("null"))
                {
                    Utility.showInfoDialog(myActivity,"Enter Confirm New Password");
                }
                else if(oldpassword.equalsIgnoreCase(newpassword)){
                    Utility.showInfoDialog(myActivity,"Old password and new password should not be same.");
                }
                else if(!newpassword.equalsIgnoreCase(confirmpassword)){
                    Utility.showInfoDialog(myActivity,"New password and confirm password should be the same.");
                }
                else if((newpassword.length() < minLength) || (newpassword.length() > maxLength)) {
                    Utility.showInfoDialog(myActivity,"Your new password must have at least minimum " + minLength +" and maximum " + maxLength + " characters");
                }
                else {
                    // The character-class check follows the stored rule. An unrecognised rule
                    // value sends the password without any class check.
                    if(passwordComplex.equalsIgnoreCase("Only Numerics")) {
                        if(Constants.isValidNumber(newpassword))
                            loadChangePasswordData();
                        else
                            Utility.showInfoDialog(myActivity,"Please enter numbers only");
                    }
                    else if(passwordComplex.equalsIgnoreCase("Only Alphabets")) {
                        if(Constants.isValidAlphabets(newpassword))
                            loadChangePasswordData();
                        else
                            Utility.showInfoDialog(myActivity, "Please enter alphabets only");
                    }
                    else if(passwordComplex.equalsIgnoreCase("Alphabets and Numerics")) {
                        if(Constants.isValidNumChar(newpassword))
                            loadChangePasswordData();
                        else
                            Utility.showInfoDialog(myActivity, "Please enter alphanumeric characters only");
                    }
                    else
                        loadChangePasswordData();
                }
            } catch (Exception e) {
                // Any exception thrown during validation or sending is only printed, and the user
                // sees no message.
                e.printStackTrace();
            }
        }

        if(v == mDialogeAlertYes){
            // The dialog closes on every OK tap. Only a reply equal to the success text also
            // clears "isloggedin" and restarts at LoginActivity.
            mDialogAlert.dismiss();
            if(resultStr.equalsIgnoreCase(response)){
                mEditor.putBoolean("isloggedin", false);
                mEditor.commit();
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.putExtra("From", "FromSplash");
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return
                // to the signed-in screens.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                finish();
            }
        }
    }

    public final void getProfileData(){
        // Gives "" when no user name is stored. That empty name then fills the username field and
        // fails the first submit check.
        usernameStr = mSharedPref.getString("usernamekey","");
    }

    @Override
    public void onPause() {
        // Hides the spinner when the screen leaves the foreground. The callbacks check isShowing
        // before dismissing, so a late response does not dismiss it a second time.
        if (mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStop(){
        if (mProgressbar != null){
            if(mProgressbar.isShowing()){
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:{
                // The action bar's Up arrow behaves exactly like Back.
                onBackPressed();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Uses the same network test as getChangePasswordSettings, but reports being offline with a
     * short toast instead of a dialog. changePassword reads the username and password fields that
     * onClick filled just before.
     */
    public final void loadChangePasswordData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo()
                .isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {

            changePassword();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the four values captured by onClick, plus the school API key, as a form map; the reply
     * body is read as plain text.
     */
    public final void changePassword(){
        if(mProgressbar!=null && !mProgressbar.isShowing()){
            mProgressbar.show();
        }
        HashMap<String, String> changeData = new HashMap<String, String>();
        changeData.put("username", username);
        changeData.put("CurrentPassword", oldpassword);
        changeData.put("NewPassword", newpassword);
        changeData.put("ConfirmPassword", confirmpassword);
        changeData.put("apikey",Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiInterface.GetChangePassword(changeData);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(mProgressbar!=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // resultStr is kept for the OK handler, which compares it with response. The
                    // dialog shows whatever text the server returns, whether it reports success or
                    // an error.
                    resultStr = response.body();
                    mAlertText.setText(resultStr);
                    //Logging Firebase Event
                    Bundle bundle = new Bundle();
                    // The analytics event carries usernameStr from preferences, not the name typed
                    // into the form.
                    bundle.putString("user_name", usernameStr);
                    mFirebaseAnalytics.logEvent("EVENT_CHANGE_PASSWORD", bundle);
                    mDialogAlert.show();
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(mProgressbar!=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so each visit logs one page-view event with the
        // stored user name.
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");
        //Logging Firebase Event
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_CHANGE_PASSWORD", bundle);
    }
}
