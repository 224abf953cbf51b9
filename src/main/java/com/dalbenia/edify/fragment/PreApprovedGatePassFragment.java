/*
 * Shows a student's gate passes in two parts: the first of today's pickups in a header row, and a
 * list of pre-approved passes. Both parts are filled by one network request that runs on every
 * resume. setUpIds, called from onActivityCreated, reads the enrollment and academic-year ids from
 * shared preferences and binds the views and click handlers. onResume checks connectivity and
 * enqueues the request, and onPause cancels it. The response callback stores the list the adapter
 * shows, plus a copy that the toolbar SearchView filters by pass id or date; tapping a row or the
 * header opens a QR code screen for that pass.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.GatePassQrcodeActivity;
import com.dalbenia.edify.activity.StudentPickupGatePassActivity;
import com.dalbenia.edify.model.PickupGatePassModel;
import com.dalbenia.edify.model.StudentGatePassModel;
import com.dalbenia.edify.model.TodayStudentGatePassesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.RecyclerTouchListener;
import com.dalbenia.edify.utils.RecyclerViewClickListener;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PreApprovedGatePassFragment extends Fragment implements
        SearchView.OnQueryTextListener{

    public Activity activity;
    public Context context;
    /**
     * Built anew on each response that has a non-empty pre-approved list and stays null until
     * then, so the search handler checks it before use.
     */
    public DateRangeGatePassAdapter adapter;
    /**
     * Static, so every instance of this fragment shares the last preferences object assigned in
     * setUpIds.
     */
    public static SharedPreferences mSharedPref;
    /**
     * Defaults to "0" when the preference key is absent; it is passed through Integer.parseInt
     * before each request, so a stored non-numeric value throws there.
     */
    public String mStudentEnrollmentIDStr = "0";
    public String mAcademicYearIDStr = "0";
    public TransparentProgressDialog mProgressbar;
    public SearchView searchView;
    /**
     * Held so onPause can cancel the request still in flight; replaced on every fetch.
     */
    private Call<TodayStudentGatePassesModel> mGatePassCall;
    public ImageView mTodayPicIv;
    public TextView mGatePassIdTv;
    public TextView mContactNumTv;
    public TextView mReasonTv;
    public ImageView qrCodeIv;
    public Button mCreateNewBt;
    public LinearLayout mNoDataTodayLl;
    public RelativeLayout todayDataRl;
    public RecyclerView mDateRangeGatePassRv;
    public TextView mDateRangeNoDataTv;
    /**
     * Same list object that is handed to the adapter, and it is given back to the adapter when the
     * search text is cleared.
     */
    public ArrayList<StudentGatePassModel> studentGateList1;
    /**
     * Separate copy of the response list, and it is the only list the search filter scans.
     */
    public ArrayList<StudentGatePassModel> studentGateListDup;
    /**
     * idStr and nameStr are filled from the first of today's pickups and sent to the QR screen
     * when the header row is tapped; they stay empty until a response with pickups arrives.
     */
    public String idStr = "";
    public String nameStr = "";
    /**
     * Photo URL of that pickup; a null or empty value selects the placeholder drawable instead.
     */
    public String pickStr = "";

    public PreApprovedGatePassFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_present_gate_pass, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the search item is wired.
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context serves preferences, toasts and the API client, while the
        // activity itself backs the progress dialog, alert dialogs and started intents.
        context = activity.getApplicationContext();
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        setUpIds();
    }

    public final void setUpIds() {
        mProgressbar =
                new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        // Ids are read once per setUpIds call; every later fetch from onResume reuses these
        // values.
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);
        mTodayPicIv = (ImageView) getView().findViewById(R.id.pic_iv);
        mGatePassIdTv = (TextView) getView().findViewById(R.id.gate_pass_id_tv);
        mContactNumTv = (TextView) getView().findViewById(R.id.contact_no_tv);
        mReasonTv = (TextView) getView().findViewById(R.id.reason_tv);
        qrCodeIv = (ImageView) getView().findViewById(R.id.qr_code_iv);
        qrCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCreateNewBt = (Button) getView().findViewById(R.id.create_new_bt);
        mNoDataTodayLl = (LinearLayout) getView().findViewById(R.id.no_data_today_ll);

        //date range gate pass related
        mDateRangeGatePassRv = (RecyclerView) getView().findViewById(R.id.date_range_gate_pass_rv);
        mDateRangeGatePassRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row taps come through RecyclerTouchListener, and the tapped position is looked up in the
        // adapter's gatePassList field.
        mDateRangeGatePassRv.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mDateRangeGatePassRv, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    String dateStr = adapter.gatePassList.get(position).getCreatedDate();
                    // The created date must match "dd MMM yyyy hh:mm a" with US month names; if
                    // parsing fails, the catch below only prints the trace and no screen opens.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                    Date date = formatter.parse(dateStr);
                    // Reformats to MM/dd/yyyy, so the extra becomes the pass id, an "@", then that
                    // date; for pass id 42 it reads "42@" followed by two-digit month, two-digit
                    // day and four-digit year.
                    SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
                    String formatDate = fmt.format(date);
                    Intent intent = new Intent(getActivity(), GatePassQrcodeActivity.class);
                    intent.putExtra("gate_pass_id", adapter.gatePassList.get(position).getGatePassID()+"@"+formatDate);
                    intent.putExtra("name", adapter.gatePassList.get(position).getFullName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        mDateRangeNoDataTv = (TextView) getView().findViewById(R.id.no_date_range_data_tv);
        mCreateNewBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning from this screen resumes the fragment, and onResume refetches both
                // sections.
                Intent intent = new Intent(getActivity(), StudentPickupGatePassActivity.class);
                startActivity(intent);
            }
        });
        todayDataRl = (RelativeLayout) getView().findViewById(R.id.top_rl);
        // Hidden until a response contains at least one of today's pickups.
        todayDataRl.setVisibility(View.GONE);
        todayDataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GatePassQrcodeActivity.class);
                // Unlike list rows, the header sends the entry token id with no "@date" suffix.
                intent.putExtra("gate_pass_id", idStr);
                intent.putExtra("name", nameStr);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads both the header and the
        // list.
        getTodayGatePass();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGatePassCall != null) {
            // Retrofit reports a canceled call through onFailure, which dismisses the dialog and
            // then returns without an alert.
            mGatePassCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    public final void getTodayGatePass() {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connected network, only a toast is shown and the views keep whatever an earlier
        // response put in them.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getTodayStudentGatePass();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTodayStudentGatePass() {
        if (mProgressbar != null) {
            // Shown only when not already visible, so back-to-back fetches don't stack dialogs.
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        Retrofit retrofit = ApiClient.getClient1(context);
        ApiInterface service = retrofit.create(ApiInterface.class);
        // Both preference ids are parsed to int and sent with the school API key from Utility.
        retrofit2.Call<TodayStudentGatePassesModel> TodayPickupModel = service.getTodayStudentGatePass(Integer.parseInt(mStudentEnrollmentIDStr),Integer.parseInt(mAcademicYearIDStr), Utility.getSchoolApiKey(context));
        mGatePassCall = TodayPickupModel;
        TodayPickupModel.enqueue(new Callback<TodayStudentGatePassesModel>() {
            @Override
            public void onResponse(retrofit2.Call<TodayStudentGatePassesModel> call, Response<TodayStudentGatePassesModel> response) {
                // Dismissed before the body is inspected, so the dialog closes on every response
                // outcome.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                // Under Retrofit, a non-2xx status yields a null body, which lands in the alert
                // branch below.
                if (response != null && response.body() != null) {
                    TodayStudentGatePassesModel gatePass=response.body();
                    ArrayList<PickupGatePassModel> todayPickups = gatePass.getTodayPickups();
                    ArrayList<StudentGatePassModel> studentGateList = gatePass.getPreApprovedGatePasses();
                    if (todayPickups != null && todayPickups.size() > 0) {
                        // Only the first of today's pickups is displayed; any further entries are
                        // not shown.
                        PickupGatePassModel model = todayPickups.get(0);
                        // The "" + prefix turns a null value into the text "null" instead of
                        // throwing.
                        mGatePassIdTv.setText("" + model.getEntryTokenID());
                        mContactNumTv.setText("" + model.getMobileNo());
                        mReasonTv.setText("" + model.getRemarks());
                        idStr = model.getEntryTokenID();
                        nameStr = model.getFullName();
                        pickStr = model.getVisitorPhoto();
                        // A remote photo falls back to nopicture on load error. Both branches
                        // apply the same rounding, 60 by 60 resize and centerCrop, so the header
                        // looks the same with or without a photo.
                        if (pickStr != null && pickStr.length() > 0) {
                            RequestCreator creator = Picasso.get().load(pickStr);
                            creator.error(R.drawable.nopicture);
                            creator.transform(new RoundedTransformation(60, 2));
                            creator.resize(60, 60);
                            creator.centerCrop();
                            creator.into(mTodayPicIv);
                        } else {
                            RequestCreator creator = Picasso.get().load(R.drawable.nopicture);
                            creator.error(R.drawable.nopicture);
                            creator.transform(new RoundedTransformation(60, 2));
                            creator.resize(60, 60);
                            creator.centerCrop();
                            creator.into(mTodayPicIv);
                        }
                        todayDataRl.setVisibility(View.VISIBLE);
                        mNoDataTodayLl.setVisibility(View.GONE);
                    } else {
                        mNoDataTodayLl.setVisibility(View.VISIBLE);
                        todayDataRl.setVisibility(View.GONE);
                    }

                    // Each non-empty response gets a fresh adapter and a fresh search copy.
                    if (studentGateList != null && studentGateList.size() > 0) {
                        studentGateListDup=new ArrayList<>();
                        studentGateListDup.clear();
                        studentGateList1=studentGateList;
                        adapter = new DateRangeGatePassAdapter(getActivity(), studentGateList1);
                        studentGateListDup.addAll(studentGateList1);
                        mDateRangeGatePassRv.setAdapter(adapter);
                        mDateRangeGatePassRv.setVisibility(View.VISIBLE);
                        mDateRangeNoDataTv.setVisibility(View.GONE);
                    } else {
                        // An empty or missing list only swaps visibility; adapter,
                        // studentGateList1 and studentGateListDup keep values from any earlier
                        // response.
                        mDateRangeGatePassRv.setVisibility(View.GONE);
                        mDateRangeNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<TodayStudentGatePassesModel> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Cancellations from onPause end here silently; other failures show the generic
                // alert.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The fragment inflates no menu, so R.id.action_search must already be in the menu built
        // by the host activity, or findItem returns null.
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        myActionMenuItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        // The SearchView's inner EditText is recolored white for text, hint and cursor.
        EditText txtSearch = (EditText) searchView.findViewById(
                R.id.search_src_text);
        txtSearch.setTextColor(Utility.getColor(context, R.color.white));
        txtSearch.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(txtSearch,getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering happens on
        // each text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text is trimmed, so a whitespace-only query counts as empty and restores the full list.
        String text = "" + newText.trim();
        if (text.length() > 0) {
            ArrayList<StudentGatePassModel> filteredList = new ArrayList<>();
            // Before any non-empty response the search copy is null, and typing leaves the
            // displayed list as it is.
            if (studentGateListDup != null && studentGateListDup.size() > 0) {
                for (int i = 0; i < studentGateListDup.size(); i++) {
                    StudentGatePassModel model = studentGateListDup.get(i);
                    String gatepassid = model.getGatePassID();
                    String date = model.getDate();
                    // Case-insensitive substring match on pass id or date; for example, "12" keeps
                    // a pass with id "A120" and any pass whose date contains "12". Both getters
                    // must return non-null values here.
                    if (gatepassid.toLowerCase().contains(text.toLowerCase())
                            ||
                            date.toLowerCase().contains(text.toLowerCase())
                    ) {
                        filteredList.add(model);
                    }
                }

                if (adapter != null) {
                    adapter.updateList(filteredList);
                }
            }
        } else {
            if (adapter != null) {
                // Clearing the query hands the original response list back to the adapter.
                adapter.updateList(studentGateList1);
            }
        }
        return false;
    }
}
