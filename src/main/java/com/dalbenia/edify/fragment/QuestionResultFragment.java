/*
 * Shows a student's per-question results for one examination, one subject at a time. The
 * activity's intent supplies the exam name, ID, type and date. Private shared preferences supply
 * the enrollment and branch-section IDs. With these the fragment requests the marks once, when its
 * activity is created. The response fills a subject list and a flat question list covering all
 * subjects. The subject list feeds a spinner, and each selection rebuilds a table of only the
 * questions whose subject ID matches it. Each resume logs a page view to analytics.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ResultModelClass;
import com.dalbenia.edify.model.StudentMarksModel;
import com.dalbenia.edify.model.SubjectModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionResultFragment extends Fragment {
    public Activity activity;
    public Context context;
    /**
     * Its positions map one to one onto mSubList, because the spinner's adapter is built on that
     * list.
     */
    public Spinner staticSubjects;
    public TextView mExamNameText, mExamDateText, mShowNodataText;
    public Typeface fontMuseo;
    /**
     * Holds the questions of every subject; DisplayObjectiveTable filters it by mSubjectID.
     */
    public ArrayList<ResultModelClass> mQuestionList = new ArrayList<>();
    public ArrayList<SubjectModelClass> mSubList = new ArrayList<>();
    public TransparentProgressDialog mProgressbar;

    public String mStudentEnrollmentID;
    /**
     * mSubjectID is written only by the spinner listener; mExamId and mTypeId come from intent
     * extras.
     */
    public int mSubjectID, mExamId, mTypeId;
    public String mExamName, mExamDate, mBranchSectionId;
    public TableLayout mMarks;
    public ConnectivityManager conMgr;

    public QuestionResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question_result, container,
                false);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true); // enabling options menu in fragment
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        if (Build.VERSION.SDK_INT >= 16) {
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        SharedPreferences myPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Both fields start null, so they keep null if the key is absent; getStudentMarks needs
        // them to hold integer strings for parseInt.
        mStudentEnrollmentID = myPrefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mBranchSectionId = myPrefs.getString("BranchSectionIDKey", mBranchSectionId);
        // The host activity must have been started with extras, since bundle is used without a
        // null check; for a missing key getString gives null and getInt gives 0.
        Bundle bundle = getActivity().getIntent().getExtras();
        mExamName = bundle.getString("ExamName");
        mExamId = bundle.getInt("ExaminationID");
        mTypeId = bundle.getInt("TypeId");
        mExamDate = bundle.getString("Date");
        // setUpIds must run first, because it creates the progress dialog and finds the views that
        // the request callback writes to.
        setUpIds();
        GetStudentMarksDetails();
    }

    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mMarks = getView().findViewById(R.id.marks_table);
        staticSubjects = getView().findViewById(R.id.static_spinner);
        mExamNameText = getView().findViewById(R.id.exam_name);
        mExamDateText = getView().findViewById(R.id.exam_date);
        mShowNodataText = getView().findViewById(R.id.alert_message_text_assessment);
        mExamNameText.setText(mExamName);
        mExamDateText.setText("Date Of Exam : " + mExamDate);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        mExamNameText.setTypeface(fontMuseo);
        mShowNodataText.setVisibility(View.GONE);
        // The listener is attached before any adapter exists; it first fires when the response
        // sets the adapter and position 0 becomes selected.
        staticSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                // j indexes mSubList directly, which matches because the adapter holds that same
                // list object.
                mSubjectID = mSubList.get(j).getSubjectId();
                DisplayObjectiveTable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public final void GetStudentMarksDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks on the active network must pass; otherwise a toast appears and no
        // request is made, so the table and spinner stay empty.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentMarks();
        } else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    public final void getStudentMarks() {
        // The isShowing check keeps the dialog from being shown a second time while it is already
        // up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Two of the IDs are parsed from preference strings; the exam and type IDs are ints from
        // the intent, 0 if absent.
        Call<StudentMarksModel> call = apiService.GetStudentMarks(mExamId, Integer.parseInt(mBranchSectionId),
                Integer.parseInt(mStudentEnrollmentID),
                mTypeId,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<StudentMarksModel>() {
            @Override
            public void onResponse(Call<StudentMarksModel> call, Response<StudentMarksModel> response) {
                // Dismissed first, so the dialog is gone on both the body and no-body branches.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    StudentMarksModel studentMarksModel = response.body();
                    // Both lists are emptied before being replaced, so a body whose lists are null
                    // leaves them empty rather than showing the previous response.
                    mQuestionList.clear();
                    mSubList.clear();

                    if (studentMarksModel != null) {
                        ArrayList<ResultModelClass> mQns = studentMarksModel.getSubjectWiseResult();
                        ArrayList<SubjectModelClass> mSubList1 = studentMarksModel.getSubjects();

                        if (mQns != null) {
                            mQuestionList = mQns;
                        }

                        if (mSubList1 != null) {
                            mSubList = mSubList1;
                        }
                    }
                    // An ArrayAdapter given only a layout id needs custom_textview to be a single
                    // TextView, and it shows each subject's toString(). Setting the adapter makes
                    // the spinner select position 0, which draws the first subject's table. An
                    // empty subject list draws no table, and the no-data text is then shown.
                    ArrayAdapter<SubjectModelClass> subjectAdapter = new ArrayAdapter<SubjectModelClass>(context, R.layout.custom_textview, mSubList);
                    staticSubjects.setAdapter(subjectAdapter);
                    // For example, two subjects with no questions still fill the spinner and show
                    // the no-data text, above a table that holds only its header row.
                    mShowNodataText.setVisibility(mSubList.isEmpty() || mQuestionList.isEmpty() ? View.VISIBLE : View.GONE);
                } else
                    Utility.showAlertDialog(activity);
            }

            @Override
            public void onFailure(Call<StudentMarksModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // A network or conversion failure only shows the alert; the previous table and
                // spinner contents stay as they were.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Rebuilds the whole table for the current mSubjectID: it clears mMarks, builds a new inner
     * table with a header row and one row per matching question, and adds it last.
     */
    public final void DisplayObjectiveTable() {
        mMarks.removeAllViews();
        TextView headerElementTextView;
        ImageView headerElementImageView;
        RelativeLayout headerElementRelativeLayout;
        TableLayout bookTableLayout = new TableLayout(activity);
        TableRow bookTableRow = new TableRow(activity);
        // The column order must match the order in which cells are added to each row below:
        // question number, answer key, chosen option, result icon.
        String headerItems[] = {"Q.NO", "Q.KEY", "ANS", "C/W/U"};

        for (String headerItem : headerItems) {
            headerElementTextView = getHeaderElementTextView(headerItem);
            bookTableRow.addView(headerElementTextView);
        }
        bookTableRow.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
        bookTableLayout.addView(bookTableRow);
        ResultModelClass resultModelClass;
        for (int i = 0; i < mQuestionList.size(); i++) {
            resultModelClass = mQuestionList.get(i);
            // Each question's subject ID is a string parsed to int here, and a non-numeric value
            // throws NumberFormatException.
            if (mSubjectID == Integer.parseInt(resultModelClass.getSubjectId())) {
                bookTableRow = new TableRow(activity);
                headerElementTextView = getElementTextView(resultModelClass.getqNo());
                bookTableRow.addView(headerElementTextView);

                headerElementTextView = getElementTextView(resultModelClass.getAnswer());
                bookTableRow.addView(headerElementTextView);

                headerElementTextView = getElementTextView(resultModelClass.getChooseOption());
                bookTableRow.addView(headerElementTextView);

                headerElementTextView = getElementTextView(resultModelClass.getResult1());
                headerElementRelativeLayout = getElementRelativeLayout();
                // The checks run in the order W, U, D, so a result containing several of these
                // letters takes the first match. For example, "U" gets the unattempted icon, and a
                // result with none of the three, such as "C", gets the tick.
                if (resultModelClass.getResult1().contains("W")) {
                    headerElementImageView = getElementImageView(R.drawable.wrong_mark);
                } else if (resultModelClass.getResult1().contains("U")) {
                    headerElementImageView = getElementImageView(R.drawable.unattempt);
                } else if (resultModelClass.getResult1().contains("D")) {
                    headerElementImageView = getElementImageView(R.drawable.deletion);
                } else {
                    headerElementImageView = getElementImageView(R.drawable.tick_mark);
                }
                headerElementRelativeLayout.addView(headerElementImageView);
                bookTableRow.addView(headerElementRelativeLayout);
                bookTableLayout.addView(bookTableRow);
            }
        }
        mMarks.addView(bookTableLayout);
    }

    public TextView getHeaderElementTextView(String elementname) {

        TextView TV = new TextView(activity);
        // Header and body cells both use width 0 with weight 1, so the four columns split the row
        // width equally.
        TV.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
        TV.setText(elementname);
        TV.setTextSize(16);
        TV.setTextColor(Color.WHITE);
        TV.setTypeface(fontMuseo);
        TV.setGravity(Gravity.CENTER);
        TV.setBackgroundResource(R.drawable.border);
        // setPadding takes pixels, while setTextSize with a bare number uses sp, so the spacing
        // does not scale the way the text does across densities.
        TV.setPadding(5, 7, 5, 7);
        return TV;
    }

    public TextView getElementTextView(String elementname) {
        TextView TV = new TextView(activity);
        TV.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));

        TV.setText(elementname);
        TV.setTextSize(14);
        TV.setTextColor(Color.BLACK);
        TV.setTypeface(fontMuseo);
        TV.setGravity(Gravity.CENTER);
        TV.setPadding(5, 10, 5, 10);
        TV.setBackgroundResource(R.drawable.border);
        return TV;
    }

    public ImageView getElementImageView(int elementImage) {

        ImageView IV = new ImageView(activity);
        // The icon wraps its content inside the weighted RelativeLayout, which centres it within
        // the fourth column.
        IV.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        IV.setMaxHeight(10);
        IV.setMaxWidth(10);
        IV.setPadding(5, 10, 5, 10);
        IV.setBackgroundResource(elementImage);
        return IV;
    }

    public RelativeLayout getElementRelativeLayout() {
        RelativeLayout RV = new RelativeLayout(activity);
        // Gives the icon column the same weighted width, padding and border as the text cells, so
        // the four columns stay aligned.
        RV.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
        RV.setPadding(5, 10, 5, 10);
        RV.setGravity(Gravity.CENTER);
        RV.setBackgroundResource(R.drawable.border);
        return RV;
    }

    @Override
    public void onResume() {
        // Runs on every resume, while the data request runs only once, in onActivityCreated; the
        // user name defaults to an empty string when unset.
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String usernamekey = prefs.getString("usernamekey", "");
        Bundle bundleOBj = new Bundle();
        bundleOBj.putString("user_name", usernamekey);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_QUESTIONS_RESULT", bundleOBj);
    }
}
