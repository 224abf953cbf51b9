/*
 * Lists the topics of one chapter and lets the user switch chapters and search topics by name. The
 * full chapter list arrives as JSON in the intent and feeds an action-bar drop-down. Selecting a
 * chapter, or resuming with a chapter set, fetches that chapter's topics through Retrofit. Each
 * topic's file, link and video lists are converted into one content type tagged "File", "Link" or
 * "Video". Results go into topics, which the grid shows, and topicsDup, the unfiltered copy that
 * search filters from. setAdapter always rebuilds the grid from the current topics list and
 * chapter fields.
 */
package com.dalbenia.edify.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.LearningTopicsAdapter;
import com.dalbenia.edify.model.LearningChapterModelClass;
import com.dalbenia.edify.model.LearningFilesModel;
import com.dalbenia.edify.model.LearningLinksModel;
import com.dalbenia.edify.model.LearningSubTopicModelClass;
import com.dalbenia.edify.model.LearningTopicContentModelClass;
import com.dalbenia.edify.model.LearningTopicModel;
import com.dalbenia.edify.model.LearningTopicModelClass;
import com.dalbenia.edify.model.LearningVideosModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class LearningTopicsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ActionBar.OnNavigationListener {

    /**
     * Both fields are overwritten whenever a chapter is chosen and are passed to the adapter for
     * each topic cell.
     */
    int chapterId, chapterSequenceNo;
    String subjectGUID, chapterName, subjectName;
    /**
     * Holds the last server response serialized back to JSON; it is replaced on every successful
     * fetch.
     */
    String topicsJson;
    GridView mTopics;
    TextView mNoData;
    Activity activity;
    Context context;
    private TransparentProgressDialog mProgressbar;
    /**
     * topics is what the grid displays and may be a filtered subset. topicsDup always holds every
     * topic of the current chapter.
     */
    ArrayList<LearningTopicModelClass> topics = new ArrayList();
    ArrayList<LearningTopicModelClass> topicsDup = new ArrayList();
    ArrayList<LearningChapterModelClass> chapters = new ArrayList();
    private SharedPreferences mSharedPref = null;
    /**
     * Kept as strings because they come from preferences; studentEnrollmentId is parsed with
     * Integer.parseInt before each request, so the stored value must be numeric.
     */
    private String studentEnrollmentId = "0", academicYearId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_learning_topics);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        activity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // Uses the same empty-named private preferences file as the other screens to read the
        // enrollment and academic-year ids.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        getSupportActionBar().setTitle(chapterName);
        initializations();
    }

    private void initializations() {
        // ChapterJson must hold a JSON array with an entry at index ChapterPos (default 0);
        // otherwise the chapters.get call below fails.
        int chapterPos = getIntent().getExtras().getInt("ChapterPos", 0);
        String chaptersJson = getIntent().getExtras().getString("ChapterJson", "");
        subjectName = getIntent().getExtras().getString("SubjectName", "");
        subjectGUID = getIntent().getExtras().getString("SubjectGUID", "");
        chapters.clear();
        Type listType = new TypeToken<ArrayList<LearningChapterModelClass>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so Gson builds LearningChapterModelClass
        // objects instead of maps.
        chapters = new Gson().fromJson(chaptersJson, listType);
        // Seeds the chapter fields from the chosen chapter before any fetch happens.
        LearningChapterModelClass chapter = chapters.get(chapterPos);
        chapterId = chapter.getChapterId();
        chapterName = chapter.getChapterName();
        chapterSequenceNo = chapter.getSequenceNo();
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // chapter drop-down in the action bar
        ArrayAdapter mSpinnerAdapter = new ArrayAdapter<LearningChapterModelClass>(context, R.layout.navigation_drop_list, R.id.text1, chapters);
        ((AppCompatActivity) activity).getSupportActionBar().setListNavigationCallbacks(mSpinnerAdapter, this);
        ((AppCompatActivity) activity).getSupportActionBar().setSelectedNavigationItem(chapterPos);
        // The closed drop-down uses navigation_drop_list, and the open list uses
        // spinner_row_layout. ArrayAdapter labels each chapter with its toString().
        mSpinnerAdapter.setDropDownViewResource(R.layout.spinner_row_layout);

        mTopics = findViewById(R.id.grid_topics);
        mNoData = findViewById(R.id.txv_no_data);
        // The grid and the no-data text both stay hidden until the first response; setAdapter then
        // shows exactly one of them.
        mNoData.setVisibility(View.GONE);
        mTopics.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        // Changing the chapter in the drop-down updates all three chapter fields, then reloads the
        // topics for the new chapterId.
        LearningChapterModelClass chapter = chapters.get(position);
        chapterId = chapter.getChapterId();
        chapterName = chapter.getChapterName();
        chapterSequenceNo = chapter.getSequenceNo();
        getChapterTopics();
        return false;
    }

    private void getChapterTopics() {
        // With no connection the user only sees a toast, and the grid keeps whatever it showed
        // before.
        if (Utility.hasNetworkConnection(context)) {
            getTopics();

        } else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getTopics() {
        // Shows the spinner only if it is not already up, because a fetch can start from both the
        // navigation callback and onResume.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // The request is keyed by chapter id and the numeric enrollment id, with the school API
        // key read through Utility.
        Call<ArrayList<LearningTopicModel>> call = apiService.GetChapterTopics(chapterId, Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<LearningTopicModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningTopicModel>> call, Response<ArrayList<LearningTopicModel>> response) {
                // The spinner is dismissed first, so it goes away whether the body turns out
                // usable or not.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing response body, as on an HTTP error, shows the generic alert and leaves
                // the lists untouched.
                if (response != null && response.body() != null) {
                    ArrayList<LearningTopicModel> topicModels = response.body();
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<LearningTopicModel>>() {
                    }.getType();
                    topicsJson = gson.toJson(topicModels, type);
                    // Clearing first means the list holds only this chapter's topics, even when
                    // the response is empty.
                    topics.clear();
                    if (topicModels != null) {
                        for (LearningTopicModel topicModel : topicModels) {
                            LearningTopicModelClass topic = new LearningTopicModelClass();
                            topic.setTopicId(topicModel.getTopicId());
                            topic.setTopicName(topicModel.getTopicName());
                            topic.setDescription(topicModel.getDescription());
                            topic.setNotesCount(topicModel.getNotesCount());
                            topic.setQuestionsCount(topicModel.getQuestionsCount());
                            topic.setViewCount(topicModel.getViewCount());
                            topic.setTopicExerciseAnswerCount(topicModel.getTopicExerciseAnswerCount());
                            topic.setSequenceNo(topicModel.getSequenceNo());
                            topic.setReadCount(topicModel.getReadCount());
                            topic.setLastReadOn(topicModel.getLastReadOn());

                            // Subtopics are passed on unchanged; only files, links and videos are
                            // converted into the shared content type.
                            ArrayList<LearningSubTopicModelClass> subtopics = topicModel.getSubtopics();
                            ArrayList<LearningFilesModel> files = topicModel.getFileList();
                            ArrayList<LearningLinksModel> links = topicModel.getLinkList();
                            ArrayList<LearningVideosModel> videos = topicModel.getVideoList();
                            ArrayList<LearningTopicContentModelClass> fileList = new ArrayList<>();
                            ArrayList<LearningTopicContentModelClass> linkList = new ArrayList<>();
                            ArrayList<LearningTopicContentModelClass> videoList = new ArrayList<>();

                            // Example: a topic with 2 files, no links and 1 video ends with
                            // fileList of 2 "File" entries, an empty linkList and a videoList of 1
                            // "Video". A null or empty source list still yields an empty list,
                            // never null.
                            if (files != null && files.size() > 0) {
                                for (LearningFilesModel file : files) {
                                    LearningTopicContentModelClass fileObj = new LearningTopicContentModelClass();
                                    fileObj.setTopicFileName(file.getTopicFileName());
                                    fileObj.setTopicFilePath(file.getTopicFilePath());
                                    fileObj.setId(file.getId());
                                    fileObj.setViewCount(file.getViewCount());
                                    fileObj.setTypeName("File");
                                    fileList.add(fileObj);
                                }
                            }

                            if (links != null && links.size() > 0) {
                                for (LearningLinksModel link : links) {
                                    LearningTopicContentModelClass linkObj = new LearningTopicContentModelClass();
                                    // For links, the description goes into the file-name slot and
                                    // the URL into the file-path slot, so one adapter can show
                                    // every kind of entry.
                                    linkObj.setTopicFileName(link.getLinkDescription());
                                    linkObj.setTopicFilePath(link.getLink());
                                    linkObj.setId(link.getId());
                                    linkObj.setViewCount(link.getViewCount());
                                    linkObj.setTypeName("Link");
                                    linkList.add(linkObj);
                                }
                            }

                            if (videos != null && videos.size() > 0) {
                                for (LearningVideosModel video : videos) {
                                    LearningTopicContentModelClass videoObj = new LearningTopicContentModelClass();
                                    videoObj.setTopicFileName(video.getFileName());
                                    videoObj.setTopicFilePath(video.getFilePath());
                                    videoObj.setId(video.getId());
                                    videoObj.setViewCount(video.getViewCount());
                                    videoObj.setTypeName("Video");
                                    videoList.add(videoObj);
                                }
                            }

                            // The three lists set here are always non-null, even when the server
                            // sent no entries for that type.
                            topic.setSubtopics(subtopics);
                            topic.setFiles(fileList);
                            topic.setLinks(linkList);
                            topic.setVideos(videoList);
                            topics.add(topic);
                        }
                    }

                    // topicsDup is refilled with the same topic objects, becoming the new base for
                    // search after each fetch.
                    topicsDup.clear();
                    topicsDup.addAll(topics);

                    setAdapter();

                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<LearningTopicModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network or parsing failures get the same alert as an empty body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setAdapter() {
        // A new adapter is created on every call, reading the chapter id and sequence number that
        // apply at that moment.
        LearningTopicsAdapter topicsAdapter = new LearningTopicsAdapter(context, activity, topics, subjectName, subjectGUID, chapterId, chapterSequenceNo);
        mTopics.setAdapter(topicsAdapter);
        // An empty list, from the server or from a search with no match, shows the no-data text
        // instead of the grid.
        if (topics.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mTopics.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mTopics.setVisibility(View.GONE);
        }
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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(searchItem);
        // Recolors the search text, hint and cursor white so they stay readable on the action bar.
        EditText edittext = searchView.findViewById(R.id.search_src_text);
        edittext.setTextColor(Utility.getColor(context, R.color.white));
        edittext.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(edittext, getResources().getColor(R.color.white));
        // Every keystroke in the search box reaches onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the default handling, since filtering already happens
        // as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is a case-insensitive substring test over topicsDup: "cell" matches "Cell
        // Division" and "The Cell". Because topics is assigned a new list here, a later clear()
        // only empties that list and never touches topicsDup.
        if (newText.length() > 0) {
            ArrayList<LearningTopicModelClass> clone = new ArrayList();
            for (int i = 0; i < topicsDup.size(); i++) {

                LearningTopicModelClass obj = topicsDup.get(i);
                if (obj.getTopicName().toLowerCase().contains(newText.toLowerCase()))
                    clone.add(obj);
            }
            topics = clone;
        } else {
            topics.clear();
            topics.addAll(topicsDup);
        }
        // The grid is rebuilt after every change, including when the query is cleared and the full
        // list comes back.
        setAdapter();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = context.getSharedPreferences("", MODE_PRIVATE);
        String username = sp.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_LEARNING_TOPICS", params);
        // chapterId is set in onCreate from the chosen chapter, so in practice the topics are
        // reloaded each time the screen returns to the front.
        if (chapterId > 0)
            getChapterTopics();
    }

    @Override
    protected void onStop() {
        // Dismissing before super.onStop keeps the spinner from staying up when the user leaves in
        // the middle of a fetch.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();

    }

}
