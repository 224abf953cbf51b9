/*
 * Shows the fee installments a student is paying, loads the payment gateways allowed for the
 * organisation, branch and fee account, and hands the chosen payment to OnlinePaymentActivity as a
 * URL. onCreate reads identity values from SharedPreferences and the amounts and fee JSON from
 * intent extras. setUps then builds the fee table and concession string, and GetPaymentGateways
 * fills a RadioGroup whose checked id becomes gateWayID. Tapping Pay posts the same detail map to
 * a school-store endpoint when a transactionId was passed, or to a status-checking endpoint
 * otherwise. A non-success status opens a dialog whose Proceed Anyway button falls back to an
 * endpoint that returns the URL token without a status.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.GatewayModelClass;
import com.dalbenia.edify.model.JsonModelClass;
import com.dalbenia.edify.model.PayOnlineValidateTimeModel;
import com.dalbenia.edify.model.SavingResponseModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick serves the Pay button and both buttons of
 * the pay-online dialog, telling them apart by view identity.
 */
public class SelectPaymentGateWayActivity extends AppCompatActivity implements View.OnClickListener{

    public TextView studentName,className,enrollmentCode,branchName,amount,mTransactionId,mShowNodataText;
    public SpannableString content;
    public Button paynow,mCancel,mProceedAnyway;
    public ConnectivityManager conMgr;
    public Typeface mLatoFont;
    public RadioGroup gatewayGroup;
    public SharedPreferences mSharedPref;
    /**
     * Static reference to the newest instance, set in onCreate and cleared when that instance is
     * destroyed; the network callbacks here use their own instance for Utility.showAlertDialog.
     */
    public static Activity mActivityObj = null;
    /**
     * Base URL ending in "postData="; the server's message or result string is appended directly
     * to it, optionally followed by "&OPConcession=" and opconcessionStr.
     */
    public String payOnLineUrl = "";
    /**
     * Filled in onCreate; organisationId and branchId are later passed to Integer.parseInt, so
     * they must hold numeric text or getPaymentGateWays throws NumberFormatException.
     */
    public String gatewayName,mUserId,mClassId,mStudentEnrollmentID,studentEnrollmentCode,mAcademicYearId,branchId,organisationId,mBranch,mEnrollmentCode,mName,mClass,mSection,array;
    /**
     * Taken from the first object of the jsonarray extra; it stays 0 when that JSON cannot be
     * parsed or lacks FeeAccountID.
     */
    public int feeAccountID;
    /**
     * Zero means no gateway chosen, and onClick refuses to continue while it is 0; otherwise it
     * holds the checked radio button id, which is the gateway id.
     */
    public int gateWayID = 0;
    /**
     * Built in setUps and sent only when isAvailOffer is true; for example, installments 12 and 13
     * with concessions "50" and "25" give "12-50$13-25".
     */
    public String opconcessionStr = "";
    /**
     * Replaced, not refilled, by the response body in getPaymentGateWays.
     */
    public ArrayList<GatewayModelClass> mGatewayList = new ArrayList<>();
    public TransparentProgressDialog mProgressbar;
    /**
     * Keeps at most two decimals and drops trailing zeros: 1500.0 prints "1500", 1500.5 prints
     * "1500.5", 99.456 prints "99.46".
     */
    public DecimalFormat df = new DecimalFormat("###.##");
    public TableLayout tl_feedetails;
    /**
     * Must be present and numeric, because setUps parses it as a float for display; it is sent
     * unchanged as the Amount field of every payment request.
     */
    public String payingAmount;
    /**
     * Fee JSON array text; it is sent as dtfeejson and also supplies feeAccountID.
     */
    public String jsonarray;
    /**
     * Installment rows parsed from the array extra and sorted by FeeInstallmentID before they are
     * rendered.
     */
    public ArrayList<JsonModelClass> mList = new ArrayList<>();
    /**
     * When non-empty, it switches Pay to the school-store endpoint and shows the transaction id
     * and inclusive-taxes rows.
     */
    public String transactionId;
    /**
     * Non-cancelable dialog used to show a server message when a status check does not return 1.
     */
    public Dialog mPayOnlineDialog;
    public TextView mPayOnlineAlertText;
    /**
     * Read from the AvailOffer extra, which defaults to false; it controls whether the concession
     * string is appended to the payment URL.
     */
    public boolean isAvailOffer = false;
    public LinearLayout mTransactionIdLL,mInclusiveTaxesLL;

    /**
     * Order matters here: feeAccountID must be parsed before GetPaymentGateways sends it, and
     * setUps must create the views and progress dialog that the gateway callback uses.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateways);
        mActivityObj = this;
        mLatoFont=Typeface.createFromAsset(getAssets(),
                "Roboto-Regular.ttf");
        getSupportActionBar().setTitle("Online Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mActivityObj = this;
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mSharedPref.edit();
        // Each default is the field itself, which is still null here, so a missing preference key
        // leaves the field null.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // studentEnrollmentCode and mEnrollmentCode read the same key; the first is sent as
        // UserName and the second is only displayed.
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode",studentEnrollmentCode);
        mAcademicYearId = mSharedPref.getString("academicyearIdKey", mAcademicYearId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        mBranch = mSharedPref.getString("branchnameKey", mBranch);
        mEnrollmentCode = mSharedPref.getString("EnrollmentCode", mEnrollmentCode);
        mName = mSharedPref.getString("Name", mName);
        mClass = mSharedPref.getString("AcademicClassName", mClass);
        mSection = mSharedPref.getString("AcademicSection", mSection);
        // The path and "postData=" query name are fixed; only the host part comes from the string
        // resource.
        payOnLineUrl = getResources().getString(R.string.payonline_url)+"/OnlinePayment_App.aspx?postData=";

        // The intent value replaces the academic year read from preferences just above; "0" is
        // used when the extra lacks it.
        mAcademicYearId = getIntent().getExtras().getString("AcademicYearId","0");
        // Without this extra, transactionId stays null, and every later check treats null the same
        // as empty.
        if (getIntent().hasExtra("transactionId")) {
            transactionId = getIntent().getExtras().getString("transactionId", "");
        }
        payingAmount = getIntent().getExtras().getString("payingAmount",payingAmount);
        jsonarray = getIntent().getExtras().getString("jsonarray",jsonarray);
        array = getIntent().getExtras().getString("array",array);
        // getBoolean returns false when AvailOffer is absent.
        isAvailOffer = getIntent().getExtras().getBoolean("AvailOffer");
        // Only the first fee object is read; an empty array or a missing FeeAccountID throws
        // JSONException, which is caught, leaving feeAccountID at 0.
        try {
            JSONArray jsonArray = new JSONArray(jsonarray);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            feeAccountID = jsonObject.getInt("FeeAccountID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUps();

        GetPaymentGateways();

    }

    /**
     * Builds the pay-online dialog, binds the screen views, renders one table row per installment
     * from the array extra, and fills the student header and amount.
     */
    public final void setUps(){

        // The dialog cannot be dismissed by tapping outside or pressing back, so the user must
        // choose Cancel, which finishes the screen, or Proceed Anyway, which pays without the
        // status check.
        mPayOnlineDialog = new Dialog(this);
        mPayOnlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPayOnlineDialog.setContentView(R.layout.dialog_payonline);
        mPayOnlineDialog.setCancelable(false);
        mPayOnlineAlertText = (TextView) mPayOnlineDialog.findViewById(R.id.txv_text);
        mCancel = (Button) mPayOnlineDialog.findViewById(R.id.btn_cancel);
        mProceedAnyway = (Button) mPayOnlineDialog.findViewById(R.id.btn_proceed_anyway);
        mPayOnlineAlertText.setTypeface(mLatoFont);
        mCancel.setTypeface(mLatoFont, Typeface.BOLD);
        mProceedAnyway.setTypeface(mLatoFont, Typeface.BOLD);

        mCancel.setOnClickListener(this);
        mProceedAnyway.setOnClickListener(this);

        // Hidden here and shown only when the gateway request returns an empty list.
        mShowNodataText = findViewById(R.id.alert_message_text);
        mShowNodataText.setText("Currently Online payment facility is not available.Please pay at school.");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mLatoFont);


        tl_feedetails = (TableLayout) findViewById(R.id.tl_feedetails);
        paynow= (Button) findViewById(R.id.proceed_pay_tv);

        // Shown while any request runs and dismissed in every callback and in onStop.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        branchName = (TextView) findViewById(R.id.branch);
        studentName = (TextView) findViewById(R.id.studentname);
        className= (TextView) findViewById(R.id.classname);
        enrollmentCode=(TextView)findViewById(R.id.enrollmentcode);
        amount=(TextView)findViewById(R.id.amount);
        gatewayGroup=(RadioGroup)findViewById(R.id.paymenttype);
        mTransactionId=(TextView)findViewById(R.id.txv_transaction_id);
        mTransactionIdLL=(LinearLayout)findViewById(R.id.ll_transaction_id);
        mInclusiveTaxesLL = findViewById(R.id.ll_inclusive_taxes);
        try{
            // Clearing both the table and the list stops rows from doubling if this setup runs
            // again.
            tl_feedetails.removeAllViews();
            JSONArray jsonArray = new JSONArray(array);
            mList.clear();
            // Concessions as "installmentId-concession" entries separated by '$'
            StringBuilder opConcessionSb = new StringBuilder();
            // A JSONException on any row aborts the rest of this block, so the table stays empty
            // and opconcessionStr stays unset, although earlier rows remain in mList.
            for(int i = 0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only rows carrying a Concession add an "id-concession$" entry; the others are
                // skipped for the offer string but are still listed.
                if (jsonObject.has("Concession")) {
                    opConcessionSb.append(jsonObject.getInt("FeeInstallmentID")).append("-").append(jsonObject.getString("Concession")).append("$");
                }
                int feeInstallmentID = jsonObject.getInt("FeeInstallmentID");
                String installmentName = jsonObject.getString("InstallmentName");
                String feeType = jsonObject.getString("FeeType");
                String balance = jsonObject.getString("Balance");

                // GST is required, so a row without it throws; TaxName is optional and defaults to
                // empty, which the label shows as "GST".
                double mGST = jsonObject.getDouble("GST");
                String taxName = "";
                if(jsonObject.has("TaxName"))
                    taxName =jsonObject.getString("TaxName");
                JsonModelClass jsonmc = new JsonModelClass();
                jsonmc.setFeeInstallmentID(feeInstallmentID);
                jsonmc.setInstallmentName(installmentName);
                jsonmc.setFeeType(feeType);
                jsonmc.setBalance(balance);
                jsonmc.setGstAmount(mGST);
                jsonmc.setTaxName(taxName);
                mList.add(jsonmc);
            }
            // Drops the trailing '$': "12-50$13-25$" becomes "12-50$13-25"; the length guard
            // avoids deleteCharAt(-1) when no row had a concession.
            if (opConcessionSb.length() > 0) {
                opConcessionSb = opConcessionSb.deleteCharAt(opConcessionSb.length() - 1);
                opconcessionStr = opConcessionSb.toString();
            }

            // Orders rows by ascending FeeInstallmentID, so the table follows installment order
            // whatever order the server sent.
            Collections.sort(mList, new Comparator<JsonModelClass>() {
                @Override
                public int compare(JsonModelClass jsonModelClass, JsonModelClass t1) {
                    return jsonModelClass.getFeeInstallmentID() -t1.getFeeInstallmentID();

                }
            });

            for (int i = 0; i < mList.size(); i++) {
                JsonModelClass jsonmc = mList.get(i);
                String feeType = jsonmc.getFeeType();
                String installmentName = jsonmc.getInstallmentName();
                String balance = jsonmc.getBalance();
                double mgst = jsonmc.getGstAmount();
                String TaxName = jsonmc.getTaxName();

                // Balance is text in the JSON; a non-numeric value throws NumberFormatException,
                // which the JSONException handler below does not catch.
                float balanceF = Float.parseFloat(balance);
                TableRow tr_head = new TableRow(this);

                // For feeType "Tuition", installment "Term1" and balance "1500", this gives
                // "Tuition-Term1 :1500"; with GST 270 and no TaxName, the branch below gives
                // "Tuition-Term1 :1500+GST(270)=1770".
                String head1 = feeType+"-"+installmentName+" :"+df.format(balanceF);
                if(mgst > 0){
                    head1 = feeType + "-"+installmentName+" :"+df.format(balanceF)+"+"+(!Utility.isStringHasValue(TaxName)?"GST":TaxName)+"("+df.format(mgst)+")="+df.format(balanceF+mgst);
                }
                // A single cell with weight 1 fills the row's whole width.
                TextView txv_Head1 = getElementTextView(head1,1.0f);
                txv_Head1.setTextColor(getResources().getColor(R.color.ColorPrimary));
                tr_head.addView(txv_Head1);

                tl_feedetails.addView(tr_head);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        content = new SpannableString("Note");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        // The header shows the formatted amount, so "2500.50" appears as ": 2500.5", while the
        // request still sends the original text.
        float amt = Float.parseFloat(payingAmount.toString());
        branchName.setText(mBranch);
        studentName.setText(": "+mName);
        enrollmentCode.setText(": "+mEnrollmentCode);
        className.setText(": "+mClass+"-"+mSection);
        amount.setText(": "+ df.format(amt));
        // The transaction id and inclusive-taxes rows appear together, only on the school-store
        // path.
        if(transactionId != null && transactionId.length() > 0){
            mTransactionId.setText(": "+transactionId);
            mTransactionIdLL.setVisibility(View.VISIBLE);
            mInclusiveTaxesLL.setVisibility(View.VISIBLE);
        }else{
            mTransactionIdLL.setVisibility(View.GONE);
            mInclusiveTaxesLL.setVisibility(View.GONE);
        }

        branchName.setTypeface(mLatoFont);
        studentName.setTypeface(mLatoFont);
        enrollmentCode.setTypeface(mLatoFont);
        className.setTypeface(mLatoFont);
        amount.setTypeface(mLatoFont);
        paynow.setTypeface(mLatoFont);
        // The dialog buttons were wired in the same way above, so all three clicks reach onClick.
        paynow.setOnClickListener(this);

    }
    /**
     * Sends the gateway request only when an active network is both available and connected;
     * otherwise it shows a toast, and no gateways or Pay button ever appear.
     */
    public final void GetPaymentGateways() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPaymentGateWays();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getPaymentGateWays() {

        // The isShowing check prevents a second show if a request is already in progress.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface mApiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The gateway list depends on organisation, branch and fee account, so an unparsed fee
        // JSON sends feeAccountID 0.
        Call<ArrayList<GatewayModelClass>> mGetPaymentGateways = mApiInterface.GetPaymentGateWays(Integer.parseInt(organisationId), Integer.parseInt(branchId), feeAccountID, Utility.getSchoolApiKey(SelectPaymentGateWayActivity.this));
        mGetPaymentGateways.enqueue(new Callback<ArrayList<GatewayModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GatewayModelClass>> call, Response<ArrayList<GatewayModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A null response body counts as an error and shows the shared alert, the same as
                // a network failure.
                if (response != null && response.body() != null) {
                    mGatewayList.clear();
                    mGatewayList = response.body();

                    if (mGatewayList != null && mGatewayList.size() > 0) {
                        for (int i = 0; i < mGatewayList.size(); i++) {
                            GatewayModelClass item = mGatewayList.get(i);
                            String paymentGatewayName = item.getPaymentGatewayName();
                            int paymentGatewayID = item.getPaymentGatewayID();
                            // The gateway id becomes the radio button's view id, so
                            // getCheckedRadioButtonId returns the gateway id directly, with no
                            // lookup in mGatewayList.
                            ContextThemeWrapper cw = new ContextThemeWrapper(SelectPaymentGateWayActivity.this, R.style.MyRadioButton);
                            RadioButton radioButton = new RadioButton(cw);
                            radioButton.setText(paymentGatewayName);
                            radioButton.setId(paymentGatewayID);
                            radioButton.setTextColor(getResources().getColor(R.color.ColorPrimary));
                            radioButton.setTypeface(mLatoFont);
                            radioButton.setTextSize(16);
                            radioButton.setTextColor(getResources().getColor(R.color.ColorPrimary));
                            gatewayGroup.addView(radioButton);
                        }

                        // The listener is registered before the check call below, so that
                        // preselection also runs it, setting gateWayID and showing Pay.
                        gatewayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                gateWayID = gatewayGroup.getCheckedRadioButtonId();
                                gatewayName = String.valueOf(gatewayGroup.getCheckedRadioButtonId());
                                paynow.setVisibility(View.VISIBLE);
                            }

                        });

                        // The first gateway in server order is selected by default, so Pay can be
                        // used without the user touching the group.
                        if (mGatewayList.size() > 0) {
                            gatewayGroup.check(mGatewayList.get(0).getPaymentGatewayID());
                        }
                    } else {
                        // An empty list shows the pay-at-school notice and hides Pay, so gateWayID
                        // stays 0.
                        mShowNodataText.setVisibility(View.VISIBLE);
                        paynow.setVisibility(View.GONE);
                    }
                }
                else {
                    Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GatewayModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
            }
        });
    }

    /**
     * Used when no transactionId was passed; it has the same connectivity gate as
     * GetPaymentGateways.
     */
    public final void payOnlineWithStatusChecking(){
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPayOnlineWithStatusCheckingResult();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The three payment requests send identical maps; they differ only in endpoint and in how the
     * response is read.
     */
    public final void getPayOnlineWithStatusCheckingResult(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String,String> mUserDetails = new HashMap<>();
        mUserDetails.put("OrganisationID",organisationId);
        mUserDetails.put("UserId",mUserId);
        mUserDetails.put("UserName",studentEnrollmentCode);
        // gateWayID is the id of the checked radio button, which is the gateway id.
        mUserDetails.put("PaymentGatewayID",String.valueOf(gateWayID));
        mUserDetails.put("SID",mStudentEnrollmentID);
        mUserDetails.put("BranchID",branchId);
        mUserDetails.put("AcademicYearID",mAcademicYearId);
        mUserDetails.put("Amount",String.valueOf(payingAmount));
        mUserDetails.put("dtfeejson",jsonarray);
        mUserDetails.put("apikey",Utility.getSchoolApiKey(SelectPaymentGateWayActivity.this));

        ApiInterface mApiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<PayOnlineValidateTimeModel> mPayOnlineWithStatusChecking = mApiInterface.getPayOnlineWithStatusChecking(mUserDetails);
        mPayOnlineWithStatusChecking.enqueue(new Callback<PayOnlineValidateTimeModel>() {
            @Override
            public void onResponse(Call<PayOnlineValidateTimeModel> call, Response<PayOnlineValidateTimeModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    PayOnlineValidateTimeModel mPayOnlineValidateTimeModel = response.body();
                    int status = mPayOnlineValidateTimeModel.getStatus();
                    String message = mPayOnlineValidateTimeModel.getMessage();
                    // Status 1 means the message is the postData token for the payment page; any
                    // other status shows the message in the dialog, so the user can cancel or
                    // proceed without the check.
                    if(status == 1){
                        Intent intent = new Intent(getApplicationContext(), OnlinePaymentActivity.class);
                        // The concession string is added only when the offer was chosen, giving,
                        // for example, "...postData=<message>&OPConcession=12-50$13-25".
                        if(isAvailOffer)
                            intent.putExtra("PayOnlineUrl", payOnLineUrl+message+"&OPConcession="+opconcessionStr);
                        else
                            intent.putExtra("PayOnlineUrl", payOnLineUrl+message);
                        startActivity(intent);
                    }else{
                        // The text is set before show so the dialog never appears with an earlier
                        // message.
                        mPayOnlineAlertText.setText(message);
                        if(mPayOnlineDialog != null && !mPayOnlineDialog.isShowing()) {
                            mPayOnlineDialog.show();
                        }
                    }
                }
                else {
                    Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PayOnlineValidateTimeModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
            }
        });
    }

    /**
     * Reached only from the dialog's Proceed Anyway button, after a failed status check.
     */
    public final void payOnline(){
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPayOnlineResult();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the status-checking calls, the response is a bare string with no status, so any
     * non-null body is used as the postData token.
     */
    public final void getPayOnlineResult(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String,String> mUserDetails = new HashMap<>();
        mUserDetails.put("OrganisationID",organisationId);
        mUserDetails.put("UserId",mUserId);
        mUserDetails.put("UserName",studentEnrollmentCode);
        mUserDetails.put("PaymentGatewayID",String.valueOf(gateWayID));
        mUserDetails.put("SID",mStudentEnrollmentID);
        mUserDetails.put("BranchID",branchId);
        mUserDetails.put("AcademicYearID",mAcademicYearId);
        mUserDetails.put("Amount",String.valueOf(payingAmount));
        mUserDetails.put("dtfeejson",jsonarray);
        mUserDetails.put("apikey",Utility.getSchoolApiKey(SelectPaymentGateWayActivity.this));


        ApiInterface mApiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> mPayOnline = mApiInterface.getPayOnlineResult(mUserDetails);
        mPayOnline.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    String result = response.body();
                    Intent intent = new Intent(getApplicationContext(), OnlinePaymentActivity.class);
                    // This is the same offer rule as the status-checking path, so both routes
                    // build matching URLs.
                    if(isAvailOffer)
                        intent.putExtra("PayOnlineUrl", payOnLineUrl+result+"&OPConcession="+opconcessionStr);
                    else
                        intent.putExtra("PayOnlineUrl", payOnLineUrl+result);
                    startActivity(intent);
                }
                else {
                    Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
            }
        });
    }

    /**
     * The action-bar home button acts as back; other menu items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mActivityId = item.getItemId();
        switch(mActivityId)
        {
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns a table cell whose width is 0 plus the given weight, so cells in a row share its
     * width in proportion to their weights.
     */
    public TextView getElementTextView(String title,float weight)
    {
        TextView rowTextView = new TextView(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight);
        rowTextView.setLayoutParams(params);
        rowTextView.setText(title);
        rowTextView.setTextSize(14);
        rowTextView.setTextColor(getResources().getColor(R.color.ColorPrimaryDark));
        rowTextView.setTypeface(mLatoFont);
        rowTextView.setGravity(Gravity.LEFT);
        rowTextView.setPadding(10, 10, 10, 10);
        return rowTextView;
    }

    /**
     * Decides what happens by which view was clicked: Pay, or one of the two dialog buttons.
     */
    @Override
    public void onClick(View v) {
        if(v == paynow){
            // Blocks payment when no gateway is selected, for example when the gateway list came
            // back empty or the request never ran.
            if(gateWayID == 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please select card Type/Bank").setCancelable(false).setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }else {
                // A non-empty transactionId sends the payment through the school-store endpoint
                // instead of the plain status check.
                if(transactionId != null && transactionId.length() > 0) {
                    payOnlineWithStatusCheckingSchoolStoreResult();
                }else {
                    payOnlineWithStatusChecking();
                }
            }
        }
        else if(v == mCancel){
            // Cancel closes the dialog and also finishes the screen, returning to the previous
            // activity.
            if(mPayOnlineDialog != null && mPayOnlineDialog.isShowing())
                mPayOnlineDialog.dismiss();
            finish();
        }
        else if(v == mProceedAnyway){
            // Proceed Anyway sends the same details to the endpoint that skips the status check.
            if(mPayOnlineDialog != null && mPayOnlineDialog.isShowing())
                mPayOnlineDialog.dismiss();
            payOnline();
        }
    }
    /**
     * Logs an analytics page event with the stored user name each time the screen returns to the
     * foreground; the name is empty when it is not stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_PAYMENT_GATEWAY_SELECTION", bundle);
    }

    /**
     * Used instead of payOnlineWithStatusChecking when a transactionId was passed; it has the same
     * connectivity gate.
     */
    public final void payOnlineWithStatusCheckingSchoolStoreResult(){
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPayOnlineWithStatusCheckingSchoolStoreResult();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getPayOnlineWithStatusCheckingSchoolStoreResult(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String,String> mUserDetails = new HashMap<>();
        mUserDetails.put("OrganisationID",organisationId);
        mUserDetails.put("UserId",mUserId);
        mUserDetails.put("UserName",studentEnrollmentCode);
        mUserDetails.put("PaymentGatewayID",String.valueOf(gateWayID));
        mUserDetails.put("SID",mStudentEnrollmentID);
        mUserDetails.put("BranchID",branchId);
        mUserDetails.put("AcademicYearID",mAcademicYearId);
        mUserDetails.put("Amount",String.valueOf(payingAmount));
        mUserDetails.put("dtfeejson",jsonarray);
        mUserDetails.put("apikey",Utility.getSchoolApiKey(SelectPaymentGateWayActivity.this));

        ApiInterface mApiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> mPayOnlineWithStatusChecking = mApiInterface.getPayOnlineWithStatusCheckingSchoolStoreResult(mUserDetails);
        mPayOnlineWithStatusChecking.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    SavingResponseModel savingResponse = response.body();
                    int status = savingResponse.getStatus();
                    String message = savingResponse.getMessage();
                    // On this path, the concession string is never appended, even when
                    // isAvailOffer is true.
                    if(status == 1){
                        Intent intent = new Intent(getApplicationContext(), OnlinePaymentActivity.class);
                        intent.putExtra("PayOnlineUrl", payOnLineUrl+message);
                        startActivity(intent);
                    }else{
                        mPayOnlineAlertText.setText(message);
                        if(mPayOnlineDialog != null && !mPayOnlineDialog.isShowing()) {
                            mPayOnlineDialog.show();
                        }
                    }
                }
                else {
                    Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SelectPaymentGateWayActivity.this);
            }
        });
    }

    /**
     * Dismissing here keeps the spinner from staying on screen while OnlinePaymentActivity is in
     * front or the app is in the background; the isShowing checks in the callbacks prevent a
     * second dismiss.
     */
    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    /**
     * The static reference is cleared only if it still points to this instance, so destroying an
     * older instance does not wipe a newer one.
     */
    @Override
    public void onDestroy() {
        if (mActivityObj == this) {
            mActivityObj = null;
        }
        super.onDestroy();
    }
}
