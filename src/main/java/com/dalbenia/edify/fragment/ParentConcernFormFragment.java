/*
 * Shows a parent's concern screen with a list of concern categories, fetched once when the
 * activity is created, and a preview of one recent concern, fetched again on every resume.
 * onActivityCreated reads the ids from shared preferences, and initializations then binds the
 * views, hides both sections and starts the category request; onResume logs an analytics event and
 * starts the concern request. Each request checks connectivity first and shows a shared progress
 * dialog. Its Retrofit callback dismisses the dialog, replaces the matching list field and reveals
 * its section. Tapping a category opens the submit screen for it, tapping the preview opens
 * details for element 0 of the concern list, and the all-concerns link opens the full request
 * list.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.ParentConcernRequestsActivity;
import com.dalbenia.edify.activity.ParentConcernsDetailsActivity;
import com.dalbenia.edify.activity.SubmitParentConcernFormActivity;
import com.dalbenia.edify.adapter.ParentConcernTypeCategoriesAdapter;
import com.dalbenia.edify.model.ParentConcernTypeCategoriesModelClass;
import com.dalbenia.edify.model.ParentConcernsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentConcernFormFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public Activity activity;
    public TextView mRecentConcern, mAllConcerns, mIssueWithHeading, mRecentConcernHeading;
    public LinearLayout mRecentConcernLL, mConcernCategoriesLL;
    public NonScrollListView mConcernCategories;
    public Typeface mLatoFont;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    public SharedPreferences mSharedPref;
    /**
     * Holds the concerns from the last successful ticket request and stays empty until one
     * arrives, so the preview click does nothing before then; the callback replaces this reference
     * with the response body.
     */
    public ArrayList<ParentConcernsModelClass> concerns = new ArrayList<>();
    /**
     * Categories from the last successful category request; the item click listener indexes this
     * list by row position, so it must stay the same list the adapter was built from.
     */
    public ArrayList<ParentConcernTypeCategoriesModelClass> concernTypeCategories = new ArrayList<>();
    /**
     * Each id starts as "0" and is overwritten from shared preferences in onActivityCreated; the
     * requests pass them through Integer.parseInt, so a stored value that is not numeric throws
     * NumberFormatException.
     */
    public String userId = "0", studentEnrollmentId = "0", organisationId = "0", branchId = "0";


    public ParentConcernFormFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parent_concern_form, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The application context serves assets, preferences, connectivity, toasts and the
        // Retrofit client, while the activity itself is kept for the progress dialog, alert
        // dialogs and analytics.
        context = activity.getApplicationContext();

        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag); // initializing

        //To read and store the data in varaibles
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each getString falls back to the field's current value, so a missing key leaves that id
        // at "0".
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);

        // Must run after the ids are read, because initializations ends by starting the category
        // request, which uses organisationId.
        initializations();
    }

    public final void initializations() {
        // getView() returns the layout inflated in onCreateView, which already exists when
        // onActivityCreated runs.
        mRecentConcern = (TextView) getView().findViewById(R.id.txv_recent_concern);
        mAllConcerns = (TextView) getView().findViewById(R.id.txv_all_concerns);
        mRecentConcernHeading = (TextView) getView().findViewById(R.id.txv_recent_concern_heading);
        mIssueWithHeading = (TextView) getView().findViewById(R.id.txv_issue_with_heading);

        mRecentConcernLL = (LinearLayout) getView().findViewById(R.id.ll_recent_concern);
        mConcernCategoriesLL = (LinearLayout) getView().findViewById(R.id.ll_concern_categories);
        // Both sections stay hidden until their own request succeeds, and only the callbacks make
        // them visible.
        mRecentConcernLL.setVisibility(View.GONE);//for initial purpose, view should be hidden
        mConcernCategoriesLL.setVisibility(View.GONE);//for initial purpose, view should be hidden

        mRecentConcern.setTypeface(mLatoFont);
        mAllConcerns.setTypeface(mLatoFont, Typeface.BOLD);
        mRecentConcernHeading.setTypeface(mLatoFont, Typeface.BOLD);
        mIssueWithHeading.setTypeface(mLatoFont);

        mConcernCategories = (NonScrollListView) getView().findViewById(R.id.lst_concern_categories);
        mConcernCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into concernTypeCategories because the adapter is
                // built from that same list in getConcernTypeCategories.
                String concernTypeCategory = concernTypeCategories.get(position).getConcernTypeCategory();
                int concernTypeCategoryId = concernTypeCategories.get(position).getConcernTypeCategoryId();

                // The category id is sent under the extra key ServiceRequestId and its display
                // name under ServiceName.
                Intent mIntent = new Intent(context, SubmitParentConcernFormActivity.class);
                mIntent.putExtra("ServiceRequestId", concernTypeCategoryId);
                mIntent.putExtra("ServiceName", concernTypeCategory);
                startActivity(mIntent);
            }
        });

        mRecentConcern.setOnClickListener(this);
        mAllConcerns.setOnClickListener(this);

        // Categories load once per onActivityCreated, while recent concerns reload in onResume.
        getServiceCategories(); //getting the concern categories
    }

    @Override
    public void onResume() {
        // Runs each time the screen comes back into view, so the concern preview is fetched again,
        // for example after returning from the submit screen.
        super.onResume();

        //To read and store the data in varaibles
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        //Tracking a parent's Interaction with parent concern form
        Bundle bundleParentDetails = new Bundle();
        bundleParentDetails.putString("user_name", username);
        // Logged on every resume with the stored user name, or an empty string if none is stored.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_PARENT_CONCERN_FORM", bundleParentDetails);

        getRecentConcerns();
    }

    @Override
    public void onClick(View v) {
        // The two clickable TextViews registered in initializations are told apart by reference
        // comparison.
        if (v == mAllConcerns) {
            Intent mIntent = new Intent(context, ParentConcernRequestsActivity.class);
            startActivity(mIntent);
        } else if (v == mRecentConcern) {
            // Before the first successful response, or when that response held no concerns, the
            // list is empty and the tap is ignored.
            if (concerns.size() > 0) {
                Intent mIntent = new Intent(context, ParentConcernsDetailsActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("CreatedDate", concerns.get(0).getCreatedDate());
                mIntent.putExtra("TicketNumber", concerns.get(0).getTicketNumber());
                mIntent.putExtra("ServiceName", concerns.get(0).getServiceName());
                mIntent.putExtra("Message", concerns.get(0).getMessage());
                mIntent.putExtra("FileName", concerns.get(0).getFileName());
                mIntent.putExtra("Remarks", concerns.get(0).getRemarks());
                mIntent.putExtra("IsSatisfied", concerns.get(0).isSatisfied());
                mIntent.putExtra("IsZonal", concerns.get(0).isZonal());
                mIntent.putExtra("Status", concerns.get(0).getStatus());
                mIntent.putExtra("ServiceRequestTicketId", concerns.get(0).getServiceRequestTicketId());
                startActivity(mIntent);
            }
        }
    }


    public final void getRecentConcerns() {
        //Checking the availability of network
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be non-null, available and connected; otherwise a toast is shown
        // and no request is made.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getServiceTicketsRaisings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Getting the Get Service Tickets Raisings data
     */
    public final void getServiceTicketsRaisings() {
        // Both requests share this dialog. The isShowing check keeps a second request from showing
        // it again, and whichever callback returns first dismisses it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        //Creating an object of our api interface
        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);

        //Defining the Call object
        Call<ArrayList<ParentConcernsModelClass>> call = api.GetServiceTicketsRaisings(Integer.parseInt(userId), Integer.parseInt(studentEnrollmentId), 0, Utility.getSchoolApiKey(context));

        //Enqueue the call
        call.enqueue(new Callback<ArrayList<ParentConcernsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernsModelClass>> call, Response<ArrayList<ParentConcernsModelClass>> response) {
                // The dialog is dismissed before the body is checked, so the spinner clears on
                // every outcome, including an error response.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                //Checking the response from the server
                if (response != null && response.body() != null) {
                    // The old list object is emptied before the field is pointed at the new body.
                    concerns.clear();
                    concerns = response.body();
                    // Element 0 is shown as the recent concern. For example, a body of three
                    // concerns puts element 0's message in the preview and adds a right-side
                    // drawable, while an empty body shows "No Recent Concerns" with no drawable.
                    if (concerns.size() > 0) {
                        mRecentConcern.setText(concerns.get(0).getMessage());//displaying the latest message
                        mRecentConcern.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230841, 0);//left, top, right, bottom
                    } else {
                        mRecentConcern.setText("No Recent Concerns");
                        mRecentConcern.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//left, top, right, bottom
                    }
                    // The section is revealed in both the empty and the non-empty case, but not
                    // when the body is null.
                    mRecentConcernLL.setVisibility(View.VISIBLE); //showing the loaded fields.
                } else {
                    // Retrofit gives a null body for a non-2xx status. That case shows the generic
                    // alert and leaves the previous list and section state unchanged.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                //Showing the error alert
                Utility.showAlertDialog(activity);
            }
        });
    }


    public final void getServiceCategories() {
        //Checking the availability of network
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getConcernTypeCategories();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Getting the concern type categories
     */
    public final void getConcernTypeCategories() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        //Creating an object of our api interface
        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);

        //Defining the Call object
        Call<ArrayList<ParentConcernTypeCategoriesModelClass>> call = api.GetConcernTypeCategories(Integer.parseInt(organisationId), Utility.getSchoolApiKey(context));

        //Enqueue the call
        call.enqueue(new Callback<ArrayList<ParentConcernTypeCategoriesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernTypeCategoriesModelClass>> call, Response<ArrayList<ParentConcernTypeCategoriesModelClass>> response) {
                // Cleared on every outcome, as in the concern request, so the spinner cannot stay
                // up after a response.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                //Checking the response from the server
                if (response != null && response.body() != null) {
                    concernTypeCategories.clear();
                    concernTypeCategories = response.body();
                    // A new adapter is built over the new list on each successful response, which
                    // keeps the rows in step with concernTypeCategories for the click listener.
                    ParentConcernTypeCategoriesAdapter concernTypeCategoryAdpt = new ParentConcernTypeCategoriesAdapter(context, concernTypeCategories);
                    mConcernCategories.setAdapter(concernTypeCategoryAdpt);
                    // An empty category list keeps the section hidden, so its heading never shows
                    // without items below it.
                    if (concernTypeCategories.size() > 0) {
                        mConcernCategoriesLL.setVisibility(View.VISIBLE);
                    } else {
                        mConcernCategoriesLL.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernTypeCategoriesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                //Showing the error alert
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers the fragment as a menu contributor so that onCreateOptionsMenu is called for
        // it.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    // Hide the search button from this fragment.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search item comes from the menu the host inflates; this fragment only hides it.
        menu.findItem(R.id.action_search).setVisible(false);
    }
}
