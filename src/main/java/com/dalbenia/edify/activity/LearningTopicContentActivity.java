/*
 * Shows a chapter's topics in a toolbar spinner and, for the selected topic, renders its
 * description and sub-topics as HTML in a web view above a list of content items. onCreate reads
 * ids from shared preferences, then initializations takes the chapter from the intent extras, sets
 * up the views and requests the chapter's topics through the Retrofit ApiInterface built by
 * ApiClient.getClient1. The topic list fills the spinner, whose selection sets topicId and
 * requests that topic's content, and a successful content load then posts a view log for the
 * topic. One transparent progress dialog is shared by both requests and dismissed in their
 * callbacks and in onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.LearningTopicContentsAdapter;
import com.dalbenia.edify.model.LearningChapterTopicModelClass;
import com.dalbenia.edify.model.LearningSubTopicModelClass;
import com.dalbenia.edify.model.LearningTopicDetailsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own spinner, so picking a topic drives the content request.
 */
public class LearningTopicContentActivity extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    public Context context;
    public Activity activity;
    /**
     * Each id falls back to "0" when its preference key is missing; studentEnrollmentId is later
     * parsed as an int for the content request.
     */
    public String studentEnrollmentId = "0", academicYearId = "0", classId = "0", userId = "0", orgId = "0", branchId = "0";
    public TextView mNoData;
    public WebView mDesc;
    public NonScrollListView mContent;
    public Spinner mNavItems;
    /**
     * Holds the list returned by the topics request, which is also the spinner adapter's data, so
     * a spinner position indexes straight into it in onItemSelected.
     */
    public ArrayList<LearningChapterTopicModelClass> topics = new ArrayList<>();
    /**
     * chapterId comes from the "ChapterId" extra (0 when absent); topicId stays 0 until a spinner
     * item is selected, and onResume reloads content only once it is positive.
     */
    public int topicId, chapterId;
    public String subjectGUID = "";
    /**
     * Shared by both requests; each show is guarded by isShowing so a second request does not show
     * it twice.
     */
    public TransparentProgressDialog mProgressbar;

    public LearningTopicContentActivity(){
        topics = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        activity = LearningTopicContentActivity.this;
        context = getApplicationContext();
        SharedPreferences mSharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        classId = mSharedPreferences.getString("ClassidKey", classId);
        academicYearId = mSharedPreferences.getString("academicyearIdKey", academicYearId);
        userId = mSharedPreferences.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPreferences.getString("BranchIdKey", branchId);
        orgId = mSharedPreferences.getString("orgnizationIdKey", orgId);
        // Built on the activity rather than the application context, because a dialog needs an
        // activity window to show in.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        initializations();
    }

    /**
     * Without extras, chapterId stays 0 and the names and subjectGUID stay empty, yet the topics
     * request still runs with chapter 0.
     */
    public final void initializations(){
        Bundle mExtras = getIntent().getExtras();
        String mChapterName = "", mSubjectName = "";
        if(mExtras!=null) {
            chapterId = mExtras.getInt("ChapterId", 0);
            mChapterName = mExtras.getString("ChapterName", "");
            mSubjectName = mExtras.getString("SubjectName", "");
            subjectGUID = mExtras.getString("SubjectGUID", "");
        }
        mNoData = findViewById(R.id.txv_no_data);
        mDesc = findViewById(R.id.wv_topic);
        mContent = findViewById(R.id.lst_content);
        mNavItems = findViewById(R.id.nav_spinner);
        // Registered before any adapter is set, so the first selection the spinner reports after
        // the topics arrive already reaches onItemSelected.
        mNavItems.setOnItemSelectedListener(this);

        mContent.setDividerHeight(0);

        // Both the no-data text and the content list start hidden; the content response decides
        // which one appears.
        mNoData.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);

        // JavaScript, DOM storage and pinch zoom without on-screen buttons are enabled; wide
        // viewport with overview mode fits the page to the screen width.
        WebSettings settings = mDesc.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.getAllowContentAccess();
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 40 is the default font size in CSS pixels; because of the wide viewport and overview
        // mode, the rendered text is scaled down with the page.
        settings.setDefaultFontSize(40);
        settings.setDefaultTextEncodingName("utf-8");
        // Links in the description open in an external viewer
        mDesc.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        });

        getChapterTopicList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without a network connection only a toast is shown, and the spinner stays empty.
     */
    public final void getChapterTopicList(){
        if(Utility.hasNetworkConnection(context))
                getChapterTopics();
        else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
    }

    public final void getChapterTopics(){
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // The school API key from Utility is sent with the chapter id on each request.
        Call<ArrayList<LearningChapterTopicModelClass>> call = apiService.GetChapterTopics(chapterId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<LearningChapterTopicModelClass>>() {
            @Override
            public void onResponse(final Call<ArrayList<LearningChapterTopicModelClass>> call, final Response<ArrayList<LearningChapterTopicModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // An HTTP error gives a null body and lands in the alert branch along with a
                // missing response.
                if (response != null && response.body() != null) {
                    topics.clear();
                    // The old list is cleared and then replaced by the response list, so the field
                    // and the new adapter share one list.
                    topics = response.body();
                    ArrayAdapter<LearningChapterTopicModelClass> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_white_text, topics);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_row_layout);
                    // With a non-empty list, setting the adapter makes the spinner report position
                    // 0 as selected, which triggers the first content request without a tap.
                    mNavItems.setAdapter(dataAdapter);
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<LearningChapterTopicModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    public final void getTopicContent(){
        if(Utility.hasNetworkConnection(context))
            getTopicWiseContent();
        else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first element of the response list is used; an empty list or a null first element
     * shows the no-data text instead.
     */
    public final void getTopicWiseContent(){
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt turns the stored enrollment id into the int the API expects; it is "0"
        // when the preference was never set.
        Call<ArrayList<LearningTopicDetailsModel>> call = apiService.GetTopicContent(topicId, Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<LearningTopicDetailsModel>>() {
            @Override
            public void onResponse(final Call<ArrayList<LearningTopicDetailsModel>> call, final Response<ArrayList<LearningTopicDetailsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<LearningTopicDetailsModel> mList = response.body();
                    if(mList!=null && mList.size()>0){
                        LearningTopicDetailsModel mCurData = mList.get(0);
                        if (mCurData != null) {
                            mDesc.setVisibility(View.VISIBLE);
                            mContent.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                            String desc = mCurData.getTopicDescription();
                            ArrayList<LearningSubTopicModelClass> mListTopics = mCurData.getSubTopics();
                            String CompleteHtml = "";
                            // The header and description are added only when the description is
                            // non-empty and not the literal text "null" in any case; otherwise the
                            // page starts with the first sub-topic.
                            if (desc != null && desc.length() > 0 && !desc.equalsIgnoreCase("null")) {
                                // For a topic with sequence 3, name Cells and exercise time 10,
                                // this header reads "3 Cells(10min)" in bold.
                                CompleteHtml += "<b>" + mCurData.getSequenceNo() + " " + mCurData.getTopicName() + "(" + mCurData.getExerciseTime() + "min)</b>";
                                CompleteHtml += "<br>" + desc;
                            }
                            if (mListTopics != null) {
                                for (LearningSubTopicModelClass mCurTopic : mListTopics) {
                                    // A blank-line separator is added only when something already
                                    // precedes, so the page never opens with empty lines; for
                                    // sub-topic 2 "Nucleus" of topic 3 the heading reads "3.2
                                    // Nucleus".
                                    if (CompleteHtml.length() > 0) {
                                        CompleteHtml += "<br><br>";
                                        CompleteHtml += "<b>" + mCurData.getSequenceNo() + "." + mCurTopic.getSequenceNo() + " " + mCurTopic.getTopicPart() + "</b>";
                                        CompleteHtml += "<br>" + mCurTopic.getDesc();
                                    } else {
                                        CompleteHtml += "<b>" + mCurData.getSequenceNo() + "." + mCurTopic.getSequenceNo() + " " + mCurTopic.getTopicPart() + "</b>";
                                        CompleteHtml += "<br>" + mCurTopic.getDesc();
                                    }
                                }
                            }
                            // With no description and no sub-topics the web view is hidden, but
                            // the content list below still shows.
                            if (CompleteHtml.length() > 0) {
                                mDesc.setVisibility(View.VISIBLE);
                                try {
                                    // Base64 encoding keeps characters such as '#' and '%' in the
                                    // HTML from being read as URL syntax by loadData.
                                    String html = Base64.encodeToString(CompleteHtml.getBytes("UTF-8"), Base64.DEFAULT);
                                    mDesc.loadData(html, "text/html; charset=utf-8", "base64");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mDesc.setVisibility(View.GONE);
                            }
                            // The adapter also gets subjectGUID, chapterId and topicId along with
                            // the topic's content items.
                            LearningTopicContentsAdapter mContentAdapter =
                                    new LearningTopicContentsAdapter(context, mCurData.getData(),subjectGUID,chapterId,topicId);
                            mContent.setAdapter(mContentAdapter);
                            // The view log is posted only after content has been shown; if the
                            // network has dropped by then, a toast replaces it.
                            if(Utility.hasNetworkConnection(context)){
                                saveSubjectTopicsViewLog(topicId);
                            } else {
                                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // Shown when the server returns a null first element, same as the
                            // empty-list case below.
                            mDesc.setVisibility(View.GONE);
                            mContent.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mDesc.setVisibility(View.GONE);
                        mContent.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<LearningTopicDetailsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_TOPICS", params);
        if(topicId>0)
            getTopicContent();
    }

    @Override
    public void onStop() {
        // Dismisses the dialog when the screen leaves view, since a request may still be in flight
        // and its callback would otherwise dismiss it later.
        if(mProgressbar!=null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        topicId = (topics.get(position)).getTopicId();
        getTopicContent();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Posts a form map with the current time as StartDate and an empty endDate; chapterId is sent
     * as SubjectSyllabusID.
     */
    public final void saveSubjectTopicsViewLog(int topicID){
        String formatPattern = "MM/dd/yyyy hh:mm:ss a";
        // Month/day/year with a 12-hour clock and AM/PM marker; Locale.US keeps the marker and
        // digits in English whatever the device locale is.
        DateFormat dateFormatter = new SimpleDateFormat(formatPattern, Locale.US);
        String StartDate = dateFormatter.format(new Date());
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("StudentEnrollmentID",studentEnrollmentId);
        mapData.put("SubjectSyllabusID",String.valueOf(chapterId));
        mapData.put("TopicID",String.valueOf(topicID));
        mapData.put("StartDate", StartDate);
        mapData.put("endDate", "");
        mapData.put("apikey", Utility.getSchoolApiKey(context));
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiService.SaveSubjectTopicsViewLog(mapData);
        // The result is only logged; a failed log request is never shown to the user and is not
        // retried.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call,
                                   final Response<String> response) {
                Log.d("SaveTopicsViewLog","onResponse");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SaveTopicsViewLog","onFailure");
            }
        });


    }
}
