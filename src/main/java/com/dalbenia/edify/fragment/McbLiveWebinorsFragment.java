/*
 * Shows a filterable list of live webinars for the signed-in student and opens one when it is
 * tapped. On start it reads stored ids from shared preferences and registers the user as a
 * subscriber on the server. That response supplies the subscriber id and contact details, then
 * triggers the first webinar list load. The filter dialog is refilled with program types from the
 * server each time it is opened, and Apply reloads the list for the chosen type. Every Retrofit
 * call is recorded in mCalls so the calls can be cancelled in onDestroy, and each failure callback
 * ignores cancelled calls.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.McbLiveWebinorActivity;
import com.dalbenia.edify.adapter.McbLiveWebinorsAdapter;
import com.dalbenia.edify.model.McbLiveSubscriberDetailsModel;
import com.dalbenia.edify.model.McbLiveWebinorsModel;
import com.dalbenia.edify.model.WebinarProgramTypesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class McbLiveWebinorsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Application context, used for services, assets, preferences and toasts; dialogs and alerts
     * use activity instead.
     */
    public Context context;
    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    public Typeface fontMuseo;
    public ConnectivityManager conMgr;
    public RelativeLayout mFilterRL;
    public ListView mListView;
    public TextView mShowNodataText;
    public TextView mFilteredText;
    /**
     * Built once in SetUpUI and reused; its radio buttons are rebuilt on every program-type fetch.
     */
    public Dialog mFilterDialog;
    public RadioGroup mProgramTypes;
    public TextView mApply;
    /**
     * The pending choice from the radio group; it becomes the applied filter only when Apply is
     * pressed.
     */
    public String tempWebinarProgramType = "";
    public int tempWebinarProgramTypeId;
    /**
     * The applied program-type filter sent with each webinar request; 0 matches the "All" button
     * that heads the radio group.
     */
    public int webinarProgramTypeId = 0;
    /**
     * Stays 0 until the subscriber save succeeds, and is then sent with each webinar request and
     * passed to the detail screen.
     */
    public int subscriberId;

    /**
     * These ids default to "0" and are replaced in onActivityCreated by stored values when
     * present.
     */
    public String branchId = "0";
    public String branchSectionId = "0";
    public String studentEnrollmentId = "0";
    public String acadamicYearId = "0";
    public String userId = "0";
    public String orgId = "0";
    public ArrayList<McbLiveWebinorsModel> webinors = new ArrayList<>();
    public ArrayList<WebinarProgramTypesModel> programTypes = new ArrayList<>();
    /**
     * These details are filled from the subscriber save response and forwarded to the detail
     * screen on item click.
     */
    public String mobile = "";
    public String studentName = "";
    public String emailAddress = "";
    public String fatherName = "";
    public String schoolName = "";
    // the calls this screen made, cancelled when it goes
    private final ArrayList<Call<?>> mCalls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mcb_live_webinors, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu would not be called, and the filter menu
        // item would not appear.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");
        // Each key falls back to the field's current value, so a missing key leaves "0".
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        branchSectionId = sharedPreferences.getString("BranchSectionIDKey", branchSectionId);
        acadamicYearId = sharedPreferences.getString("academicyearIdKey", acadamicYearId);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = sharedPreferences.getString("UseridKey", userId);
        orgId = sharedPreferences.getString("orgnizationIdKey", orgId);
        // The views must be bound before saving the subscriber, because that call's response loads
        // the list into mListView.
        SetUpUI();
        saveSubscribersDetails();
    }

    /**
     * Binds views, hides the list, empty-state text and filter bar until data arrives, and builds
     * the filter dialog once. getView() is non-null here because it runs after onCreateView.
     */
    public final void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mFilterRL = getView().findViewById(R.id.rl_filter);
        mFilteredText = getView().findViewById(R.id.txv_filtered_text);
        mListView = getView().findViewById(R.id.lst_health_history);
        mShowNodataText = getView().findViewById(R.id.txv_no_data);
        mShowNodataText.setTypeface(fontMuseo);
        mListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);
        mFilterRL.setVisibility(View.GONE);
        mFilterRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebinarProgramTypesDetails();

            }
        });
        mListView.setOnItemClickListener(this);

        createWebinorTypesFilterDialog();
    }

    /**
     * Clicking a radio button only records a pending choice, while Apply commits it and reloads.
     * Because the dialog cannot be cancelled, back and outside touches do not close it; only the
     * close image or Apply does.
     */
    public final void createWebinorTypesFilterDialog() {

        mFilterDialog = new Dialog(activity);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.dialog_webinor_types);
        mFilterDialog.setCancelable(false);

        mApply = mFilterDialog.findViewById(R.id.txv_apply);
        mProgramTypes = mFilterDialog.findViewById(R.id.rgp_program_type);

        mProgramTypes.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            RadioButton checkedRadioButton = radioGroup.findViewById(checkedId);
            if (checkedRadioButton != null) {
                // The tag must be an Integer, which getElementRadioButton ensures by passing an
                // int id to setTag.
                tempWebinarProgramTypeId =(Integer)checkedRadioButton.getTag();
                tempWebinarProgramType = checkedRadioButton.getText().toString();
            }
        });

        ImageView mCloseDialog = mFilterDialog.findViewById(R.id.img_close);
        // Closing leaves webinarProgramTypeId and the label unchanged; the pending temp values are
        // reset on the next fetch.
        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterDialog != null && mFilterDialog.isShowing()) {
                    mFilterDialog.dismiss();
                }
            }
        });

        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, checking a type with id 3 and pressing Apply sets the filter to 3,
                // shows that type's name in the label, and requests webinars for type 3.
                webinarProgramTypeId = tempWebinarProgramTypeId;
                mFilteredText.setText(tempWebinarProgramType);
                if (mFilterDialog != null && mFilterDialog.isShowing()) {
                    mFilterDialog.dismiss();
                }
                loadMcbLiveWebinarDetails();
            }
        });
    }

    /**
     * Each button is inflated with no parent, so its layout params are set here, with the
     * program-type id stored as the tag for the check listener to read.
     */
    public RadioButton getElementRadioButton(String name, int id) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_button, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rb.setLayoutParams(layoutParams);
        rb.setText(name);
        rb.setTag(id);
        return rb;
    }


    /**
     * Fetches only when an active network is available and connected; otherwise it shows a toast
     * and does not retry.
     */
    public final void loadWebinarProgramTypesDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            geteWebinarProgramTypesData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void geteWebinarProgramTypesData() {
        // The progress bar is shown only if it is not already visible, so overlapping requests
        // share one spinner.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<WebinarProgramTypesModel>> call = apiService.GetWebinarProgramTypes(Utility.getSchoolApiKey(context));
        mCalls.add(call);
        call.enqueue(new Callback<ArrayList<WebinarProgramTypesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WebinarProgramTypesModel>> call, Response<ArrayList<WebinarProgramTypesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Retrofit gives a null body for non-2xx responses, so server errors also reach
                // the alert branch.
                if (response != null && response.body() != null) {

                    // This empties the old list before the field is pointed at the freshly parsed
                    // one.
                    programTypes.clear();
                    programTypes = response.body();
                    // Buttons from the previous fetch are dropped so types are not duplicated when
                    // the dialog is reopened.
                    mProgramTypes.removeAllViews();
                    // A choice left unapplied when the dialog was closed is dropped: Apply keeps the
                    // current filter until another button is checked.
                    tempWebinarProgramTypeId = webinarProgramTypeId;
                    tempWebinarProgramType = mFilteredText.getText().toString();
                    // "All" always comes first with id 0. The loop then adds one button per server
                    // type and checks the one equal to the applied filter.
                    RadioButton radioButton = getElementRadioButton("All",0);
                    mProgramTypes.addView(radioButton);

                    for (int i = 0; i < programTypes.size(); i++) {
                        WebinarProgramTypesModel webinarProgramTypesModel = programTypes.get(i);
                        RadioButton radioButton1 = getElementRadioButton(webinarProgramTypesModel.getProgramType(), webinarProgramTypesModel.getProgramTypeId());
                        mProgramTypes.addView(radioButton1);
                        if (webinarProgramTypeId == webinarProgramTypesModel.getProgramTypeId()) {
                            radioButton1.setChecked(true);
                        }
                    }

                    // The dialog opens only after the buttons are built, so it never shows a stale
                    // or empty group.
                    if (mFilterDialog != null && !mFilterDialog.isShowing()) {
                        mFilterDialog.show();
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WebinarProgramTypesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Calls cancelled in onDestroy end here; returning early avoids showing an alert
                // for a screen that is gone.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Reached at startup after the subscriber save, after Apply, and after the detail screen
     * returns result code 100.
     */
    public final void loadMcbLiveWebinarDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMcbLiveWebinarData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getMcbLiveWebinarData() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // Both the filter and the subscriber id are read at call time, so a request made before
        // the save response carries subscriberId 0.
        Call<ArrayList<McbLiveWebinorsModel>> call = apiService.GetMcbLiveWebinors(webinarProgramTypeId,subscriberId, Utility.getSchoolApiKey(context));
        mCalls.add(call);
        call.enqueue(new Callback<ArrayList<McbLiveWebinorsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<McbLiveWebinorsModel>> call, Response<ArrayList<McbLiveWebinorsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    // Clearing the previous list also empties the data of the old adapter before a
                    // new adapter replaces it.
                    webinors.clear();
                    webinors = response.body();

                    // A new adapter is set on every load. Item positions index directly into
                    // webinors, which onItemClick relies on.
                    McbLiveWebinorsAdapter adapter = new McbLiveWebinorsAdapter(context, webinors, activity);
                    mListView.setAdapter(adapter);

                    // An empty result shows the no-data text instead of the list.
                    if (webinors.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<McbLiveWebinorsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void saveSubscribersDetails() {
        // This local manager shadows the conMgr field, which is left untouched here.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveLiveClassSubscribersDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveLiveClassSubscribersDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // The request sends the stored user and organisation ids as form fields, together with the
        // school API key.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("OrganisationID", orgId);
        map.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        Call<McbLiveSubscriberDetailsModel> call = apiService.SaveLiveClassSubscribersDetails(map);
        mCalls.add(call);

        call.enqueue(new Callback<McbLiveSubscriberDetailsModel>() {
            @Override
            public void onResponse(Call<McbLiveSubscriberDetailsModel> call, Response<McbLiveSubscriberDetailsModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    McbLiveSubscriberDetailsModel subscriberDetailsModel = response.body();
                    // These values are stored before the list is loaded so the webinar request and
                    // later item clicks can use them.
                    subscriberId = subscriberDetailsModel.getSubscriberId();
                    mobile = subscriberDetailsModel.getMobile();
                    studentName = subscriberDetailsModel.getStudentName();
                    emailAddress = subscriberDetailsModel.getEmailAddress();
                    fatherName = subscriberDetailsModel.getFatherName();
                    schoolName = subscriberDetailsModel.getSchoolName();

                    // The first webinar load happens only here, so if this save fails the list
                    // stays hidden until a filter is applied.
                    loadMcbLiveWebinarDetails();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<McbLiveSubscriberDetailsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        // mProgressbar is set in SetUpUI before the fragment can pause, and dismissing it avoids
        // leaving the spinner attached to a paused window.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels every call made by this screen, including finished ones; their failure
        // callbacks check isCanceled and return silently.
        for (Call<?> call : mCalls) {
            call.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, an analytics event is logged with the stored user name, or
        // an empty string when none is saved.
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = pref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity)
                .logEvent("PAGE_HEALTH_HISTORY", bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids and registration status come from the tapped row, and the subscriber details come
        // from the save response.
        int programId = webinors.get(position).getProgramId();

        Intent intent = new Intent(context, McbLiveWebinorActivity.class);
        intent.putExtra("ProgramId",programId);
        intent.putExtra("RegisterStatus",webinors.get(position).getRegisterStatus());
        intent.putExtra("SubscriberId",subscriberId);
        intent.putExtra("StudentName",studentName);
        intent.putExtra("SchoolName",schoolName);
        intent.putExtra("FatherName",fatherName);
        intent.putExtra("EmailAddress",emailAddress);
        intent.putExtra("Mobile",mobile);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent,100);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the detail screen finishes with result code 100, for example
        // after a registration, so register status is refreshed.
        if (requestCode == 100 && resultCode == 100){
            loadMcbLiveWebinarDetails();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The menu item opens the same flow as the filter bar: fetch types, rebuild the radios,
        // and show the dialog.
        if (item.getItemId() == R.id.action_filter){
            loadWebinarProgramTypesDetails();

        }
        // The superclass result is returned even when the filter item is handled here.
        return super.onOptionsItemSelected(item);
    }
}
