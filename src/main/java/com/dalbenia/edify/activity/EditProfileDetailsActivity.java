/*
 * Builds an edit form for one profile group from the server's editable-field settings and saves
 * the typed values. onCreate reads the group name from the extras and calls loadFields. loadFields
 * fetches the settings for the stored student and organisation and passes each setting of this
 * group to addField. addField adds a label and an input and records the setting and the input at
 * the same index; saveFields walks those two lists to build the JSON it sends.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.EditableProfileSettingsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * edits the profile fields of one group ("EntryGroupType": Student, Father, Mother or Address) that the school allows
 */
public class EditProfileDetailsActivity extends AppCompatActivity {

    public String mEntryGroupType;
    public LinearLayout mFieldsLL;
    /**
     * mFields and mInputs grow together only in addField, so index i of one matches index i of the
     * other; saveFields relies on this.
     */
    public ArrayList<EditableProfileSettingsModel> mFields = new ArrayList<>();
    public ArrayList<EditText> mInputs = new ArrayList<>();
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_details);
        mEntryGroupType = getIntent().getStringExtra("EntryGroupType");
        getSupportActionBar().setTitle("Edit " + mEntryGroupType + " Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mFieldsLL = findViewById(R.id.ll_fields);
        Button save = findViewById(R.id.btn_save);
        save.setOnClickListener(v -> saveFields());
        // loadFields runs with no network check; with no connection, onFailure shows the alert.
        loadFields();
    }

    public final void loadFields() {
        mProgressbar.show();
        // Both stored ids are parsed to int; a missing key parses the default "0" to 0.
        ApiClient.getClient1(this).create(ApiInterface.class).GetStudentEditSettings(
                Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(mSharedPref.getString("orgnizationIdKey", "0")), Utility.getSchoolApiKey(this))
                .enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call, Response<ArrayList<EditableProfileSettingsModel>> response) {
                        // Dismissed without an isShowing check, because the dialog is shown just
                        // before the call.
                        mProgressbar.dismiss();
                        if (response.body() == null) {
                            Utility.showAlertDialog(EditProfileDetailsActivity.this);
                            return;
                        }
                        for (EditableProfileSettingsModel field : response.body()) {
                            // The group name is matched without regard to case, so "student" and
                            // "Student" select the same settings; settings of other groups are
                            // dropped.
                            if (field.getEntryGroupType().equalsIgnoreCase(mEntryGroupType)) {
                                addField(field);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable t) {
                        mProgressbar.dismiss();
                        Utility.showAlertDialog(EditProfileDetailsActivity.this);
                    }
                });
    }

    // a label and a box for one field, filled with its present value
    public final void addField(EditableProfileSettingsModel field) {
        TextView label = new TextView(this);
        label.setText(field.getColumnDisplayText());
        EditText input = new EditText(this);
        input.setText(field.getActualData());
        // A max length of 0 or less sets no filter, so the input accepts any length.
        if (field.getMaxLength() > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
        }
        mFieldsLL.addView(label);
        mFieldsLL.addView(input);
        mFields.add(field);
        mInputs.add(input);
    }

    public final void saveFields() {
        JSONArray values = new JSONArray();
        try {
            for (int i = 0; i < mFields.size(); i++) {
                // Each field becomes one object. A setting with table T and column C whose input
                // reads " 9 " gives {"TableName":"T","ColumnName":"C","Value":"9"}, with the value
                // trimmed.
                values.put(new JSONObject()
                        .put("TableName", mFields.get(i).getTableName())
                        .put("ColumnName", mFields.get(i).getColumnName())
                        .put("Value", mInputs.get(i).getText().toString().trim()));
            }
        } catch (JSONException e) {
            // If building the JSON throws, nothing is sent and no message is shown.
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", mSharedPref.getString("studentEnrollmentIdKey", "0"));
        params.put("EntryGroupType", mEntryGroupType);
        // The whole array goes as one string parameter; with no fields loaded it is "[]".
        params.put("tabledata", values.toString());
        params.put("apikey", Utility.getSchoolApiKey(this));
        mProgressbar.show();
        ApiClient.getClient1(this).create(ApiInterface.class).SaveStudentProfileDetails(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressbar.dismiss();
                // Any body, whether it reports success or not, goes to the info dialog; the screen
                // stays open after saving.
                if (response.body() != null) {
                    Utility.showInfoDialog(EditProfileDetailsActivity.this, response.body());
                } else {
                    Utility.showAlertDialog(EditProfileDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(EditProfileDetailsActivity.this);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen directly, with no check for unsaved edits.
        finish();
        return true;
    }
}
