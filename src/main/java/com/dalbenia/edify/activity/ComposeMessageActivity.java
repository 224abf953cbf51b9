/*
 * Lets a parent send a message to one of the child's teachers. onCreate reads the user,
 * organisation, academic year and section ids from preferences, binds the form and, when online,
 * loads the teacher list. The response fills mStaffList and the spinner labels in the same order,
 * so a spinner position indexes mStaffList directly. Send checks the selection, subject and
 * message, then composeMessage posts them and closes the screen when the server confirms.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.StaffModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new message to one of the child's teachers: the teacher, a subject and the message.
 */
public class ComposeMessageActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity myActivity;
    public TransparentProgressDialog mProgressbar;
    /**
     * All four ids are held as strings. sectionid, academicYearId and mUserID are parsed with
     * Integer.parseInt for the teacher request, so a missing key (null) or a non-numeric value
     * throws NumberFormatException there.
     */
    public String mUserID, orgId, academicYearId, sectionid;
    /**
     * Starts empty, so onClick refuses Send with "Select Teacher" until a list has arrived.
     */
    public ArrayList<StaffModelClass> mStaffList = new ArrayList<>();
    public Spinner mStaffSpinner;
    public EditText mSubjectEdit, mMessageEdit;
    public Button mSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        myActivity = this;
        getSupportActionBar().setTitle("Compose Message");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        mUserID = pref.getString("UseridKey", mUserID);
        orgId = pref.getString("orgnizationIdKey", orgId);
        academicYearId = pref.getString("academicyearIdKey", academicYearId);
        sectionid = pref.getString("BranchSectionIDKey", sectionid);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mStaffSpinner = (Spinner) findViewById(R.id.spn_staff);
        mSubjectEdit = (EditText) findViewById(R.id.edt_subject);
        mMessageEdit = (EditText) findViewById(R.id.edt_message);
        mSend = (Button) findViewById(R.id.btn_send);
        mSend.setOnClickListener(this);

        // Offline, the list stays empty and every Send tap answers "Select Teacher".
        if (Utility.hasNetworkConnection(this)) {
            getClassAndSubjectTeachers();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // the teachers the parent can write to, "Name (Subject)" in the spinner
    public final void getClassAndSubjectTeachers() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The teacher list is requested for this section, academic year and user.
        Call<ArrayList<StaffModelClass>> call = apiService.GetClassTeacherAndSubjectTeachers(Integer.parseInt(sectionid), Integer.parseInt(academicYearId), Integer.parseInt(mUserID), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<StaffModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<StaffModelClass>> call, Response<ArrayList<StaffModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The list is replaced, not appended to, so the labels built next line up with
                    // mStaffList index for index.
                    mStaffList = response.body();
                    ArrayList<String> names = new ArrayList<>();
                    for (StaffModelClass staff : mStaffList) {
                        names.add(staff.getStaffname() + " (" + staff.getSubjectName() + ")");
                    }
                    // An empty response gives an empty spinner. Its getSelectedItemPosition then
                    // returns -1 (INVALID_POSITION), which onClick refuses.
                    mStaffSpinner.setAdapter(new ArrayAdapter<>(myActivity, android.R.layout.simple_spinner_dropdown_item, names));
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StaffModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mSend) {
            // Trimming means a subject or message made only of spaces counts as empty.
            String subject = mSubjectEdit.getText().toString().trim();
            String message = mMessageEdit.getText().toString().trim();
            // Both tests are needed: a position of -1 means nothing is selected, and a size of 0
            // means no list was loaded.
            if (mStaffSpinner.getSelectedItemPosition() < 0 || mStaffList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Select Teacher", Toast.LENGTH_SHORT).show();
            } else if (subject.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Subject", Toast.LENGTH_SHORT).show();
            } else if (message.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
            } else if (Utility.hasNetworkConnection(this)) {
                // The selected position is valid here because the previous branch refused -1 and
                // an empty list.
                composeMessage(mStaffList.get(mStaffSpinner.getSelectedItemPosition()), subject, message);
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // sent as the chat screen sends it: to the teacher's StaffCode1; a body of "1" means sent
    public final void composeMessage(StaffModelClass staff, String subject, String message) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("To", staff.getStaffCode1());
        mHashMap.put("OrganisationID", orgId);
        mHashMap.put("UserId", mUserID);
        mHashMap.put("Subject", subject);
        mHashMap.put("Message", message);
        mHashMap.put("apikey", Utility.getSchoolApiKey(this));

        ApiInterface communicationAPI = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = communicationAPI.ComposeMessage(mHashMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Any other body leaves the form filled, so the user can retry after closing
                    // the dialog. Because setCancelable(false) is set, only OK closes it.
                    if (response.body().equals("1")) {
                        Toast.makeText(getApplicationContext(), "Message sent", Toast.LENGTH_SHORT).show();
                        // On success the screen closes and returns to whatever opened it.
                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ComposeMessageActivity.this);
                        builder.setTitle("ERROR");
                        builder.setMessage("Message sending error.Try again !!")
                                .setCancelable(false)
                                .setPositiveButton("OK", null);
                        builder.create().show();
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
        // The Up arrow acts as Back; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
