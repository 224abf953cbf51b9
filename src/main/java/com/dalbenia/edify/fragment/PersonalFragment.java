/*
 * Shows a student's personal details read from shared preferences, and reveals an Edit link only
 * when the server reports at least one editable student field. onActivityCreated loads the ids,
 * binds and styles the label views, fills in the stored values, then checks connectivity and
 * enqueues the edit-settings request. The response is filtered to entries whose group type is
 * Student. When tapped, Edit opens the profile editing screen with that same group type. Each
 * onResume logs a page-view analytics event that carries the stored username.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.EditProfileDetailsActivity;
import com.dalbenia.edify.model.EditableProfileFieldsModelClass;
import com.dalbenia.edify.model.EditableProfileSettingsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalFragment extends Fragment{

    public Activity activity;
    public Context context;
    public SharedPreferences mSharedPref;
    /**
     * studentEnrolmentId and orgId are parsed as integers for the request, so they must hold
     * integer text. Each keeps "0" when its preference key is missing.
     */
    public String userId = "0", orgId = "0", studentEnrolmentId="0";
    public Typeface fontMuseo;
    public TransparentProgressDialog mProgressbar;
    /**
     * The views come in pairs: a label view and a "Text" view that receives the value, prefixed
     * with ": ".
     */
    public TextView txtAdmission, txtAdmissionText,txtAadhar,txtAadharText,
            txtEnrolmentId,txtEnrolmentIdText,txtClassGroup,txtClassGroupText,
            txtDOB,txtDOBText,txtBlood,txtBloodText,mEdit;

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     */
    public PersonalFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The application context serves preferences, assets, the system service and the API
        // client. The activity itself serves the progress dialog, the alert dialogs and analytics.
        context = activity.getApplicationContext();

        setHasOptionsMenu(true);

        // Loads the font from app assets. Every label and value uses it, and Edit uses it in bold.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        final MyClassBoardDB myClassBoardDB = new MyClassBoardDB(context);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId=mSharedPref.getString("studentEnrollmentIdKey",studentEnrolmentId);


                // Order matters here. setUpIds must bind the views and create the progress dialog
                // before getProfileData writes into them, and before getEditableFields shows the
                // spinner and later changes Edit's visibility.
                setUpIds();
            getProfileData();


        getEditableFields();

    }

    public final void setUpIds() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        txtAdmission = getView().findViewById(R.id.profile_admission);
        txtAdmissionText = getView().findViewById(R.id.profile_admission_text);
        txtAadhar = getView().findViewById(R.id.profile_aadhar);
        txtAadharText = getView().findViewById(R.id.profile_aadhar_text);
        txtEnrolmentId = getView().findViewById(R.id.profile_enrollmentid);
        txtEnrolmentIdText = getView().findViewById(R.id.profile_enrollmentid_text);
        txtClassGroup = getView().findViewById(R.id.profile_clsgroup);
        txtClassGroupText = getView().findViewById(R.id.profile_clsgroup_text);
        txtDOB = getView().findViewById(R.id.profile_date_of_birth);
        txtDOBText = getView().findViewById(R.id.profile_date_of_birth_text);
        txtBlood = getView().findViewById(R.id.profile_bloodgroup);
        txtBloodText = getView().findViewById(R.id.profile_bloodgroup_text);
        mEdit=getView().findViewById(R.id.txv_edit);

        txtAdmission.setTypeface(fontMuseo);
        txtAdmissionText.setTypeface(fontMuseo);
        txtAadhar.setTypeface(fontMuseo);
        txtAadharText.setTypeface(fontMuseo);
        txtEnrolmentId.setTypeface(fontMuseo);
        txtEnrolmentIdText.setTypeface(fontMuseo);
        txtClassGroup.setTypeface(fontMuseo);
        txtClassGroupText.setTypeface(fontMuseo);
        txtDOB.setTypeface(fontMuseo);
        txtDOBText.setTypeface(fontMuseo);
        txtBlood.setTypeface(fontMuseo);
        txtBloodText.setTypeface(fontMuseo);
        mEdit.setTypeface(fontMuseo, Typeface.BOLD);
        // Sets the paint flags to exactly UNDERLINE_TEXT_FLAG, so Edit renders underlined like a
        // link.
        mEdit.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, EditProfileDetailsActivity.class);
                // The edit screen receives "Student" as its EntryGroupType extra, the same value
                // used to filter the settings response.
                intent.putExtra("EntryGroupType","Student");
                startActivity(intent);
            }
        });

    }

    public final void getProfileData(){

        // Each value falls back to an empty string when its key is missing, so the checks below
        // never see null from here.
        final String STR_ADMISSION_NUNBER=mSharedPref.getString("Admission_number","");
        final String STR_AADHAR_NUMBER=mSharedPref.getString("Aadhar_Number","");
        final String STR_ENROLMENT_ID=mSharedPref.getString("EnrollmentCode","");
        final String STR_DOB=mSharedPref.getString("Date_of_birth","");
        final String STR_BLOOD=mSharedPref.getString("Blood_Group","");
        final String STR_CLASS_GROUP=mSharedPref.getString("Class_group","");


        // A value is displayed only when it is non-empty and not the literal text "null" in any
        // letter case. For example, a stored "B+" shows as ":  B+", while "NULL" or a missing key
        // shows ":  -NA-". The five blocks below apply the same rule to their own keys.
        if(STR_ADMISSION_NUNBER.length()>0 && !STR_ADMISSION_NUNBER.equalsIgnoreCase("") && !STR_ADMISSION_NUNBER.equalsIgnoreCase("null") && STR_ADMISSION_NUNBER!=null){

            txtAdmissionText.setText(":  "+STR_ADMISSION_NUNBER);
        }else
            txtAdmissionText.setText(":  "+"-NA-");

        if(STR_AADHAR_NUMBER.length()>0 && !STR_AADHAR_NUMBER.equalsIgnoreCase("") && !STR_AADHAR_NUMBER.equalsIgnoreCase("null") && STR_AADHAR_NUMBER!=null){

            txtAadharText.setText(":  "+STR_AADHAR_NUMBER);
        }else
            txtAadharText.setText(":  "+"-NA-");

        if(STR_ENROLMENT_ID.length()>0 && !STR_ENROLMENT_ID.equalsIgnoreCase("") && !STR_ENROLMENT_ID.equalsIgnoreCase("null") && STR_ENROLMENT_ID!=null){

            txtEnrolmentIdText.setText(":  "+STR_ENROLMENT_ID);
        }else
            txtEnrolmentIdText.setText(":  "+"-NA-");

        if(STR_DOB.length()>0 && !STR_DOB.equalsIgnoreCase("") && !STR_DOB.equalsIgnoreCase("null") && STR_DOB!=null){

            txtDOBText.setText(":  "+STR_DOB);
        }else
            txtDOBText.setText(":  "+"-NA-");

        if(STR_BLOOD.length()>0 && !STR_BLOOD.equalsIgnoreCase("") && !STR_BLOOD.equalsIgnoreCase("null") && STR_BLOOD!=null){

            txtBloodText.setText(":  "+STR_BLOOD);
        }else
            txtBloodText.setText(":  "+"-NA-");

        if(STR_CLASS_GROUP.length()>0 && !STR_CLASS_GROUP.equalsIgnoreCase("") && !STR_CLASS_GROUP.equalsIgnoreCase("null") && STR_CLASS_GROUP!=null){

            txtClassGroupText.setText(":  "+STR_CLASS_GROUP);
        }else
            txtClassGroupText.setText(":  "+"-NA-");
    }

    public final void getEditableFields() {
        //Check internet connection
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get Network Interface from the system.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Same online test as used elsewhere. When offline, only a toast appears and Edit keeps
        // whatever visibility the layout gave it.
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
        if (isConnected) {
            getStudentEditSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentEditSettings() {

        //Progressbar
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Sends the enrolment id, the organisation id and the school API key from Utility; the
        // user id read earlier is not part of this request.
        Call<ArrayList<EditableProfileSettingsModel>> call = apiInterface.GetStudentEditSettings(Integer.parseInt(studentEnrolmentId), Integer.parseInt(orgId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call, Response<ArrayList<EditableProfileSettingsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<EditableProfileSettingsModel> dataList = response.body();

                    //Editable student fields
                    ArrayList<EditableProfileFieldsModelClass> editableFieldsList = new ArrayList<EditableProfileFieldsModelClass>();

                    // An entry is copied into a field model only when its group type equals
                    // "Student", ignoring case; all other group types are dropped. For example,
                    // entries typed Student, Parent and student yield a list of two.
                    if (dataList != null && dataList.size() > 0) {
                        for (EditableProfileSettingsModel rs : dataList) {
                            String strEntryGroupType = rs.getEntryGroupType();
                            String strColumnDisplayText = rs.getColumnDisplayText();
                            if (strEntryGroupType.equalsIgnoreCase("Student")) {
                                EditableProfileFieldsModelClass editableProfileFieldsModel = new EditableProfileFieldsModelClass();
                                editableProfileFieldsModel.setActualData(rs.getActualData());
                                editableProfileFieldsModel.setColumnName(rs.getColumnName());
                                editableProfileFieldsModel.setDataType(rs.getDataType());
                                editableProfileFieldsModel.setMaxLength(rs.getMaxLength());
                                editableProfileFieldsModel.setTableName(rs.getTableName());
                                editableProfileFieldsModel.setColumnDisplayText(strColumnDisplayText);
                                editableProfileFieldsModel.setEntryGroupType(strEntryGroupType);

                                editableFieldsList.add(editableProfileFieldsModel);
                            }
                        }
                    }
                    // Edit becomes visible for one or more matching student fields and hidden for
                    // none, which includes an empty response list.
                    if(editableFieldsList.size()>0){
                        mEdit.setVisibility(View.VISIBLE);
                    }else {
                        mEdit.setVisibility(View.GONE);
                    }
                } else {
                    // A null body shows the generic alert and leaves Edit's visibility unchanged.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable t) {
                // Any failure, including no network response at all, dismisses the spinner and
                // then shows the generic alert dialog.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the username fresh into a local that shadows the field of the same name.
        final SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        // Logs the event on every resume, not only the first, so returning to this screen counts
        // again; the user_name parameter is the stored username or an empty string.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_PERSONAL_DETAILS",bundle);
    }
}
