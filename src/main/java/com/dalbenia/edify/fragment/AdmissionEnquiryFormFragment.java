/*
 * Collects a sibling admission enquiry and posts it to the school API. Once the activity exists,
 * ids are read from shared preferences, the views are wired, and academic years are fetched.
 * Choosing a year or a date of birth then fetches the grades offered for that pair, and choosing a
 * grade sets the class id. The submit button checks the contact number, the grade list and the
 * first and last names before saveEnquiry builds the request, adding parent details from
 * preferences. The fields dobStr, mAcadamicYearId, classOrGradeId and genderStr carry the user's
 * choices between the spinner listeners, the date picker and the network calls.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.AcademicYear;
import com.dalbenia.edify.model.AcademicYearsModel;
import com.dalbenia.edify.model.ClassesModel;
import com.dalbenia.edify.model.GradesModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the date-picker listener: onDateSet receives the birth date chosen in the dialog
 * that showDOBDialog opens.
 */
public class AdmissionEnquiryFormFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    public Context context;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    public Activity activity;

    public DatePickerDialog dateOfBirthDialog;
    /**
     * Birth date as shown in the form, in dd MMM yyyy form; getGrades and saveEnquiry parse it
     * back and send it as MM/dd/yyyy.
     */
    public String dobStr = "";
    /**
     * Starts at the current time and then keeps the last picked birth date, so the picker reopens
     * on that date.
     */
    public Calendar myCalendar = Calendar.getInstance();
    public EditText dateOfBirthEt,firstNameEt,middleNameEt,lastNameEt,pointOfContactEt;
    public Spinner gradeSp,genderSp,academicYearSp;
    public Button mSubmitBt;

    public String mUserId = "0";
    public String mStudentEnrollmentID = "0";
    public String branchSectionId = "0";
    /**
     * Organisation and branch ids stay empty unless preferences supply them; getAcademic and
     * getGrades pass them through Integer.parseInt, so they must hold numeric text by then.
     */
    public String mBranchID = "";
    public String mOrganizationId = "";
    /**
     * Set from the selected grade's ClassID and sent as ClassID; it stays empty until the grade
     * spinner reports a selection.
     */
    public String classOrGradeId = "";
    /**
     * Sent as Gender: "true" for the first gender entry and "false" for any other; it is null
     * until the gender spinner reports a selection.
     */
    public String genderStr;
    public String branchName = "";
    /**
     * Id of the selected academic year, zero until a year is chosen; both getGrades and
     * saveEnquiry send it.
     */
    public int mAcadamicYearId;
    /**
     * Replaced by each grades response; submission requires it to be non-empty.
     */
    public List<GradesModelClass> gradeList;
    public List<AcademicYear> academicYearList;

    public AdmissionEnquiryFormFragment() {
        super();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.admission_enquiry_form, container, false);
    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Asks for options-menu callbacks for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, the API client and adapters, while the
        // activity is kept for dialogs and the date picker.
        context = getActivity().getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = mSharedPref.edit();
        // Each read falls back to the field's initial value, so a missing key leaves that default
        // in place.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        branchName = mSharedPref.getString("branchnameKey", branchName);
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = mSharedPref.getString("BranchIdKey", mBranchID);
        // Runs after the preferences are read because setUpIds uses branchName and its final
        // getAcademic call needs the organisation and branch ids.
        setUpIds();
    }

    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.spinner_loading_imag);
        dateOfBirthEt = getView().findViewById(R.id.et_date_of_birth);
        firstNameEt = getView().findViewById(R.id.et_first_name);
        middleNameEt = getView().findViewById(R.id.et_middle_name);
        lastNameEt = getView().findViewById(R.id.et_last_name);
        pointOfContactEt = getView().findViewById(R.id.et_point_of_contact);
        // The contact field is prefilled with the stored father's phone, or left empty when none
        // is stored.
        pointOfContactEt.setText(mSharedPref.getString("Father_phone",""));
        gradeSp = getView().findViewById(R.id.sp_grade);
        genderSp = getView().findViewById(R.id.sp_gender);
        academicYearSp = getView().findViewById(R.id.sp_academic_year);
        TextView nameTv = getView().findViewById(R.id.branch_name_tv);
        // The heading changes only when a branch name is stored.
        if (branchName.length() > 0){
            nameTv.setText("Siblings Enquiry In " + branchName);
        }

        // The date of birth starts as today's date, so a grades request can be built as soon as a
        // year is selected, before any date is picked.
        dobStr = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date().getTime());
        dateOfBirthEt.setText(dobStr);
        // Taps do not give the field focus, so its text changes only through the picker and
        // onDateSet.
        dateOfBirthEt.setFocusableInTouchMode(false);
        dateOfBirthEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDOBDialog();
            }
        });
        mSubmitBt = getView().findViewById(R.id.btn_submit);
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order contact number, grade list, first name, last name, and
                // only the first failing one is reported; the middle name is optional. An empty
                // grade list blocks submission with a prompt to change the date of birth.
                if (pointOfContactEt.getText().length() > 0){
                    if (gradeList != null && gradeList.size() > 0){
                        if (firstNameEt.getText().length() > 0){
                            if (lastNameEt.getText().length() > 0){
                                saveEnquiry();
                            }else{
                                Toast.makeText(getActivity(), "Enter Last Name", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity(), "Enter First Name", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(), "Select DOB To get Grades", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "Please Enter Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        academicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A selection reported before the years arrive does nothing; otherwise the year at
                // the same position is stored and grades are fetched again for it.
                if (academicYearList != null && academicYearList.size() > 0){
                    mAcadamicYearId = academicYearList.get(i).getAcademicYearId();
                    getGrades();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        genderSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0){
                    genderStr = "true";
                }else{
                    genderStr = "false";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gradeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes gradeList, which matches the adapter that getGrades builds
                // from that same list.
                if (gradeList != null && gradeList.size() > 0){
                    classOrGradeId = gradeList.get(i).getClassID() + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts the chain: the year response fills the year spinner, and a year selection there
        // then triggers getGrades.
        getAcademic();
    }


    public final void showDOBDialog() {
        // Opens on the date held in myCalendar; MONTH is zero-based both here and in onDateSet, so
        // it passes through unchanged.
        dateOfBirthDialog = DatePickerDialog.newInstance(this, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar calendar = Calendar.getInstance();
        // Dates after the current moment cannot be picked.
        dateOfBirthDialog.setMaxDate(calendar);
        dateOfBirthDialog.setThemeDark(false);
        dateOfBirthDialog.setAccentColor(ContextCompat.getColor(context, R.color.ColorPrimary));
        // Shown through the activity's platform fragment manager, which is the kind this
        // date-picker dialog takes.
        dateOfBirthDialog.show(activity.getFragmentManager(),"Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, day);
        updateDOBLabel();
    }

    public final void updateDOBLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateOfBirthEt.setText(sdf.format(myCalendar.getTime()));
        // dobStr is read back from the field so it matches the displayed text; for example year
        // 2015, month 2, day 5 gives "05 Mar 2015".
        dobStr = dateOfBirthEt.getText().toString().trim();
        // Grades depend on the birth date, so each pick fetches them again for the current year
        // id.
        getGrades();
    }


    public final void getAcademic(){
        // The shared progress dialog is shown only if it is not already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both ids are parsed as integers, so non-numeric text throws here before any request is
        // sent.
        Call<AcademicYearsModel> call = apiInterface.getAcademicYears(Integer.parseInt(mOrganizationId),
                Integer.parseInt(mBranchID),Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<AcademicYearsModel>() {
            @Override
            public void onResponse(Call<AcademicYearsModel> call, Response<AcademicYearsModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A response without a body only dismisses the dialog, and the spinner keeps its
                // previous adapter.
                if (response.body() != null){
                    academicYearList = response.body().getAcademicYears();
                    // The adapter renders each AcademicYear through its toString.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(context,R.layout.item_textview,academicYearList);
                    academicYearSp.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void onFailure(Call<AcademicYearsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void getGrades(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface API_INTERFACE = ApiClient.getClient1(context).create(ApiInterface.class);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // The displayed date is parsed and reformatted for the API, so "05 Mar 2015" becomes
        // "03/05/2015"; this local dobStr hides the field, which stays unchanged.
        Date dobDate = new Date(dobStr);
        String dobStr = dateFormat.format(dobDate);
        // Grades are requested for the branch, the selected year and that birth date.
        Call<ClassesModel> call = API_INTERFACE.getGradesByDob(Integer.parseInt(mBranchID),mAcadamicYearId,dobStr,Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ClassesModel>() {
            @Override
            public void onResponse(Call<ClassesModel> call, Response<ClassesModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // getActivity() is checked because the response may arrive after the fragment has
                // left its activity, and the adapter and toast both need it.
                if (response.body() != null && getActivity() != null){
                    gradeList = response.body().getClasses();
                    ArrayAdapter aa = new ArrayAdapter(getActivity(),R.layout.item_textview,gradeList);
                    gradeSp.setAdapter(aa);
                    // An empty result still replaces the adapter, which clears the old grades, and
                    // leaves gradeList empty, so submit stays blocked.
                    if (gradeList.size() == 0){
                        Toast.makeText(getActivity(), "No grades Found,Please Choose another Dob!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ClassesModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void saveEnquiry(){
        // Same conversion as in getGrades, from dd MMM yyyy to MM/dd/yyyy.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date dobDate = new Date(dobStr);
        String dobStr2 = dateFormat.format(dobDate);
        // Parent names, the mother's phone and both emails come from preferences and are empty
        // when missing; the father's mobile comes from the editable contact field instead.
        String fatherName = mSharedPref.getString("Father_name","");
        String motherName = mSharedPref.getString("Mother_name","");
        String motherNumber = mSharedPref.getString("Mother_phone","");
        String fatherEmail = mSharedPref.getString("Father_email_id","");
        String motherEmail = mSharedPref.getString("Mother_email_id","");
        HashMap<String,String> params = new HashMap<>();
        // IsSibling is sent as "true" on every enquiry from this form.
        params.put("IsSibling","true");
        params.put("OrganisationID",mOrganizationId);
        params.put("BranchID",mBranchID);
        params.put("AcademicYearID", mAcadamicYearId + "");
        // Name parts are joined as first, last, then middle with single spaces, so Ana, Ruiz and
        // an empty middle name give "Ana Ruiz ".
        params.put("StudentName",firstNameEt.getText() + " " + lastNameEt.getText() + " " + middleNameEt.getText());
        params.put("ClassID",classOrGradeId);
        params.put("Gender",genderStr);
        params.put("DOB",dobStr2);
        params.put("FatherMobile",pointOfContactEt.getText().toString());
        params.put("FatherName", fatherName);
        params.put("FatherEmailID",fatherEmail);
        params.put("MotherName",motherName);
        params.put("MotherMobile",motherNumber);
        params.put("MotherEmailID",motherEmail);
        params.put("apikey",Utility.getSchoolApiKey(context));

        if (mProgressbar != null){
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiInterface.saveEnquiry(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                if (response != null){
                    // Only HTTP 200 counts as success: the body text is shown in an info dialog
                    // and the three name fields are cleared, while the contact, date and spinner
                    // choices stay. Any other code shows a toast with the code and message.
                    if (response.code() == 200) {
                        Utility.showInfoDialog(activity, "" + response.body());
                        firstNameEt.setText("");
                        middleNameEt.setText("");
                        lastNameEt.setText("");
                    }
                    else
                        Toast.makeText(getActivity(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getActivity(), "check your data connection!", Toast.LENGTH_SHORT).show();
            }

            // A failure dismisses the dialog and shows an alert. The form keeps its contents, so
            // it can be resubmitted.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
}
