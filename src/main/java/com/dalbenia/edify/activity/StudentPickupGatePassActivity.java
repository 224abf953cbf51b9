/*
 * Shows a form for asking that a named visitor pick a student up, fills it from values kept in
 * shared preferences, and sends it to the school server. onCreate reads IDs and student data from
 * preferences. initializations then binds the views, wires the extra-visitor radio groups and the
 * relationship spinner, and ends with getStudentDetails, whose spinner adapter drives the primary
 * visitor fields. Tapping the capture link starts the camera, and onActivityResult keeps the
 * thumbnail as Base64 in imageDataString. The save menu item checks name, mobile and reason,
 * saveStudentParentVisitorEntry checks connectivity, and requestStudentPickupVisit posts every
 * field and shows the server's reply in a dialog that closes the screen.
 */
package com.dalbenia.edify.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.dalbenia.edify.R;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentPickupGatePassActivity extends AppCompatActivity implements View.OnClickListener {

    public TransparentProgressDialog mProgressbar;
    public Context context;
    public static Activity activity;
    public SharedPreferences mSharedPref;
    public Typeface typeface;
    public TextView mCapturePhoto, mStudentName, mEnrollmentCode, mClassAndSection, mRelationShipText,
            mVisitorName, mVisitorMobile, mValidWith;
    public EditText mDateEt, mVisitorNameEDT, mVisitorMobileNoEDT, mReasonEDT;
    /**
     * visitorCount follows the extra-visitor radio buttons (0 to 3), and isValid is 1 only when
     * both a saved name and a saved mobile exist for the chosen parent.
     */
    public int orgId, branchId, academicYearId, userId, studentEnrollmentId, visitorCount, isValid;
    public ConnectivityManager conMgr;
    public LinearLayout mVisitors, mVisitorInfo1, mVisitorInfo2, mVisitorInfo3;
    public EditText mVisitorName1, mVisitorName2, mVisitorName3, mVisitorMobile1, mVisitorMobile2, mVisitorMobile3;
    public RadioGroup mHasMoreVisitors, mNoOfVisitors;
    public LinearLayout mVisitorDetailsLL;
    public TextInputLayout mVisitorNameTIL, mVisitorMobileNoTIL;
    /**
     * Spinner positions index this array directly, so the adapter in getStudentDetails must be
     * built from this same array and order.
     */
    public String[] relationships = {"Father", "Mother", "Other"};
    public String studentName = "", studentPhoto = "", classSection = "", enrollmentCode = "";
    /**
     * The primary visitor plus up to three extra visitors; the save handler refills all of them
     * from the edit texts just before a request is built.
     */
    public String selectedRelationship = "", visitorName = "", visitorMobileNo = "", visitorName1 = "", visitorMobileNo1 = "", visitorName2 = "",
            visitorMobileNo2 = "", visitorName3 = "", visitorMobileNo3 = "", searchedMobileNo = "";
    public ImageView mStudentPhoto, mPhoto;
    public Drawable mDefaultBackground;
    /**
     * imageDataString holds the Base64 PNG of the captured thumbnail, or is empty when no photo
     * has been taken for the current relationship.
     */
    public String reasonStr = "", imageDataString = "";
    public Spinner mRelationship;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details_for_visit);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getSupportActionBar().setTitle("Request New PickUp");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getApplicationContext();
        // Static, so it holds whichever instance ran onCreate last. It is cleared when that
        // instance is destroyed.
        activity = this;
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();

        // The int fields are still 0 here, so "" + orgId makes the default "0"; a stored value
        // that is not a plain integer makes parseInt throw and onCreate fail.
        orgId = Integer.parseInt(mSharedPref.getString("orgnizationIdKey", "" + orgId));
        branchId = Integer.parseInt(mSharedPref.getString("BranchIdKey", "" + branchId));
        academicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "" + academicYearId));
        userId = Integer.parseInt(mSharedPref.getString("UseridKey", "" + userId));
        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));
        studentName = mSharedPref.getString("Name", "");
        studentPhoto = mSharedPref.getString("ProfilePicPath", "");
        classSection = mSharedPref.getString("SectionNameKey", "");
        // searchedMobileNo is compared with the stored father and mother phones in
        // getStudentDetails to build the "valid with" line.
        searchedMobileNo = mSharedPref.getString("ParentMobileKey", "");

        // Must run after the reads above, because it writes the student texts and its spinner
        // listener looks up parent names and phones in mSharedPref.
        initializations();
    }

    public final void initializations() {

        mRelationship = (Spinner) findViewById(R.id.spn_relationship);
        mStudentPhoto = (ImageView) findViewById(R.id.img_student_pic);
        mPhoto = (ImageView) findViewById(R.id.img_pic);
        mStudentName = (TextView) findViewById(R.id.txv_student_name);
        mEnrollmentCode = (TextView) findViewById(R.id.txv_student_enrollment_code);
        mClassAndSection = (TextView) findViewById(R.id.txv_student_class_section);
        mRelationShipText = (TextView) findViewById(R.id.txv_relationship_text);
        mCapturePhoto = (TextView) findViewById(R.id.txv_capture_photo);
        mValidWith = (TextView) findViewById(R.id.txv_valid_with);

        mVisitorNameTIL = (TextInputLayout) findViewById(R.id.til_visitor_name);
        mVisitorMobileNoTIL = (TextInputLayout) findViewById(R.id.til_visitor_mobile);

        mVisitorNameEDT = (EditText) findViewById(R.id.edt_visitor_name);
        mVisitorMobileNoEDT = (EditText) findViewById(R.id.edt_visitor_mobile);
        mReasonEDT = (EditText) findViewById(R.id.edt_reason);
        mDateEt = (EditText) findViewById(R.id.edt_date);
        // The date field only displays today's date; it is disabled so it cannot be edited, and
        // requestStudentPickupVisit does not send it.
        mDateEt.setEnabled(false);
        mDateEt.setClickable(false);

        Calendar cal = Calendar.getInstance();
        // Locale.US keeps the month abbreviation in English whatever the device language, giving a
        // two-digit day, three-letter month and four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mDateEt.setText(dateFormat.format(cal.getTime()));

        mVisitorDetailsLL = (LinearLayout) findViewById(R.id.ll_visitor_details);
        mVisitorName = (TextView) findViewById(R.id.txv_visitor_name);
        mVisitorMobile = (TextView) findViewById(R.id.txv_visitor_mobile);
        mVisitorDetailsLL.setVisibility(View.GONE);
        //Add visitors info
        mVisitorName1 = (EditText) findViewById(R.id.edt_visitor_name1);
        mVisitorMobile1 = (EditText) findViewById(R.id.edt_visitor_mobile1);
        mVisitorName2 = (EditText) findViewById(R.id.edt_visitor_name2);
        mVisitorMobile2 = (EditText) findViewById(R.id.edt_visitor_mobile2);
        mVisitorName3 = (EditText) findViewById(R.id.edt_visitor_name3);
        mVisitorMobile3 = (EditText) findViewById(R.id.edt_visitor_mobile3);
        mVisitors = (LinearLayout) findViewById(R.id.ll_visitors);
        mVisitorInfo1 = (LinearLayout) findViewById(R.id.ll_visitor_info1);
        mVisitorInfo2 = (LinearLayout) findViewById(R.id.ll_visitor_info2);
        mVisitorInfo3 = (LinearLayout) findViewById(R.id.ll_visitor_info3);

        mHasMoreVisitors = (RadioGroup) findViewById(R.id.rgp_has_more_visitors);
        mNoOfVisitors = (RadioGroup) findViewById(R.id.rgp_no_of_visitors);
        // Either answer clears all three rows, and Yes starts again from one visitor, so entries
        // typed before a No are not sent.
        mHasMoreVisitors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_yes) {
                    mVisitors.setVisibility(View.VISIBLE);
                    RadioButton mRbtnOne = (RadioButton) findViewById(R.id.rbtn_one);
                    mRbtnOne.setChecked(true);
                    visitorCount = 1;
                } else {
                    mVisitors.setVisibility(View.GONE);
                    visitorCount = 0;
                }
                mVisitorName1.setText("");
                mVisitorMobile1.setText("");
                mVisitorName2.setText("");
                mVisitorMobile2.setText("");
                mVisitorName3.setText("");
                mVisitorMobile3.setText("");
            }
        });
        mNoOfVisitors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Lowering the count clears the rows it hides, so the save handler, which reads
                // all three rows whatever their visibility, sends empty strings for them; choosing
                // Two after Three, for example, empties row three.
                if (checkedId == R.id.rbtn_one) {
                    mVisitorInfo1.setVisibility(View.VISIBLE);
                    mVisitorInfo2.setVisibility(View.GONE);
                    mVisitorInfo3.setVisibility(View.GONE);
                    mVisitorName2.setText("");
                    mVisitorMobile2.setText("");
                    mVisitorName3.setText("");
                    mVisitorMobile3.setText("");
                    visitorCount = 1;
                } else if (checkedId == R.id.rbtn_two) {
                    mVisitorInfo1.setVisibility(View.VISIBLE);
                    mVisitorInfo2.setVisibility(View.VISIBLE);
                    mVisitorInfo3.setVisibility(View.GONE);
                    mVisitorName3.setText("");
                    mVisitorMobile3.setText("");
                    visitorCount = 2;
                } else if (checkedId == R.id.rbtn_three) {
                    mVisitorInfo1.setVisibility(View.VISIBLE);
                    mVisitorInfo2.setVisibility(View.VISIBLE);
                    mVisitorInfo3.setVisibility(View.VISIBLE);
                    visitorCount = 3;
                }
            }
        });
        // Starting state: only row one is laid out and the whole group is hidden; checking No and
        // One below runs the listeners above whenever that changes the checked button.
        mVisitorInfo1.setVisibility(View.VISIBLE);
        mVisitorInfo2.setVisibility(View.GONE);
        mVisitorInfo3.setVisibility(View.GONE);
        mVisitors.setVisibility(View.GONE);
        RadioButton mRadioButtonNo = (RadioButton) findViewById(R.id.rbtn_no);
        mRadioButtonNo.setChecked(true);
        RadioButton mRadioButtonOne = (RadioButton) findViewById(R.id.rbtn_one);
        mRadioButtonOne.setChecked(true);

        //set typefaces
        mStudentName.setTypeface(typeface);
        mEnrollmentCode.setTypeface(typeface);
        mClassAndSection.setTypeface(typeface);
        mRelationShipText.setTypeface(typeface);
        mCapturePhoto.setTypeface(typeface);
        mVisitorName1.setTypeface(typeface);
        mVisitorMobile1.setTypeface(typeface);
        mVisitorName2.setTypeface(typeface);
        mVisitorMobile2.setTypeface(typeface);
        mVisitorName3.setTypeface(typeface);
        mVisitorMobile3.setTypeface(typeface);
        mValidWith.setTypeface(typeface, Typeface.BOLD);

        mVisitorNameEDT.setTypeface(typeface);
        mVisitorMobileNoEDT.setTypeface(typeface);

        mCapturePhoto.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCapturePhoto.setOnClickListener(this);

        mStudentName.setText(studentName);
        mEnrollmentCode.setText(enrollmentCode);
        mClassAndSection.setText(classSection);

        mDefaultBackground = getResources().getDrawable(R.drawable.student);

        try {
            // An empty, null or literal "null" path and a path containing "NoPicture" both show
            // the bundled student drawable; any other path goes to Glide, circle-cropped with the
            // same drawable on error.
            if (studentPhoto != null && studentPhoto.length() > 0 && !studentPhoto.equalsIgnoreCase("null")) {
                if (studentPhoto.contains("NoPicture")) {
                    mStudentPhoto.setImageResource(R.drawable.student);
                } else {
                    Glide
                            .with(context)
                            .load(studentPhoto)
                            .apply(new RequestOptions().circleCrop().error(R.drawable.student))
                            .into(mStudentPhoto)
                            .onLoadFailed(mDefaultBackground);
                }
            } else {
                mStudentPhoto.setImageResource(R.drawable.student);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRelationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each new choice drops any photo taken for the previous relationship and shows
                // the capture link again.
                selectedRelationship = relationships[position];
                imageDataString = "";
                mCapturePhoto.setVisibility(View.VISIBLE);
                mVisitorDetailsLL.setVisibility(View.GONE);

                // Father and Mother take the saved name and phone from preferences; Other clears
                // both so the user must type them.
                if (selectedRelationship.equalsIgnoreCase("Father")) {
                    visitorName = mSharedPref.getString("Father_name", "");
                    visitorMobileNo = mSharedPref.getString("Father_phone", "");
                    mVisitorDetailsLL.setVisibility(View.VISIBLE);
                } else if (selectedRelationship.equalsIgnoreCase("Mother")) {
                    visitorName = mSharedPref.getString("Mother_name", "");
                    visitorMobileNo = mSharedPref.getString("Mother_phone", "");
                    mVisitorDetailsLL.setVisibility(View.VISIBLE);
                } else {
                    visitorName = "";
                    visitorMobileNo = "";
                    mVisitorDetailsLL.setVisibility(View.GONE);
                }

                mVisitorName.setText(visitorName);
                mVisitorMobile.setText(visitorMobileNo);
                // Copying into the edit texts matters because the save handler reads the visitor
                // from mVisitorNameEDT and mVisitorMobileNoEDT, so hidden inputs still carry the
                // saved parent values into the request.
                mVisitorNameEDT.setText(visitorName);
                mVisitorMobileNoEDT.setText(visitorMobileNo);
                if (visitorName != null && visitorName.length() > 0 && visitorMobileNo != null && visitorMobileNo.length() > 0) {
                    //Enable visitor name & mobile only when there is no saved name & mobile
                    mVisitorNameTIL.setVisibility(View.GONE);
                    mVisitorMobileNoTIL.setVisibility(View.GONE);
                    // For example, Mother with a saved name but an empty phone falls to the else
                    // branch, shows both inputs and sets isValid to 0.
                    isValid = 1;
                } else {
                    mVisitorNameTIL.setVisibility(View.VISIBLE);
                    mVisitorMobileNoTIL.setVisibility(View.VISIBLE);
                    isValid = 0;
                }
                // With the path set empty just above, mPhoto returns to the nopicture drawable,
                // matching the cleared imageDataString.
                try {
                    String visitorProfilePath = "";
                    if (visitorProfilePath.length() > 0) {
                        Glide
                                .with(context)
                                .load(visitorProfilePath)
                                .apply(new RequestOptions().circleCrop())
                                .into(mPhoto);
                    } else {
                        mPhoto.setImageResource(R.drawable.nopicture);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Called last so the adapter is attached after the listener is in place; the spinner then
        // reports its initial item, Father at position 0, which fills the visitor fields.
        getStudentDetails();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful result for request code 1, the code onClick passes, is handled; a
        // cancelled capture leaves the earlier photo state as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // The "data" extra is the small thumbnail bitmap the camera returns when no
                    // output URI is supplied; if data or the bitmap is missing the exception is
                    // caught and imageDataString keeps its old value.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();
                    // Base64.DEFAULT puts line breaks in the encoded text.
                    imageDataString = Base64.encodeToString(byte_arr, Base64.DEFAULT);

                    mPhoto.setImageResource(android.R.color.transparent);
                    mPhoto.setBackgroundResource(android.R.color.transparent);

                    // The string is decoded back into a bitmap for the preview, so what is shown
                    // comes from exactly the text that will be sent; the capture link hides once a
                    // photo exists.
                    if (imageDataString.length() > 0 && !imageDataString.equalsIgnoreCase("null")) {
                        byte[] decodedString = Base64.decode(imageDataString, Base64.DEFAULT);
                        Bitmap myBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        mPhoto.setImageBitmap(myBitmap);
                        mCapturePhoto.setVisibility(View.GONE);
                    } else {
                        mPhoto.setImageResource(R.drawable.nopicture);
                        mCapturePhoto.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only mCapturePhoto registers this listener, so every click here is a request to
            // capture a photo.
            Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cInt, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save_activity:
                // All inputs are read and trimmed here, so the request always reflects the form at
                // the moment of saving.
                visitorName1 = mVisitorName1.getText().toString().trim();
                visitorMobileNo1 = mVisitorMobile1.getText().toString().trim();
                visitorName2 = mVisitorName2.getText().toString().trim();
                visitorMobileNo2 = mVisitorMobile2.getText().toString().trim();
                visitorName3 = mVisitorName3.getText().toString().trim();
                visitorMobileNo3 = mVisitorMobile3.getText().toString().trim();

                visitorName = mVisitorNameEDT.getText().toString().trim();
                visitorMobileNo = mVisitorMobileNoEDT.getText().toString().trim();

                reasonStr = mReasonEDT.getText().toString().trim();

                // Name, mobile and reason are required and the extra visitors are optional; only
                // the first missing field is reported, so an empty name and empty reason show just
                // the name message.
                if (visitorName.length() <= 0 || visitorMobileNo.length() <= 0 || reasonStr.length() <= 0) {
                    if (visitorName.trim().length() == 0) {
                        Toast.makeText(context, "Please enter visitor name", Toast.LENGTH_SHORT).show();
                    } else if (visitorMobileNo.trim().length() == 0) {
                        Toast.makeText(context, "Please enter visitor mobile number", Toast.LENGTH_SHORT).show();
                    } else if (reasonStr.trim().length() == 0) {
                        Toast.makeText(context, "Please enter the reason", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    saveStudentParentVisitorEntry();
                }
                // Returning true marks the item handled whether or not a request was started.
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void saveStudentParentVisitorEntry() {
        // The active network must be non-null, available and connected; otherwise only a toast
        // appears and no progress dialog or request is made.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            requestStudentPickupVisit();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on the fields the save handler just filled, so calling it without that step would
     * send stale or empty values.
     */
    public final void requestStudentPickupVisit() {
        // The progress dialog is shown only if not already visible; both callbacks below dismiss
        // it before anything else.
        if (mProgressbar != null && !(mProgressbar.isShowing())) {
            mProgressbar.show();
        }
        HashMap<String, String> modelHashMap = new HashMap<>();
        modelHashMap.put("OrganisationID", String.valueOf(orgId));
        modelHashMap.put("BranchID", String.valueOf(branchId));
        modelHashMap.put("AcademicYearID", String.valueOf(academicYearId));
        modelHashMap.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId));
        modelHashMap.put("VisitorName", visitorName);
        modelHashMap.put("Relationship", selectedRelationship);
        modelHashMap.put("MobileNo", visitorMobileNo);
        modelHashMap.put("Remarks", reasonStr);
        modelHashMap.put("CreatedBy", String.valueOf(userId));
        modelHashMap.put("VisitorName1", visitorName1);
        modelHashMap.put("MobileNo1", visitorMobileNo1);
        modelHashMap.put("VisitorName2", visitorName2);
        modelHashMap.put("MobileNo2", visitorMobileNo2);
        modelHashMap.put("VisitorName3", visitorName3);
        modelHashMap.put("MobileNo3", visitorMobileNo3);
        modelHashMap.put("VisitorPhoto", imageDataString);
        // IsIOS is sent as "0" on every request from this screen.
        modelHashMap.put("IsIOS", String.valueOf(0));
        modelHashMap.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<String> call = apiService.requestStudentPickupVisit(modelHashMap);
        // enqueue runs the call in the background and Retrofit on Android delivers these callbacks
        // on the main thread, so they may touch views and show dialogs.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Any non-null body is shown as the message, whatever it says; the dialog cannot
                // be cancelled, so OK, which finishes the activity, is the only way out.
                if (response != null && response.body() != null) {
                    String valueStr = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentPickupGatePassActivity.this);
                    // Add the buttons
                    builder
                            .setMessage(valueStr)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @SuppressLint("NewApi")
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();

                                }
                            })
                            .setCancelable(false);

                    // Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // Retrofit gives a null body for a non-2xx status, so that case gets the
                    // shared alert and the screen stays open for another try.
                    Utility.showAlertDialog(StudentPickupGatePassActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A network or conversion failure is handled like a null body: spinner off, shared
                // alert, screen kept open.
                Utility.showAlertDialog(StudentPickupGatePassActivity.this);
            }
        });
    }

    /**
     * validWith stays empty when no searched number was stored, it is "null", or it matches
     * neither parent; the father is checked first, so a number shared by both parents reports the
     * father.
     */
    public final void getStudentDetails() {
        String validWith = "";
        String fatherMobile = mSharedPref.getString("Father_phone", "");
        String motherMobile = mSharedPref.getString("Mother_phone", "");

        if (searchedMobileNo != null && searchedMobileNo.length() > 0 && !searchedMobileNo.equalsIgnoreCase("null")) {

            if (fatherMobile != null && searchedMobileNo.equalsIgnoreCase(fatherMobile)) {
                validWith = "Valid with father mobile number";
            } else if (motherMobile != null && searchedMobileNo.equalsIgnoreCase(motherMobile)) {
                validWith = "Valid with mother mobile number";
            }
        }
        mValidWith.setText(validWith);
        // Built from the same relationships array, keeping spinner positions aligned with the
        // lookup in onItemSelected.
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.simple_spinner_dropdown_item, relationships);
        aa.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mRelationship.setAdapter(aa);

    }

    @Override
    public void onStop() {
        // Dismissing here keeps the dialog from staying attached once the screen leaves the
        // foreground; the callbacks check isShowing, so a later dismiss is skipped.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cleared only when it still points at this instance, so an older instance destroyed after
        // a newer onCreate leaves the newer reference in place.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
