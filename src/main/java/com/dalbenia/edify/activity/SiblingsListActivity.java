/*
 * Lets the user choose one sibling enrollment and link it as an extra account. onCreate prepares
 * the list, preferences, progress dialog and a confirmation dialog, then fetches the candidate
 * siblings. A row tap reaches onSiblingClick through SiblingsListener, which stores the chosen
 * sibling and opens the confirmation; its OK button, handled in onClick, sends the add request.
 * The siblingModel field is the state shared between the tap and the confirmation. On a reply with
 * a body the server's message is shown, the current NavigationActivity instance is finished if one
 * exists, and this screen finishes.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SiblingsListRecyclerAdapter;
import com.dalbenia.edify.interfaces.SiblingsListener;
import com.dalbenia.edify.model.SiblingsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiblingsListActivity extends AppCompatActivity implements SiblingsListener, View.OnClickListener {
    public Activity activity;
    public Context context;
    public SharedPreferences mSharedPref;
    public ConnectivityManager conMgr;
    public RecyclerView mSiblingsRv;
    public TransparentProgressDialog mProgressbar;
    /**
     * Set to this and handed to the adapter so that row taps call onSiblingClick here.
     */
    public SiblingsListener listener;
    public TextView mNoDataTv;
    /**
     * Written by onSiblingClick and read by onClick, so it always holds the most recently tapped
     * sibling.
     */
    public SiblingsModel siblingModel;

    /**
     * A single dialog is built once and reused for every tap; only its text changes.
     */
    public Dialog mDialogAlert;
    public TextView mDialogeAlertYes,mAlertText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siblings_list);
        getSupportActionBar().setTitle("Add Sibling");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);

        listener = this;
        activity = this;
        context = getApplicationContext();
        // The preferences are read later, when each request is built, not here.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);

        mProgressbar = new TransparentProgressDialog(SiblingsListActivity.this,
                R.drawable.spinner_loading_imag);

        mSiblingsRv = (RecyclerView) findViewById(R.id.siblings_rv);

        // A LinearLayoutManager lays the sibling rows out as a vertical list.
        mSiblingsRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams layoutParams = mDialogAlert.getWindow()
                .getAttributes();
        layoutParams.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(layoutParams);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        // Tapping outside closes the dialog without adding anything; the stored sibling is
        // replaced on the next tap.
        mDialogAlert.setCanceledOnTouchOutside(true);

        mAlertText=(TextView) mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = (TextView)mDialogAlert.findViewById(R.id.ok_alert_dialog);

        // Only the OK text view gets this listener, so onClick receives clicks from it alone.
        mDialogeAlertYes.setOnClickListener(this);


        getAvailableSiblings();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem mItem) {
        int id = mItem.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(mItem);
    }

    @Override
    public void onClick(View view) {
        // Compared by reference, so only the dialog's OK view starts the add.
        if (view == mDialogeAlertYes) {
            // Proceeds only while the dialog is showing, so a click after it has closed sends no
            // request.
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
                addStudentAccount(siblingModel);
            }

        }
    }

    public final void getAvailableSiblings() {

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active, available and connected network only a toast is shown and the list is
        // never filled.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSiblingsToAdd();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSiblingsToAdd() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Missing keys fall back to "0", which the request sends as is.
        String orgnizationId = mSharedPref.getString("orgnizationIdKey", "0");
        String BranchId = mSharedPref.getString("BranchIdKey", "0");
        String mainStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");
        // The academic year is stored as a string and parsed here; a non-numeric value throws
        // NumberFormatException before any request.
        int AcademicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));

        ApiInterface Service = ApiClient.getClient1(context).create(ApiInterface.class);
        // The branch, main enrollment and organisation ids go to the API as strings; only the
        // academic year is an int.
        Call<ArrayList<SiblingsModel>> call = Service.getStudentSiblingsToAdd(BranchId, mainStudentEnrollmentId, AcademicYearId, orgnizationId, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<SiblingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SiblingsModel>> call,
                                   Response<ArrayList<SiblingsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    ArrayList<SiblingsModel> mSiblingsList = response.body();
                    // The adapter is set only for a non-empty list; for 0 siblings the list is
                    // hidden and the no-data text shown.
                    if (mSiblingsList.size() > 0) {
                        mSiblingsRv.setAdapter(new SiblingsListRecyclerAdapter(getApplicationContext(), mSiblingsList, listener));

                        mSiblingsRv.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);

                    } else {
                        mSiblingsRv.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }

                } else {
                   // A null body, such as from an error status, ends in the shared alert dialog.
                   Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<SiblingsModel>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Reached when the request gets no response at all, for example on a network
                // error.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onSiblingClick(SiblingsModel siblingModel) {

        this.siblingModel = siblingModel;
        // The sibling's full name is upper-cased and quoted in the confirmation text before the
        // dialog opens.
        mAlertText.setText("Are you Willing to add  '" + siblingModel.getFullName().toUpperCase() +"' as a Sibling Account?");
        mDialogAlert.show();

    }

    public final void addStudentAccount(SiblingsModel mSiblingModel) {

        // Checked again at confirm time, since the connection can drop between loading the list
        // and confirming.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            addStudentSiblingAccount(mSiblingModel);
        } else {
            // Without a network nothing is sent and the user must tap a sibling again to retry.
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void addStudentSiblingAccount(SiblingsModel mSiblingModel) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // The main student's enrollment id, the sibling's enrollment id and the organisation id
        // are sent to the API to add a sibling account for the app.
        String orgnizationId = mSharedPref.getString("orgnizationIdKey", "0");
        String mainStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");
        String packageName = getApplicationContext().getPackageName();


        // The request body is built from these form fields: both enrollment ids, the organisation,
        // this app's package name and the school API key.
        HashMap<String, String> bookMap = new HashMap<>();
        bookMap.put("StudentEnrollmentID", mainStudentEnrollmentId);
        bookMap.put("SiblingStudentEnrollmentID", mSiblingModel.getStudentEnrollmentID());
        bookMap.put("OrganisationID", orgnizationId);
        bookMap.put("PackageName", packageName);
        bookMap.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface Service = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The reply body is a plain string that is shown to the user as is.
        Call<String> call = Service.addStudentSiblingAccount(bookMap);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Any non-null body counts as success; its text is not inspected.
                if (response != null && response.body() != null) {
                    String message = response.body();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // NavigationActivity keeps a static reference to its instance; finishing it
                    // here, when it exists, closes that screen along with this one.
                    Activity mActivityObj = NavigationActivity.mActivityObj;
                    if (mActivityObj != null) {
                        mActivityObj.finish();
                    }
                    finish();

                } else {
                   Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Failure leaves this screen open so the user can tap a sibling and try again.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Closes the spinner if the activity stops while a request is still running.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

}
