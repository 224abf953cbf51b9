/*
 * Shows a student's assignments for one academic year in a pull-to-refresh list, with a search box
 * in the options menu that filters it. Once the activity exists it reads the user and enrollment
 * IDs from preferences, wires the views and requests the first page; pulling down asks for items
 * newer than maxId, pulling up for items older than minId. Each non-empty response is appended to
 * mAssignmentListdup, question-bank entries are dropped, the result is sorted by descending
 * numeric id, and its two ends move the cursors. Search text filters mAssignmentListdup into
 * mAssignmentList, which is the list the adapter shows.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.AssignmentsAdapter;
import com.dalbenia.edify.model.AssignmentModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SearchView.OnQueryTextListener so it can register itself on the menu's SearchView in
 * onCreateOptionsMenu.
 */
public class AssignmentsFragment extends Fragment implements SearchView.OnQueryTextListener {

    public TransparentProgressDialog mProgressbar;
    public PullToRefreshListView mPullRefreshListView;
    public ListView mListView;
    public TextView mShowNodataText;
    public AssignmentsAdapter mAssignmentAdapter;
    /**
     * List bound to the adapter. After a load it is the same object as mAssignmentListdup; after a
     * non-empty search it is a separate filtered list.
     */
    public ArrayList<AssignmentModelClass> mAssignmentList = new ArrayList<>();
    /**
     * Full merged set of loaded assignments, used as the base for each merge and as the source for
     * search.
     */
    public ArrayList<AssignmentModelClass> mAssignmentListdup = new ArrayList<>();
    public String mUserId;
    public String mStudentEnrollmentId;
    /**
     * Smallest id loaded so far, sent by the pull-up request. It is set on the first load and on
     * each load of older items.
     */
    public long minId = 0;
    /**
     * Largest id after each sort, sent by the pull-down request; it is 0 for the very first
     * request.
     */
    public long maxId = 0;
    /**
     * True until the first response with a body arrives. It decides whether getAssignments shows
     * the spinner and sets minId.
     */
    public boolean isFirstHit = false;
    public Activity activity;
    public Context context;
    public ConnectivityManager conMgr;
    public SearchView searchView;
    public Typeface fontMuseo;
    /**
     * Taken from the "academic_year_id" argument in onCreate; stays 0 when no argument is given.
     */
    public int mAcademicYearId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_assignments, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAcademicYearId = bundle.getInt("academic_year_id", 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu runs; that is where searchView, which both pull handlers
        // use, gets assigned.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // The stored values override the current fields, which are null at first.
        // mStudentEnrollmentId must hold a decimal integer, since both requests pass it through
        // Integer.parseInt.
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = sp.getString("UseridKey", mUserId);
        mStudentEnrollmentId = sp.getString("studentEnrollmentIdKey",
                mStudentEnrollmentId);
        // Must run before loadAssignmentData, which touches mShowNodataText and
        // mPullRefreshListView.
        setUpIds();
        // isFirstHit makes the first request show the spinner and record minId; the lists are
        // cleared so the first merge starts empty.
        isFirstHit = true;
        mAssignmentList.clear();
        mAssignmentListdup.clear();
        loadAssignmentData();
    }

    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // The list is found through the activity and the message text through getView(). Both need
        // the inflated layout to be attached, which holds by onActivityCreated.
        mPullRefreshListView = activity
                .findViewById(R.id.listview_assignments);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // Pull-down stamps the time of the refresh, clears and collapses the search
                    // box, and then requests newer items.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                        searchView.onActionViewCollapsed();
                        loadAssignmentData();
                    }

                    // Pull-up clears the search box the same way and then requests items older
                    // than minId.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                        searchView.onActionViewCollapsed();
                        loadOldAssignmentData();
                    }
                });
        // BOTH enables pulling from the top and from the bottom, so both callbacks above can fire.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullRefreshListView.getRefreshableView();
        // The no-data message starts hidden; only a load or filter that ends with an empty list
        // shows it.
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        mShowNodataText.setTypeface(fontMuseo);
    }

    /**
     * Network state is checked before every request. When offline, a toast is shown, a pull to
     * refresh ends, and the current list and visibility stay as set above.
     */
    public final void loadAssignmentData() {
        // Resets visibility first, so a no-data message left by an earlier empty result is hidden
        // while the request runs.
        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAssignments();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    public final void getAssignments() {
        // Only the first load shows the spinner; later loads show the pull-to-refresh header
        // instead.
        if (isFirstHit) {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(
                ApiInterface.class);
        // The newer-items call passes 0 in the first id slot and maxId in the second.
        // getOldAssignments passes minId first and 0 second.
        Call<ArrayList<AssignmentModelClass>> call = apiService
                .GetAssignmentDetailsBasedOnAcademicYearId(
                        Integer.parseInt(mStudentEnrollmentId),
                        0L, maxId, mAcademicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AssignmentModelClass>>() {

            @Override
            public void onResponse(Call<ArrayList<AssignmentModelClass>> call,
                                   Response<ArrayList<AssignmentModelClass>> response) {
                // The spinner and refresh header are always ended before the body is read, so
                // neither stays on screen whatever the outcome.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                mPullRefreshListView.onRefreshComplete();
                if (response != null && response.body() != null) {
                    ArrayList<AssignmentModelClass> assignmentModelClassArrayList = response.body();
                    if (assignmentModelClassArrayList != null && assignmentModelClassArrayList.size() > 0) {
                        // Rebuilds the list as a copy of the earlier full set plus the returned
                        // entries whose questionBankQuestionId is 0. For example, 10 kept items
                        // and 4 returned, one of them a question-bank entry, give 13.
                        mAssignmentList = null;
                        mAssignmentList = new ArrayList<>();
                        for (AssignmentModelClass assignmentModelClass : mAssignmentListdup) {
                            mAssignmentList.add(assignmentModelClass);
                        }
                        // Skip entries that belong to a question bank question
                        for (AssignmentModelClass assignmentModelClass : assignmentModelClassArrayList) {
                            if (assignmentModelClass.getQuestionBankQuestionId() == 0) {
                                mAssignmentList.add(assignmentModelClass);
                            }
                        }
                    }
                    // When the response list is empty, mAssignmentList is not rebuilt, so its
                    // earlier contents decide between the list and the no-data message.
                    if (mAssignmentList.size() > 0) {
                        // From here both fields refer to the same list object, so the sort below
                        // reorders mAssignmentListdup too.
                        mAssignmentListdup = mAssignmentList;
                        // Ids are strings parsed as integers and ordered from high to low. For
                        // example, "12", "7", "30" sort to 30, 12, 7.
                        Collections.sort(mAssignmentList, new Comparator<AssignmentModelClass>() {
                            public int compare(AssignmentModelClass o1, AssignmentModelClass o2) {
                                return Integer.parseInt(o2.getIds()) - Integer.parseInt(o1.getIds());
                            }
                        });
                        // The head of the descending list is the newest id; with 30, 12, 7 maxId
                        // becomes 30.
                        maxId = Integer.parseInt(mAssignmentList.get(0).getIds());
                        // Only the first load sets minId here, to 7 in that example; after that,
                        // only older-item loads lower it.
                        if (isFirstHit) {
                            minId = Integer.parseInt(mAssignmentList
                                    .get(mAssignmentList.size() - 1).getIds());
                        }
                        mAssignmentAdapter = new AssignmentsAdapter(
                                context, mAssignmentList);
                        mListView.setAdapter(mAssignmentAdapter);
                        // Scrolls to the top, where the newest items now sit.
                        mListView.setSelection(0);
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                    // Cleared only after a response with a body. A failure or a null body leaves
                    // it true, so the next pull-down shows the spinner again and can reset minId.
                    if (isFirstHit) {
                        isFirstHit = false;
                    }
                } else {
                    // A missing body keeps the current list as it is and only shows the alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AssignmentModelClass>> call, Throwable t) {
                // On failure the lists and cursors stay unchanged; only the header, spinner and
                // alert are handled.
                mPullRefreshListView.onRefreshComplete();
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    public final void loadOldAssignmentData() {
        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOldAssignments();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Unlike getAssignments, this never shows the spinner, because it only runs from a pull-up
     * gesture.
     */
    public final void getOldAssignments() {

        ApiInterface apiService = ApiClient.getClient1(context).create(
                ApiInterface.class);
        Call<ArrayList<AssignmentModelClass>> call = apiService
                .GetAssignmentDetailsBasedOnAcademicYearId(
                        Integer.parseInt(mStudentEnrollmentId),
                        minId, 0L, mAcademicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AssignmentModelClass>>() {

            @Override
            public void onResponse(Call<ArrayList<AssignmentModelClass>> call,
                                   Response<ArrayList<AssignmentModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                mPullRefreshListView.onRefreshComplete();
                if (response != null && response.body() != null) {
                    ArrayList<AssignmentModelClass> assignmentModelClassArrayList = response.body();
                    if (assignmentModelClassArrayList != null && assignmentModelClassArrayList.size() > 0) {
                        mAssignmentList = null;
                        mAssignmentList = new ArrayList<>();
                        for (AssignmentModelClass assignmentModelClass : mAssignmentListdup) {
                            mAssignmentList.add(assignmentModelClass);
                        }
                        // Skip entries that belong to a question bank question
                        for (AssignmentModelClass assignmentModelClass : assignmentModelClassArrayList) {
                            if (assignmentModelClass.getQuestionBankQuestionId() == 0) {
                                mAssignmentList.add(assignmentModelClass);
                            }
                        }
                    }
                    if (mAssignmentList.size() > 0) {
                        // Aliases mAssignmentListdup to the merged list, just as in
                        // getAssignments, before sorting.
                        mAssignmentListdup = mAssignmentList;
                        Collections.sort(mAssignmentList, new Comparator<AssignmentModelClass>() {
                            public int compare(AssignmentModelClass o1, AssignmentModelClass o2) {
                                return Integer.parseInt(o2.getIds()) - Integer.parseInt(o1.getIds());
                            }
                        });
                        // The tail of the descending list is the oldest id, so minId moves down;
                        // maxId is left as it was.
                        minId = Integer.parseInt(mAssignmentList
                                .get(mAssignmentList.size() - 1).getIds());
                        mAssignmentAdapter = new AssignmentsAdapter(
                                context, mAssignmentList);
                        mListView.setAdapter(mAssignmentAdapter);
                        // Aims at where the older items begin. With 20 kept items and 5 returned,
                        // all passing the filter, the selection is 25 - 5 = 20.
                        if (assignmentModelClassArrayList != null && assignmentModelClassArrayList.size() > 0) {
                            mListView.setSelection(mAssignmentList.size() - assignmentModelClassArrayList.size());
                        }
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AssignmentModelClass>> call, Throwable t) {
                mPullRefreshListView.onRefreshComplete();
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // The progress dialog belongs to the activity window, so it is dismissed when the fragment
        // pauses. It was created in setUpIds, which runs before any pause.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering happens as the text changes, so returning false leaves submit to the
        // SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text makes mAssignmentList the same object as the full set again, which undoes any
        // filter.
        if (newText.length() > 0) {
            ArrayList<AssignmentModelClass> items = new ArrayList<AssignmentModelClass>();
            for (int i = 0; i < mAssignmentListdup.size(); i++) {
                AssignmentModelClass ann = mAssignmentListdup.get(i);
                String title = ann.getHeading();
                String description = ann.getDescription();
                String subject = ann.getSubject();
                String date = ann.getAssgnmentStart();
                // Case-insensitive substring match on heading, description, subject and start
                // date; each of the four getters must return a non-null string.
                if (title.toLowerCase().contains(newText.toLowerCase()) ||
                        description.toLowerCase().contains(newText.toLowerCase()) ||
                        subject.toLowerCase().contains(newText.toLowerCase()) ||
                        date.toLowerCase().contains(newText.toLowerCase())) {
                    items.add(ann);
                }
            }
            // The filtered result is a new list, so mAssignmentListdup stays complete for the next
            // keystroke.
            mAssignmentList = items;
        } else {
            mAssignmentList = mAssignmentListdup;
        }
        addAssignmentsToView();
        return false;
    }

    /**
     * Sorts the shown list by descending id and binds a new adapter to it. An empty result hides
     * only the ListView and leaves the no-data message as it was.
     */
    public final void addAssignmentsToView() {
        if (mAssignmentList.size() > 0) {
            Collections.sort(mAssignmentList, new Comparator<AssignmentModelClass>() {
                public int compare(AssignmentModelClass o1, AssignmentModelClass o2) {
                    return Integer.parseInt(o2.getIds()) - Integer.parseInt(o1.getIds());
                }
            });
            mListView.setVisibility(View.VISIBLE);
            mAssignmentAdapter = new AssignmentsAdapter(context, mAssignmentList);
            mAssignmentAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAssignmentAdapter);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a PAGE_ASSIGNMENTS analytics event with the stored user name on every resume, or an
        // empty name when none is stored.
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sp.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_ASSIGNMENTS", params);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is not inflated here; the action_search item must already exist in the menu
        // passed in, and is made visible for this screen.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // search_src_text is the id of the SearchView's inner EditText; its text, hint and cursor
        // are set to white.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        // From now on, typing calls onQueryTextChange, and the pull handlers can use searchView.
        searchView.setOnQueryTextListener(this);
    }
}
