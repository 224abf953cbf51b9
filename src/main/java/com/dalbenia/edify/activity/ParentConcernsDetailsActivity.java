/*
 * Shows one parent concern ticket passed in through intent extras, lets the parent say whether a
 * closed ticket was resolved to their satisfaction, and sends that answer to the server. onCreate
 * copies the extras into fields, setUpIds binds the views and picks what is visible from the
 * status and flags, getFileDetails builds the attachment list, and getServiceReasons loads the
 * reasons that fill the spinner. The radio group and spinner listeners write the shared fields
 * satisfied and reason, which onClick and updateServiceTicket read to build the update request.
 * After a successful update the concern list screen is restarted and this screen finishes.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DetailAnnouncementAdapter;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.model.NotSatisfactoryReasonsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentConcernsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created instance, and used as the context for error
     * dialogs shown from network callbacks.
     */
    public static AppCompatActivity myActivity;
    /**
     * Static, so it is shared across instances; getFileDetails replaces it with a new list each
     * time it runs.
     */
    public static ArrayList<FilePathModelClass> mFilepthList = new ArrayList<>();
    public ConnectivityManager conMgr;
    /**
     * Copied from the intent extras in onCreate; status and filepath must be non-null because
     * setUpIds and getFileDetails call length() on them without a null check.
     */
    public String date, referenceNo, concernCategory, concernDetails, filepath, remarks, status;
    public boolean isSatisfied, isZonal;
    public ExpandedListViewCustom mListViewFilePath;
    public Typeface mLatoFont;
    public DetailAnnouncementAdapter mDetailAdapterFilePath;
    public TextView mConcernCategory, mConcernDetails, mRemarks, mSatisfiedMsg, mReason, mConcernStatusTv;
    public RadioButton mYes;
    public RadioGroup mYesNo;
    public Spinner mReasonSpn;
    public EditText mRemarksEdt;
    public Button mSubmit, mCloseConcern;
    public TransparentProgressDialog mProgressbar;
    /**
     * Replaced by the server's list in getServiceRequestReasons; spinner positions index straight
     * into it because the spinner adapter is built over this same list.
     */
    public ArrayList<NotSatisfactoryReasonsModelClass> reasons = new ArrayList<>();
    /**
     * satisfied is 1 when Yes is checked and 0 for No, and is sent as the string "1" or "0".
     */
    public int serviceRequestTicketId, satisfied;
    public String  userId, reason, enteredRemarks;
    public LinearLayout mSatisfactoryLL;
    public SharedPreferences mSharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_concern_details);

        myActivity = this;
        mLatoFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        // If the key is missing, the fallback is the current userId, which is still null at this
        // point.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        userId = mSharedPref.getString("UseridKey", userId);
        // One dialog is shared by both network calls and is also dismissed in onStop.
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);

        // The caller must supply extras, because b is used without a null check; missing boolean
        // keys read as false and a missing int reads as 0.
        Bundle b = getIntent().getExtras();
        date = b.getString("CreatedDate");
        referenceNo = b.getString("TicketNumber");
        concernCategory = b.getString("ServiceName");
        concernDetails = b.getString("Message");
        filepath = b.getString("FileName");
        remarks = b.getString("Remarks");
        isSatisfied = b.getBoolean("IsSatisfied");
        isZonal = b.getBoolean("IsZonal");
        status = b.getString("Status");
        serviceRequestTicketId  = b.getInt("ServiceRequestTicketId");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(date);
        getSupportActionBar().setSubtitle(referenceNo);

        // Order matters: getFileDetails needs mListViewFilePath from setUpIds, and the reasons
        // callback sets an adapter on the spinner bound there.
        setUpIds();
        getFileDetails();

        // Runtime permissions exist only from API 23, so the request is made only on those
        // versions.
        if(Build.VERSION.SDK_INT >=23){
            getMultiplePermissions();
        }

        getServiceReasons();
    }

    public final void setUpIds() {

        mListViewFilePath = (ExpandedListViewCustom) findViewById(R.id.listview_event_filepath);
        mConcernCategory = (TextView) findViewById(R.id.txv_concern_category);
        mConcernDetails = (TextView) findViewById(R.id.txv_details_of_concern);
        mRemarks = (TextView) findViewById(R.id.txv_remarks);
        mSatisfiedMsg = (TextView) findViewById(R.id.txv_are_you_satisfied);
        mReason = (TextView) findViewById(R.id.txv_reason);
        mSatisfactoryLL = (LinearLayout) findViewById(R.id.ll_satisfactory);
        mConcernStatusTv = (TextView) findViewById(R.id.txv_c_status);
        mYesNo = (RadioGroup) findViewById(R.id.rgp_yes_no);
        mYes = (RadioButton) findViewById(R.id.rbtn_yes);
        RadioButton mNo = (RadioButton) findViewById(R.id.rbtn_no);
        mReasonSpn = (Spinner) findViewById(R.id.spn_reasons);
        mRemarksEdt = (EditText) findViewById(R.id.edt_remarks);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mCloseConcern = (Button) findViewById(R.id.btn_close_concern);

        mConcernCategory.setTypeface(mLatoFont);
        mConcernDetails.setTypeface(mLatoFont);
        mRemarks.setTypeface(mLatoFont);
        mSatisfiedMsg.setTypeface(mLatoFont);
        mReason.setTypeface(mLatoFont);
        mRemarksEdt.setTypeface(mLatoFont);
        mSubmit.setTypeface(mLatoFont);
        mCloseConcern.setTypeface(mLatoFont);
        mConcernStatusTv.setTypeface(mLatoFont, Typeface.BOLD);

        // Colours are matched without regard to case, so "closed" is also green; any status other
        // than Closed, Open or Can Escalate is shown in yellow.
        if (status.length() > 0) {
            mConcernStatusTv.setVisibility(View.VISIBLE);
            // Set color according to status
            if (status.equalsIgnoreCase("Closed")) {
                mConcernStatusTv.setTextColor(getResources().getColor(R.color.green));
            } else if (status.equalsIgnoreCase("Open")) {
                mConcernStatusTv.setTextColor(getResources().getColor(R.color.red));
            } else if (status.equalsIgnoreCase("Can Escalate")) {
                mConcernStatusTv.setTextColor(getResources().getColor(R.color.blue));
            } else {
                mConcernStatusTv.setTextColor(getResources().getColor(R.color.mcb_yellow));
            }
            // Set Status
            mConcernStatusTv.setText(status);
        } else {
            mConcernStatusTv.setVisibility(View.GONE);
        }

        if (concernCategory != null && concernCategory.length() > 0) {
            mConcernCategory.setText(Html.fromHtml(concernCategory));
            mConcernCategory.setVisibility(View.VISIBLE);
        } else {
            mConcernCategory.setVisibility(View.GONE);
        }
        if (concernDetails != null && concernDetails.length() > 0) {
            mConcernDetails.setText(Html.fromHtml(concernDetails));
            mConcernDetails.setVisibility(View.VISIBLE);
        } else {
            mConcernDetails.setVisibility(View.GONE);
        }
        if (remarks != null && remarks.length() > 0) {
            // Concatenating with a String turns the Spanned result into plain text, so only the
            // text of the HTML is kept, not its styling.
            mRemarks.setText("Remarks:\n" + Html.fromHtml(remarks));
            mRemarks.setVisibility(View.VISIBLE);
        } else {
            mRemarks.setVisibility(View.GONE);
        }

        mSubmit.setOnClickListener(this);
        mCloseConcern.setOnClickListener(this);

        // Yes No radio Group clicks
        mYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Reset Reasons spinner 0th position and Remarks edittext
                mRemarksEdt.setText("");
                // Clearing the inputs on every switch means answers typed under No are lost if the
                // parent switches to Yes and back again.
                mReasonSpn.setSelection(0);

                // Yes hides the reason inputs and offers only Close Concern; No shows the spinner,
                // remarks and Submit instead.
                if (mYes.isChecked()) {
                    satisfied = 1;
                    mReason.setVisibility(View.GONE);
                    mReasonSpn.setVisibility(View.GONE);
                    mRemarksEdt.setVisibility(View.GONE);
                    mSubmit.setVisibility(View.GONE);
                    mCloseConcern.setVisibility(View.VISIBLE);
                } else {
                    satisfied = 0;
                    mReason.setVisibility(View.VISIBLE);
                    mReasonSpn.setVisibility(View.VISIBLE);
                    mRemarksEdt.setVisibility(View.VISIBLE);
                    mSubmit.setVisibility(View.VISIBLE);
                    mCloseConcern.setVisibility(View.GONE);
                }
            }
        });

        // Reasons Spinner Selection Click
        mReasonSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps directly into reasons because the spinner's adapter was built
                // from that list.
                reason = reasons.get(i).getReason();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Default Select Yes button
        mYes.setChecked(true);
        // The satisfaction section is shown only for a Closed ticket that is not yet satisfied and
        // not zonal; for example, Closed with isSatisfied true keeps it hidden.
        if (status.equalsIgnoreCase("Closed") && !isSatisfied && !isZonal) {
            mSatisfactoryLL.setVisibility(View.VISIBLE);
        } else {
            mSatisfactoryLL.setVisibility(View.GONE);
        }
    }

    /**
     * Builds at most one entry, because the ticket carries a single file path.
     */
    public void getFileDetails() {
        mFilepthList = null;
        mFilepthList = new ArrayList<FilePathModelClass>();
        // Backslashes are replaced first so that lastIndexOf finds Windows-style separators; for
        // example, "docs\\My File.pdf" becomes "docs/My%20File.pdf" with the name "My%20File.pdf".
        // With no slash at all, the index is -1 + 1 = 0, so the whole string becomes the name.
        if (filepath.length() > 0) {
            filepath = filepath.replace("\\", "/");
            filepath = filepath.replace(" ", "%20");
            String mfile = filepath.substring((filepath.lastIndexOf("/") + 1), filepath.length());
            FilePathModelClass fpmc = new FilePathModelClass();
            fpmc.setFileName(mfile);
            fpmc.setFilePath(filepath);
            mFilepthList.add(fpmc);
        }
        // The adapter is set only when an entry exists; an empty path leaves the list view without
        // an adapter.
        if (mFilepthList.size() > 0) {
            mDetailAdapterFilePath = new DetailAnnouncementAdapter(this, mFilepthList);
            mListViewFilePath.setAdapter(mDetailAdapterFilePath);
        }
    }

    // Back Press Action
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled on ACTION_DOWN: it returns result code 565 with an empty intent,
        // finishes, and plays a slide animation. Any other key, and the back key's ACTION_UP,
        // return false without calling the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Pass the custom result code back to the caller
                Intent resultIntent = new Intent();
                setResult(565, resultIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calling super.onBackPressed does not go through onKeyDown, so the toolbar's up
                // button skips the 565 result and the custom transition.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        // Submit needs both a reason and trimmed, non-empty remarks; the reason is checked first,
        // so when both are missing only "Please select reason" is shown.
        if (view == mSubmit) {
            enteredRemarks = mRemarksEdt.getText().toString().trim();
            if (reason != null && reason.length() > 0) {
                if (enteredRemarks.length() > 0) {
                    updateServiceReasons();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter remarks", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please select reason", Toast.LENGTH_SHORT).show();
            }
        } else if (view == mCloseConcern) {
            // Closing sends empty reason and remarks together with satisfied as the radio group
            // last set it, which is 1 when Yes is checked.
            reason = "";
            enteredRemarks = "";
            updateServiceReasons();
        }
    }

    public final void getServiceReasons() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; otherwise only a toast is shown and no request is made.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getServiceRequestReasons();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getServiceRequestReasons() {
        // Show progress Bar
        if (null != mProgressbar && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface api = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<NotSatisfactoryReasonsModelClass>> ticket = api.GetServiceRequestReasons(Utility.getSchoolApiKey(ParentConcernsDetailsActivity.this));
        ticket.enqueue(new Callback<ArrayList<NotSatisfactoryReasonsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<NotSatisfactoryReasonsModelClass>> call, Response<ArrayList<NotSatisfactoryReasonsModelClass>> response) {
                // For Hide Progress Bar
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    // The old list is emptied and then the field is pointed at the response list.
                    reasons.clear();
                    reasons = response.body();

                    // ArrayAdapter shows each reason through its toString() in the custom_textview
                    // layout.
                    ArrayAdapter<NotSatisfactoryReasonsModelClass> adapter = new ArrayAdapter<NotSatisfactoryReasonsModelClass>(getApplicationContext(), R.layout.custom_textview, reasons);
                    mReasonSpn.setAdapter(adapter);
                } else {
                    // This runs when the call succeeds at the transport level but returns no body.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NotSatisfactoryReasonsModelClass>> call, Throwable t) {
                // For Hide Progress Bar
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    public final void updateServiceReasons() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            updateServiceTicket();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // For Update Call
    public final void updateServiceTicket() {
        // Show progress Bar
        if (null != mProgressbar && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // All values are strings; for example, a Yes close sends IsSatisfied "1" with
        // NotSatisfiedReason and Remarks both "", while Submit sends "0" with the chosen reason
        // and the trimmed remarks.
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("UserID", userId);
        request.put("ServiceRequestTicketID", String.valueOf(serviceRequestTicketId));
        request.put("IsSatisfied", String.valueOf(satisfied));
        request.put("NotSatisfiedReason", reason);
        request.put("Remarks", enteredRemarks);
        request.put("apikey", Utility.getSchoolApiKey(ParentConcernsDetailsActivity.this));

        ApiInterface api = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> ticket = api.UpdateServiceTicket(request);
        ticket.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // For Hide Progress Bar
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    // The server's reply string is shown as-is as the dialog message.
                    String mStatus = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ParentConcernsDetailsActivity.this);
                    builder.setMessage(mStatus)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // For Old Concern Request finish
                                    if (ParentConcernRequestsActivity.myActivity != null) {
                                        ParentConcernRequestsActivity.myActivity.finish();
                                    }

                                    // FOR ReLoad Concern Request page
                                    Intent intent = new Intent(getApplicationContext(), ParentConcernRequestsActivity.class);
                                    startActivity(intent);

                                    finish();
                                }
                            }).setCancelable(false);
                    builder.create().show();
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // For Hide Progress Bar
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a page-view event with the stored user name, or "" if none is saved, each time the
        // screen resumes.
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_PARENT_CONCERN_DETAILS", bundle);
    }

    @Override
    public void onStop() {
        // Dismissing before super.onStop keeps the dialog from staying up while the activity is
        // stopped; callbacks that arrive later check isShowing before dismissing.
        if (null != mProgressbar && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
