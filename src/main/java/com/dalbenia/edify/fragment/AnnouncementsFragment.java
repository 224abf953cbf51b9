/*
 * Shows a student's announcements for one academic year, with paging, search and pull-to-refresh.
 * Setup reads the user, enrollment and stored year from shared preferences, then fetches the
 * academic years into a spinner. Choosing a year resets the paging state and loads the first page.
 * Older pages are requested below minId and newer ones above maxId, and each page is merged into
 * mAnnounsmentsListDup. The visible list mAnnounsmentsList is rebuilt from that copy after each
 * load and after each search change.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.FullAnnouncementsRecyclerAdapter;
import com.dalbenia.edify.model.AnnouncementModelClass;
import com.dalbenia.edify.model.StudentAcademicYearsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to a search view for query changes. The click callback it implements has an empty body;
 * the load-more text and the spinner have their own listeners.
 */
public class AnnouncementsFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    public TransparentProgressDialog mProgressbar;
    public Typeface fontMuseo;
    /**
     * The list the RecyclerView adapter is bound to. Loads and searches empty it and refill it in
     * place, so the adapter sees each change.
     */
    public ArrayList<AnnouncementModelClass> mAnnounsmentsList = new ArrayList<>();
    // Unfiltered copy of all loaded announcements, used for searching and paging
    public ArrayList<AnnouncementModelClass> mAnnounsmentsListDup = new ArrayList<>();
    public RecyclerView mAnnouncements;
    public FullAnnouncementsRecyclerAdapter announcementsAdapter;
    public TextView mShowNodataText;
    public RelativeLayout mDataRL;
    public TextView mLoadMore;
    public Activity activity;
    public Context context;
    public ConnectivityManager conMgr;
    public String mStudentEnrollmentID;
    public SearchView searchView;
    public Spinner mAcademicYearsSp;
    public List<StudentAcademicYearsModel> academicYearList = new ArrayList<>();
    public String mUserId;
    /**
     * The year whose announcements are requested. It starts from the stored preference and is
     * replaced by the year picked in the spinner.
     */
    public int academicYearId;
    public SwipeRefreshLayout mSwipeRefreshLayout = null;
    // Lowest and highest announcement ids loaded so far, used to request older or newer pages
    public long minId = 0;
    public long maxId = 0;
    /**
     * True until the first successful load for the current year ends. While true, getAnnouncements
     * shows the progress dialog and also sets minId.
     */
    public boolean isFirstHit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_announcement, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Each field used below is filled here, before any network call. The loads use context,
        // the ids and the views that setUpIds finds.
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();

        setHasOptionsMenu(true);
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // The user id and enrollment id keep their current field values (null at first) when the
        // keys are absent. The later Integer.parseInt calls then fail, so these keys must be
        // stored before this screen opens.
        SharedPreferences sharedpreferences2 = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = sharedpreferences2.getString("UseridKey", mUserId);
        mStudentEnrollmentID = sharedpreferences2.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // The year id is stored as a string. A missing key yields "0", which matches no year, so
        // getCurrentAcademicYearPos falls back to the first year.
        academicYearId = Integer.parseInt(sharedpreferences2.getString("academicyearIdKey", "0"));

        // Views must be found before loadAcademicYearClasses, because its callback fills the
        // spinner that setUpIds looks up.
        setUpIds();
        isFirstHit = true;
        mAnnounsmentsList.clear();
        mAnnounsmentsListDup.clear();
        // Only the year list is fetched here. Announcements load after the spinner selects a year.
        loadAcademicYearClasses();
    }

    /**
     * Finds the views and wires their listeners. It needs getView() to be non-null, so it only
     * works after onCreateView has returned.
     */
    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mAnnouncements = (RecyclerView) getView().findViewById(R.id.listview_announcements);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        mAnnouncements.setLayoutManager(llm);
        mDataRL = (RelativeLayout) getView().findViewById(R.id.rl_data);

        mAcademicYearsSp = (Spinner) getView().findViewById(R.id.spn_academic_years);
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The callback can fire before the year list arrives. The size check keeps the
                // current academicYearId in that case instead of indexing an empty list.
                if (academicYearList.size() > 0) {
                    academicYearId = academicYearList.get(i).getAcademicYearId();
                }
                // A new year starts from scratch. With maxId at 0 and both lists empty,
                // getAnnouncements asks for the newest page, and isFirstHit makes it set minId
                // again.
                maxId = 0;
                isFirstHit = true;
                mAnnounsmentsList.clear();
                mAnnounsmentsListDup.clear();
                loadAlertsData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mLoadMore = (TextView) getView().findViewById(R.id.txv_load_more);
        mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search is cleared before paging, so the loaded page is merged into the full
                // list rather than a filtered view. This relies on searchView being set in
                // onCreateOptionsMenu before the user taps.
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();

                loadOldAlertsData();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        // A refresh keeps maxId and both lists. getAnnouncements therefore asks only for
        // announcements above maxId and appends them to what is already loaded.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                        searchView.onActionViewCollapsed();

                        loadAlertsData();

                    }
                }
        );

        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text_alert);
        // The empty-state label starts hidden. The load and search callbacks show it whenever the
        // merged or filtered list is empty.
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(fontMuseo);
    }

    /**
     * Gets the academic years only when there is an active, available and connected network.
     * Otherwise it shows a toast, and no spinner data or announcements load.
     */
    public final void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is checked for null before use, because it returns null when
        // there is no active network.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the enrollment's academic years, fills the spinner and selects the stored year. The
     * request is asynchronous, so the dialog shown here is closed in either callback.
     */
    public final void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID must hold a numeric string. A null or non-numeric value throws
        // here, before any request is sent.
        Call<ArrayList<StudentAcademicYearsModel>> call = apiService.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body shows the shared alert and leaves the spinner without an adapter,
                // so no announcements load.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                academicYearList.clear();
                // The field is replaced by the response list, not filled in place. The spinner
                // adapter and later year lookups use this new list.
                academicYearList = response.body();

                ArrayAdapter gradeDataAdapter = new ArrayAdapter(context, R.layout.custom_textview, academicYearList);
                mAcademicYearsSp.setAdapter(gradeDataAdapter);
                // Selecting a position lets the spinner's item-selected callback run, which starts
                // the first announcement load. With an empty year list no year is selected and
                // nothing loads.
                if (academicYearList.size() > 0)
                    mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                // Zeroing maxId here makes the first announcement request after the year list
                // arrives fetch the newest page.
                maxId = 0;

            }

            @Override
            public void onFailure(Call<ArrayList<StudentAcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Linear search for the stored year id. For ids [5, 8, 11] with academicYearId 8, it returns
     * 1.
     */
    public final int getCurrentAcademicYearPos(List<StudentAcademicYearsModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (academicYearId == list.get(i).getAcademicYearId()) {
                return i;
            }
        }
        // An id that is not in the list, including the default 0, selects the first year.
        return 0;
    }

    /**
     * Network-checked entry point for the load-more button. Without a connection it shows a toast
     * and keeps the current list and paging bounds.
     */
    public final void loadOldAlertsData() {
        conMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOldAnnouncements();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the page of announcements older than minId and merges it into the loaded list. It
     * also moves minId down to the oldest id now held.
     */
    public final void getOldAnnouncements() {
        /*
         * ApiClient provides retrofit object
         */
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Passing minId with 0 in the next slot asks for items older than minId. getAnnouncements
        // uses the opposite pair, 0 and maxId, to ask for newer items.
        Call<ArrayList<AnnouncementModelClass>> call = apiService.GetStudentAnnouncements(Integer.parseInt(mUserId), minId, 0, academicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AnnouncementModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnnouncementModelClass>> call, Response<ArrayList<AnnouncementModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // The visible list is rebuilt from the full copy, which drops any search filter
                // applied to it.
                mAnnounsmentsList.clear();

                // Each existing item is rebuilt with only its id, title and date copied over. Only
                // those three values reach the rebuilt entries.
                for (int i = 0; i < mAnnounsmentsListDup.size(); i++) {

                    AnnouncementModelClass annModelClassdup = new AnnouncementModelClass();

                    annModelClassdup.setAnnouncementId(mAnnounsmentsListDup.get(i).getAnnouncementId());
                    annModelClassdup.setTitle(mAnnounsmentsListDup.get(i).getTitle());
                    annModelClassdup.setsDate(mAnnounsmentsListDup.get(i).getsDate());
                    mAnnounsmentsList.add(annModelClassdup);
                }

                // New items are appended after the existing ones. Nothing here removes an id that
                // is already in the list.
                ArrayList<AnnouncementModelClass> newList = response.body();
                if (newList != null && newList.size() > 0) {
                    for (AnnouncementModelClass amc : newList) {
                        mAnnounsmentsList.add(amc);
                    }
                }

                // The copy is refreshed before sorting, so it keeps merge order while the visible
                // list is re-sorted.
                mAnnounsmentsListDup.clear();
                mAnnounsmentsListDup.addAll(mAnnounsmentsList);

                if (mAnnounsmentsList.size() > 0) {

                    // Sorts by numeric id, highest first. Ids "12", "7" and "30" become 30, 12, 7,
                    // and each id must parse as an int or the sort throws NumberFormatException.
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {
                        @Override
                        public int compare(AnnouncementModelClass o, AnnouncementModelClass o1) {

                            int numcomp = Integer.parseInt(o1.getAnnouncementId()) - Integer.parseInt(o.getAnnouncementId());
                            return numcomp;
                        }
                    });

                    // After the id sort the last element is the oldest, so minId becomes its id.
                    // In the example above minId becomes 7, and the next load-more asks below 7.
                    minId = Integer.parseInt(mAnnounsmentsList.get(mAnnounsmentsList.size() - 1).getAnnouncementId());

                    // The id sort only yields minId. This second sort sets the display order,
                    // newest date first.
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {

                        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);

                        @Override
                        public int compare(AnnouncementModelClass o1, AnnouncementModelClass o2) {
                            try {
                                // Dates must match "dd-MMM-yyyy hh:mm a" in US English. A date
                                // that does not parse makes the sort throw
                                // IllegalArgumentException.
                                return f.parse(o2.getsDate()).compareTo(f.parse(o1.getsDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });

                    // The adapter from getAnnouncements is reused and told that its list changed
                    // in place.
                    announcementsAdapter.notifyDataSetChanged();
                    if (newList != null)
                        mAnnouncements.scrollToPosition(mAnnounsmentsList.size() - newList.size());
                    // An empty page means nothing older is left, so the load-more label is hidden.
                    if (newList != null && newList.size() == 0) {
                        mLoadMore.setVisibility(View.GONE);
                    } else {
                        mLoadMore.setVisibility(View.VISIBLE);
                    }

                    mShowNodataText.setVisibility(View.GONE);
                    mDataRL.setVisibility(View.VISIBLE);

                } else {
                    // The empty state shows only when both the earlier list and the new page are
                    // empty.
                    mShowNodataText.setVisibility(View.VISIBLE);
                    mDataRL.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnnouncementModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Network-checked entry point for the spinner selection and for pull-to-refresh. It shows a
     * toast when offline, and a swipe in progress is not stopped in that case.
     */
    public final void loadAlertsData() {
        conMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAnnouncements();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches announcements newer than maxId, merges them and binds a new adapter. The first load
     * for a year also sets minId.
     */
    public final void getAnnouncements() {
        // The dialog is shown only on the first load for a year. Refreshes rely on the swipe
        // spinner instead.
        if(isFirstHit)
        {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        /*
         * ApiClient provides retrofit object
         */
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // While maxId is 0, this asks for the newest page. After that, it asks only for items
        // above the highest id already loaded.
        Call<ArrayList<AnnouncementModelClass>> call = apiService.GetStudentAnnouncements(Integer.parseInt(mUserId), 0, maxId, academicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AnnouncementModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnnouncementModelClass>> call, Response<ArrayList<AnnouncementModelClass>> response) {

                // The swipe indicator is stopped before the body is checked, so it stops on both
                // the success and the error path.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // As in getOldAnnouncements, the visible list is rebuilt from the full copy with
                // fresh three-field objects, and then the new items are appended.
                mAnnounsmentsList.clear();

                for (int i = 0; i < mAnnounsmentsListDup.size(); i++) {

                    AnnouncementModelClass annModelClassdup = new AnnouncementModelClass();

                    annModelClassdup.setAnnouncementId(mAnnounsmentsListDup.get(i).getAnnouncementId());
                    annModelClassdup.setTitle(mAnnounsmentsListDup.get(i).getTitle());
                    annModelClassdup.setsDate(mAnnounsmentsListDup.get(i).getsDate());
                    mAnnounsmentsList.add(annModelClassdup);
                }

                ArrayList<AnnouncementModelClass> newList = response.body();
                if (newList != null && newList.size() > 0) {
                    for (AnnouncementModelClass amc : newList) {
                        mAnnounsmentsList.add(amc);
                    }
                }

                // The full copy now holds every item loaded for this year, which search and both
                // paging paths read from.
                mAnnounsmentsListDup.clear();
                mAnnounsmentsListDup.addAll(mAnnounsmentsList);

                if (mAnnounsmentsList.size() > 0) {
                    // The same descending id sort as for older pages is used. Here the first
                    // element gives the upper bound.
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {
                        @Override
                        public int compare(AnnouncementModelClass o, AnnouncementModelClass o1) {

                            int numcomp = Integer.parseInt(o1.getAnnouncementId()) - Integer.parseInt(o.getAnnouncementId());
                            return numcomp;
                        }
                    });

                    // maxId becomes the highest id loaded. For ids 30, 12, 7, the next refresh
                    // asks for items above 30.
                    maxId = Integer.parseInt(mAnnounsmentsList.get(0).getAnnouncementId());

                    // The lower bound is set only on the first load. Later refreshes add only
                    // newer items, so the oldest id does not change.
                    if(isFirstHit){
                        minId = Integer.parseInt(mAnnounsmentsList.get(mAnnounsmentsList.size() - 1).getAnnouncementId());
                    }

                    // After the bounds are taken from the id order, the list is re-sorted newest
                    // date first for display, with the same format rule.
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {

                        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);

                        @Override
                        public int compare(AnnouncementModelClass o1, AnnouncementModelClass o2) {
                            try {
                                return f.parse(o2.getsDate()).compareTo(f.parse(o1.getsDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    /*
                     * Set Adapter on OnResponse
                     */
                    announcementsAdapter = new FullAnnouncementsRecyclerAdapter(context, activity, mAnnounsmentsList);
                    // A new adapter is attached each time, which replaces any adapter set up by
                    // paging or search.
                    mAnnouncements.setAdapter(announcementsAdapter);

                    // The load-more label is shown after any non-empty load. Only an empty older
                    // page hides it.
                    mLoadMore.setVisibility(View.VISIBLE);

                    mShowNodataText.setVisibility(View.GONE);
                    mDataRL.setVisibility(View.VISIBLE);

                } else {
                    mShowNodataText.setVisibility(View.VISIBLE);
                    mDataRL.setVisibility(View.GONE);
                }
                // The flag is cleared after any response with a body, even an empty one. A later
                // refresh then neither shows the dialog nor moves minId.
                if(isFirstHit)
                {
                    isFirstHit = false;
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnnouncementModelClass>> call, Throwable t) {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * No view registers this fragment as its click listener, so this body never runs for the views
     * set up here.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * The dialog is dismissed so it is not left showing while the fragment is paused. This needs
     * mProgressbar to be set, which setUpIds does.
     */
    @Override
    public void onPause() {
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    /**
     * Returning false leaves submit handling to the SearchView. Filtering happens as the text
     * changes.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Filters the full copy by the query and re-sorts the matches newest first. It rebinds a new
     * adapter, and the paging bounds stay as they are.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        // An empty query restores the whole list. Any other query keeps items whose title or date
        // contains it, ignoring case.
        if (newText.length() > 0) {
            ArrayList<AnnouncementModelClass> filteredValues = new ArrayList<AnnouncementModelClass>();

            for (int i = 0; i < mAnnounsmentsListDup.size(); i++) {

                AnnouncementModelClass announcementModel = mAnnounsmentsListDup.get(i);
                String text1 = announcementModel.getTitle();
                String text2 = announcementModel.getsDate();

                // Matching a date string too means a query such as "mar" keeps titles containing
                // it and items dated in March. A null title or date throws here.
                if (text1.toLowerCase().contains(newText.toLowerCase()) || text2.toLowerCase().contains(newText.toLowerCase())) {
                    filteredValues.add(announcementModel);
                }

            }
            mAnnounsmentsList.clear();
            mAnnounsmentsList.addAll(filteredValues);

        } else {

            // The full copy is restored as is, so the next date sort sets the order.
            mAnnounsmentsList.clear();
            mAnnounsmentsList.addAll(mAnnounsmentsListDup);
        }
        // With no matches, the list is hidden and the empty-state label is shown, and the old
        // adapter stays bound.
        if (mAnnounsmentsList.size() > 0) {

            Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {

                SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);

                @Override
                public int compare(AnnouncementModelClass o1, AnnouncementModelClass o2) {
                    try {
                        return f.parse(o2.getsDate()).compareTo(f.parse(o1.getsDate()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });

            // A new adapter is created on every keystroke that leaves matches.
            announcementsAdapter = new FullAnnouncementsRecyclerAdapter(context, activity, mAnnounsmentsList);
            mAnnouncements.setAdapter(announcementsAdapter);

            mDataRL.setVisibility(View.VISIBLE);
            mShowNodataText.setVisibility(View.GONE);
        } else {
            mDataRL.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }


        return false;
    }

    /**
     * Logs a page-view analytics event each time the fragment resumes, tagged with the stored user
     * name. The name is empty when the key is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedpreferences2 = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedpreferences2.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_ANNOUNCEMENTS", bundle);

    }

    /**
     * Shows the shared search action and styles its text field white. It registers this fragment
     * for query callbacks and sets the searchView field that the paging and refresh handlers later
     * clear.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // R.id.search_src_text is the id of the edit field inside the SearchView. The cast assumes
        // that view exists.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }
}
