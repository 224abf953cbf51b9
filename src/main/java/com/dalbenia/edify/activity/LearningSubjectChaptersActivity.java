/*
 * Lists the chapters of a learning subject that the user picks from a drop-down list in the action
 * bar. The subjects arrive as JSON in the intent, along with the start position. Picking a subject
 * stores its GUID and name and fetches its chapters through Retrofit, using branch and enrollment
 * ids read from SharedPreferences. The response replaces the chapter list, is serialized back to
 * JSON for the topics screen, and is bound to a LearningChaptersAdapter; an empty result shows the
 * no-data text instead. A tapped chapter opens LearningTopicsActivity, or shows a dialog if it is
 * locked, and onResume fetches the chapters again once a subject is set.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.LearningChaptersAdapter;
import com.dalbenia.edify.model.LearningChapterModelClass;
import com.dalbenia.edify.model.LearningSubjectsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningSubjectChaptersActivity extends AppCompatActivity implements
        ActionBar.OnNavigationListener, LearningChaptersAdapter.ViewTopics {

    public Context context;
    public ListView mChapters;
    public TextView mNoData;
    public TransparentProgressDialog mProgressbar;
    /**
     * This static field holds the most recent instance and is set in onCreate. It is used as the
     * host for dialogs, the progress spinner and the action bar.
     */
    public static Activity activity;
    public LearningChaptersAdapter.ViewTopics viewTopics;
    /**
     * These "0" defaults stay when the preference keys are missing. getChapters parses branchId
     * and studentEnrollmentId with Integer.parseInt, so the stored values must be numeric strings.
     */
    public String branchId = "0";
    public String studentEnrollmentId = "0";
    public String academicYearId = "0";
    public String subjectGUID;
    public String subjectName;
    public ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();
    public ArrayList<LearningChapterModelClass> chapters = new ArrayList<>();
    public String chapterJson;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learning_subject_chapters);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        activity = this;
        viewTopics = this;
        // context is the application context and is used for preferences, adapters, intents and
        // network checks, while dialogs use activity.
        context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey",
                studentEnrollmentId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        // The progress dialog is built on the activity because a dialog needs an activity window.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        initializations();
    }

    public final void initializations() {
        Bundle bundle = getIntent().getExtras();
        int subjectPos = bundle.getInt("SubjectPos", 0);
        // SubjectsJson must hold a non-empty JSON array; for an empty string, Gson's fromJson
        // returns null and subjects would become null.
        String subjectsJson = bundle.getString("SubjectsJson","");
        subjects.clear();
        Gson gs = new Gson();
        Type type = new TypeToken<ArrayList<LearningSubjectsModelClass>>() {
        }.getType();
        subjects = gs.fromJson(subjectsJson, type);

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // ArrayAdapter shows each subject by its toString, and the drop-down positions match the
        // indexes in subjects.
        ArrayAdapter<LearningSubjectsModelClass> adapter = new ArrayAdapter<>(context, R.layout.navigation_drop_list, R.id.text1, subjects);
        ((AppCompatActivity) activity).getSupportActionBar().setListNavigationCallbacks(adapter, this);
        ((AppCompatActivity) activity).getSupportActionBar().setSelectedNavigationItem(subjectPos);
        adapter.setDropDownViewResource(R.layout.spinner_row_layout);

        mNoData = (TextView) findViewById(R.id.txv_no_data);

        mChapters = (ListView) findViewById(R.id.lst_chapters);
        mChapters.setDividerHeight(0);
        // a chapter opens its topic grid with the chapters' JSON; a locked one says so
        mChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes chapters, which getChapters sets to the same list it binds
                // to the adapter, so rows and indexes line up.
                LearningChapterModelClass chapter = chapters.get(position);
                if (chapter.isIslockingContent()) {
                    viewTopics(chapter, position);
                } else {
                    Intent topicsIntent = new Intent(context, LearningTopicsActivity.class);
                    topicsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The topics screen receives the whole chapter list as JSON plus the tapped
                    // position, not a single chapter.
                    topicsIntent.putExtra("ChapterJson", chapterJson);
                    topicsIntent.putExtra("ChapterPos", position);
                    topicsIntent.putExtra("SubjectName", subjectName);
                    topicsIntent.putExtra("SubjectGUID", subjectGUID);
                    startActivity(topicsIntent);
                }
            }
        });
        // Both views stay hidden until the first chapter response decides which one to show.
        mNoData.setVisibility(View.GONE);
        mChapters.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // itemPosition indexes subjects, the same list the drop-down adapter shows.
        subjectGUID = subjects.get(itemPosition).getSubjectGUID();
        subjectName = subjects.get(itemPosition).getSubjectName();
        getSubjectChapters();
        return true;
    }

    @Override
    public void viewTopics(LearningChapterModelClass learningChapterModelClass, int pos) {
        // A locked chapter only shows a dialog. An unlocked chapter with at least one topic opens
        // LearningTopicContentActivity, and a chapter with zero topics does nothing.
        if(learningChapterModelClass.isIslockingContent()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Access to the content of this chapter is locked.").setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).show();
        }else  if(learningChapterModelClass.getTopicsCount() > 0) {
            Intent topicsIntent = new Intent(context,LearningTopicContentActivity.class);
            topicsIntent.putExtra("SubjectName",subjectName);
            topicsIntent.putExtra("SubjectGUID",subjectGUID);
            topicsIntent.putExtra("ChapterName",learningChapterModelClass.getChapterName());
            topicsIntent.putExtra("ChapterId",learningChapterModelClass.getChapterId());
            startActivity(topicsIntent);
        }
    }
    public final void getSubjectChapters() {
        // When there is no network, only a toast is shown and the list keeps whatever it showed
        // before.
        if (Utility.hasNetworkConnection(context)) {
            getChapters();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getChapters() {
        // The isShowing check matters because both onResume and a subject selection can start a
        // fetch.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if a stored id is not numeric, and that
        // happens before the request is sent.
        final Call<ArrayList<LearningChapterModelClass>> chaptersCall = api.GetSubjectChapters(subjectGUID,
                Integer.parseInt(branchId),Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        chaptersCall.enqueue(new Callback<ArrayList<LearningChapterModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningChapterModelClass>> call,
                                   Response<ArrayList<LearningChapterModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, which Retrofit gives for non-2xx responses, leads to the generic
                // alert instead of changing the list.
                if (response != null && response.body() != null) {
                    // clear empties the previous list object, which only the old adapter still
                    // holds, and the adapter is replaced just below.
                    chapters.clear();
                    chapters = response.body();
                    Gson gs = new Gson();
                    Type type = new TypeToken<ArrayList<LearningChapterModelClass>>() {
                    }.getType();
                    // chapterJson is rebuilt from the same list on each response, so the JSON and
                    // the positions sent to the topics screen stay in step.
                    chapterJson = gs.toJson(chapters, type);
                    LearningChaptersAdapter chap_adapter = new LearningChaptersAdapter(context,
                            activity, chapters,subjectName, viewTopics);
                    mChapters.setAdapter(chap_adapter);
                    // For example, a response of zero chapters shows the no-data text and hides
                    // the list.
                    if (chapters.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mChapters.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mChapters.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<LearningChapterModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit calls onFailure for network errors and for responses that cannot be
                // converted, and both end in the same generic alert.
                Utility.showAlertDialog(activity);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_SUBJECT_CHAPTERS", bundle);

        // subjectGUID stays null until a subject is selected, so a resume refetches only after
        // that, which refreshes the list on return from a chapter.
        if (subjectGUID != null && subjectGUID.length()>0) {
            getSubjectChapters();
        }
    }
    @Override
    public void onStop() {
        // The spinner is dismissed on stop so it does not stay attached after the activity leaves
        // the screen.
        if(mProgressbar != null && mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
