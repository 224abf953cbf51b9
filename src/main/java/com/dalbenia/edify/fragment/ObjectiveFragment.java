/*
 * Shows a student's objective exams month by month: a spinner lists academic months and a list
 * shows the exams for the chosen month. After the activity is created, ids stored in shared
 * preferences are read, views are bound, and the academic months are fetched. Filling the spinner
 * selects its last month, and that selection fetches the exams, so every exam load goes through
 * the spinner listener. Tapping an exam opens ObjectiveDetailActivity with that exam's id, name,
 * date and the type id. Each resume logs an analytics page event with the stored user name.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.ObjectiveDetailActivity;
import com.dalbenia.edify.adapter.ExamsAdapter;
import com.dalbenia.edify.model.AcademicMonthsModelClass;
import com.dalbenia.edify.model.ExamMonthModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectiveFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Views, ids and the progress dialog below are set in onActivityCreated and setUpIds; the
     * network callbacks use them, so those must run first.
     */
    public ListView mListView;
    public TextView mShowNodataText;
    public SharedPreferences mSharedPref;
    public String mUserId,mStudentEnrollmentID,classId,mAcadamicYearId,mOrgId,mBranchId;
    /**
     * Exam type sent to the exams API and forwarded to the detail screen; it stays 0 here.
     */
    public int typeId = 0;
    public Typeface fontMuseo;
    public TransparentProgressDialog mProgressbar;
    public Activity activity;
    /**
     * Month number of the spinner entry last selected, sent as the month filter of the exams
     * request.
     */
    public int mMonthStr;
    public Context context;
    public ConnectivityManager conMgr;
    /**
     * Current month name in the default locale and four-digit year, used to cut the month list at
     * today.
     */
    public String currentMonth, currentYear;
    public Spinner staticMonths;

    /**
     * Spinner data; also the source of the month number when an entry is selected, so its order
     * must match the adapter.
     */
    public ArrayList<AcademicMonthsModelClass> mMonthsList = new ArrayList<>();
    /**
     * Replaced by each exams response and read by onItemClick, so a tap maps to the most recently
     * loaded exam.
     */
    public ArrayList<ExamMonthModelClass> mExamList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exams, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Lets onCreateOptionsMenu run for this fragment so it can hide the host's search item.
        super.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host's menu must contain action_search, since the item is used without a null check.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context is kept for system services, assets, preferences and API
        // clients, while the activity is kept for dialogs and intents.
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);

        if (Build.VERSION.SDK_INT >= 16) {
            fontMuseo = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");
        }
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each id keeps its current value, null on first creation, when the key is absent; the API
        // calls later parse these strings as integers, so they must hold numeric text.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey",mStudentEnrollmentID);
        classId = mSharedPref.getString("ClassidKey", classId);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mOrgId = mSharedPref.getString("orgnizationIdKey", mOrgId);
        mBranchId = mSharedPref.getString("BranchIdKey", mBranchId);

        // Views must be bound before the months request, whose callback fills the spinner and
        // toggles the no-data text.
        setUpIds();
        getAcademicMonths();
    }

    public final void setUpIds()
    {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mShowNodataText = (TextView)getView().findViewById(R.id.alert_message_text);
        mListView = (ListView)getView().findViewById(R.id.exams_list);
        staticMonths = (Spinner) getView().findViewById(R.id.static_months);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        mShowNodataText.setVisibility(View.GONE);
        mListView.setOnItemClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // The full month name, such as "March", is compared without regard to case against the
        // server's month names.
        currentMonth = new SimpleDateFormat("MMMM").format(calendar.getTime());
        currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        // Fires when the adapter is set and the last item is selected, and again whenever the user
        // picks a month, each time reloading that month's exams.
        staticMonths.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMonthStr = mMonthsList.get(position).getMonth();
                GetExams();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    public final void getAcademicMonths() {
        // Only checks for an active, available and connected network; with none it shows a toast
        // and nothing is loaded, leaving the spinner empty.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {//connected to the internet
            getAcademicMonthsExam();
        } else {
            Toast.makeText(activity, "Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAcademicMonthsExam()
    {
        // The dialog is shown only if not already visible, and both callbacks dismiss it.
        if (mProgressbar != null && (!mProgressbar.isShowing()))
            mProgressbar.show();
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if the stored academic year, organisation
        // or class id is null or not numeric.
        Call<ArrayList<AcademicMonthsModelClass>> call = mApiService.GetAcademicMonthsExam(Integer.parseInt(mAcadamicYearId),
                Integer.parseInt(mOrgId),
                Integer.parseInt(classId),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicMonthsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicMonthsModelClass>> call, Response<ArrayList<AcademicMonthsModelClass>> presponse) {
                if (mProgressbar != null && (mProgressbar.isShowing()))
                    mProgressbar.dismiss();

                // A null body means the server sent no usable list, so an alert is shown instead
                // of changing the views.
                if (presponse!= null && presponse.body()!= null) {
                    ArrayList<AcademicMonthsModelClass> amList = presponse.body();
                    // Cleared before the loop so a repeated load does not append duplicate months.
                    mMonthsList.clear();
                    if (amList != null && amList.size() > 0)
                    {
                        // Collect months up to and including the current month
                        for (AcademicMonthsModelClass amModel : amList)
                        {
                            String monthName,year;
                            int yearMonth;
                            monthName = amModel.getMonthName();
                            year = amModel.getYear();
                            yearMonth = amModel.getMonth();
                            // Copies only the month name, year and month number into a new model.
                            AcademicMonthsModelClass model = new AcademicMonthsModelClass();
                            model.setMonthName(monthName);
                            model.setYear(year);
                            model.setMonth(yearMonth);
                            mMonthsList.add(model);
                            if(monthName.equalsIgnoreCase(currentMonth) && currentYear.equalsIgnoreCase(year)) {
                                break;
                            }
                        }
                        // ArrayAdapter renders each model with its toString, using the
                        // custom_textview layout.
                        ArrayAdapter DataAdapter = new ArrayAdapter(context, R.layout.custom_textview, mMonthsList);
                        staticMonths.setAdapter(DataAdapter);
                        // Selects the latest kept month, normally the current one, and the spinner
                        // listener then loads its exams.
                        staticMonths.setSelection(mMonthsList.size()-1);

                    }else{
                        // An empty month list shows the no-data text and never triggers an exam
                        // load.
                        mListView.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }

            }
            @Override
            public void onFailure(Call<ArrayList<AcademicMonthsModelClass>> call, Throwable t) {
                if (mProgressbar != null && (mProgressbar.isShowing()))
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * Same connectivity check as for months; the spinner keeps its selection, so picking the month
     * again retries after a failure.
     */
    public final void GetExams() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {//connected to the internet
            getObjectiveExams();
        } else {
            Toast.makeText(activity, "Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    public final void getObjectiveExams()
    {
        if (mProgressbar != null && (!mProgressbar.isShowing()))
            mProgressbar.show();
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Besides the stored ids, sends the selected month number and typeId; every stored id must
        // parse as an integer.
        Call<ArrayList<ExamMonthModelClass>> call = mApiService.GetExams(Integer.parseInt(classId),
                Integer.parseInt(mBranchId), Integer.parseInt(mAcadamicYearId),
                Integer.parseInt(mOrgId), mMonthStr, Integer.parseInt(mStudentEnrollmentID),typeId,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ExamMonthModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ExamMonthModelClass>> call, Response<ArrayList<ExamMonthModelClass>> presponse) {
                if (mProgressbar != null && (mProgressbar.isShowing()))
                    mProgressbar.dismiss();

                if (presponse ==null || presponse.body()== null) {
                    Utility.showAlertDialog(activity);
                } else {
                    // The old list is cleared and then replaced by the response list.
                    mExamList.clear();
                    mExamList = presponse.body();

                    // Empty results hide the list and show the no-data text; otherwise a new
                    // ExamsAdapter replaces the old one.
                    if (mExamList != null && mExamList.size() >0)
                    {
                        ExamsAdapter mExamsAdapter = new ExamsAdapter(context, mExamList);
                        mListView.setAdapter(mExamsAdapter);
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                    }else{
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                }

            }
            @Override
            public void onFailure(Call<ArrayList<ExamMonthModelClass>> call, Throwable t) {
                if (mProgressbar != null && (mProgressbar.isShowing()))
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mExamList, which is the list the current adapter was built from.
        ExamMonthModelClass mExamsModel = mExamList.get(position);
        int mExaminationID = mExamsModel.getExamId();
        String mExamName = mExamsModel.getExamName();
        String mDate = mExamsModel.getDateOfExam();

        Intent mMonthlyDetailIntent = new Intent(activity,ObjectiveDetailActivity.class);
        mMonthlyDetailIntent.putExtra("ExaminationID", mExaminationID);
        mMonthlyDetailIntent.putExtra("ExamName", mExamName);
        mMonthlyDetailIntent.putExtra("Date", mDate);
        mMonthlyDetailIntent.putExtra("TypeId", typeId);
        startActivity(mMonthlyDetailIntent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reads the user name under a separate key with an empty default, so the event is logged
        // even when no name is stored.
        SharedPreferences preferences = context.getSharedPreferences("",Context.MODE_PRIVATE);
        String user_name = preferences.getString("usernamekey","");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",user_name);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.logEvent("PAGE_OBJECTIVE_EXAMS",bundle);
    }
}
