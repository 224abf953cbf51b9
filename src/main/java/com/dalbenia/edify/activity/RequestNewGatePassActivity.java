/*
 * Lets a user fill in and send a gate pass request for the student whose IDs are stored in shared
 * preferences. init reads those IDs, wires the date, time and relationship widgets, and fills in
 * today's date and the current time. The pickers write back into the text fields through onDateSet
 * and onTimeSet, and both share one Calendar. The Save menu item copies the fields into instance
 * fields, checks them and the network, then posts a form map with Retrofit and shows the server's
 * reply in a dialog that closes the screen. The multiple_dates intent extra switches between a
 * single date and a from/to range.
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
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalbenia.edify.R;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestNewGatePassActivity extends AppCompatActivity implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Shown while the request runs; dismissed in onResponse, onFailure and onStop.
     */
    public TransparentProgressDialog mProgressbar;
    public Context context;
    public SharedPreferences mSharedPref;
    public Spinner mRelationship;
    public LinearLayout relationLl;
    public EditText mRelation;
    public EditText mName;
    public EditText mReason;
    public EditText mFromDateEt;
    public EditText mToDateEt;
    public LinearLayout mToDateLl;

    public EditText mTime;
    public ImageView mPhoto;
    public TextView mCapturePhoto;
    public Intent intent;

    public ConnectivityManager conMgr;
    /**
     * The default 0 becomes the fallback string "0" passed to getString in init, so a missing key
     * parses to 0.
     */
    public int orgId;
    public int branchId;
    public int academicYearId,studentEnrollmentId, userId;
    public String enrollmentCode = "";
    /**
     * Relationship code sent as Goingwith: 1 for Father, 2 for Mother, 3 for Other, set by the
     * spinner listener.
     */
    public int goingWith = 1;
    /**
     * Static handle to the live instance, used for the progress dialog, the date picker's fragment
     * manager and the error alerts in the Retrofit callbacks; onDestroy clears it.
     */
    public static Activity activity;
    public String[] relationships = {"Father", "Mother", "Other"};
    public String selectedRelationship="";
    public String name="";
    public String reason="";
    public String time="";
    /**
     * Base64 PNG of the last captured photo, filled in onActivityResult and cleared whenever the
     * relationship changes.
     */
    public String imageDataString="";
    public boolean isSupportMultipleDates = false;
    /**
     * Both date strings hold the on-screen "dd MMM yyyy" text until requestStudentNewGatePass
     * reformats them to "MM/dd/yyyy" for sending.
     */
    public String fromDateStr ="";
    public String toDateStr = "";
    /**
     * fromDate tells onDateSet which field the picked date belongs to; dateComp is true while the
     * from date is later than the to date.
     */
    public boolean fromDate, toDate, dateComp;

    /**
     * Shared by the date and time pickers, so each dialog opens at the last value picked in either
     * one.
     */
    public Calendar calendar = Calendar.getInstance();
    public TimePickerDialog timePickerDialog;
    public DatePickerDialog dateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_new_gate_pass);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Student Gate Pass Entry");
        activity = this;
        context = getApplicationContext();
        init();


    }

    public final void init() {

        intent = getIntent();
        // Without the extra the flag stays false, giving the single-date layout.
        if (intent.hasExtra("multiple_dates")) {
            isSupportMultipleDates = intent.getBooleanExtra("multiple_dates", false);
        }
        mSharedPref = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // Stored IDs are strings; Integer.parseInt throws NumberFormatException if a stored value
        // is not an integer.
        orgId = Integer.parseInt(mSharedPref.getString("orgnizationIdKey", "" + orgId));
        branchId = Integer.parseInt(mSharedPref.getString("BranchIdKey", "" + branchId));
        academicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "" + academicYearId));
        userId = Integer.parseInt(mSharedPref.getString("UseridKey", "" + userId));
        mSharedPref.getString("UserNameKey", "");
        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        // Unlike the lines above, this uses the literal "0" as its fallback.
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));
        mSharedPref.getString("Name", "");
        mSharedPref.getString("ProfilePicPath", "");
        mSharedPref.getString("SectionNameKey", "");


        mToDateLl = findViewById(R.id.to_date_ll);
        TextView fromDateTxv = findViewById(R.id.from_date_txv);
        relationLl = findViewById(R.id.relation_ll);
        // The free-text relation row stays hidden until Other is chosen in the spinner.
        relationLl.setVisibility(View.GONE);

        mPhoto = findViewById(R.id.img_pic);
        mCapturePhoto = findViewById(R.id.txv_capture_photo);
        mRelationship = findViewById(R.id.spn_relationship);
        mRelation = findViewById(R.id.edt_relation);
        mName = findViewById(R.id.edt_name);
        mReason = findViewById(R.id.edt_reason);
        mFromDateEt = findViewById(R.id.edt_from_date);
        mToDateEt = findViewById(R.id.edt_to_date);
        mTime = findViewById(R.id.edt_time);

        mFromDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDate = true;
                createDateDialog();
            }
        });

        // Clearing fromDate makes onDateSet write the picked date into the to field.
        mToDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDate = true;
                fromDate = false;
                createDateDialog();
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTimePickerDialog();

            }
        });

        if (isSupportMultipleDates){
            mToDateLl.setVisibility(View.VISIBLE);
            fromDateTxv.setText("From Date :");
            mFromDateEt.setEnabled(true);
        } else {
            mToDateLl.setVisibility(View.GONE);
            fromDateTxv.setText("Date :");
            // A disabled field gets no clicks, so in single-date mode the picker cannot open and
            // the date stays the one filled in below.
            mFromDateEt.setEnabled(false);

        }


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, relationships);
        mRelationship.setAdapter(arrayAdapter);
        // Android typically fires this once on first layout with position 0, so Father and the
        // stored father's name are filled in before the user touches the spinner.
        mRelationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRelationship = relationships[position];
                imageDataString = "";
                if (selectedRelationship.equalsIgnoreCase("Father")) {
                    relationLl.setVisibility(View.GONE);
                    name = mSharedPref.getString("Father_name","");
                    goingWith = 1;
                } else if (selectedRelationship.equalsIgnoreCase("Mother")) {
                    relationLl.setVisibility(View.GONE);
                    name = mSharedPref.getString("Mother_name", "");
                    goingWith = 2;
                } else {
                    name="";
                    selectedRelationship = "";
                    goingWith = 3;
                    mRelation.requestFocus();
                    relationLl.setVisibility(View.VISIBLE);
                }

                // Save reads the relation from this field, not from the spinner, so the field must
                // mirror the choice.
                mRelation.setText(selectedRelationship);
                mName.setText(name);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Resets the shared calendar to now and fills both date fields with today, so a range
        // defaults to a single day.
        calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mFromDateEt.setText(sdf.format(calendar.getTime()));
        mToDateEt.setText(sdf.format(calendar.getTime()));
        // A 12-hour display format; for example 14:30 is shown as "02:30 PM", and this text is
        // sent as the time.
        sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        mTime.setText(sdf.format(calendar.getTime()));

    }


    /**
     * Sends only when an active network exists and reports itself both available and connected;
     * otherwise it shows a toast and nothing is sent.
     */
    public final void requestStudentGatePass() {
        conMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            requestStudentNewGatePass();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    public final void requestStudentNewGatePass() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // isBulk compares the display strings before they are reformatted, so identical from and
        // to text gives IsBulk 0, and any two different days give 1.
        boolean isBulk = false;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if (isSupportMultipleDates){
            if (!fromDateStr.equalsIgnoreCase(toDateStr)){
                isBulk = true;
            }
            // new Date(String) parses the "dd MMM yyyy" text, which is then written back as
            // "MM/dd/yyyy"; in single-date mode EndDate is sent as an empty string.
            toDateStr = sdf.format(new Date(toDateStr));
        }else {
            toDateStr = "";

        }
        HashMap<String, String> map = new HashMap<>();
        map.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId));
        map.put("AcademicYearID", String.valueOf(academicYearId));
        map.put("UserID", String.valueOf(userId));
        map.put("UserName", enrollmentCode);
        // fromDateStr stays in display text until this point, so it is reformatted here with the
        // same "MM/dd/yyyy" pattern.
        map.put("date", sdf.format(new Date(fromDateStr)));
        map.put("time", time);
        map.put("Reason", reason);
        map.put("Relation", selectedRelationship);
        map.put("Name", name);
        map.put("Goingwith", String.valueOf(goingWith));
        map.put("IsIOS", String.valueOf(0));
        map.put("IsBulk", String.valueOf(isBulk ? 1 : 0));
        map.put("EndDate", toDateStr);
        map.put("apikey", Utility.getSchoolApiKey(context));


        ApiInterface mApiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> mService = mApiService.requestStudentGatePass(map);
        // Retrofit runs the call off the main thread and delivers these callbacks back on it, so
        // the dialogs can be shown directly.
        mService.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The body string is shown as the message; the dialog cannot be cancelled, so OK,
                // which finishes the activity, is the only way out.
                if (response != null && response.body() != null) {
                    String apiResponse = response.body();
                    AlertDialog.Builder builder = new AlertDialog.Builder(RequestNewGatePassActivity.this);
                    builder.setMessage(apiResponse)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onClick(DialogInterface dialog, int id) {
                                    RequestNewGatePassActivity.this.finish();
                                }
                            })
                            .setCancelable(false);

                    // Create the AlertDialog object and show it
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else {

                    // A null response body gets the same generic alert as a network failure.
                    Utility.showAlertDialog(activity);
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });


    }

    /**
     * Opens at the shared calendar's date; setMinDate with the current instant blocks picking a
     * day before today.
     */
    public void createDateDialog() {
        dateDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        final Calendar instance = Calendar.getInstance();

        dateDialog.setMinDate(instance);
        dateDialog.setThemeDark(false);
        dateDialog.setAccentColor(ContextCompat.getColor(context, R.color.ColorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Moves the shared calendar to the picked day, keeping its time of day, and writes it to the
     * field chosen by fromDate.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        if (isSupportMultipleDates){
            if (fromDate){
                mFromDateEt.setText(sdf.format(calendar.getTime()));
                // Reset so a later pick goes to the to field unless the from field is clicked
                // again.
                fromDate = false;
            }else {
                mToDateEt.setText(sdf.format(calendar.getTime()));
            }
        }else {
            mFromDateEt.setText(sdf.format(calendar.getTime()));
        }

        // Re-checks the range after every pick. dateComp is cleared first, so if parsing fails the
        // range counts as valid. Equal dates are allowed; only a from date after the to date marks
        // it invalid.
        try {
            if (isSupportMultipleDates){
                dateComp = false;

               SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);

               Date date1 =  format.parse(mFromDateEt.getText().toString().trim());
               Date date2 =  format.parse(mToDateEt.getText().toString().trim());
                date1.before(date2);
                // A from date later than the to date is an invalid range
                if (date1.after(date2)){
                    dateComp = true;
                }
           }

       } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens in 24-hour mode at the calendar's current hour, minute and second, while onTimeSet
     * still writes the 12-hour text.
     */
    public final void createTimePickerDialog() {
        timePickerDialog = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                true);


        timePickerDialog.show(getFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Seconds are stored in the calendar but dropped by the "hh:mm a" format shown in the
        // field.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        mTime.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Handles only a successful result for request code 1, the camera capture started in onClick;
     * other codes and cancelled captures are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if ((requestCode == 1)) {

                try {

                    // get extra data and set image to imageview
                    Bitmap imageData = (Bitmap) data.getExtras().getParcelable("data");
                    // The camera's "data" extra holds a small Bitmap; it is encoded at PNG quality
                    // 100, which PNG ignores since it is lossless, then turned into Base64.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    imageData.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    imageDataString = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                    // Clears any earlier image and background before the new one is drawn.
                    mPhoto.setImageResource(android.R.color.transparent);
                    mPhoto.setBackgroundResource(android.R.color.transparent);
                    // Decodes the Base64 string back into a Bitmap for display; an empty string
                    // shows the placeholder and the capture prompt again.
                    if (imageDataString.length() > 0 && !imageDataString.equalsIgnoreCase("null")) {
                        final byte[] imageBytes = Base64.decode(imageDataString, Base64.DEFAULT);

                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        mPhoto.setImageBitmap(decodedImage);
                        mCapturePhoto.setVisibility(View.GONE);
                    } else {
                        mPhoto.setImageResource(R.drawable.nopicture);
                        mCapturePhoto.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();


                }

            }
        }
    }

    /**
     * Starts the system camera with request code 1, which onActivityResult matches; if no camera
     * app exists, a toast is shown instead.
     */
    @Override
    public void onClick(View view) {
        try {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, 1);

        } catch (ActivityNotFoundException ex) {
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Adds the save action that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();

                return true;

            // Copies every field into the instance fields first, because requestStudentNewGatePass
            // builds its map from those fields rather than from the views.
            case R.id.save_activity:
                selectedRelationship = mRelation.getText().toString().trim();
                name = mName.getText().toString().trim();
                reason = mReason.getText().toString().trim();
                fromDateStr = mFromDateEt.getText().toString().trim();
                time = mTime.getText().toString().trim();
                toDateStr = mToDateEt.getText().toString().trim();
                // All five fields must be non-empty. On failure only the first empty one, in the
                // order relation, name, reason, date, time, gets a toast. The to date is not
                // checked here.
                if (selectedRelationship.length() > 0 && name.length() > 0 && reason.length() > 0 && fromDateStr.length() > 0 && time.length() > 0) {
                    if (isSupportMultipleDates) {
                        // dateComp was set by the last onDateSet; if no date was ever picked it is
                        // still false.
                        if (!dateComp) {
                            requestStudentGatePass();
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid Date Range Selection!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        requestStudentGatePass();
                    }
                } else if (selectedRelationship.length() == 0) {
                    Toast.makeText(context, "Enter relation", Toast.LENGTH_SHORT).show();
                } else if (name.length() == 0) {
                    Toast.makeText(context, "Enter name", Toast.LENGTH_SHORT).show();
                } else if (reason.length() == 0) {
                    Toast.makeText(context, "Enter reason", Toast.LENGTH_SHORT).show();
                } else if (fromDateStr.length() == 0) {
                    Toast.makeText(context, "Enter date", Toast.LENGTH_SHORT).show();
                } else if (time.length() == 0) {
                    Toast.makeText(context, "Enter time", Toast.LENGTH_SHORT).show();
                }


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Dismissing here keeps the progress dialog from outliving the visible activity while a
     * request is still pending.
     */
    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points at this instance, so a newer instance's
        // reference survives.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
