/*
 * Shows the student's dynamic forms in a list, fetched again from the school API each time the
 * fragment resumes. onActivityCreated keeps the activity and application context, builds the
 * progress dialog and font, reads the ids from shared preferences and binds the views hidden.
 * onResume logs an analytics page event and, when a network is connected, enqueues the forms
 * request. Its callback dismisses the spinner and shows either the list or the no-data text. The
 * pending call is kept in mFormsCall so that onPause can cancel it, and a cancelled call ends
 * quietly without an alert.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DynamicFormsAdapter;
import com.dalbenia.edify.model.DynamicFormsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicFormsFragment extends Fragment {

    public android.content.Context context;
    public Activity activity;

    /**
     * The ids default to "0" when their preference keys are missing; they are kept as strings and
     * passed through Integer.parseInt later, so a stored value must be a decimal integer.
     */
    public String userId = "0";
    public String studentEnrollmentId = "0";
    public String academicYearId = "0";
    public String organisationId = "0";

    public ListView mDynamicForms;

    public TextView mNoData;
    public Typeface font;

    public TransparentProgressDialog mProgressbar;
    /**
     * Holds the most recently enqueued request, kept only so that onPause can cancel it.
     */
    private Call<ArrayList<DynamicFormsModelClass>> mFormsCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_forms, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user name goes into the analytics event only; a missing key gives an empty string.
        String user = context.getSharedPreferences("", context.MODE_PRIVATE).getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name", user);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_DYNAMIC_FORMS", params);
        // Runs on every resume, so returning to this screen reloads the list; it depends on
        // context having been set in onActivityCreated.
        getDynamicForms();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context serves preferences, system services, the font and the adapter;
        // the activity is kept for dialogs and analytics.
        context = getActivity().getApplicationContext();
        setHasOptionsMenu(true);

        //initialize progress dialog
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        SharedPreferences preferences = context.getSharedPreferences("", context.MODE_PRIVATE);
        userId = preferences.getString("UseridKey", userId);
        studentEnrollmentId = preferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = preferences.getString("academicyearIdKey", academicYearId);
        organisationId = preferences.getString("orgnizationIdKey", organisationId);

        // Runs after the view exists, because initializations looks up views through getView().
        initializations();
    }

    public final void initializations() {
        mDynamicForms = getView().findViewById(R.id.lst_dynamic_forms);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mNoData.setTypeface(font);

        // Both views stay hidden until a response decides which one to show, so with no network
        // the screen stays blank apart from the toast.
        mDynamicForms.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mDynamicForms.setDividerHeight(0);
    }

    public final void getDynamicForms() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is made only when there is an active network that is both available and
        // connected; otherwise only a toast is shown.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentDynamicForms();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentDynamicForms() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<DynamicFormsModelClass>> call = apiInterface.GetStudentDynamicForms(Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(organisationId), Utility.getSchoolApiKey(context));
        // Each call replaces the previous reference, so onPause cancels only the newest request.
        mFormsCall = call;
        call.enqueue(new Callback<ArrayList<DynamicFormsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DynamicFormsModelClass>> call, Response<ArrayList<DynamicFormsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Retrofit gives a null body for non-2xx responses, so server errors end in the
                // alert dialog.
                if (response != null && response.body() != null) {
                    ArrayList<DynamicFormsModelClass> dynamicForms = response.body();

                    // The adapter is set even for an empty list; for example, 0 forms hides the
                    // list and shows the no-data text.
                    DynamicFormsAdapter dynamicFormsAdapter = new DynamicFormsAdapter(context, dynamicForms);
                    mDynamicForms.setAdapter(dynamicFormsAdapter);

                    if (dynamicForms.size() > 0) {
                        mDynamicForms.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mDynamicForms.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DynamicFormsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A cancel from onPause arrives here; returning early keeps leaving the screen
                // from popping an error dialog.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the request's result from being applied to the views after the fragment
        // is paused.
        if (mFormsCall != null) {
            mFormsCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}
