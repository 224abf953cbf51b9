/*
 * Loads one student's answer to one online-assignment question and shows its text, submission
 * date, teacher remarks and files. onCreate reads the ids from the extras and the enrollment id
 * from the stored preferences, shows the chapters text when there is one, and calls getAnswer if a
 * network is connected. getAnswer fills the views from the reply and keeps the file list. That
 * list's order matches the names in the ListView, so onItemClick can open the tapped file's path
 * with an ACTION_VIEW intent.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.OnlineAssignmentAnswerModel;
import com.dalbenia.edify.model.OnlineAssignmentSubmittedFilesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A submitted online assignment: its chapters, the answer text, when it was submitted and the answer files (a tap opens one)
 */
public class DetailedOnlineAssignmentActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public TextView mChaptersTv, mAnswerTv, mSubmittedDateTv, mRemarksTv;
    public ListView mFilesListView;
    /**
     * Read from the extras with getInt, which gives 0 when a key is missing.
     */
    public int mAssignmentId, mQuestionBankQuestionId, mAcademicYearId;
    /**
     * mStudentEnrollmentID comes from the stored preferences as a string, with "0" as the default,
     * and is parsed to an int in getAnswer; mChapters may hold HTML.
     */
    public String mChapters, mStudentEnrollmentID;
    /**
     * Kept in the same order as the names in the list adapter, so a list position indexes the
     * matching file.
     */
    public ArrayList<OnlineAssignmentSubmittedFilesModel> mFilesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_online_assignment);
        context = getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Answer");

        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", "0");
        Bundle extras = getIntent().getExtras();
        mAssignmentId = extras.getInt("AssignmentId");
        mQuestionBankQuestionId = extras.getInt("QuestionBankQuestionId");
        mAcademicYearId = extras.getInt("AcademicYearId");
        mChapters = extras.getString("Chapters");

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mChaptersTv = (TextView) findViewById(R.id.chapters_tv);
        mAnswerTv = (TextView) findViewById(R.id.answer_tv);
        mSubmittedDateTv = (TextView) findViewById(R.id.submitted_date_tv);
        mRemarksTv = (TextView) findViewById(R.id.teacher_remarks_tv);
        mFilesListView = (ListView) findViewById(R.id.answer_files_list);
        mFilesListView.setOnItemClickListener(this);

        // The chapters text is hidden when it is null, empty, or the literal string "null" in any
        // letter case.
        if (mChapters != null && mChapters.length() > 0 && !mChapters.equalsIgnoreCase("null")) {
            mChaptersTv.setText(Utility.fromHtml(mChapters));
            mChaptersTv.setVisibility(View.VISIBLE);
        } else {
            mChaptersTv.setVisibility(View.GONE);
        }

        if (Utility.hasNetworkConnection(context)) {
            getAnswer();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAnswer() {
        // getAnswer runs only from onCreate, so the dialog is not yet showing here.
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt turns the stored id into an int; the default "0" sends 0.
        Call<OnlineAssignmentAnswerModel> call = apiService.GetOnlineAssignmentAnswer(mAssignmentId, mQuestionBankQuestionId,
                Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<OnlineAssignmentAnswerModel>() {
            @Override
            public void onResponse(Call<OnlineAssignmentAnswerModel> call, Response<OnlineAssignmentAnswerModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    OnlineAssignmentAnswerModel answer = response.body();
                    mAnswerTv.setText(answer.getAnswerText());
                    mSubmittedDateTv.setText(answer.getSubmittedDate());
                    // A null file list becomes an empty one, so the loop and the adapter below get
                    // no rows instead of failing.
                    mFilesList = answer.getSubmittedFiles() != null ? answer.getSubmittedFiles() : new ArrayList<OnlineAssignmentSubmittedFilesModel>();
                    ArrayList<String> names = new ArrayList<>();
                    String remarks = "";
                    for (OnlineAssignmentSubmittedFilesModel file : mFilesList) {
                        String path = file.getSubmittedFilePath();
                        // Shows only the part after the last slash, so ".../answers/essay.pdf"
                        // gives "essay.pdf"; a path with no slash gives lastIndexOf -1, and the
                        // whole path shows.
                        names.add(path.substring(path.lastIndexOf("/") + 1));
                        // Each file can carry remarks, and the last file with non-empty remarks
                        // wins; with remarks on the first and third files, the third file's text
                        // shows.
                        if (file.getTeacherRemarks() != null && file.getTeacherRemarks().length() > 0) {
                            remarks = file.getTeacherRemarks();
                        }
                    }
                    mRemarksTv.setText(remarks);
                    // When no file has remarks, remarks stays empty and the view is hidden.
                    mRemarksTv.setVisibility(remarks.length() > 0 ? View.VISIBLE : View.GONE);
                    mFilesListView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_answer_file, R.id.answer_file_name, names));
                } else {
                    Utility.showAlertDialog(DetailedOnlineAssignmentActivity.this);
                }
            }

            @Override
            public void onFailure(Call<OnlineAssignmentAnswerModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(DetailedOnlineAssignmentActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The stored path is used directly as the URI; startActivity throws when no app can handle
        // it, and that case becomes a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mFilesList.get(position).getSubmittedFilePath()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "No application found to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissed in onDestroy rather than onStop, so the dialog stays up if the screen is
        // stopped while a request is pending.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroy();
    }
}
