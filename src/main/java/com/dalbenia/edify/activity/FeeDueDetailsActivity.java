/*
 * Shows the unpaid fees of one fee account for the signed-in student, grouped by installment, and
 * sends the installments the user selects on to SelectPaymentGateWayActivity. onCreate reads the
 * student, branch and class identifiers from shared preferences and the fee account from the
 * intent, then setUpIds wires the screen and the terms dialog. Every onResume while the dialog is
 * closed calls loadFeeDetails, which fetches the dues, rebuilds mFeeInstallmentList and binds it
 * to a FeeDuesAdapter. The proceed button checks the network, fetches the branch terms and shows
 * the dialog; its Continue button calls payNormalFee, which turns the selected installments into
 * two JSON arrays. setPayAmount is public and reachable through getInstance; it stores the
 * payingAmount that payNormalFee later passes on.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.FeeDuesAdapter;
import com.dalbenia.edify.model.FeeDueDetailsModelClass;
import com.dalbenia.edify.model.FeeDueInstallmentModel;
import com.dalbenia.edify.model.FeeDueInstallmentModelClass;
import com.dalbenia.edify.model.MakePaymentBranchSettingsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeDueDetailsActivity extends AppCompatActivity {
    public Context context;
    public Activity activity;
    public static Typeface mMuseoSlab500;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    public TextView mPay,payingTotalAmount_tv;
    public Button proceedToPay;
    public ListView mFeePaidDetails;
    public TextView mShowNodataText;
    /**
     * Set in onCreate and returned by getInstance, so it refers to the most recently created
     * screen and is null until the first onCreate.
     */
    public static FeeDueDetailsActivity instance;
    public String mUserId;
    public String mStudentEnrollmentID, studentEnrollmentCode;
    public String branchId, organisationId;
    public int mAcademicYearId, mClassId, feeAccountId;
    /**
     * Starts as "0" and is replaced by setPayAmount with String.valueOf of fee plus tax, such as
     * "1180.0". payNormalFee forwards it unchanged.
     */
    public String payingAmount = "0";
    public int themeId = 0;
    public Dialog  mTermsConditionsDialog;
    public TextView mAccept, mTermsNoteTv,mCancel,mContinue;
    public CheckBox mAcceptChk;
    /**
     * Reset in onResume and set again in payNormalFee whenever any installment in the list is
     * selected.
     */
    public boolean isInstallmentChecked;
    /**
     * The same list object is handed to each FeeDuesAdapter, and payNormalFee reads the selection
     * flags on its items. It is cleared and refilled on every load rather than replaced.
     */
    public ArrayList<FeeDueInstallmentModelClass> mFeeInstallmentList = new ArrayList<>();
    /**
     * Filled from the branch settings response and opened by the dialog's accept text.
     */
    public String url="";
    /**
     * Overwritten for every fee line during a load, so it keeps the tax name of the last line
     * processed. setPayAmount uses it as the tax label.
     */
    public String taxName="";
    public static FeeDueDetailsActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_due_details);
        activity = FeeDueDetailsActivity.this;
        context = getApplicationContext();
        instance = this;
        getSupportActionBar().setTitle("Fee Due Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Each getter falls back to the field's current value, so a missing key leaves the string
        // fields null and the int fields 0.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey",
                mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode",
                studentEnrollmentCode);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId =  mSharedPref.getString("orgnizationIdKey", organisationId);
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        mClassId = mSharedPref.getInt("AcademicClassId", mClassId);

        // The intent must carry extras, because getInt is called on the bundle directly. An absent
        // FeeAccountId key gives 0.
        Bundle mBundle = getIntent().getExtras();
        feeAccountId = mBundle.getInt("FeeAccountId" , 0);

        // Stored in a static field and applied to the pay labels in setUpIds, so it has to be
        // created before setUpIds runs.
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");

        setUpIds();
    }

    public final void setUpIds() {
        // One spinner is shared by the terms request and the dues request.
        mProgressbar = new TransparentProgressDialog(activity,
                R.drawable.spinner_loading_imag);

        // The terms dialog is built once and reused for every payment attempt.
        // setCancelable(false) means only Cancel or Continue closes it.
        mTermsConditionsDialog = new Dialog(FeeDueDetailsActivity.this);
        mTermsConditionsDialog
                .requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTermsConditionsDialog
                .setContentView(R.layout.dialog_fee_terms_conditions);
        mTermsConditionsDialog.setCancelable(false);
        mTermsNoteTv = (TextView) mTermsConditionsDialog
                .findViewById(R.id.txv_note_text);
        mAcceptChk = (CheckBox) mTermsConditionsDialog
                .findViewById(R.id.chk_accept_terms_conditions);
        mAccept = (TextView) mTermsConditionsDialog
                .findViewById(R.id.txv_accept_terms_conditions);
        mCancel = (TextView) mTermsConditionsDialog
                .findViewById(R.id.btn_cancel);
        mContinue = (TextView) mTermsConditionsDialog
                .findViewById(R.id.btn_continue);
        // Continue starts gray. The listener below only switches its colour; Continue still checks
        // the box itself before paying.
        mAcceptChk.setChecked(false);
        mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));

        mAcceptChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.ColorPrimary));

                }else {
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));
                }
            }
        });

        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null, empty or literal "null" URL makes the accept text do nothing.
                if(url!=null && url.length() > 0 &&
                        !url.equalsIgnoreCase("null")){
                    Uri webPage;
                    webPage = Uri.parse(url);
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        webPage = Uri.parse("http://" + url);
                    }
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webPage);
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Launching only when some app can handle ACTION_VIEW avoids an
                    // ActivityNotFoundException on devices without a browser.
                    if (webIntent.resolveActivity(getPackageManager()) != null)
                        startActivity(webIntent);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing())
                    mTermsConditionsDialog.dismiss();
            }
        });

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before payNormalFee runs, so it is closed by the time
                // the gateway screen starts.
                if(mAcceptChk.isChecked()){
                    if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing())
                        mTermsConditionsDialog.dismiss();

                    payNormalFee();
                } else {
                    Toast.makeText(context, "Please accept terms and conditions",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        mPay = (TextView) findViewById(R.id.txv_pay);
        payingTotalAmount_tv=(TextView) findViewById(R.id.payingTotalAmount_tv);
        mFeePaidDetails = (ListView) findViewById(R.id.list_feepaiddetails);
        proceedToPay = (Button) findViewById(R.id.proceed_pay_tv);
        mShowNodataText = (TextView) findViewById(R.id.alert_message_text);
        LinearLayout mNavigationll = (LinearLayout) findViewById(R.id.bb_ll);

        mShowNodataText.setText("No Data Available");
        mPay.setTypeface(mMuseoSlab500);
        payingTotalAmount_tv.setTypeface(mMuseoSlab500);
        TableRow mTableHeaders = (TableRow) findViewById(R.id.table_headers);
        // Both views stay hidden until the first load decides whether the list or the no-data
        // message is shown.
        mShowNodataText.setVisibility(View.GONE);
        mFeePaidDetails.setVisibility(View.GONE);

        // Paying always starts with the terms step; payNormalFee is reached only through the
        // dialog's Continue.
        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTermsAndConditions();
            }
        });
    }

    /**
     * Asks for the terms only when there is an active network that is both available and
     * connected. Otherwise it shows a toast and makes no request.
     */
    public final void getTermsAndConditions() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getTermsAndConditionsFromBranchSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTermsAndConditionsFromBranchSettings() {
        // The spinner is shown only if it is not already visible, so a second tap does not stack
        // dialogs.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface rtfService = ApiClient.getClient1(context).create(ApiInterface.class);
        // branchId must be a decimal integer string; otherwise Integer.parseInt throws before any
        // request is sent.
        Call<ArrayList<MakePaymentBranchSettingsModel>> call = rtfService.getTermsAndConditions(Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<MakePaymentBranchSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Response<ArrayList<MakePaymentBranchSettingsModel>> response) {
                // The spinner is dismissed first in both callbacks, so every outcome stops it.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                }
                if (response != null && response.body() != null) {
                    ArrayList<MakePaymentBranchSettingsModel> List = response.body();

                    // Only the first settings entry is used. An empty list shows Constants'
                    // default alert instead of the dialog.
                    if (List.size() > 0) {
                        MakePaymentBranchSettingsModel model = List.get(0);
                        String mNote = model.getTermsAndConditions();
                        url = model.getTermsAndConditionsURL();

                        // A null or "null" note leaves whatever text the dialog showed before.
                        if (mNote != null && !mNote.equalsIgnoreCase("null")) {
                            // Html.FROM_HTML_MODE_COMPACT needs API 24. Older devices use the
                            // one-argument fromHtml.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mTermsNoteTv.setText(Html.fromHtml(mNote, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                mTermsNoteTv.setText(Html.fromHtml(mNote));
                            }
                        }

                        // The box is unticked and Continue greyed on every opening, so an earlier
                        // acceptance does not carry over to a new attempt.
                        mAcceptChk.setChecked(false);
                        mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));
                        if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing())
                            mTermsConditionsDialog.show();

                    } else {
                        Constants.showAlertDialog(activity);
                    }

                } else {
                    // A missing response or body gets the generic alert from Utility.
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Makes two passes over the installments. The first builds the fee-line array and adds a tax
     * line when tax is above zero. The second builds a summary array with balance plus fine and
     * GST for each line. Only installments whose isSelected returns true contribute, and every fee
     * line in them is included.
     */
    public final void payNormalFee() {
        JSONArray mSelectedFeeJsonArray = new JSONArray();
        JSONArray mSelectedTaxJsonArray = new JSONArray();
        if (mFeeInstallmentList != null && mFeeInstallmentList.size() > 0) {
            for (int index = 0; index < mFeeInstallmentList.size(); index++) {
                if (mFeeInstallmentList.get(index).isSelected()) {
                    // Records that at least one installment is selected; the check after the loop
                    // depends on it.
                    isInstallmentChecked = true;
                    for (int i = 0; i < mFeeInstallmentList.get(index).getFeeDuesDetails().size(); i++) {
                        // Exceptions are caught per fee line. If the tax step fails, for example
                        // on a non-numeric balance, the fee entry has already been added, so that
                        // line is sent without a tax entry.
                        try {
                            FeeDueDetailsModelClass response = mFeeInstallmentList.get(index).getFeeDuesDetails().get(i);
                            JSONObject mObject = new JSONObject();
                            mObject.put("FeeAccountID", response.getFeeAccountId());
                            mObject.put("FineAmount", response.getFineAmount());
                            mObject.put("PaymentTypeID", response.getpType());
                            mObject.put("AssignFeeTypeID", response.getAssignFeeTypeId());
                            mObject.put("FeeInstallmentID", response.getFeeInstallmentStudentID());
                            // The outstanding balance string is sent as the amount paid, so each
                            // selected line is paid in full.
                            mObject.put("PaidAmount", response.getBalance());
                            mObject.put("Quantity", 0);
                            mObject.put("IsGroupWise", 0);
                            mObject.put("StudentMiscFeeDetailsID", response.getFeePlanFeeTypeID());
                            mSelectedFeeJsonArray.put(mObject);

                            // Add Tax Json Structure
                            double taxAmount = Double.valueOf(response.getBalance()) * (response.getGstPercentage() / 100);
                            if(taxAmount > 0){
                                JSONObject mObjectTax = new JSONObject();
                                mObjectTax.put("FeeAccountID", response.getFeeAccountId());
                                mObjectTax.put("FineAmount", 0);
                                mObjectTax.put("PaymentTypeID", 10);
                                mObjectTax.put("AssignFeeTypeID", response.getFeeTypeId());
                                mObjectTax.put("FeeInstallmentID", response.getFeeInstallmentStudentID());
                                mObjectTax.put("PaidAmount", taxAmount);
                                mObjectTax.put("Quantity", (response.getpType()));
                                mObjectTax.put("IsGroupWise", 0);
                                mObjectTax.put("StudentMiscFeeDetailsID", response.getFeePlanFeeTypeID());
                                mSelectedFeeJsonArray.put(mObjectTax);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // The flag is cleared and set again by the same selection test, so it ends true here.
            // onResume resets it before the next attempt.
            if (isInstallmentChecked) {
                isInstallmentChecked = false;

                for (int index = 0; index < mFeeInstallmentList.size(); index++) {
                    if (mFeeInstallmentList.get(index).isSelected()) {
                        isInstallmentChecked = true;

                        for (int i = 0; i < mFeeInstallmentList.get(index).getFeeDuesDetails().size(); i++) {
                            try {
                                FeeDueDetailsModelClass response = mFeeInstallmentList.get(index).getFeeDuesDetails().get(i);

                                JSONObject mTaxObject = new JSONObject();
                                mTaxObject.put("FeeType", response.getFeeType());
                                mTaxObject.put("InstallmentName", response.getInstallmentName());
                                // Balance includes the fine, so "500" with a fine of "50" gives
                                // 550.0. GST below is computed on the balance alone: 18 percent of
                                // 500 gives 90.0.
                                mTaxObject.put("Balance", (Double.parseDouble(response.getBalance()) + Double.parseDouble(response.getFineAmount())));
                                mTaxObject.put("FeeInstallmentID", response.getFeeInstallmentStudentID());
                                mTaxObject.put("GST", Double.valueOf(response.getBalance()) * (response.getGstPercentage() / 100));
                                mTaxObject.put("TaxName",response.getTaxName());
                                mSelectedTaxJsonArray.put(mTaxObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                // payingAmount is whatever setPayAmount stored last, or "0" if it was never
                // called. AcademicYearId is sent as a string.
                Intent intent = new Intent(activity, SelectPaymentGateWayActivity.class);
                intent.putExtra("AcademicYearId", String.valueOf(mAcademicYearId));
                intent.putExtra("jsonarray", mSelectedFeeJsonArray.toString());
                intent.putExtra("array", mSelectedTaxJsonArray.toString());
                intent.putExtra("payingAmount", payingAmount);
                intent.putExtra("AvailOffer", false);
                startActivity(intent);
            } else {
                // The same alert covers an empty list and a list with nothing selected.
                Constants.showAlertDialog(activity, "Payment", "Please select installment to pay");
            }
        } else {
            Constants.showAlertDialog(activity, "Payment", "Please select installment to pay");
        }
    }

    /**
     * Uses the same connectivity test as getTermsAndConditions before fetching the dues.
     */
    public final void loadFeeDetails() {
        ConnectivityManager conMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentFeeDueDetailsFeeAccountWise();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentFeeDueDetailsFeeAccountWise() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface rtfService = ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID must parse as an integer, just as branchId must for the terms call.
        Call<ArrayList<FeeDueInstallmentModel>> call = rtfService.GetStudentFeeDueDetailsFeeAccountWise(
                Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, mClassId,
                feeAccountId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeDueInstallmentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeDueInstallmentModel>> call,
                                   Response<ArrayList<FeeDueInstallmentModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<FeeDueInstallmentModel> responsePayload = response.body();

                    // The list is cleared in place, so reloading on each resume does not duplicate
                    // installments, and the adapter and payNormalFee keep sharing one object.
                    mFeeInstallmentList.clear();
                    for (FeeDueInstallmentModel model : responsePayload) {
                        ArrayList<FeeDueDetailsModelClass> FeeDuesDetails;
                        String InstallmentName = model.getInstallmentName();
                        String DueDate1 = model.getDueDate1();
                        int FreezeBit = model.getFreezeBit();

                        // Each server installment is copied into a new
                        // FeeDueInstallmentModelClass. Its name, due date and freeze value come
                        // from the installment, and its fee lines are rebuilt below.
                        FeeDueInstallmentModelClass modelClass = new FeeDueInstallmentModelClass();
                        modelClass.setDueDate1(DueDate1);
                        modelClass.setInstallmentName(InstallmentName);
                        modelClass.setFreezeBit(FreezeBit);
                        FeeDuesDetails = model.getFeeDuesDetails();

                        ArrayList<FeeDueDetailsModelClass> modelClassList = new ArrayList<>();
                        for (FeeDueDetailsModelClass detailsModel : FeeDuesDetails) {
                            String DueDate2 = detailsModel.getDueDate();
                            String FeeType = detailsModel.getFeeType();
                            // The reused local now holds the fee line's own installment name for
                            // the line object. The installment object already received the outer
                            // value above.
                            InstallmentName = detailsModel.getInstallmentName();
                            String FeeAccountId = detailsModel.getFeeAccountId();
                            String Balance = detailsModel.getBalance();
                            String FineAmount = detailsModel.getFineAmount();
                            String AssignFeeTypeId = detailsModel.getAssignFeeTypeId();
                            int FeeTypeId = detailsModel.getFeeTypeId();
                            String InstallmentId = detailsModel.getInstallmentId();
                            String AmountToBePaid = detailsModel.getAmountToBePaid();
                            String Concession = detailsModel.getConcession();
                            String AmountPaid = detailsModel.getAmountPaid();
                            String feePlanFeeTypeID = detailsModel.getFeePlanFeeTypeID();
                            String feeInstallmentStudentID = detailsModel.getFeeInstallmentStudentID();
                            String occuranceID = detailsModel.getOccuranceID();
                            String fineStatus = detailsModel.getFineStatus();
                            String postponedDate = detailsModel.getPostponedDate();
                            String feeAccountName = detailsModel.getFeeAccountName();
                            int pType = detailsModel.getpType();
                            // The transport flag is stored as 1 for true and 0 for false.
                            int IsTransportFee = 0;
                            if (detailsModel.isTransportFees()) IsTransportFee = 1;
                            double GST = detailsModel.getGstPercentage();
                            taxName = detailsModel.getTaxName();

                            FeeDueDetailsModelClass dueDetailsModelObject = new FeeDueDetailsModelClass();
                            dueDetailsModelObject.setDueDate(DueDate2);
                            dueDetailsModelObject.setFeeType(FeeType);
                            dueDetailsModelObject.setInstallmentName(InstallmentName);
                            dueDetailsModelObject.setFeeAccountId(FeeAccountId);
                            dueDetailsModelObject.setBalance(Balance);
                            dueDetailsModelObject.setFineAmount(FineAmount);
                            dueDetailsModelObject.setAssignFeeTypeId(AssignFeeTypeId);
                            dueDetailsModelObject.setFeeTypeId(FeeTypeId);
                            dueDetailsModelObject.setInstallmentId(InstallmentId);
                            // pType is stored twice: as a string payment type id and as the int
                            // pType that payNormalFee reads.
                            dueDetailsModelObject.setPaymentTypeId(String.valueOf(pType));
                            dueDetailsModelObject.setAmountToBePaid(AmountToBePaid);
                            dueDetailsModelObject.setDiscount(Concession);
                            dueDetailsModelObject.setAmountPaid(AmountPaid);
                            dueDetailsModelObject.setFeePlanFeeTypeID(feePlanFeeTypeID);
                            dueDetailsModelObject.setFeeInstallmentStudentID(feeInstallmentStudentID);
                            dueDetailsModelObject.setOccuranceID(occuranceID);
                            dueDetailsModelObject.setFineStatus(fineStatus);
                            dueDetailsModelObject.setPostponedDate(postponedDate);
                            dueDetailsModelObject.setFeeAccountName(feeAccountName);
                            dueDetailsModelObject.setpType(pType);
                            dueDetailsModelObject.setIsTransportFee(IsTransportFee);
                            dueDetailsModelObject.setGstPercentage(GST);
                            dueDetailsModelObject.setTaxName(taxName);
                            modelClassList.add(dueDetailsModelObject);
                        }
                        modelClass.setFeeDuesDetails(modelClassList);
                        mFeeInstallmentList.add(modelClass);
                    }

                    // A new adapter is built over the shared list on each load, so the rows come
                    // from the refreshed data.
                    FeeDuesAdapter adapter = new FeeDuesAdapter(context, mFeeInstallmentList);
                    mFeePaidDetails.setAdapter(adapter);

                    // An empty payload shows the no-data message and hides the list.
                    if (mFeeInstallmentList.size() == 0) {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mFeePaidDetails.setVisibility(View.GONE);
                    } else {
                        mShowNodataText.setVisibility(View.GONE);
                        mFeePaidDetails.setVisibility(View.VISIBLE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeDueInstallmentModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Stores the combined amount for payNormalFee and redraws the pay labels. DecimalFormat
     * "###.##" keeps at most two decimals and drops trailing zeros: 1180.0 shows as "1180" and
     * 99.5 as "99.5".
     */
    public  void  setPayAmount(Double payingMoney,double taxAmount){
        DecimalFormat df = new DecimalFormat("###.##");
        payingAmount=String.valueOf(payingMoney+taxAmount);
        // A fee of zero clears both labels. payingAmount is still set to the sum of the two
        // arguments.
        if(payingMoney == 0){
            payingTotalAmount_tv.setText("");
            mPay.setText("");
        } else {
            mPay.setText("Pay");
            payingTotalAmount_tv.setText(df.format(payingMoney));

            // With tax, the button reads "Pay" over "(1000+GST(180))" and the total shows 1180.
            // Without tax, the total shows the fee alone.
            if(taxAmount>0){
                String tempTaxName = "GST";
                // The label falls back to "GST" when the stored taxName has no value.
                if(Utility.isStringHasValue(taxName))
                    tempTaxName = taxName;

                String HtmlStr = "Pay <br>(" +
                        df.format(payingMoney) +"+"+ tempTaxName + "("+df.format(taxAmount) +
                        "))";

                mPay.setText(Html.fromHtml(HtmlStr));
                payingTotalAmount_tv.setText(df.format(payingMoney+taxAmount));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a PAGE_FEE_DUES analytics event with the stored user name on every resume.
        String user_name = mSharedPref.getString("usernamekey",
                "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics.getInstance(FeeDueDetailsActivity.this).logEvent("PAGE_FEE_DUES", bundle);
        isInstallmentChecked = false;
        // No reload while the terms dialog is showing, so coming back from the browser opened by
        // the accept text keeps the current list and its selections.
        if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing()) {
            payingTotalAmount_tv.setText(" ");
            loadFeeDetails();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStop() {
        // Dismisses the spinner when the screen stops. Callbacks that arrive later pass the
        // isShowing check and leave it alone.
        if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();

        super.onStop();
    }
}
