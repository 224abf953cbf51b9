/*
 * Shows the parent profile: father's and mother's name, phone and email, plus the home address,
 * all read from shared preferences, along with edit icons whose visibility comes from a server
 * request. onActivityCreated reads the ids, binds the views in setUpIds and fills the text in
 * getProfileData. It then checks connectivity before getStudentEditSettings fetches the
 * editable-field settings. The callback groups those settings by entry group type and shows each
 * edit icon only when its group has at least one field. Tapping an icon opens the edit screen with
 * the group name as an extra, and onResume logs an analytics page event.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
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

public class ParentFragment extends Fragment implements View.OnClickListener {

    public TextView txtFatherDetails, txtFatherNameText, txtFatherPhoneText, txtFatherEmailText, txtMotherDetails, txtMotherNameText, txtMotherPhoneText,
            txtMotherEmailText, txtAddress, txtAddressText;
    public Typeface fontMuseo;
    public Context context;
    public Activity activity;
    public ImageView mEditFather, mEditMother, mEditAddress;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    /**
     * Each defaults to "0" and is overwritten from shared preferences; studentEnrolmentId and
     * orgId go through Integer.parseInt for the settings request, so a stored value that is not
     * numeric throws there.
     */
    public String userId = "0", orgId = "0", studentEnrolmentId = "0";


    public ParentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parent, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The application context is used for assets, preferences, connectivity, toasts and
        // Retrofit, while the activity is kept for the progress dialog, alerts and analytics.
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        // setting font style for texts
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        //To read and store the data in varaibles
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);

        // Order matters: setUpIds must bind the views and create the progress dialog before
        // getProfileData writes into them and before the settings callback toggles the edit icons.
        setUpIds();

        getProfileData();
        // Profile text appears at once from local storage; only the edit icons wait on the
        // network.
        getEditableFields();
    }


    public final void setUpIds() {
        // The dialog is created here rather than in onActivityCreated, so getStudentEditSettings
        // depends on setUpIds having run first.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // finding the id of respective views
        txtFatherDetails = (TextView) getView().findViewById(R.id.profile_fatherdetails);
        txtFatherNameText = (TextView) getView().findViewById(R.id.profile_fathername_text);
        txtFatherPhoneText = (TextView) getView().findViewById(R.id.profile_father_phone_text);
        txtFatherEmailText = (TextView) getView().findViewById(R.id.profile_father_email_id_text);
        txtMotherDetails = (TextView) getView().findViewById(R.id.profile_motherdetails);
        txtMotherNameText = (TextView) getView().findViewById(R.id.profile_mothername_text);
        txtMotherPhoneText = (TextView) getView().findViewById(R.id.profile_mother_phone_text);
        txtMotherEmailText = (TextView) getView().findViewById(R.id.profile_mother_email_id_text);
        mEditFather = (ImageView) getView().findViewById(R.id.img_edit_father_details);
        mEditMother = (ImageView) getView().findViewById(R.id.img_edit_mother_details);
        mEditAddress = (ImageView) getView().findViewById(R.id.img_edit_address_details);
        txtAddress = (TextView) getView().findViewById(R.id.profile_address);
        txtAddressText = (TextView) getView().findViewById(R.id.profile_address_text);

        // All three icons share this fragment's onClick, which tells them apart by reference.
        mEditFather.setOnClickListener(this);
        mEditMother.setOnClickListener(this);
        mEditAddress.setOnClickListener(this);
        // setting the font for the texts
        txtFatherNameText.setTypeface(fontMuseo);
        txtFatherPhoneText.setTypeface(fontMuseo);
        txtFatherEmailText.setTypeface(fontMuseo);
        txtMotherNameText.setTypeface(fontMuseo);
        txtMotherPhoneText.setTypeface(fontMuseo);
        txtMotherEmailText.setTypeface(fontMuseo);
        txtAddressText.setTypeface(fontMuseo);
        txtAddressText.setTypeface(fontMuseo);
    }

    @Override
    public void onClick(View view) {
        // Each branch starts the same edit activity and differs only in the EntryGroupType extra,
        // whose three values match the group names the settings callback sorts by.
        if (view == mEditFather) {
            Intent mIntent = new Intent(context, EditProfileDetailsActivity.class);
            mIntent.putExtra("EntryGroupType", "Father");
            startActivity(mIntent);
        }

        if (view == mEditMother) {
            Intent mIntent = new Intent(context, EditProfileDetailsActivity.class);
            mIntent.putExtra("EntryGroupType", "Mother");
            startActivity(mIntent);
        }

        if (view == mEditAddress) {
            Intent mIntent = new Intent(context, EditProfileDetailsActivity.class);
            mIntent.putExtra("EntryGroupType", "Address");
            startActivity(mIntent);
        }
    }


    public final void getProfileData() {
        //To read and store the data in varaibles
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String fatherName = sharedPreferences.getString("Father_name", "");
        String motherName = sharedPreferences.getString("Mother_name", "");
        String fatherPhone = sharedPreferences.getString("Father_phone", "");
        String fatherEmail = sharedPreferences.getString("Father_email_id", "");
        String motherPhone = sharedPreferences.getString("Mother_phone", "");
        String motherEmail = sharedPreferences.getString("Mother_email_id", "");
        String parentAddress = sharedPreferences.getString("Parent_address", "");
        // Both mask flags default to false, so values show in full unless a flag is stored as
        // true.
        boolean maskMobile = sharedPreferences.getBoolean("MaskMobile", false);
        boolean maskEmail = sharedPreferences.getBoolean("MaskEmail", false);

        // Names are shown exactly as stored, with no empty or "null" check and no masking.
        txtFatherNameText.setText(fatherName);
        txtMotherNameText.setText(motherName);

        // A value is shown only when it is non-empty and not the literal text "null", compared
        // case-insensitively; a stored phone of "NULL", for example, shows -NA-. When MaskMobile
        // is true, Utility.maskPhoneNo supplies the displayed form.
        if (fatherPhone.length() > 0 && fatherPhone != null && !fatherPhone.equalsIgnoreCase("null")) {
            // The -NA- branch does not touch visibility, so the view keeps whatever visibility the
            // layout gave it.
            txtFatherPhoneText.setVisibility(View.VISIBLE);
            txtFatherPhoneText.setText(maskMobile ? Utility.maskPhoneNo(fatherPhone) : fatherPhone);
        } else {
            txtFatherPhoneText.setText("-NA-");
        }
        if (fatherEmail.length() > 0 && fatherEmail != null && !fatherEmail.equalsIgnoreCase("null")) {
            txtFatherEmailText.setVisibility(View.VISIBLE);
            // When MaskEmail is true, Utility.maskEmail supplies the displayed form instead of the
            // raw address.
            txtFatherEmailText.setText(maskEmail ? Utility.maskEmail(fatherEmail) : fatherEmail);
        } else {
            txtFatherEmailText.setText("-NA-");
        }

        if (motherPhone.length() > 0 && motherPhone != null && !motherPhone.equalsIgnoreCase("null")) {
            txtMotherPhoneText.setVisibility(View.VISIBLE);
            txtMotherPhoneText.setText(maskMobile ? Utility.maskPhoneNo(motherPhone) : motherPhone);
        } else {
            txtMotherPhoneText.setText("-NA-");
        }

        if (motherEmail.length() > 0 && motherEmail != null && !motherEmail.equalsIgnoreCase("null")) {
            txtMotherEmailText.setVisibility(View.VISIBLE);
            txtMotherEmailText.setText(maskEmail ? Utility.maskEmail(motherEmail) : motherEmail);
        } else {
            txtMotherEmailText.setText("-NA-");
        }

        if (parentAddress.length() > 0 && parentAddress != null && !parentAddress.equalsIgnoreCase("null")) {
            // The address heading is made visible only when there is an address to show.
            txtAddress.setVisibility(View.VISIBLE);
            // The address follows the MaskEmail flag rather than a separate one: when that flag is
            // true, the whole address is replaced with the fixed text XXXXXX.
            txtAddressText.setText(maskEmail ? "XXXXXX" : parentAddress);
        } else {
            txtAddressText.setText("-NA-");
        }
    }


    public final void getEditableFields() {
        //Checking the availability of network
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be non-null, available and connected; otherwise a toast is
        // shown, no request is made, and the edit icons keep their layout visibility.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentEditSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Getting the editable profile settings
     */
    public final void getStudentEditSettings() {
        // Shown only if not already showing; both callbacks dismiss it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        //Creating an object of our api interface
        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);

        //Defining the Call object
        Call<ArrayList<EditableProfileSettingsModel>> call = api.GetStudentEditSettings(Integer.parseInt(studentEnrolmentId), Integer.parseInt(orgId), Utility.getSchoolApiKey(context));

        //Enqueueing the call
        call.enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call, Response<ArrayList<EditableProfileSettingsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                //Checking the response from the server
                if (response != null && response.body() != null) {
                    // The three per-group lists are rebuilt from scratch on each response. They
                    // are local, so only their sizes, through icon visibility, outlast this
                    // callback.
                    ArrayList<EditableProfileSettingsModel> studentEditSettingsModelClass = response.body();
                    ArrayList<EditableProfileFieldsModelClass> editFatherFields = new ArrayList<>();
                    ArrayList<EditableProfileFieldsModelClass> editMotherFields = new ArrayList<>();
                    ArrayList<EditableProfileFieldsModelClass> editAddressFields = new ArrayList<>();

                    if (studentEditSettingsModelClass != null && studentEditSettingsModelClass.size() > 0) {
                        for (EditableProfileSettingsModel eachSettingModel : studentEditSettingsModelClass) {
                            String entryGroupType = eachSettingModel.getEntryGroupType();
                            String columnDisplayText = eachSettingModel.getColumnDisplayText();
                            // Each setting is copied field by field into a new
                            // EditableProfileFieldsModelClass that carries its group type and
                            // display text.
                            EditableProfileFieldsModelClass studentEditEditableFields = new EditableProfileFieldsModelClass();
                            studentEditEditableFields.setActualData(eachSettingModel.getActualData());
                            studentEditEditableFields.setColumnName(eachSettingModel.getColumnName());
                            studentEditEditableFields.setDataType(eachSettingModel.getDataType());
                            studentEditEditableFields.setMaxLength(eachSettingModel.getMaxLength());
                            studentEditEditableFields.setTableName(eachSettingModel.getTableName());
                            studentEditEditableFields.setColumnDisplayText(columnDisplayText);
                            studentEditEditableFields.setEntryGroupType(entryGroupType);

                            // Grouping ignores case, and any other group type is dropped. For
                            // example, settings typed Father, father and Address give two father
                            // fields, no mother field and one address field, so only the mother
                            // icon is hidden.
                            if (entryGroupType.equalsIgnoreCase("Father")) {
                                editFatherFields.add(studentEditEditableFields);
                            } else if (entryGroupType.equalsIgnoreCase("Mother")) {
                                editMotherFields.add(studentEditEditableFields);
                            } else if (entryGroupType.equalsIgnoreCase("Address")) {
                                editAddressFields.add(studentEditEditableFields);
                            }
                        }
                    }

                    //if no data will be present in the array list then edit-icon of that field will be hidden
                    if (editFatherFields.size() > 0) {
                        mEditFather.setVisibility(View.VISIBLE);
                    } else {
                        mEditFather.setVisibility(View.GONE);
                    }

                    //if no data will be present in the array list then edit-icon of that field will be hidden
                    if (editMotherFields.size() > 0) {
                        mEditMother.setVisibility(View.VISIBLE);
                    } else {
                        mEditMother.setVisibility(View.GONE);
                    }

                    //for editing the address
                    if (editAddressFields.size() > 0) {
                        mEditAddress.setVisibility(View.VISIBLE);
                    } else {
                        mEditAddress.setVisibility(View.GONE);
                    }
                } else {
                    // On a null body the icons keep whatever visibility they already had, and only
                    // the alert is shown.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable t) {
                // Cleared on failure too, so the spinner never outlives the request.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                //Showing the error alert
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * Runs on each return to the screen and logs PAGE_PARENT_DETAILS with the stored user name;
     * the profile text is not reloaded here, since getProfileData runs only from
     * onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();

        //To read and store the data in varaibles
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        //Tracking a parent's Interaction with parents
        Bundle bundleParentDetails = new Bundle();
        bundleParentDetails.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_PARENT_DETAILS", bundleParentDetails);
    }
}
