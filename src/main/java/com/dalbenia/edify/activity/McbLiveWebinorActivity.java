/*
 * Shows the details of one webinar program fetched from the server and lets the user register for
 * it. onCreate takes the subscriber and program ids, the registration status and the registrant's
 * details from the intent extras. initializations binds the views, sets the "interested" label
 * from the status and starts the fetch if a network is up. The fetch callback fills the views from
 * the first returned model, shows the meeting link and password only for status 1, renders two
 * HTML sections in WebViews and then reveals the main layout. Tapping the label while unregistered
 * posts the registration, and a server status of 1 ends the screen with result code 100.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SavingResponseModel;
import com.dalbenia.edify.model.WebinarProgramDataModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class McbLiveWebinorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The application context serves system services, Glide and toasts; activity is kept for the
     * progress and alert dialogs, which need a window context.
     */
    public Context context;
    public Activity activity;
    public ConnectivityManager conMgr;
    /**
     * Shared by both network calls: each one shows it before its request and dismisses it in both
     * the response and the failure callbacks.
     */
    public TransparentProgressDialog mProgressbar;

    /**
     * registrationStatus 1 means registered, 0 means not registered, and any other value hides the
     * interest label.
     */
    public int subscriberId, programId, registrationStatus;

    /**
     * url is filled from the fetched program and later opened when mUrl is tapped.
     */
    public String mobile = "", studentName = "", emailAddress = "", fatherName = "", schoolName = "",url = "";

    public RelativeLayout mMainRL;
    public ImageView mSpeakerImg;
    public TextView mTitle, mCaption, mDateTime, mInterested, mSpeaker, mDesignation, mInfo, mUrl, mPassword;
    public WebView mShortNote, mAboutProgramPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcb_live_webinor);
        getSupportActionBar().setTitle("Webinar Hub");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = this;
        context = getApplicationContext();

        // The intent must carry extras; getInt returns 0 for a missing key, so an absent
        // RegisterStatus reads as not registered.
        Bundle bundle = getIntent().getExtras();
        subscriberId = bundle.getInt("SubscriberId");
        programId = bundle.getInt("ProgramId");
        registrationStatus = bundle.getInt("RegisterStatus");
        mobile = bundle.getString("Mobile", "");
        studentName = bundle.getString("StudentName", "");
        emailAddress = bundle.getString("EmailAddress", "");
        fatherName = bundle.getString("FatherName", "");
        schoolName = bundle.getString("SchoolName", "");


        SharedPreferences sp = context.getSharedPreferences("", MODE_PRIVATE);

        initializations();
    }

    public final void initializations() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mMainRL = (RelativeLayout) findViewById(R.id.rl_main);

        mTitle = (TextView) findViewById(R.id.txv_title);
        mCaption = (TextView) findViewById(R.id.txv_caption);
        mDateTime = (TextView) findViewById(R.id.txv_date_time);
        mInterested = (TextView) findViewById(R.id.txv_interested);

        mShortNote = (WebView) findViewById(R.id.web_short_note);
        mAboutProgramPoints = (WebView) findViewById(R.id.web_outcome_of_program_points);
        mSpeaker = (TextView) findViewById(R.id.txv_speaker);
        mDesignation = (TextView) findViewById(R.id.txv_designation);
        mInfo = (TextView) findViewById(R.id.txv_info);

        mSpeakerImg =(ImageView) findViewById(R.id.img_speaker);

        mUrl = (TextView) findViewById(R.id.txv_url);
        mPassword = (TextView) findViewById(R.id.txv_password);


        // Hidden until a response with at least one program fills the views; after a failed or
        // empty fetch it stays hidden.
        mMainRL.setVisibility(View.GONE);

        mInterested.setOnClickListener(this);
        mUrl.setOnClickListener(this);

        // Status 1 shows a confirmation text; tapping it does nothing because onClick acts only on
        // status 0.
        if (registrationStatus == 1) {

            mInterested.setText("Congratulations!! your seat is confirmed.");
            mInterested.setVisibility(View.VISIBLE);
        }
        else if (registrationStatus == 0)
        {
            mInterested.setText("I am Interested");
            mInterested.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mInterested.setVisibility(View.VISIBLE);
        }
        else
        {
            mInterested.setVisibility(View.GONE);
        }

        loadWebinarProgramDetails();

    }

    public final void loadWebinarProgramDetails() {

        conMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        // Without an available, connected active network only a toast appears, and the main layout
        // stays hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMcbLiveWebinarProgramData();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    public final void getMcbLiveWebinarProgramData() {

        if (mProgressbar != null) {

            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<WebinarProgramDataModel>> call = apiService.GetWebinarProgramData(programId, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<WebinarProgramDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WebinarProgramDataModel>> call, Response<ArrayList<WebinarProgramDataModel>> response) {

                // The spinner is dismissed before the body is inspected, so it closes on every
                // response, including unusable ones.
                if (mProgressbar != null) {

                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                // Retrofit gives a null body for an unsuccessful HTTP response, and that case
                // shows the generic alert.
                if (response != null && response.body() != null) {

                    ArrayList<WebinarProgramDataModel> modelArrayList = response.body();

                    if (modelArrayList != null) {

                        // An empty list shows no alert and leaves the main layout hidden.
                        if (modelArrayList.size() > 0) {

                            WebinarProgramDataModel model = modelArrayList.get(0);
                            // Only the first program is used; each trimmed field is applied only
                            // when it is non-empty, so an empty field keeps the layout's default
                            // text.
                            String speaker = model.getSpeakerName().trim();
                            String profilePic = model.getProfilePic().trim();
                            String title = model.getTitle().trim();
                            String day = model.getDay().trim();
                            String caption = model.getCaption().trim();
                            String aboutProgram = model.getOutcomeOfProgram().trim();
                            String shortNote = model.getShortNote().trim();
                            String designation = model.getDesignation().trim();
                            String information = model.getInformationAboutSpeaker().trim();

                            url = model.getMeetingUrl();
                            String pwd = model.getMeetingPwd();


                            if (title.length() > 0) {

                                // Html.fromHtml turns markup in the server text into styled spans
                                // instead of showing raw tags.
                                mTitle.setText(Html.fromHtml(title));
                            }

                            if (caption.length() > 0) {

                                mCaption.setText(Html.fromHtml(caption));
                            }

                            if (day.length() > 0) {
                                mDateTime.setText(Html.fromHtml(day));
                            }

                            if (profilePic.length() > 0) {

                                Glide.with(context)
                                        .load(profilePic)
                                        .apply(new RequestOptions().circleCrop())
                                        .into(mSpeakerImg);
                            }

                            if (speaker.length() > 0) {
                                mSpeaker.setText(Html.fromHtml(speaker));
                            }

                            if (designation.length() > 0) {
                                mDesignation.setText(Html.fromHtml(designation));
                            }

                            if (information.length() > 0) {
                                mInfo.setText(Html.fromHtml(information));
                            }

                            // Meeting link and password are shown only to registered users
                            if (registrationStatus == 1) {

                                // Empty text and the literal word "null", in any letter case, are
                                // both treated as a missing link.
                                if (url != null && url.length()>0 &&  !url.equalsIgnoreCase("null")) {
                                    mUrl.setText(url);
                                    mUrl.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                                    mUrl.setVisibility(View.VISIBLE);
                                } else {
                                    mUrl.setVisibility(View.GONE);
                                }

                                if (pwd != null && pwd.length()>0 && !pwd.equalsIgnoreCase("null")) {
                                    mPassword.setText("Password : " + pwd);
                                    mPassword.setVisibility(View.VISIBLE);
                                } else {
                                    mPassword.setVisibility(View.GONE);
                                }
                            } else {
                                // Unregistered users never see the link or the password, whatever
                                // the server sent.
                                mUrl.setVisibility(View.GONE);
                                mPassword.setVisibility(View.GONE);
                            }

                            // As Base64, the HTML reaches loadData without escaping characters
                            // such as '#' or '%', and the charset in the MIME type decodes the
                            // bytes as UTF-8. UTF-8 is always supported, so the catch exists only
                            // because getBytes(String) declares the exception.
                            try {
                                byte[] data1 = shortNote.getBytes("UTF-8");
                                String base64_1 = Base64.encodeToString(data1, Base64.DEFAULT);
                                mShortNote.loadData(base64_1, "text/html; charset=utf-8", "base64");

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            try {
                                byte[] data1 = aboutProgram.getBytes("UTF-8");
                                String base64_1 = Base64.encodeToString(data1, Base64.DEFAULT);
                                mAboutProgramPoints.loadData(base64_1, "text/html; charset=utf-8", "base64");

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                            // The details become visible only at the end of this successful path,
                            // after every view has been filled.
                            mMainRL.setVisibility(View.VISIBLE);
                        }
                    }
                } else
                    Utility.showAlertDialog(activity);
            }

            @Override
            public void onFailure(Call<ArrayList<WebinarProgramDataModel>> call, Throwable t) {

                if (mProgressbar != null) {

                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                // On a transport failure the alert appears and the main layout stays hidden.
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void saveWebinarProgramRegistrationDetails() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveWebinarProgramRegistration();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveWebinarProgramRegistration() {

        if (mProgressbar != null) {

            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        // The ids go as decimal strings, and the registrant fields come from the intent extras, so
        // any extra that was missing is sent as an empty string.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("LiveClassSubscribersDetailID", String.valueOf(subscriberId));
        parameters.put("WebinarProgramID", String.valueOf(programId));
        parameters.put("Mobile", mobile);
        parameters.put("StudentName", studentName);
        parameters.put("EmailAddress", emailAddress);
        parameters.put("FatherName", fatherName);
        parameters.put("SchoolName", schoolName);
        parameters.put("apikey", Utility.getSchoolApiKey(context));


        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiService.SaveWebinarProgramRegistration(parameters);

        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {

                if (mProgressbar != null) {

                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                if (response != null && response.body() != null) {

                    SavingResponseModel savingResponse = response.body();

                    int status = savingResponse.getStatus();
                    String message = savingResponse.getMessage();

                    // The server's message is shown whatever the status; only status 1 acts beyond
                    // closing the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();

                            // Status 1 returns result code 100 with an empty intent and closes the
                            // screen; any other status leaves the user on this page.
                            if (status == 1) {
                                Intent returnIntent = new Intent();
                                setResult(100, returnIntent);
                                finish();
                            }

                        }
                    }).setCancelable(false);
                    builder.create().show();

                } else
                    Utility.showAlertDialog(activity);
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {

                if (mProgressbar != null) {

                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onClick(View v) {

        if(v == mInterested)
        {
            // Taps are ignored once registered; the status field itself is never updated here,
            // because a successful registration ends the activity.
            if(registrationStatus == 0) {

                saveWebinarProgramRegistrationDetails();

            }
        }
        else if(v == mUrl)
        {
            // The link is only visible when it is non-empty and not "null"; resolveActivity
            // returns null when no app can open the URI, and then nothing starts.
            Intent webIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(url));
            if(webIntent.resolveActivity(getPackageManager()) != null){
                startActivity(webIntent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            // The home item ends the screen through the normal back path, so no result is set.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
