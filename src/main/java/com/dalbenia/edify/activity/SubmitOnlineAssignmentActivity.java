/*
 * Shows one online assignment taken from the intent extras and, while submission is open, lets the
 * student send an answer made of text, files or both. Attached paths collect in mFilePaths, which
 * the attach dialog receives directly. Camera captures land in that list and come back through
 * onFileCaptured, while gallery and picker results are merged in onActivityResult, and both
 * refresh the list through showFiles. submitAssignment then posts every path, the ids and the
 * answer text as one multipart request.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;
import com.dalbenia.edify.interfaces.OnImageCapturedInterface;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Submits an online assignment's answer: the text and files picked through FileUploadFragmentDialog, while submission is open and the deadline has not passed
 */
public class SubmitOnlineAssignmentActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public TextView mTitleTv, mDateTv, mChaptersTv, mExpiredTv;
    public EditText mAnswerEt;
    public Button mAttachBt, mSubmitBt;
    public ListView mFilesListView;
    /**
     * Ids and flags come from the intent extras; the two flags decide in onCreate whether the
     * answer controls are shown.
     */
    public int mAssignmentId, mQuestionBankQuestionId, mAcademicYearId, mIsAssignmentDateStarted, mChkDeadLineDate;
    public String mChapters, mAssignmentDate, mTitle, mStudentEnrollmentID, mUserId;
    /**
     * Passed to FileUploadFragmentDialog as this same object, not a copy; paths only grow, as
     * nothing in this class removes one.
     */
    public ArrayList<String> mFilePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_online_assignment);
        context = getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", "0");
        mUserId = pref.getString("UseridKey", "0");
        // The caller must start this screen with extras; an absent int key reads as 0 and an
        // absent string key as null.
        Bundle extras = getIntent().getExtras();
        mAssignmentId = extras.getInt("AssignmentId");
        mQuestionBankQuestionId = extras.getInt("QuestionBankQuestionId");
        mAcademicYearId = extras.getInt("AcademicYearId");
        mChapters = extras.getString("Chapters");
        mAssignmentDate = extras.getString("AssignmentDate");
        mTitle = extras.getString("Title");
        mIsAssignmentDateStarted = extras.getInt("IsAssignmentDateStarted");
        mChkDeadLineDate = extras.getInt("ChkDeadLineDate");
        setTitle(mTitle);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mTitleTv = (TextView) findViewById(R.id.assignment_title_tv);
        mDateTv = (TextView) findViewById(R.id.assignment_date_tv);
        mChaptersTv = (TextView) findViewById(R.id.chapters_tv);
        mExpiredTv = (TextView) findViewById(R.id.expired_tv);
        mAnswerEt = (EditText) findViewById(R.id.answer_et);
        mAttachBt = (Button) findViewById(R.id.attach_bt);
        mSubmitBt = (Button) findViewById(R.id.submit_bt);
        mFilesListView = (ListView) findViewById(R.id.answer_files_list);
        mAttachBt.setOnClickListener(this);
        mSubmitBt.setOnClickListener(this);

        mTitleTv.setText(mTitle);
        mDateTv.setText(mAssignmentDate);
        // A chapters value that is null, empty or the literal text "null" in any case hides the
        // row; anything else is rendered through Utility.fromHtml.
        if (mChapters != null && mChapters.length() > 0 && !mChapters.equalsIgnoreCase("null")) {
            mChaptersTv.setText(Utility.fromHtml(mChapters));
            mChaptersTv.setVisibility(View.VISIBLE);
        } else {
            mChaptersTv.setVisibility(View.GONE);
        }

        // Past the deadline (the list's "Submission Date Expired!") the assignment is shown, but nothing can be sent.
        if (mIsAssignmentDateStarted == 1 && mChkDeadLineDate != 1) {
            // Reached only with the start flag equal to 1 and the deadline flag anything but 1:
            // started 1 with deadline 0 keeps the controls, while started 0, or deadline 1, takes
            // the expired branch.
            mExpiredTv.setVisibility(View.GONE);
        } else {
            mExpiredTv.setText("Submission Date Expired!");
            mExpiredTv.setVisibility(View.VISIBLE);
            mAnswerEt.setEnabled(false);
            mAttachBt.setVisibility(View.GONE);
            mSubmitBt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mAttachBt) {
            // The dialog gets mFilePaths itself and true, unlike the single-file screens, which
            // pass a new empty list and false.
            FileUploadFragmentDialog fileUploadFragment = new FileUploadFragmentDialog(mFilePaths, true, this);
            fileUploadFragment.show(getSupportFragmentManager(), fileUploadFragment.getTag());
        } else if (view == mSubmitBt) {
            // Either a non-blank answer or at least one attachment is enough; only both missing
            // stops the send.
            if (mAnswerEt.getText().toString().trim().length() == 0 && mFilePaths.size() == 0) {
                Toast.makeText(context, "Enter your answer or attach a file", Toast.LENGTH_SHORT).show();
            } else if (Utility.hasNetworkConnection(context)) {
                submitAssignment();
            } else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // The camera adds to mFilePaths itself and hands the same list back.
    @Override
    public void onFileCaptured(ArrayList<String> paths) {
        // paths is not read; showFiles rebuilds the display from mFilePaths.
        showFiles();
    }

    // Gallery and file picker results come back with result code 100.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("FilePaths");
            if (paths != null) {
                for (String path : paths) {
                    // Duplicates are skipped: with [a, b] held and [b, c] picked, the list becomes
                    // [a, b, c].
                    if (!mFilePaths.contains(path)) {
                        mFilePaths.add(path);
                    }
                }
            }
            // Runs even when no paths came back, so the list is redrawn from the current paths.
            showFiles();
        }
    }

    public final void showFiles() {
        // Builds a new adapter on each call, from file names only; two paths with the same name in
        // different folders both appear, looking identical.
        ArrayList<String> names = new ArrayList<>();
        for (String path : mFilePaths) {
            names.add(new File(path).getName());
        }
        mFilesListView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_answer_file, R.id.answer_file_name, names));
    }

    public final void submitAssignment() {
        mProgressbar.show();
        List<MultipartBody.Part> files = new ArrayList<>();
        for (String path : mFilePaths) {
            File file = new File(path);
            // Each path becomes its own part under the repeated name "files"; with no attachments
            // the list is empty and only the text parts are sent.
            files.add(MultipartBody.Part.createFormData("files", file.getName(), RequestBody.create(MediaType.parse("*/*"), file)));
        }
        MediaType text = MediaType.parse("text/plain");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Arguments follow the declared order of SubmitOnlineAssignment; numeric ids go as their
        // decimal text and the answer goes untrimmed.
        Call<String> call = apiService.SubmitOnlineAssignment(files,
                RequestBody.create(text, String.valueOf(mAssignmentId)),
                RequestBody.create(text, String.valueOf(mQuestionBankQuestionId)),
                RequestBody.create(text, mStudentEnrollmentID),
                RequestBody.create(text, String.valueOf(mAcademicYearId)),
                RequestBody.create(text, mUserId),
                RequestBody.create(text, mAnswerEt.getText().toString()),
                RequestBody.create(text, Utility.getSchoolApiKey(context)));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit fills body only for successful responses, so any 2xx reply with a body
                // counts as success: its text is toasted and the screen closes, while anything
                // else opens the shared alert.
                if (response != null && response.body() != null) {
                    Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Alerts get the activity itself rather than the application context held in
                    // context.
                    Utility.showAlertDialog(SubmitOnlineAssignmentActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SubmitOnlineAssignmentActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
