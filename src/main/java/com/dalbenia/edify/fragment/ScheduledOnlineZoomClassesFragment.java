/*
 * Lists a student's upcoming Zoom online classes from the school API, joins a chosen one through
 * the Zoom SDK, and then reports the join back to the server. onActivityCreated reads the SDK key
 * and secret from the arguments and the user ids from shared preferences, starts SDK
 * initialisation and binds the views. onResume logs a page event and refetches the list each time.
 * The adapter calls joinMeeting, which stores the meeting number, id and password in fields that
 * onClickBtnJoinMeeting and later saveOnlineClassJoinedStudent read. When the SDK reports the
 * in-meeting status, a join record is posted for the meeting id from the latest joinMeeting call.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OnlineZoomClassesAdapter;
import com.dalbenia.edify.initsdk.InitAuthSDKCallback;
import com.dalbenia.edify.initsdk.InitAuthSDKHelper;
import com.dalbenia.edify.joinmeetingonly.JoinMeetingHelper;
import com.dalbenia.edify.model.OnlineZoomClassesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * Serves as three callbacks at once: SDK init and auth results, meeting status changes, and the
 * adapter's join request for a tapped row.
 */
public class ScheduledOnlineZoomClassesFragment extends Fragment implements InitAuthSDKCallback,
         MeetingServiceListener, OnlineZoomClassesAdapter.ScheduledMeeting {

    public static final String TAG = ScheduledOnlineZoomClassesFragment.class.getName();
    public ListView mMeetings;
    public TextView mNoData;

    public Activity activity;
    public Context context;
    public Typeface typeface;
    public ArrayList<OnlineZoomClassesModel> meetings = new ArrayList<>();

    /**
     * meetingId, meetingNo and password hold the row from the last joinMeeting call; the status
     * listener later reads meetingId, so it always refers to the most recently tapped class.
     */
    public int meetingId;
    public String meetingNo = "0", name = "", enrollmentCode = "", userID = "0", studentEnrollmentID = "0", password = "";
    /**
     * Id strings default to "0" so that Integer.parseInt in getScheduledZoomOnlineClasses yields 0
     * instead of throwing when a preference key is missing.
     */
    public String orgId = "0", userTypeId = "0", branchId = "0", academicYearId = "0";
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    /**
     * Holds this fragment so the anonymous Retrofit callback can hand it to the adapter; inside
     * that callback, this would be the Callback object.
     */
    public OnlineZoomClassesAdapter.ScheduledMeeting scheduledMeeting;
    public String organizationName;
    public String sdkKey = "";
    public String sdkSecret = "";

    public ScheduledOnlineZoomClassesFragment() {
    }

    /**
     * The key and secret are only stored here and in the arguments; they reach the SDK through
     * initSDK in onActivityCreated.
     */
    public ScheduledOnlineZoomClassesFragment(String sdkKey, String sdkSecret) {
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
        return inflater.inflate(R.layout.fragment_scheduled_online_zoom_classes, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading from the arguments rather than relying on the constructor's fields keeps the key
        // and secret after Android recreates the fragment through the empty constructor.
        sdkKey = getArguments().getString("SdkKey");
        sdkSecret = getArguments().getString("SdkSecret");
        scheduledMeeting = this;
        activity = getActivity();
        // The application context is used for toasts, preferences and SDK calls; the activity
        // itself is kept for the progress dialog and alert dialogs.
        context = activity.getApplicationContext();
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);

        // organizationName is still null at this point, so a missing key leaves it null.
        organizationName = sharedPreferences.getString("OrganisationNameKey", organizationName);

        userID = sharedPreferences.getString("UseridKey", userID);
        studentEnrollmentID = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentID);
        orgId = sharedPreferences.getString("orgnizationIdKey", orgId);
        userTypeId = sharedPreferences.getString("UserTypeIdKey", userTypeId);

        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        // The enrollment code becomes part of the meeting display name built in
        // onClickBtnJoinMeeting.
        enrollmentCode = sharedPreferences.getString("EnrollmentCode", "");
        name = sharedPreferences.getString("Name", name);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // This fragment is passed as the InitAuthSDKCallback, so the outcome is handled in
        // onZoomSDKInitializeResult.
        InitAuthSDKHelper.getInstance().initSDK(context, this, sdkKey, sdkSecret);
        // initializations calls getView(), which is available here because onCreateView has
        // already returned the layout.
        initializations();
    }

    public final void initializations() {
        mMeetings = getView().findViewById(R.id.lst_meetings);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mMeetings.setDividerHeight(0);
        mNoData.setTypeface(typeface);
        mMeetings.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        registerListener();
    }

    /**
     * If the SDK instance or its meeting service is null, registration is skipped silently, and
     * the listener is only added later in onZoomSDKInitializeResult on success.
     */
    public final void registerListener() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK != null) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            if (meetingService != null) {
                meetingService.addListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Removal runs only for an initialised SDK, matching the point where
        // onZoomSDKInitializeResult adds the listener.
        if (zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences shared = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        String userName = shared.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_SCHEDULED_ZOOM_ONLINE_CLASSES", bundle);
        // Each resume starts a fresh fetch, so the list is rebuilt whenever the user comes back to
        // this screen.
        getStudentZoomOnlineClasses();
    }

    // join a meeting with meeting number
    public void onClickBtnJoinMeeting() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Joining needs a successfully initialised SDK; otherwise the user only sees a toast and
        // no join is attempted.
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(context, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }

        MeetingService meetingService = zoomSDK.getMeetingService();
        JoinMeetingHelper myJoinMeetingHelper = JoinMeetingHelper.getInstance();

        // The display name combines name and enrollment code, for example "Student" and "A17" give
        // "Student(A17)"; the return code is only logged.
        int ret = myJoinMeetingHelper.joinMeetingWithNumber(context, meetingNo, password, name + "(" + enrollmentCode + ")");
        Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        Log.i(TAG, "onMeetingStatusChanged, meetingStatus=" + meetingStatus
                + ", errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        // error code 4: client version incompatible
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED
                && errorCode == 4) {
            Toast.makeText(context, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }

        // Every change into the in-meeting status posts a join record, using the meetingId set by
        // the latest joinMeeting call.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            saveOnlineClassesJoinedUsers();
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        // An errorCode of 0 means success; any other value only produces a toast, and no listener
        // or settings are applied.
        if (errorCode != 0) {
            Toast.makeText(context, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            // These meeting settings are applied only after a successful init, because the
            // settings helper is reached through the initialised SDK.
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
    public void joinMeeting(OnlineZoomClassesModel model) {
        // The fields are overwritten before the check, so a row with an empty number still
        // replaces the previous meeting id and password without starting a join.
        meetingNo = model.getMeetingNo();
        meetingId = model.getMeetingId();
        password = model.getPassword();
        if (meetingNo != null && meetingNo.length() > 0) {
            onClickBtnJoinMeeting();
        }
    }

    public final void getStudentZoomOnlineClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; with no usable network only a toast appears, and the list on
        // screen stays unchanged.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getScheduledZoomOnlineClasses();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getScheduledZoomOnlineClasses() {
        // The dialog is shown only if it is not already visible, and both Retrofit callbacks
        // dismiss it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // A non-numeric preference value would make Integer.parseInt throw NumberFormatException
        // here, before any request is made.
        Call<ArrayList<OnlineZoomClassesModel>> call = apiService.GetStudentZoomOnlineClasses(Integer.parseInt(studentEnrollmentID), Integer.parseInt(academicYearId), Integer.parseInt(orgId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<OnlineZoomClassesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OnlineZoomClassesModel>> call, Response<ArrayList<OnlineZoomClassesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit returns a null body for unsuccessful HTTP responses, so those cases
                // reach the alert branch too.
                if (response != null && response.body() != null) {
                    ArrayList<OnlineZoomClassesModel> homeworkModels = response.body();

                    // The list is cleared and refilled only with rows whose status is 1 or 2; for
                    // example, statuses [1, 3, 2] keep two rows.
                    meetings.clear();
                    for (OnlineZoomClassesModel model : homeworkModels) {
                        if (model.getStatus() == 1 || model.getStatus() == 2) {
                            meetings.add(model);
                        }
                    }

                    // A new adapter is built on each fetch and receives scheduledMeeting so that
                    // taps call back into joinMeeting.
                    OnlineZoomClassesAdapter meetingsAdapter = new OnlineZoomClassesAdapter(context, activity, meetings, scheduledMeeting);
                    mMeetings.setAdapter(meetingsAdapter);
                    if (meetings.size() > 0) {
                        mMeetings.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mMeetings.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                        mNoData.setText("There are no upcoming online classes");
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
     * Uses the same connectivity gate as the list fetch; when offline, the join is not recorded.
     */
    public final void saveOnlineClassesJoinedUsers() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveOnlineClassJoinedStudent();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveOnlineClassJoinedStudent() {
        HashMap<String, String> params = new HashMap<>();
        // The int meetingId is sent as a string, along with the ids read from preferences in
        // onActivityCreated.
        params.put("ZoomOnlineClassID", String.valueOf(meetingId));
        params.put("StudentEnrollmentID", studentEnrollmentID);
        params.put("UserID", userID);
        params.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiService.SaveOnlineClassJoinedUsers(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A successful body is not inspected; only a missing body or a failed call shows
                // the alert.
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
        // Dismissing here keeps the dialog from staying attached after the fragment stops.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
