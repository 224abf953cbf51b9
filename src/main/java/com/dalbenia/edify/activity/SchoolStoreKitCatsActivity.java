/*
 * Shows the item categories of one school store kit in a grid. onCreate reads the level, kit id
 * and kit name from the intent extras, then initializations loads the student and organisation ids
 * from shared preferences and hides both views. Every onResume logs an analytics event and, if a
 * network is connected, sends a Retrofit request whose response builds the adapter and switches
 * between the grid and the no-data text. A progress dialog is shown before the request and
 * dismissed on response, failure or onStop. The static activity field holds the live instance for
 * use as the owner of both dialogs.
 */
package com.dalbenia.edify.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SchoolStoreKitCatsAdapter;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreKitCatsActivity extends AppCompatActivity {

    public SharedPreferences mSharedPref;
    public ConnectivityManager conMgr;
    public Context context;
    /**
     * Static, so it is shared by every instance; onDestroy clears it only when it still points at
     * the instance being destroyed, so a newer screen keeps its reference.
     */
    public static Activity activity;

    /**
     * assignedLevel and schoolStoreItemGroupId come from the intent extras, academicYearId and
     * classId from shared preferences; all start at 0, which also serves as the read fallback.
     */
    public int assignedLevel,academicYearId,classId,schoolStoreItemGroupId;

    /**
     * These ids are stored as strings in preferences and only parsed to int when the request is
     * built, so each must hold digits or Integer.parseInt throws NumberFormatException.
     */
    public String userId = "0";
    public String organizationId = "0";
    public String branchId = "0";
    public String studentEnrollmentId = "0";

    public TextView mNoData;
    public String kitName="";
    public GridView mKitCatData;

    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_kit_cats);
        // Must be set before initializations, which builds the progress dialog on this activity.
        activity=this;
        context=getApplicationContext();

        Bundle bundle=getIntent().getExtras();

        // The field's current value, 0, is the default, so a missing extra leaves 0.
        assignedLevel=bundle.getInt("AssignedLevel",assignedLevel);
        schoolStoreItemGroupId=bundle.getInt("SchoolStoreItemGroupId",schoolStoreItemGroupId);
        kitName=bundle.getString("SchoolStoreItemGroupName","");

        // Runs after kitName is read because initializations uses it as the action bar title.
        initializations();

    }
    @SuppressLint("NewApi")
    public final void initializations() {
        // Built on the activity rather than the application context because a dialog needs an
        // activity window.
        mProgressbar=new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref= Utility.getSharedPrefs(this);

        mSharedPref.edit();

        // Each read passes the field's current value as the fallback, so a missing key keeps "0"
        // or 0.
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
        classId = mSharedPref.getInt("AcademicClassId", classId);

        mNoData=(TextView) findViewById(R.id.txv_no_data);
        mKitCatData=(GridView) findViewById(R.id.lst_kit_cats);
        // Both stay hidden until a response arrives, so neither the grid nor the no-data text
        // shows before the result is known.
        mNoData.setVisibility(View.GONE);
        mKitCatData.setVisibility(View.GONE);

        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(kitName);



    }

    @Override
    public void onResume() {
        super.onResume();
        ///Firebase Events
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_SCHOOL_STORE_KIT_CATS", params);
        //Get Items Of Kit
        getSchoolStoreKits();


    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem mItem) {
        int id = mItem.getItemId();
        switch (id) {
            case android.R.id.home:
                // Treats the action bar up arrow exactly like the system back button.
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(mItem);
    }

    public final void getSchoolStoreKits() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; with no active network nothing is requested and the views
        // stay as they were, hidden on first entry.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreItemCategoriesByKit();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolStoreItemCategoriesByKit() {
        // Shows only if not already visible, so repeated resumes do not stack dialogs.
        if (mProgressbar!=null&&!mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface Service = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreItemsCatsModel>> call = Service.GetSchoolStoreItemCategoriesByKit(Integer.parseInt(organizationId),Integer.parseInt(branchId),
                Integer.parseInt(studentEnrollmentId),classId,academicYearId,academicYearId,assignedLevel,schoolStoreItemGroupId, Utility.getSchoolApiKey(context));


        // Asynchronous; on Android Retrofit delivers both callbacks on the main thread, so the
        // views can be touched directly.
        call.enqueue(new Callback<ArrayList<SchoolStoreItemsCatsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Response<ArrayList<SchoolStoreItemsCatsModel>> response) {

                // Dismissed first so the spinner closes whatever the outcome.
                if (mProgressbar!=null&&mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }

                // A null body covers error status codes and empty replies; both end in the shared
                // alert dialog with the views unchanged.
                if (response!=null&&response.body()!=null){
                    ArrayList<SchoolStoreItemsCatsModel> kitCatsList = response.body();

                    // The adapter receives the kit's level, id and name besides the list, passing
                    // this screen's kit context on to the categories.
                    SchoolStoreKitCatsAdapter mKitCatsAdapter=new SchoolStoreKitCatsAdapter(context,kitCatsList,assignedLevel,schoolStoreItemGroupId,kitName);
                    mKitCatData.setAdapter(mKitCatsAdapter);

                    // For example, 3 categories show the grid and hide the text; 0 categories set
                    // an empty adapter, hide the grid and show the text.
                    if (kitCatsList.size()>0){
                        mNoData.setVisibility(View.GONE);
                        mKitCatData.setVisibility(View.VISIBLE);
                    }
                    else {
                        mNoData.setVisibility(View.VISIBLE);
                        mKitCatData.setVisibility(View.GONE);
                    }
                }
                else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Throwable t) {
                if (mProgressbar!=null&&mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Closes the dialog when the activity leaves the screen so it is not left attached to a
        // stopped window.
        if (mProgressbar!=null&&mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Compares with this so a newer instance that has already replaced the static reference is
        // not cleared.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
