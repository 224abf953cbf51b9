/*
 * Shows one school month's lunch menu for a student and lets the user switch months and filter
 * entries by text. After the activity is created, ids are read from shared preferences, the views
 * and the month spinner are bound, and the academic months are fetched from the server to fill the
 * spinner. Selecting the last month, or any other month, loads that month's menu: the current
 * month always comes from the server, and other months come from the local database cache, with
 * the server as fallback. Server results replace that month's cached rows, and both paths end in
 * addMenuToView. mLunchMenuDup keeps the full loaded list, and mLunchMenuList is the shown,
 * possibly filtered, list that search narrows.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.LunchMenuAdapter;
import com.dalbenia.edify.model.AcademicMonthsModelClass;
import com.dalbenia.edify.model.LunchMenuModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LunchMenuFragment extends Fragment implements SearchView.OnQueryTextListener {
    public String mUserId;
    public String mOrganizationId;
    public String mStudentEnrollmentID;
    public String mAcademicYearId;
    /**
     * Starts as "" rather than null, so it is the fallback when the preference is missing; the
     * other ids fall back to null.
     */
    public String mBranchID = "";
    public ListView mListView;
    public Context context;
    public Activity activity;
    public TextView mShowNodataText;
    public Typeface fontMuseo;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    /**
     * The list currently shown; search replaces this reference with a filtered list, so other code
     * must not assume it is the same object as before.
     */
    public ArrayList<LunchMenuModel> mLunchMenuList = new ArrayList<>();
    /**
     * The unfiltered copy of the last loaded month; filtering always starts from here so clearing
     * a query restores every entry.
     */
    public ArrayList<LunchMenuModel> mLunchMenuDup = new ArrayList<>();
    /**
     * Spinner positions index straight into this list, because the spinner adapter is built from
     * it.
     */
    public ArrayList<AcademicMonthsModelClass> mMonthsList = new ArrayList<>();
    public Spinner staticSpinner;
    /**
     * Month and year of the selected spinner entry; they are the key for both the database cache
     * and the server request.
     */
    public int monthInt, yearInt;
    public MyClassBoardDB db=null;
    public SearchView searchView;
    /**
     * currentMonth is the full US English month name and currentYear the four-digit year, compared
     * case-insensitively against server month entries.
     */
    public String currentMonth, currentYear;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lunchmenu, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search view is wired to this fragment.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");
        SharedPreferences pref = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        // Each lookup uses the field's present value as its default, so a missing key keeps null,
        // or "" for the branch id.
        mUserId = pref.getString("UseridKey", mUserId);
        mAcademicYearId = pref.getString("academicyearIdKey", mAcademicYearId);
        mOrganizationId = pref.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = pref.getString("BranchIdKey", mBranchID);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        pref.getString("schoolNameURLkey",
                "mcbdev");
        // The database is opened before setUpIds, because the spinner listener queries it as soon
        // as a month is selected.
        db=new MyClassBoardDB(context);


        // setUpIds must run first: loadAcademicYearData changes the no-data text's visibility and
        // its callback fills staticSpinner, both bound there.
        setUpIds();
        loadAcademicYearData();

    }

    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mListView = getView().findViewById(R.id.listview_lunch);
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mShowNodataText.setTypeface(fontMuseo);

        // Captures the current month once, when the views are set up; later comparisons use this
        // snapshot.
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.US);
        currentMonth = month_date.format(calendar.getTime());
        currentYear = String.valueOf(calendar.get(Calendar.YEAR));
        staticSpinner = getView().findViewById(R.id.static_spinner);

        staticSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Year arrives as a string and is parsed to int for the cache and API keys.
                String itemmon = mMonthsList.get(position).getYear();
                String monthName = mMonthsList.get(position).getMonthName();
                monthInt = mMonthsList.get(position).getMonth();
                yearInt = Integer.parseInt(itemmon);


                // The current month always goes to the server, so its menu and cache are refreshed
                // on each selection; any other month uses the cache when it has at least one row.
                if (monthName.equalsIgnoreCase(currentMonth) && itemmon.equalsIgnoreCase(currentYear)) {
                    //get data from server based on month
                    loadLunchMenuData();
                } else {
                    //check if it is available in db, otherwise get it from server.
                    Cursor cur = db.getMenuDataBasedOnId(mUserId,mStudentEnrollmentID,String.valueOf(monthInt),String.valueOf(yearInt));
                    // The cursor is only used for its row count and is closed at once; getMenuData
                    // runs the same query again to read the rows.
                    boolean hasRows = cur.getCount() > 0;
                    cur.close();
                    if (hasRows) {
                        mLunchMenuList.clear();
                        getMenuData();
                    } else {
                        mLunchMenuList.clear();
                        loadLunchMenuData();
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }


    /**
     * Rebuilds mLunchMenuList from cached rows for the selected month, with the description as the
     * message and the duration column as the created date. A non-empty result is copied into
     * mLunchMenuDup and shown; an empty one falls through to a server load.
     */
    public final void getMenuData(){
        try {
            Cursor cur = db.getMenuDataBasedOnId(mUserId,mStudentEnrollmentID,String.valueOf(monthInt),String.valueOf(yearInt));
            mLunchMenuList.clear();

            if (cur.getCount()!=0) {
                if (cur.moveToFirst()) {

                    do {
                        LunchMenuModel lunchMenu = new LunchMenuModel();
                        lunchMenu.setId(cur.getString(cur.getColumnIndex("Menu_id")));
                        lunchMenu.setMessage(cur.getString(cur.getColumnIndex("Menu_Description")));
                        lunchMenu.setCreatedDate(cur.getString(cur.getColumnIndex("Menu_Duration")));
                        mLunchMenuList.add(lunchMenu);
                    } while (cur.moveToNext());
                    mShowNodataText.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }else {
                mShowNodataText.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }

            cur.close();
            db.close();

            // An empty cache here means the selected month has no stored rows, so a network load
            // is tried instead.
            if (mLunchMenuList.size()>0){
                mLunchMenuDup.clear();
                mLunchMenuDup.addAll(mLunchMenuList);
                addMenuToView();
            }else {
                loadLunchMenuData();
            }

        } catch (Exception e) {
            e.printStackTrace();
            mShowNodataText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Dismissed here so the loading dialog does not stay on screen while the fragment is
        // paused.
        if(mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onPause();
    }



    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returns false so the SearchView keeps its default submit handling; filtering happens as
        // the text changes.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on either the message or the date text; for example,
        // "veg" keeps an entry whose message is "Veg Pulao".
        if (newText.length() > 0) {
            ArrayList<LunchMenuModel> filterList = new ArrayList<>();

            for (int i = 0; i < mLunchMenuDup.size(); i++) {
                final LunchMenuModel mLmodel = mLunchMenuDup.get(i);
                final String message = mLmodel.getMessage();
                final String date = mLmodel.getCreatedDate();

                if (message.toLowerCase().contains(newText.toLowerCase())||date.toLowerCase().contains(newText.toLowerCase())) {
                    filterList.add(mLmodel);
                }
            }
            // Reassigns rather than mutating, so mLunchMenuDup stays complete for the next query.
            mLunchMenuList = filterList;
        } else {
            // copy so that later clearing one list does not empty the other
            mLunchMenuList = new ArrayList<>(mLunchMenuDup);
        }
        addMenuToView();
        return false;
    }

    public final void addMenuToView() {
        if (mLunchMenuList.size() > 0) {

            // Sorts oldest first by parsing each date as "dd MMM yyyy" in US English; a date that
            // does not parse makes the sort throw IllegalArgumentException.
            Collections.sort(mLunchMenuList, new Comparator<LunchMenuModel>() {
                SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                @Override
                public int compare(LunchMenuModel lhs, LunchMenuModel rhs) {
                    try {
                        return f.parse(lhs.getCreatedDate()).compareTo(f.parse(rhs.getCreatedDate()));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            mListView.setVisibility(View.VISIBLE);
            mShowNodataText.setVisibility(View.GONE);
            // A new adapter is made on every call, so the list view always reflects the current
            // mLunchMenuList reference.
            LunchMenuAdapter mAdapter = new LunchMenuAdapter(context, mLunchMenuList);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
        } else {
            mListView.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets to the list view, then fetches only with an active, connected network; offline, it
     * shows a toast and leaves the current list as it is.
     */
    public final void loadLunchMenuData() {
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getLunchMenu();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Requests the menu for the selected branch, enrollment, month and year, and caches the
     * result. The fetched rows become both mLunchMenuList and mLunchMenuDup before they are shown.
     */
    public final void getLunchMenu() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // The stored ids are parsed to int here, so a missing or non-numeric branch or enrollment
        // id throws before the request is queued.
        Call<ArrayList<LunchMenuModel>> call = apiService.GetLunchMenu(Integer.parseInt(mBranchID),Integer.parseInt(mStudentEnrollmentID),monthInt,yearInt,Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<LunchMenuModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LunchMenuModel>> call, Response<ArrayList<LunchMenuModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body is treated like a failure and shows the shared alert dialog.
                if (response != null && response.body() != null) {
                    mLunchMenuList.clear();
                    mLunchMenuDup.clear();
                    ArrayList<LunchMenuModel> mg = response.body();
                    if (mg != null) {
                        mLunchMenuList.clear();
                        // That month's cached rows are deleted before inserting, so repeated
                        // fetches do not pile up duplicates. An empty server list leaves the month
                        // with no cached rows.
                        db.deleteMenuTable(mUserId,mStudentEnrollmentID,String.valueOf(monthInt),String.valueOf(yearInt));

                        for (LunchMenuModel mModelInfo :mg) {
                            db.addMenuData(mModelInfo.getId(),"",mModelInfo.getMessage(),mModelInfo.getCreatedDate(),mUserId,mStudentEnrollmentID,String.valueOf(monthInt),String.valueOf(yearInt));
                            mLunchMenuList.add(mModelInfo);
                        }

                        mLunchMenuDup.clear();
                        mLunchMenuDup.addAll(mLunchMenuList);

                        // The visibility set here is set again by addMenuToView, which makes the
                        // same size check.
                        if (mLunchMenuList != null && mLunchMenuList.size() > 0) {
                            mShowNodataText.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mShowNodataText.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                        addMenuToView();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LunchMenuModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });


    }

    /**
     * Same connectivity gate as loadLunchMenuData, used for the academic month list.
     */
    public final void loadAcademicYearData() {
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicMonths();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Fetches the months of the stored academic year and fills the spinner; selecting the last
     * entry starts the first menu load through the spinner listener.
     */
    public final void getAcademicMonths() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<AcademicMonthsModelClass>> call = apiService.AcademicMonths(Integer.parseInt(mAcademicYearId),Integer.parseInt(mOrganizationId),Integer.parseInt(mBranchID),Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicMonthsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicMonthsModelClass>> call, Response<ArrayList<AcademicMonthsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    mMonthsList.clear();

                    ArrayList<AcademicMonthsModelClass> acedicmonth = response.body();
                    // Copies months in server order and stops after the current month, so later
                    // months are never offered. For example, for April to March with June current,
                    // the list is April, May, June.
                    for (AcademicMonthsModelClass mModelClass : acedicmonth) {
                        String mon = mModelClass.getMonthName();
                        String yea = mModelClass.getYear();
                        // This local variable shadows the field; the selected month is only stored
                        // by the spinner listener.
                        int monthInt =mModelClass.getMonth();

                        AcademicMonthsModelClass mModel = new AcademicMonthsModelClass();
                        mModel.setMonthName(mon);
                        mModel.setYear(yea);
                        mModel.setMonth(monthInt);

                        mMonthsList.add(mModel);
                        if ((mon.equalsIgnoreCase(currentMonth)) && currentYear.equalsIgnoreCase(yea)) {
                            break;
                        }

                    }

                    // ArrayAdapter shows each entry using the model's toString.
                    ArrayAdapter<AcademicMonthsModelClass> adapter = new ArrayAdapter<>(context, R.layout.custom_textview, mMonthsList);
                    staticSpinner.setAdapter(adapter);
                    // Selects the last kept month, which is the current month when the server list
                    // reaches it, and this fires onItemSelected.
                    staticSpinner.setSelection(mMonthsList.size() - 1);


                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicMonthsModelClass>> call, Throwable t) {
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
        // Each time the fragment resumes, a page-view event is logged with the stored user name,
        // or "" when none is stored.
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String Usernmae = pref.getString("usernamekey", "");
        Bundle bundleAnalytics = new Bundle();
        bundleAnalytics.putString("user_name", Usernmae);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_LUNCH_MENU", bundleAnalytics);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Makes the search action visible, colours its text, hint and cursor white, and registers
        // this fragment so typing calls onQueryTextChange.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(LunchMenuFragment.this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the fragment takes part in the options menu from the start.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }
}
