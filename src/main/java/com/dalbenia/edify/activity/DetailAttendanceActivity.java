/*
 * Shows one month of a student's attendance as a grid. onCreate reads the student ids from shared
 * preferences and the month and year from intent extras, sets up the views, and checks for a
 * network connection before sending the request. The request is an asynchronous Retrofit call. Its
 * callback turns the JSON "Columns" list into a header row and each "Attendance" object into a
 * row: the first column as text, every other column as a coloured square. A progress dialog is
 * shown before the call and dismissed in both callbacks and in onStop.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAttendanceActivity extends AppCompatActivity {

    public TextView nodata;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    public AppCompatActivity myActivity;
    public TableLayout mListView;

    public Typeface fontMuseo;
    public SharedPreferences mSharedPref;
    public String mUserId;
    public String mClassId;
    public String mStudentEnrollmentID;
    public String mAcadamicYearId;
    public String monthName;
    /**
     * monthId and yearId come from the "MonthID" and "YearId" extras; getInt yields 0 when a key
     * is absent.
     */
    public int monthId;
    public int yearId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        myActivity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Ids are read from the preference file with an empty name. Each default is the field's
        // current value, which is still null here, so a missing key leaves the field null.
        mSharedPref = this.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        // getExtras() must be non-null, so the starting intent has to carry MonthName, MonthID and
        // YearId.
        monthName = getIntent().getExtras().getString("MonthName");
        monthId = getIntent().getExtras().getInt("MonthID");
        yearId = getIntent().getExtras().getInt("YearId");
        getSupportActionBar().setTitle(monthName);
        // The font must be loaded before setUpIds, because setUpIds applies it to the no-data
        // label.
        fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        setUpIds();
        // The fetch starts last because its callback writes to mListView and nodata, which
        // setUpIds assigns.
        getStudentAttendanceByMonth();
    }

    public final void setUpIds() {
        // The dialog is created here, so setUpIds must run before getAttendanceByMonth; otherwise
        // the null check there silently skips showing it.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mListView = (TableLayout) findViewById(R.id.tl_daily_attendance);
        nodata = (TextView) findViewById(R.id.nodata_text);
        nodata.setVisibility(View.GONE);
        nodata.setTypeface(fontMuseo);
    }

    public final void getStudentAttendanceByMonth() {
        conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // Without an active, connected network only a toast appears: the table stays empty and the
        // no-data label stays hidden.
        if (activeNetwork != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendanceByMonth();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAttendanceByMonth() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        final ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Both stored ids must be decimal integer strings; Integer.parseInt throws on null or
        // non-numeric text before the call is enqueued.
        Call<String> call = apiService.GetStudentAttendanceByMonth(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcadamicYearId), monthId, yearId, Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for unsuccessful HTTP responses, so those go to the
                // alert dialog rather than the parser.
                if (response != null && response.body() != null) {
                    String jsonobj = response.body();
                    try {
                        JSONObject mObject = new JSONObject(jsonobj);
                        // A missing "Attendance" key throws JSONException, which is caught below,
                        // where the screen shows a toast and closes.
                        JSONArray mList = mObject.getJSONArray("Attendance");
                        if (mList.length() > 0) {
                            nodata.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // Earlier rows are cleared so that a repeated load replaces the grid
                            // instead of stacking a second one beneath it.
                            mListView.removeAllViews();

                            // "Columns" is one comma-separated string. Each entry is both a header
                            // label and the key looked up in every attendance object. For example,
                            // "Day,Mon,Tue" gives three header cells and three cells per row.
                            // Entries are not trimmed, so a space after a comma becomes part of
                            // the key.
                            String[] mColumns = mObject.getString("Columns").split(",");
                            TableLayout tableLayout = new TableLayout(DetailAttendanceActivity.this);
                            TableRow tr_head = new TableRow(DetailAttendanceActivity.this);
                            for (int i = 0; i < mColumns.length; i++) {
                                TextView label_date = getHeaderElementTextView(mColumns[i], 1);
                                tr_head.addView(label_date);
                            }

                            tr_head.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
                            tableLayout.addView(tr_head);
                            for (int i = 0; i < mList.length(); i++) {
                                JSONObject object = mList.getJSONObject(i);
                                TableRow rowContent = new TableRow(DetailAttendanceActivity.this);
                                for (int j = 0; j < mColumns.length; j++) {
                                    // Column 0 is rendered as text. A missing key still adds an
                                    // empty cell so the row keeps the same cell count as the
                                    // header.
                                    if (j == 0) {
                                        String values = "";
                                        if (object.has(mColumns[j])) {
                                            values = object.getString(mColumns[j]);
                                            TextView mLabel = getElementTextView(values);
                                            rowContent.addView(mLabel);
                                        } else {
                                            TextView mLabel = getElementTextView(values);
                                            rowContent.addView(mLabel);
                                        }
                                    } else {
                                        String values = "";
                                        RelativeLayout relativeLayout = getElementRelativeLayout();
                                        if (object.has(mColumns[j])) {
                                            values = object.getString(mColumns[j]);
                                            ImageView mDate = null;
                                            // Matching is by case-sensitive substring and
                                            // "Present" is tested first. A value containing both
                                            // words therefore shows green, and any other text gets
                                            // the dotted square.
                                            if (values.contains("Present")) {
                                                mDate = getElementImageView(R.drawable.green_square);
                                            } else if (values.contains("Absent")) {
                                                mDate = getElementImageView(R.drawable.red_square);
                                            } else {
                                                mDate = getElementImageView(R.drawable.doted_square);
                                            }
                                            relativeLayout.addView(mDate);
                                            rowContent.addView(relativeLayout);
                                        } else {
                                            ImageView mDate = getElementImageView(R.drawable.doted_square);
                                            relativeLayout.addView(mDate);
                                            rowContent.addView(relativeLayout);
                                        }

                                    }

                                }
                                tableLayout.addView(rowContent);


                            }
                            mListView.addView(tableLayout);

                        } else {
                            // An empty array hides the table and shows the no-data label instead.
                            nodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up button behaves exactly like the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Method to add text view in  column  row
    public TextView getElementTextView(String valueofString) {
        // Builds a body cell with zero width and weight 1, so every cell takes an equal share of
        // the row's width.
        TextView textView = new TextView(this);
        textView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f));
        textView.setText(valueofString);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(fontMuseo);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setPadding(5, 10, 5, 10);
        textView.setBackgroundResource(R.drawable.border);
        return textView;
    }

    public TextView getHeaderElementTextView(String valueofString, float weight) {
        TextView textView = new TextView(this);
        // Each call passes weight 1, matching body cells so header columns line up with the data
        // beneath them.
        textView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight));
        textView.setText(valueofString);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.SERIF);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.border);
        textView.setPadding(5, 7, 5, 7);
        return textView;
    }

    public ImageView getElementImageView(int resource) {
        ImageView imageView = new ImageView(this);
        // The status drawable is set as the background of a wrap-content view, not as its image
        // content.
        imageView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        imageView.setMaxHeight(10);
        imageView.setMaxWidth(10);
        imageView.setPadding(5, 7, 5, 7);
        imageView.setBackgroundResource(resource);
        return imageView;
    }

    /**
     * The wrapper carries the same zero-width, weight-1 params as text cells, so icon columns are
     * as wide as text columns and the icon is centred inside.
     */
    public RelativeLayout getElementRelativeLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f));
        relativeLayout.setPadding(5, 10, 5, 10);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        relativeLayout.setBackgroundResource(R.drawable.border);
        return relativeLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local variable shadows the field and reads "usernamekey", not the user-id key, so
        // the field set in onCreate is left unchanged.
        String mUserId = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", mUserId);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The event is logged on every resume, including on return from another screen, not just
        // the first display.
        firebaseAnalytics.logEvent("PAGE_DETAIL_ATTENDANCE", params);
    }
    @Override
    public void onStop() {
        // The dialog is dismissed while the screen is hidden. The callbacks' isShowing guards make
        // a later dismiss harmless.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
