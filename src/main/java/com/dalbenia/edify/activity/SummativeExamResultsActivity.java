/*
 * Shows one student's summative exam result. The header details come from the launching intent's
 * extras. The submitted answer files and staff corrections come from one Retrofit call, keyed by
 * the enrollment ID saved in shared preferences and by the exam ID. onCreate reads the enrollment
 * ID, setUpIds binds the views and fills the header, and getExamAnswerDetails checks connectivity
 * before getStudentOnlineSummativeExamAnswers sends the request. The response is split into a
 * document list and an image/video list, each shown through DetailAdapter, and
 * createSubmittedFilesUI adds one row per answer that has remarks or a staff upload. The
 * image/video list is kept in a field so that scrolling, onPause and onDestroy can pause or
 * release its players.
 */
package com.dalbenia.edify.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DetailAdapter;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.model.SummativeExamAnswerFilesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummativeExamResultsActivity extends BaseActivity {

    /**
     * Read in onCreate with a default of "0" and sent as the first argument of the answers
     * request.
     */
    public String mStudentEnrollmentID;
    public LinearLayout mSubmittedFilesLL, mMainLL;
    public TransparentProgressDialog mProgressbar;
    /**
     * The first list holds documents and the second holds images and videos; each is shown only
     * when its group is non-empty in a response.
     */
    public ExpandedListViewCustom mAnsListFiles, mAnsListImagesOrVideos;
    public TextView mStaffCorrectionsHeader, mMaxMarks, mObtainedMarks;
    public TextView mExamName, mExamDate, mTime, mDuration;
    /**
     * Read from the extras in setUpIds; when the extra is absent it stays 0, and that 0 is what
     * the request sends.
     */
    public int examId = 0;
    /**
     * The scroll offset at the last pause of the videos, not the latest offset; it moves only when
     * the view has scrolled more than 150 pixels away from it.
     */
    public int lastScrollPosition;
    public AppCompatActivity myActivity;
    /**
     * Created anew for each non-empty response and walked by resetVideos and releaseVideos; it
     * stays null until a response with at least one answer arrives.
     */
    public ArrayList<FilePathModelClass> ansVideoOrImgList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summative_exam_results);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().setTitle("Summative Exam Results");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface typeFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        SharedPreferences sp = getSharedPreferences("", MODE_PRIVATE);
        // Must be read before getExamAnswerDetails runs, because the request sends it.
        mStudentEnrollmentID = sp.getString("studentEnrollmentIdKey", "0");

        myActivity = this;

        // Runtime permissions are asked for only on API level 23 and above; getMultiplePermissions
        // is not defined in this class, so it is inherited.
        if (Build.VERSION.SDK_INT >= 23) {
            getMultiplePermissions();
        }

        // setUpIds must run first: the request reads examId, which setUpIds sets, and its callback
        // writes into the views bound there.
        setUpIds();
        getExamAnswerDetails();
    }


    //intilizing the views
    public final void setUpIds() {

        // Shown when the request starts and dismissed in both the success and the failure
        // callback.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mMainLL = (LinearLayout) findViewById(R.id.ll_main);

        mAnsListFiles = (ExpandedListViewCustom) findViewById(R.id.ans_list_files);
        mAnsListImagesOrVideos = (ExpandedListViewCustom) findViewById(R.id.ans_list_images_videos);
        mMaxMarks = findViewById(R.id.max_marks_tv);
        mObtainedMarks = findViewById(R.id.obtained_marks_tv);
        mSubmittedFilesLL = (LinearLayout) findViewById(R.id.ll_submitted_files);
        mStaffCorrectionsHeader = (TextView) findViewById(R.id.txv_staff_corrections_header);

        mExamName = findViewById(R.id.txv_exam_name);
        mExamDate = findViewById(R.id.txv_date);
        mTime = findViewById(R.id.txv_time);
        mDuration = findViewById(R.id.txv_duration);

        // Stays hidden until a response with a body arrives, so it is never shown when the device
        // is offline or the call fails.
        mMainLL.setVisibility(View.GONE);


        final ScrollView mScroll = (ScrollView) findViewById(R.id.scroll_view);

        // Pauses any playing answer video once the user scrolls more than 150 pixels, up or down,
        // from the last reference point.
        mScroll.getViewTreeObserver().

                addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        int scrollY = mScroll.getScrollY(); //for verticalScrollView
                        // Lines below compute the absolute scroll distance. Example: last position
                        // 400 and scrollY 220 give 180, which is over 150, so videos pause and 220
                        // becomes the new reference; a later scrollY of 300 gives only 80 and does
                        // nothing.
                        int diff = 0;
                        if (lastScrollPosition > scrollY) {
                            diff = lastScrollPosition - scrollY;
                        }
                        int scrollDifference = 0;
                        if (scrollY > lastScrollPosition) {
                            scrollDifference = scrollY - lastScrollPosition;
                        } else {
                            scrollDifference = diff;
                        }
                        //pause the videos once scrolled far enough
                        if (scrollDifference > 150) {
                            lastScrollPosition = scrollY;
                            resetVideos();
                        }
                    }
                });

        // The extras fill the header; a missing key falls back to 0 or an empty string, so a label
        // such as "Time: " is shown with no value after it.
        Bundle data = getIntent().getExtras();

        examId = data.getInt("ExamId", 0);
        String examName = data.getString("ExamName", "");
        String examDate = data.getString("ExamDate", "");
        String examTime = data.getString("ExamTime", "");
        String examDuration = data.getString("ExamDuration", "");
        String maxMarks = data.getString("MaxMarks", "");
        String marks = data.getString("Marks", "");

        mExamName.setText(examName);
        mExamDate.setText(examDate);
        mTime.setText("Time: " + examTime);
        mDuration.setText("Duration: " + examDuration);
        mMaxMarks.setText("Max Marks : " + maxMarks);
        mObtainedMarks.setText("Obtained Marks : " + marks);
    }

    /**
     * Clears the container, then inflates one row per answer item showing the teacher's remarks as
     * HTML and the staff-uploaded file. A row with neither is dropped. The header reads "Yet to
     * correct" whenever no row was added, which includes a null or empty list.
     */
    public final void createSubmittedFilesUI(List<SummativeExamAnswerFilesModel> answerFilesList) {
        mSubmittedFilesLL.removeAllViews();
        // Both flags are reset at the start of each item, so no value carries over from the
        // previous row.
        boolean hasRemarks, hasUpload = false;
        if (answerFilesList != null) {
            if (answerFilesList.size() > 0) {
                for (SummativeExamAnswerFilesModel answerFileItem : answerFilesList) {
                    hasRemarks = false;
                    hasUpload = false;
                    View rowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ll_online_assignment_submitted_files, null);
                    TextView staffRemarksHeadingTv = (TextView) rowView.findViewById(R.id.txv_staff_remarks_heading);
                    TextView staffRemarksTv = (TextView) rowView.findViewById(R.id.txv_staff_remarks);
                    ListView uploadListView = (ExpandedListViewCustom) rowView.findViewById(R.id.staff_upload);

                    String submittedFilePath = answerFileItem.getSubmittedFilePath();
                    String remarks = answerFileItem.getTeacherRemarks();
                    String staffUploadedFilePath = answerFileItem.getStaffUploadedFilePath();

                    //Staff Remarks
                    if (remarks != null && remarks.length() > 0 && !remarks.equalsIgnoreCase("null")) {
                        hasRemarks = true;

                        staffRemarksHeadingTv.setVisibility(View.VISIBLE);
                        staffRemarksTv.setVisibility(View.VISIBLE);
                        staffRemarksTv.setText(Html.fromHtml(remarks));
                    } else {
                        hasRemarks = false;
                        staffRemarksHeadingTv.setVisibility(View.GONE);
                        staffRemarksTv.setVisibility(View.GONE);
                        staffRemarksTv.setText("--");
                    }

                    //Staff Uploaded Files
                    if (staffUploadedFilePath != null && staffUploadedFilePath.length() > 0 && !staffUploadedFilePath.equalsIgnoreCase("null")) {
                        hasUpload = true;
                        uploadListView.setVisibility(View.VISIBLE);

                        ArrayList<FilePathModelClass> photoList = new ArrayList<>();
                        // Backslashes become slashes and spaces become %20 before the name after
                        // the last slash is taken. Example: "Uploads\Marked sheet.pdf" becomes
                        // "Uploads/Marked%20sheet.pdf" with the name "Marked%20sheet.pdf"; a path
                        // with no slash gives the whole string, because lastIndexOf returns -1.
                        staffUploadedFilePath = staffUploadedFilePath.replace("\\", "/");
                        staffUploadedFilePath = staffUploadedFilePath.replace(" ", "%20");
                        String fileName = staffUploadedFilePath.substring(staffUploadedFilePath.lastIndexOf("/") + 1);

                        FilePathModelClass filePathModelClass = new FilePathModelClass();
                        filePathModelClass.setFileName(fileName);
                        filePathModelClass.setFilePath(staffUploadedFilePath);
                        // Here the display name is the encoded name taken from the path, whereas
                        // answer files use the server's submitted file name.
                        filePathModelClass.setDisplayFileName(fileName);
                        photoList.add(filePathModelClass);
                        // Each row gets its own one-item adapter for its single staff upload.
                        DetailAdapter adapter = new DetailAdapter(this, SummativeExamResultsActivity.this, photoList, "Assignments");
                        uploadListView.setAdapter(adapter);
                    } else {
                        hasUpload = false;
                        uploadListView.setVisibility(View.GONE);
                    }

                    //If No Remarks and uploads found, don't display RowView
                    if (hasRemarks == false && hasUpload == false)
                        continue;
                    mSubmittedFilesLL.addView(rowView);
                }
            }
        }
        // The header text depends only on how many rows survived the filtering above.
        if (mSubmittedFilesLL.getChildCount() == 0) {
            mStaffCorrectionsHeader.setText(Html.fromHtml("<b>Staff Corrections : </b>Yet to correct"));
        } else {
            mStaffCorrectionsHeader.setText(Html.fromHtml("<b>Staff Corrections : </b>"));
        }
    }

    @Override
    public void onPause() {
        // Playback stops before the activity leaves the foreground, so the videos do not keep
        // playing in the background.
        resetVideos();
        super.onPause();
    }

    /**
     * For each item whose player view holds a player, playback stops through
     * setPlayWhenReady(false) and the thumbnail and download icon return while the video view
     * hides. Items never played have no player and are skipped. The player is kept, so playback
     * can start again.
     */
    public final void resetVideos() {
        if (ansVideoOrImgList != null) {
            if (ansVideoOrImgList.size() > 0) {
                for (FilePathModelClass filePathModelClass : ansVideoOrImgList) {
                    if (filePathModelClass.getPlayerView() != null) {
                        if (filePathModelClass.getPlayerView().getPlayer() != null) {
                            filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does the same view swap as resetVideos but releases each player to free its resources; it is
     * called only from onDestroy.
     */
    public final void releaseVideos() {
        if (ansVideoOrImgList != null) {
            if (ansVideoOrImgList.size() > 0) {
                for (FilePathModelClass filePathModelClass : ansVideoOrImgList) {
                    if (filePathModelClass.getPlayerView() != null) {
                        if (filePathModelClass.getPlayerView().getPlayer() != null) {
                            filePathModelClass.getPlayerView().getPlayer().release();
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        releaseVideos();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button closes this screen.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * check network connection
     */
    public final void getExamAnswerDetails() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);

        // Check for network connections
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            // if connected with internet
            getStudentOnlineSummativeExamAnswers();
        } else {
            // Without a network, no request is made and no progress is shown, so the screen stays
            // hidden behind the toast.
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Method to get the student's summative exam answer files
     */
    public final void getStudentOnlineSummativeExamAnswers() {

        // The dialog is shown only if it is not already up, so a repeated call does not show it
        // twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Sends the enrollment ID, exam ID and school API key; enqueue runs the call
        // asynchronously and Retrofit delivers the callbacks on the Android main thread.
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        String schoolApiKey = Utility.getSchoolApiKey(SummativeExamResultsActivity.this);
        Call<ArrayList<SummativeExamAnswerFilesModel>> call = apiInterface.GetStudentOnlineSummativeExamAnswers(mStudentEnrollmentID, examId, schoolApiKey);
        call.enqueue(new Callback<ArrayList<SummativeExamAnswerFilesModel>>() {
            @Override
            public void onResponse
                    (@NonNull Call<ArrayList<SummativeExamAnswerFilesModel>> call, @NonNull Response<ArrayList<SummativeExamAnswerFilesModel>> response) {
                // The dialog is dismissed before any branch runs, so it closes whatever the
                // outcome.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A response without a body, such as an HTTP error status, gets the same alert as
                // a network failure.
                if (response != null && response.body() != null) {
                    ArrayList<SummativeExamAnswerFilesModel> answerFiles = response.body();
                    if (answerFiles != null) {
                        if (answerFiles.size() > 0) {

                            //Answer Files
                            ArrayList<FilePathModelClass> docList = new ArrayList<>();
                            // Replaced only for a non-empty answer list; with an empty list the
                            // previous list, adapters and visibilities stay as they were.
                            ansVideoOrImgList = new ArrayList<>();
                            for (int j = 0; j < answerFiles.size(); j++) {

                                SummativeExamAnswerFilesModel answerFileItem = answerFiles.get(j);
                                String submittedFilePath = answerFileItem.getSubmittedFilePath();

                                // An empty path or the text "null" means nothing was submitted for
                                // this item, so it goes into neither list.
                                if (submittedFilePath != null && submittedFilePath.length() > 0 && !submittedFilePath.equalsIgnoreCase("null")) {

                                    submittedFilePath = submittedFilePath.replace("\\", "/");
                                    submittedFilePath = submittedFilePath.replace(" ", "%20");
                                    String file = submittedFilePath.substring(submittedFilePath.lastIndexOf("/") + 1);

                                    FilePathModelClass filePathModelClass = new FilePathModelClass();
                                    filePathModelClass.setFileName(file);
                                    filePathModelClass.setFilePath(submittedFilePath);
                                    // The display name comes from the server's submitted file
                                    // name, while the file name is taken from the path.
                                    filePathModelClass.setDisplayFileName(answerFileItem.getSubmittedFileName());

                                    // The extension comes from Filename, built with '/' as the
                                    // path separator and '.' as the extension marker.
                                    Filename fileName = new Filename(submittedFilePath, '/', '.');
                                    String extension = fileName.extension();

                                    // A case-insensitive match against these video and image
                                    // extensions sends the file to the media list; any other
                                    // extension goes to the documents. Example: "ans/page1.JPG"
                                    // goes to media and "ans/essay.pdf" to documents.
                                    if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") ||
                                            extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                                            extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") ||
                                            extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                                            extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV") ||
                                            extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                                            extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                                        ansVideoOrImgList.add(filePathModelClass);

                                    } else {
                                        docList.add(filePathModelClass);
                                    }
                                }
                            }
                            // Each group's list is shown only when that group has entries.
                            if (docList.size() > 0) {
                                mAnsListFiles.setVisibility(View.VISIBLE);
                                DetailAdapter adapter = new DetailAdapter(SummativeExamResultsActivity.this, SummativeExamResultsActivity.this, docList, "Assignments");
                                mAnsListFiles.setAdapter(adapter);
                            } else {
                                mAnsListFiles.setVisibility(View.GONE);
                            }

                            if (ansVideoOrImgList != null) {
                                if (ansVideoOrImgList != null && ansVideoOrImgList.size() > 0) {
                                    mAnsListImagesOrVideos.setVisibility(View.VISIBLE);
                                    DetailAdapter adapter = new DetailAdapter(SummativeExamResultsActivity.this, SummativeExamResultsActivity.this, ansVideoOrImgList, "Assignments");
                                    mAnsListImagesOrVideos.setAdapter(adapter);
                                } else {
                                    mAnsListImagesOrVideos.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Runs even when the list is empty, so the header can still say "Yet to
                    // correct"; only after this is the main layout made visible.
                    createSubmittedFilesUI(answerFiles);
                    mMainLL.setVisibility(View.VISIBLE);
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<SummativeExamAnswerFilesModel>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("", MODE_PRIVATE);
        String userName = sp.getString("usernamekey", "");

        //Firebase Screen Analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Each time the screen resumes, a screen event is logged carrying the stored user name.
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        mFirebaseAnalytics.logEvent("PAGE_SUMMATIVE_EXAM_RESULTS", params);

    }
}
