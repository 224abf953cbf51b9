/*
 * Shows a week calendar and lists the Zoom online classes scheduled for the chosen day, then lets
 * the student join one. onActivityCreated reads the stored user identifiers, starts Zoom SDK
 * initialization and calls initializations, which wires up the calendar and the month arrows.
 * Every date change goes through loadData, which sets the shared date string and fetches that
 * day's classes. The list adapter calls back into joinMeeting, which stores the chosen class in
 * fields that onClickBtnJoinMeeting and later saveOnlineClassJoinedStudent read. When the meeting
 * service reports that the student is in the meeting, the join is recorded on the server.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OnlineZoomClassesOnDateAdapter;
import com.dalbenia.edify.initsdk.InitAuthSDKCallback;
import com.dalbenia.edify.initsdk.InitAuthSDKHelper;
import com.dalbenia.edify.joinmeetingonly.JoinMeetingHelper;
import com.dalbenia.edify.model.OnlineZoomClassesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import noman.weekcalendar.WeekCalendar;
import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * The fragment itself acts as the SDK init callback, the meeting status listener, the adapter's
 * join callback and the click handler for both month arrows.
 */
public class OnlineZoomClassesOnDateFragment extends Fragment implements InitAuthSDKCallback, MeetingServiceListener, OnlineZoomClassesOnDateAdapter.ScheduledMeeting, View.OnClickListener {
    public static final String TAG = OnlineZoomClassesOnDateFragment.class.getName();
    /**
     * meetingNo, password, meetingId and type hold the most recently tapped class; they are
     * written by joinMeeting and read when joining and again when recording the join.
     */
    public String meetingNo = "0";
    /**
     * These defaults stay in place when a key is absent from preferences. The numeric ones are
     * parsed with Integer.parseInt for the fetch request, so a stored non-numeric value would
     * throw there.
     */
    public String name = "", enrollmentCode = "", userID = "0", studentEnrollmentID = "0", password = "", orgId = "0", userTypeId = "0", branchId = "0", academicYearId = "0";
    public int meetingId;
    public ConnectivityManager conMgr;
    public ArrayList<OnlineZoomClassesModel> meetings = new ArrayList<>();
    public Activity activity;
    public Context context;
    public Typeface typeface;
    public TransparentProgressDialog mProgressbar;
    public ListView mMeetings;
    public TextView mNoData;
    public int type;
    public String sdkKey = "", sdkSecret = "";
    /**
     * The "MM/dd/yyyy" form of the day being shown; loadData writes it and
     * getStudentZoomOnlineClassesByDate sends it.
     */
    public String date = "";
    /**
     * Becomes true only after the first non-null response. onResume therefore refetches only once
     * a load has succeeded and does not repeat the fetch that initializations starts before the
     * first resume.
     */
    public boolean isNotFirstTime = false;
    public WeekCalendar weekCalendar;
    public TextView mMonthYear;
    public ImageView mLeftArrow, mRightArrow;
    /**
     * Captured as "now" when the fragment is created; it gives the starting day and is used to
     * detect a click on today.
     */
    public Calendar myCalendar = Calendar.getInstance();
    public OnlineZoomClassesOnDateAdapter.ScheduledMeeting scheduledMeeting;
    public String organizationName;
    /**
     * monthInt is zero-based like Calendar.MONTH. The arrows step monthInt and yearInt, and
     * loadData takes the header year from yearInt.
     */
    public int monthInt, yearInt;
    public String monthName, year;

    public OnlineZoomClassesOnDateFragment() {
    }

    /**
     * The keys are also put into the arguments bundle, because the system recreates fragments
     * through the no-argument constructor and restores only the arguments; onActivityCreated reads
     * them back from there.
     */
    public OnlineZoomClassesOnDateFragment(String sdkKey, String sdkSecret) {
        this.sdkKey = sdkKey;
        this.sdkSecret = sdkSecret;
        Bundle arguments = new Bundle();
        arguments.putString("SdkKey", sdkKey);
        arguments.putString("SdkSecret", sdkSecret);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_zoom_classes_on_date, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sdkKey = getArguments().getString("SdkKey");
        sdkSecret = getArguments().getString("SdkSecret");

        scheduledMeeting = this;
        activity = getActivity();
        context = activity.getApplicationContext();
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each field is overwritten only when its key exists; otherwise it keeps its default, such
        // as "0".
        if (sharedpreferences.contains("OrganisationNameKey")) {
            organizationName = sharedpreferences.getString("OrganisationNameKey", organizationName);
        }
        if (sharedpreferences.contains("UseridKey")) {
            userID = sharedpreferences.getString("UseridKey", userID);
        }
        if (sharedpreferences.contains("studentEnrollmentIdKey")) {
            studentEnrollmentID = sharedpreferences.getString("studentEnrollmentIdKey", studentEnrollmentID);
        }
        if (sharedpreferences.contains("orgnizationIdKey")) {
            orgId = sharedpreferences.getString("orgnizationIdKey", orgId);
        }
        if (sharedpreferences.contains("UserTypeIdKey")) {
            userTypeId = sharedpreferences.getString("UserTypeIdKey", userTypeId);
        }
        if (sharedpreferences.contains("BranchIdKey")) {
            branchId = sharedpreferences.getString("BranchIdKey", branchId);
        }
        if (sharedpreferences.contains("academicyearIdKey")) {
            academicYearId = sharedpreferences.getString("academicyearIdKey", academicYearId);
        }
        if (sharedpreferences.contains("EnrollmentCode")) {
            enrollmentCode = sharedpreferences.getString("EnrollmentCode", "");
        }
        if (sharedpreferences.contains("Name")) {
            name = sharedpreferences.getString("Name", name);
        }

        // One dialog instance is shared by both network calls and dismissed in their callbacks and
        // in onStop.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // This fragment is passed as the callback, so the outcome arrives in
        // onZoomSDKInitializeResult; joining is refused in onClickBtnJoinMeeting until the SDK
        // reports it is initialized.
        InitAuthSDKHelper.getInstance().initSDK(context, this, sdkKey, sdkSecret);

        initializations();
    }

    public final void initializations() {
        // getView() is non-null here only because this runs from onActivityCreated, after
        // onCreateView has returned the layout.
        mMeetings = (ListView) getView().findViewById(R.id.lst_meetings);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        mMonthYear = (TextView) getView().findViewById(R.id.txv_month_year);
        mLeftArrow = (ImageView) getView().findViewById(R.id.img_left_arrow);
        mRightArrow = (ImageView) getView().findViewById(R.id.img_right_arrow);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);

        mMeetings.setDividerHeight(0);
        mNoData.setTypeface(typeface);
        // Both views stay hidden until the first response decides which one to show.
        mMeetings.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        weekCalendar = (WeekCalendar) getView().findViewById(R.id.weekCalendar);
        // set date click listener
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                // Converts the Joda DateTime into a Calendar so month and year can be read.
                // Updating monthInt and yearInt makes later arrow presses step from the clicked
                // month.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateTime.getMillis());

                monthInt = cal.get(Calendar.MONTH);
                yearInt = cal.get(Calendar.YEAR);

                // A click on today's date re-anchors the strip to start at today with
                // setStartDate; any other date only moves the selection.
                if(cal.get(Calendar.DAY_OF_MONTH) == myCalendar.get(Calendar.DAY_OF_MONTH) &&
                        monthInt == myCalendar.get(Calendar.MONTH) &&
                        yearInt == myCalendar.get(Calendar.YEAR)){
                    weekCalendar.setStartDate(new DateTime(cal));
                }else {
                    weekCalendar.setSelectedDate(new DateTime(cal));
                }

                loadData(cal);
            }
        });

        weekCalendar.setOnWeekChangeListener(new OnWeekChangeListener() {
            @Override
            public void onWeekChange(DateTime dateTime, boolean b) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateTime.getMillis());

                // The header follows the week that is now shown, using the English month name and
                // the four-digit year; a later loadData overwrites it with the selected day's
                // month.
                String monthString = new SimpleDateFormat("MMMM", Locale.US).format(cal.getTime());
                String yearString = String.valueOf(cal.get(Calendar.YEAR));

                mMonthYear.setText(monthString + " " + yearString);
            }
        });

        // Initial state: today's month and year, the strip anchored at today, today's classes
        // fetched, and then the meeting listener registered.
        monthInt = myCalendar.get(Calendar.MONTH);
        yearInt = myCalendar.get(Calendar.YEAR);
        weekCalendar.setStartDate(new DateTime(myCalendar));
        loadData(myCalendar);

        registerListener();
    }

    /**
     * Builds the header from cal's month name but from yearInt for the year, so callers must set
     * yearInt first; both the date click and the arrows do this before calling.
     */
    public final void loadData(Calendar cal){
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMMM", Locale.US);
        monthName = dateFormat1.format(cal.getTime());

        year = String.valueOf(yearInt);

        mMonthYear.setText(monthName + " " + year);

        // Calendar.MONTH 2 formats as "03", because the pattern's MM is one-based while the
        // Calendar field is zero-based.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        date = dateFormat2.format(cal.getTime());

        getStudentZoomOnlineClasses();
    }

    @Override
    public void onClick(View view) {
        // Starts at the current instant; set below replaces only year, month and day, so the time
        // of day stays current.
        Calendar cal = Calendar.getInstance();

        if(view == mLeftArrow){
            // Wraps across year ends: month 0 minus one becomes 11 with the year decreased by one,
            // and month 11 plus one becomes 0 with the year increased by one.
            monthInt--;
            if(monthInt == -1){
                monthInt = 12 - 1;
                yearInt--;
            }
        }else if(view == mRightArrow){
            monthInt++;
            if(monthInt == 12){
                monthInt = 0;
                yearInt++;
            }
        }

        // Moves to the first day of the new month, selects it in the strip and loads that day's
        // classes.
        cal.set(yearInt, monthInt, 1);
        weekCalendar.setSelectedDate(new DateTime(cal));
        loadData(cal);
    }

    public final void registerListener() {
        // If the SDK is not ready yet, the same listener is added later in
        // onZoomSDKInitializeResult on success.
        if (null == ZoomSDK.getInstance()) {
            return;
        }

        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (null != meetingService) {
            meetingService.addListener(this);
        }
    }

    @Override
    public void onDestroy() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        // The listener is removed only when the SDK reports it is initialized.
        if(zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.removeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a page-view analytics event with the stored user name every time the fragment
        // resumes.
        SharedPreferences shared = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = shared.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(activity);
        tracker.logEvent("PAGE_SCHEDULED_ZOOM_ONLINE_CLASSES", bundle);

        // On returning to the fragment, for example after leaving a meeting, the list is reloaded
        // for the date string last set by loadData.
        if(isNotFirstTime){
            getStudentZoomOnlineClasses();
        }
    }

    /**
     * Joins with the fields set by joinMeeting. The display name is the name followed by the
     * enrollment code in parentheses; for example, name "N" and code "C7" give "N(C7)".
     */
    public void onClickBtnJoinMeeting() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(context, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }

        zoomSDK.getMeetingService();
        int ret = JoinMeetingHelper.getInstance().joinMeetingWithNumber(context, meetingNo, password, name + "(" + enrollmentCode + ")");
        // ret is only logged; the real outcome of the join arrives through onMeetingStatusChanged.
        Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        Log.i(TAG, "onMeetingStatusChanged, meetingStatus=" + meetingStatus + ", errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        // error code 4: client version incompatible
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == 4) {
            Toast.makeText(context, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }

        // Each change to in-meeting status triggers one save call, which uses the meetingId and
        // type of the last tapped class.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            saveOnlineClassesJoinedUsers();
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        // Zero means success. Only then are the meeting settings applied and this fragment
        // registered as the meeting listener.
        if (errorCode != 0) {
            Toast.makeText(context, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            ZoomSDK.getInstance().getMeetingSettingsHelper().enable720p(true);
            ZoomSDK.getInstance().getMeetingSettingsHelper().enableShowMyMeetingElapseTime(true);
            ZoomSDK.getInstance().getMeetingSettingsHelper().setVideoOnWhenMyShare(true);
            ZoomSDK.getInstance().getMeetingService().addListener(this);
            Toast.makeText(context, "Initialize Zoom SDK successfully.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        Log.e(TAG, "onZoomAuthIdentityExpired");
    }

    @Override
    public void joinMeeting(OnlineZoomClassesModel onlineZoomClassesModel) {
        meetingNo = onlineZoomClassesModel.getMeetingNo();
        meetingId = onlineZoomClassesModel.getMeetingId();
        type = onlineZoomClassesModel.getType1();
        password = onlineZoomClassesModel.getPassword();
        if (meetingNo != null && meetingNo.length() > 0) {
            onClickBtnJoinMeeting();
        }
    }

    /**
     * Without an active, connected network the request is skipped and only a toast is shown, so
     * the current list stays as it was.
     */
    public final void getStudentZoomOnlineClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentZoomOnlineClassesByDate();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the enrollment, academic year and organization ids as ints, together with the date
     * string and the school API key. The progress dialog is shown only if it is not already
     * showing.
     */
    public final void getStudentZoomOnlineClassesByDate() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<OnlineZoomClassesModel>> call = apiService.GetStudentZoomOnlineClassesByDate(Integer.parseInt(studentEnrollmentID), Integer.parseInt(academicYearId), Integer.parseInt(orgId), date, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<OnlineZoomClassesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OnlineZoomClassesModel>> call, Response<ArrayList<OnlineZoomClassesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A non-null body replaces the list and gets a fresh adapter, and an empty list
                // shows the no-data text instead. A null body, which Retrofit returns for
                // non-success status codes, shows an alert and leaves the previous list in place.
                if (response != null && response.body() != null) {
                    meetings.clear();
                    meetings = response.body();
                    OnlineZoomClassesOnDateAdapter onlineZoomClassesOnDateAdapter = new OnlineZoomClassesOnDateAdapter(context, activity, meetings, scheduledMeeting);
                    mMeetings.setAdapter(onlineZoomClassesOnDateAdapter);
                    isNotFirstTime = true;

                    if (meetings.size() > 0) {
                        mMeetings.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mMeetings.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                        mNoData.setText("There are no online classes");
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OnlineZoomClassesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Runs when the meeting service reports that the student is in the meeting; with no network
     * the join is not recorded, and only a toast appears.
     */
    public final void saveOnlineClassesJoinedUsers() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            saveOnlineClassJoinedStudent();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the join record as a map holding the class id, enrollment id, user id, class type and
     * API key. An empty body or a failed call shows an alert; a successful body is not otherwise
     * used.
     */
    public final void saveOnlineClassJoinedStudent() {
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ZoomOnlineClassID", String.valueOf(meetingId));
        hashMap.put("StudentEnrollmentID", studentEnrollmentID);
        hashMap.put("UserID", userID);
        hashMap.put("Type1", String.valueOf(type));
        hashMap.put("apikey", Utility.getSchoolApiKey(context));
        Call<String> call = apiService.SaveOnlineClassJoinedUsers(hashMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismisses the shared progress dialog when the fragment stops, so it is not left on
        // screen over another page.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
