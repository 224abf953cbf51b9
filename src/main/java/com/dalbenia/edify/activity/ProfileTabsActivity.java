/*
 * Shows the signed-in student's profile: a header with photo, name, branch and class, above a
 * two-tab pager for personal and parent details. On every resume it checks connectivity, fetches
 * the profile over Retrofit and copies the first record's fields into the default
 * SharedPreferences file. The header is then filled from that file, and the pager adapter is
 * created only after a response arrives. setUpIDs must run before onResume, because onResume and
 * the network callback use the preferences, editor and views it sets up.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ProfileViewPagerAdapter;
import com.dalbenia.edify.model.StudentInfoModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.settings.SettingsActivity;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileTabsActivity extends AppCompatActivity {
    public Context context;
    public AppCompatActivity myActivity;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TransparentProgressDialog mProgressbar;

    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public ConnectivityManager conMgr;

    public String path = "", name = "",branchStr="";
    public ImageView imgIcon;
    public TextView txtName, txtBranch,txtClassText;

    public Typeface fontMuseo;

    public String userId="";
    public String studentEnrolmentId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tabs);
        context = getApplicationContext();
        myActivity = ProfileTabsActivity.this;
        fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        setUpIDs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSharedPref is assigned in setUpIDs, which onCreate calls, so it is set by the time
        // onResume runs.
        String uName =mSharedPref.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name",uName);
        FirebaseAnalytics mFirebaseAnalytics =FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_PROFILE",params);
        // The profile is fetched again on every resume, so edits made on other screens show when
        // the user comes back.
        getStudentProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    /**
     * Binds the header views, loads the user and enrolment ids, and adds exactly two tabs; the
     * adapter reads that tab count later in getStudentDetails.
     */
    public final void setUpIDs() {

        imgIcon = findViewById(R.id.icon);
        new MyClassBoardDB(context);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // The fields' current values serve as defaults, so a missing key leaves userId as an empty
        // string.
        userId = mSharedPref.getString("UseridKey",userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey",studentEnrolmentId);


        txtName = findViewById(R.id.title);
        txtClassText = findViewById(R.id.profile_classname_text);
        this.txtBranch = findViewById(R.id.branchname);
        txtClassText.setTypeface(fontMuseo);
        txtBranch.setTypeface(fontMuseo);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Personal Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Parent Details"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.pager);

        // Tabs and pager are synced both ways: swiping moves the tab indicator here, and tapping a
        // tab moves the pager in onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation acts like Back; the settings and QR items open their screens and leave
        // this one on the stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;
            case R.id.qr_code:
                startActivity(new Intent(getApplicationContext(), StudentQRAndBarCodeActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks that an active network exists and reports itself both available and connected;
     * otherwise only a toast is shown and no request is made.
     */
    public final void getStudentProfile(){
        conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the spinner and requests the profile for userId. userId must hold a decimal integer,
     * or Integer.parseInt throws NumberFormatException before the call is queued.
     */
    public final void getStudentDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        String schoolKey =Utility.getSchoolApiKey(context);
        Call<ArrayList<StudentInfoModel>> call = apiService.GetStudentProfile(Integer.parseInt(userId), schoolKey);
        call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body() != null) {
                    ArrayList<StudentInfoModel> list = response.body();
                    // Only the first record is stored. An empty list skips the writes, but the
                    // pager and header are still set up from whatever values the file already
                    // held.
                    if (list.size() > 0) {
                        StudentInfoModel model = list.get(0);
                        mEditor.putString("Name", model.getFullName());
                        mEditor.putString("ProfilePicPath", model.getPhotoUpload());
                        mEditor.putString("ParentEmailIdKey", model.getEmail());
                        mEditor.putString("ParentMobileKey", model.getMobileNumber());
                        mEditor.putString("Parent_address", model.getAddress());
                        mEditor.putString("Father_name", model.getFatherName());
                        mEditor.putString("Mother_name", model.getMotherName());
                        mEditor.putString("Father_phone", model.getFatherPhone());
                        mEditor.putString("Mother_phone", model.getMotherPhone());
                        mEditor.putString("Father_email_id", model.getFatherEmailID());
                        mEditor.putString("Mother_email_id", model.getMotherEmailID());
                        mEditor.putString("Admission_number", model.getStudentReferencesCode());
                        mEditor.putString("Aadhar_Number", model.getAadhaarNumber());
                        mEditor.putString("Date_of_birth", model.getDateOfBirth());
                        mEditor.putString("Class_group", model.getClassGroupName());
                        mEditor.putString("Blood_Group", model.getBloodGroup());
                        // commit writes synchronously, so getProfileData below reads the new
                        // values.
                        mEditor.commit();


                    }

                    // The adapter is built only here, so the pager stays empty until a non-null
                    // body arrives. Reselecting the current tab keeps the user's tab when the
                    // profile reloads on resume.
                    final ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                    getProfileData();
                } else {
                    Utility.showAlertDialog(myActivity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(myActivity);

            }

        });
    }
    /**
     * Fills the header from preferences. The photo path and name are written by getStudentDetails;
     * the branch, class and section keys are read here but written elsewhere.
     */
    public final void getProfileData() {
        path = mSharedPref.getString("ProfilePicPath", "");
        // An empty path loads the bundled placeholder instead; for a non-empty path, Picasso falls
        // back to that placeholder if loading fails.
        if (path.length() > 0) {
            RequestCreator picassoObj = Picasso.get().load(path);
            picassoObj.error(R.drawable.nopicture);
            picassoObj.transform(new RoundedTransformation(100, 2));
            // The image is resized to 100×100 and centre-cropped, so non-square photos fill the
            // view without distortion.
            picassoObj.resize(100, 100);
            picassoObj.centerCrop();
            picassoObj.into(imgIcon);
        } else {
            RequestCreator picassoObj = Picasso.get().load(R.drawable.nopicture);
            picassoObj.transform(new RoundedTransformation(100, 2));
            picassoObj.resize(100, 100);
            picassoObj.centerCrop();
            picassoObj.into(imgIcon);

        }

        name = mSharedPref.getString("Name", "");
        txtName.setText(name);
        branchStr =mSharedPref.getString("branchnameKey","");
        txtBranch.setText(branchStr);
        // With class "5" and section "A" this shows "5 - A"; if both keys are missing it shows " -
        // ".
        txtClassText.setText(mSharedPref.getString("Class","")+" - "+mSharedPref.getString("SectionNameKey",""));
    }
    @Override
    public void onStop() {
        // Dismisses the spinner when the screen stops, so a request still running does not leave a
        // dialog on a hidden activity.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }

}
