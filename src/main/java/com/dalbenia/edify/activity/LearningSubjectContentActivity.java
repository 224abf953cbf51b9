/*
 * Shows one kind of learning content for the student's class, chosen by the integer "Type" passed
 * in the launching intent, grouped by subject. On create it reads the student's ids from shared
 * preferences, fetches the subject list with Retrofit and binds it to the toolbar spinner. Picking
 * a subject stores its id and GUID and fetches that subject's content, which is kept twice: an
 * untouched copy for searching and a working list that the ListView shows. Typing in the toolbar
 * SearchView filters the working list from the copy, and addDataToUI rebuilds the adapter after
 * each load or filter.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.LearningSubjectFilesAdapter;
import com.dalbenia.edify.adapter.LearningSubjectLinksAdapter;
import com.dalbenia.edify.adapter.LearningSubjectVideosAdapter;
import com.dalbenia.edify.model.LearningContentModel;
import com.dalbenia.edify.model.LearningSubjectWiseContentModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningSubjectContentActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        SearchView.OnQueryTextListener {
    public Spinner mNavItems;
    public TransparentProgressDialog mProgressbar;
    public TextView mNoData;
    public ListView mContent;
    public Context context;
    public Activity activity;
    public int type;
    /**
     * Ids read from preferences in onCreate; they must hold integer text because every request
     * passes them through Integer.parseInt, and the "0" defaults parse to 0 when a key is absent.
     */
    public String studentEnrollmentId = "0",
            academicYearId = "0",
            classId = "0",
            userId = "0",
            orgId = "0",
            branchId = "0",
            subjectGUID = "";
    /**
     * Stays 0 until a subject is picked, so onResume only reloads content once a selection exists.
     */
    public int subjectId;

    /**
     * Backs the spinner; onItemSelected indexes it by spinner position, so it must be the same
     * list the adapter holds.
     */
    public ArrayList<LearningSubjectWiseContentModelClass> subjects = new ArrayList<>();
    /**
     * The list handed to the content adapter; search rewrites it in place from contentDup.
     */
    public ArrayList<LearningContentModel> content = new ArrayList<>();
    /**
     * Full result of the last content request, left unfiltered so that clearing the search can
     * restore every row.
     */
    public ArrayList<LearningContentModel> contentDup = new ArrayList<>();
    public SearchView searchView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_subject_content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        activity = this;
        context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("", MODE_PRIVATE);
        classId = prefs.getString("ClassidKey", classId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        userId = prefs.getString("UseridKey", userId);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = prefs.getString("BranchIdKey", branchId);
        orgId = prefs.getString("orgnizationIdKey", orgId);

        // Created before initializations and getSubjects because both request methods show this
        // dialog while a call is in flight.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        initializations();
        getSubjects();
    }

    public final void initializations() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Selects the content kind sent to both endpoints and the adapter chosen in
            // addDataToUI; stays 0 when the intent has no extras.
            type = bundle.getInt("Type", 0);
        }

        mNoData = findViewById(R.id.txv_no_data);
        mContent = findViewById(R.id.lst_content);
        mNavItems = findViewById(R.id.nav_spinner);
        mNavItems.setOnItemSelectedListener(this);
        mContent.setDividerHeight(0);
        // Both views start hidden so neither the empty message nor a stale list shows before the
        // first content response.
        mNoData.setVisibility(TextView.GONE);
        mContent.setVisibility(ListView.GONE);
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

    public final void getSubjects() {
        // Without a connection only a toast is shown and no request is made, so the spinner stays
        // empty.
        boolean isConnected = (Utility.hasNetworkConnection(context));
        if (isConnected) {
            getLearningContentSubjects();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getLearningContentSubjects() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The school API key is sent with the ids and type on every call; the response fills the
        // subject spinner.
        Call<ArrayList<LearningSubjectWiseContentModelClass>> call = apiService.GetLearningContentSubjects(
                Integer.parseInt(orgId),
                Integer.parseInt(branchId),
                Integer.parseInt(academicYearId),
                Integer.parseInt(classId),
                Integer.parseInt(studentEnrollmentId),
                type,
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LearningSubjectWiseContentModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningSubjectWiseContentModelClass>> call,
                                   Response<ArrayList<LearningSubjectWiseContentModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A null body, for example from an error status, is treated like a network failure
                // and shows the shared alert.
                if (response != null && response.body() != null) {
                    subjects.clear();
                    // The list is replaced by the response object, so the adapter below and
                    // onItemSelected share this new list.
                    subjects = response.body();
                    ArrayAdapter<LearningSubjectWiseContentModelClass> myAdapter = new ArrayAdapter<LearningSubjectWiseContentModelClass>(context,
                            R.layout.spinner_item_white_text, subjects);
                    myAdapter.setDropDownViewResource(R.layout.spinner_row_layout);
                    // Once the adapter has items the spinner reports a selection, which runs
                    // onItemSelected and loads the first subject's content.
                    mNavItems.setAdapter(myAdapter);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningSubjectWiseContentModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void getSubjectContent() {
        boolean isConnected = (Utility.hasNetworkConnection(context));
        if (isConnected) {
            getLearningContentBySubject();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getLearningContentBySubject() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Same parameters as the subject request plus the selected subjectId, so it must run only
        // after onItemSelected has set it.
        Call<ArrayList<LearningContentModel>> call = apiService.GetLearningContentBySubject(
                Integer.parseInt(orgId),
                Integer.parseInt(branchId),
                Integer.parseInt(academicYearId),
                Integer.parseInt(classId),
                Integer.parseInt(studentEnrollmentId),
                type,
                subjectId,
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LearningContentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningContentModel>> call,
                                   Response<ArrayList<LearningContentModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body() != null) {
                    content = response.body();
                    // The search copy is rebuilt from each new response so filtering never mixes
                    // rows from an earlier subject.
                    contentDup.clear();
                    if (content != null) {
                        contentDup.addAll(content);
                    }
                    // Redraws the list at once; any text left in the search box is not applied to
                    // the new rows.
                    addDataToUI();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningContentModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user name is sent with a page-view event on each resume.
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        String usernamekey = prefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", usernamekey);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_SUBJECT_CHAPTERS", params);
        // The search box is emptied and collapsed when the screen returns to the foreground.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
        }
        // Reloads the current subject's content on return so the list reflects the server; skipped
        // while subjectId is still 0.
        if (subjectId > 0) {
            getSubjectContent();
        }
    }

    @Override
    public void onStop() {
        // The loading dialog is closed before the activity stops so it does not stay attached to a
        // screen that is no longer visible.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into subjects because that list is the spinner adapter's data.
        LearningSubjectWiseContentModelClass subjectObj = subjects.get(position);
        subjectId = subjectObj.getSubjectId();
        subjectGUID = subjectObj.getSubjectGUID();
        getSubjectContent();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        myActionMenuItem.setVisible(true);
        // Kept in a field so onResume can reset the query; it stays null until the menu is
        // created.
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        EditText searchInput = searchView.findViewById(R.id.search_src_text);
        searchInput.setTextColor(Utility.getColor(getApplicationContext(), R.color.white));
        searchInput.setHintTextColor(Utility.getColor(getApplicationContext(), R.color.white));
        Utility.setCursorColor(searchInput, getResources().getColor(R.color.white));
        // Routes every keystroke to onQueryTextChange, which filters on the fly.
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on chapter, topic or file name, with null fields
        // treated as empty. For example, "alg" matches chapter "Algebra" but not topic "Geometry".
        // An empty query copies every row back.
        if (newText.length() > 0) {
            ArrayList<LearningContentModel> filteredCntntList = new ArrayList<>();
            for (int i = 0; i < contentDup.size(); ++i) {
                LearningContentModel obj = contentDup.get(i);
                String file = obj.getFileName() == null ? "" : obj.getFileName();
                String chapter = obj.getChapter() == null ? "" : obj.getChapter();
                String topic = obj.getTopic() == null ? "" : obj.getTopic();

                if (chapter.toLowerCase().contains(newText.toLowerCase()) ||
                        topic.toLowerCase().contains(newText.toLowerCase()) ||
                        file.toLowerCase().contains(newText.toLowerCase())) {
                    filteredCntntList.add(obj);
                }
            }

            // Filtering edits content in place rather than replacing it, so the adapter receives
            // the same list object filled with the matches.
            content.clear();
            content.addAll(filteredCntntList);

        } else {
            content.clear();
            content.addAll(contentDup);
        }
        // A query that matches nothing leaves content empty, which makes addDataToUI show the
        // no-data message.
        addDataToUI();
        return false;
    }

    public final void addDataToUI() {
        // An empty or null list hides the ListView and shows the no-data text instead.
        if (content != null && content.size() > 0) {
            mContent.setVisibility(ListView.VISIBLE);
            mNoData.setVisibility(TextView.GONE);
            // A new adapter is built on every call: type 1 uses the videos adapter, 2 the links
            // adapter and 3 the files adapter, each given the subject GUID. Any other type sets no
            // adapter.
            if (type == 1) {
                LearningSubjectVideosAdapter adapter = new LearningSubjectVideosAdapter(context, content, subjectGUID);
                mContent.setAdapter(adapter);
            } else if (type == 2) {
                LearningSubjectLinksAdapter adapter = new LearningSubjectLinksAdapter(context, content, subjectGUID);
                mContent.setAdapter(adapter);
            } else if (type == 3) {
                LearningSubjectFilesAdapter adapter = new LearningSubjectFilesAdapter(context, content, subjectGUID);
                mContent.setAdapter(adapter);
            }
        } else {
            mContent.setVisibility(ListView.GONE);
            mNoData.setVisibility(TextView.VISIBLE);
        }
    }
}
