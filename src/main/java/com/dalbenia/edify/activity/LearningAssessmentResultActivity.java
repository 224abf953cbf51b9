/*
 * Fetches a student's answers for one topic exercise, scores them on the device and shows the
 * score, the percentage and a review of each question. onCreate reads the student and class ids
 * from shared preferences and the chapter, topic and subject from the intent extras, then
 * initializations hides both panels and starts the request once a network connection is found. The
 * Retrofit callback marks each matching answer as correct, totals the marks and hands the flagged
 * list to createAnswersUI, which builds one inflated row per question. These id fields must be
 * filled before the request, because it parses them as ints.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LearningAssessmentQuestionWiseResultModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningAssessmentResultActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public LinearLayout mMainLL, mAnswersLL;
    public TextView mNoData, mScore, mPercentage;
    /**
     * The string ids default to "0" so the Integer.parseInt calls in getTopicExerciseAnswers still
     * get a number when a preference key is missing.
     */
    public String studentEnrollmentId = "0";
    public String academicYearId = "0";
    public String userId = "0";
    public String organizationId = "0";
    public String classId = "0";
    public int topicId;
    public int chapterId;
    public String topicName = "";
    public String subjectGUID = "";

    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_assessment_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = prefs.getString("UseridKey", userId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        organizationId = prefs.getString("orgnizationIdKey", "0");
        classId = prefs.getString("ClassidKey", "0");
        Bundle bundle = getIntent().getExtras();
        // Chapter, topic and subject pick which exercise the server returns; topicName also
        // becomes the action bar title below.
        chapterId = bundle.getInt("ChapterId", 0);
        String subjectName = bundle.getString("SubjectName", "");
        subjectGUID = bundle.getString("SubjectGUID", "");
        topicId = bundle.getInt("TopicId", 0);
        topicName = bundle.getString("TopicName", "");
        getSupportActionBar().setTitle(topicName);
        getSupportActionBar().setSubtitle("Results");
        initializations();
    }

    public final void initializations() {
        mMainLL = findViewById(R.id.ll_main);
        mNoData = findViewById(R.id.txv_no_data);
        mScore = findViewById(R.id.txv_score);
        mPercentage = findViewById(R.id.txv_percentage);
        mAnswersLL = findViewById(R.id.ll_answers);
        // Both panels stay hidden until the callback picks one; when offline neither is ever shown
        // and only a toast appears.
        mMainLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        getStudentOnlineExaminationsAnswers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home closes the screen, but the item is still passed to super afterwards.
        return super.onOptionsItemSelected(item);
    }

    public final void getStudentOnlineExaminationsAnswers() {
        ConnectivityManager CManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NInfo = CManager.getActiveNetworkInfo();
        // The request is only made when an active network is both available and connected;
        // otherwise nothing is retried.
        if (NInfo != null && NInfo.isAvailable() && NInfo.isConnected()) {
            getTopicExerciseAnswers();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTopicExerciseAnswers() {
        // The guard keeps a repeated call from showing the dialog twice; every callback branch
        // dismisses it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The ids kept as strings are parsed to ints here, and the school API key from Utility
        // goes with every request.
        Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> call = apiService.GetTopicExerciseAnswers(Integer.parseInt(organizationId), Integer.parseInt(classId), chapterId, topicId, subjectGUID, Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LearningAssessmentQuestionWiseResultModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> call, Response<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body goes to the alert dialog, while an empty list shows the no-data text
                // instead.
                if (response != null && response.body() != null) {
                    ArrayList<LearningAssessmentQuestionWiseResultModelClass> topicExerciseAnswers = response.body();
                    if (topicExerciseAnswers != null && topicExerciseAnswers.size() > 0) {
                        // The denominator is the number of questions, not a sum of their marks, so
                        // each question is treated as worth one mark here.
                        int totalMarks = topicExerciseAnswers.size();
                        double gainedMarks = 0;

                        for (LearningAssessmentQuestionWiseResultModelClass ta : topicExerciseAnswers) {
                            // An answer that is null, empty or the literal text "null" counts as
                            // unanswered. The match with the answer number ignores case, and only
                            // a match adds marks and sets the correct flag that createAnswersUI
                            // reads for its icon.
                            if (ta.getGivenAnswer() != null && ta.getGivenAnswer().length() > 0 && !ta.getGivenAnswer().equalsIgnoreCase("null")) {
                                if (ta.getGivenAnswer().equalsIgnoreCase(ta.getAnswerNo())) {
                                    gainedMarks += ta.getMarks();
                                    ta.setCorrectAnswer(true);
                                }
                            }
                        }

                        // This pattern keeps at most two decimals and drops trailing zeros:
                        // 66.666… prints as 66.67 and 75.0 as 75.
                        DecimalFormat df = new DecimalFormat("##.##");

                        // With 4 questions, 3 of them correct at 1 mark each, gainedMarks is 3 and
                        // this gives (3 / 4) * 100 = 75, shown as "Your Score: 3/4" and
                        // "Percentage: 75%".
                        double percentage = (gainedMarks / totalMarks) * 100;

                        mScore.setText("Your Score: " + df.format(gainedMarks) + "/" + totalMarks);
                        mPercentage.setText("Percentage: " + df.format(percentage) + "%");

                        // The rows are built only after the loop above has set the correct flags,
                        // so each row's icon matches the score.
                        createAnswersUI(topicExerciseAnswers);

                        mMainLL.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mMainLL.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    // No data found
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void createAnswersUI(ArrayList<LearningAssessmentQuestionWiseResultModelClass> topicExerciseAnswers) {
        // The container is cleared first so a second call replaces the rows instead of appending
        // to them.
        mAnswersLL.removeAllViews();
        int index = 1;
        for (LearningAssessmentQuestionWiseResultModelClass ta : topicExerciseAnswers) {
            // Each row is inflated without a parent and added to mAnswersLL at the end of the
            // loop; index numbers the questions from 1.
            LinearLayout answerLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_assessment_question_with_answer, null);

            ImageView qImg = answerLL.findViewById(R.id.img_question);
            TextView qIndex = answerLL.findViewById(R.id.txv_question_no);
            WebView qTxt = answerLL.findViewById(R.id.txv_question);
            TextView givenAns = answerLL.findViewById(R.id.txv_given_ans);
            TextView correctAns = answerLL.findViewById(R.id.txv_correct_ans);
            TextView explanation = answerLL.findViewById(R.id.txv_explanation);

            qTxt.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            qTxt.setScrollbarFadingEnabled(false);
            qTxt.setVerticalScrollBarEnabled(true);
            qTxt.setHorizontalScrollBarEnabled(true);

            qIndex.setText(index + ".");
            // A usable image URL is loaded into the ImageView with Picasso; otherwise the question
            // text is shown as HTML in the WebView.
            if (ta.getQuestionImage() != null && ta.getQuestionImage().length() > 0 && !ta.getQuestionImage().equalsIgnoreCase("null")) {
                qImg.setVisibility(View.VISIBLE);
                Picasso.get().load(ta.getQuestionImage()).into(qImg);
            } else {
                try {
                    // The HTML is passed as UTF-8 Base64 so that characters such as '#' or '%' in
                    // the question reach WebView.loadData intact.
                    String webText = Base64.encodeToString(ta.getQuestionText().getBytes("UTF-8"), Base64.DEFAULT);
                    qTxt.loadData(webText, "text/html; charset=utf-8", "base64");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                qTxt.setVisibility(View.VISIBLE);
            }
            // The tick or cross drawable comes from the flag set while scoring; unanswered
            // questions never get the flag.
            givenAns.setCompoundDrawablesWithIntrinsicBounds(ta.isCorrectAnswer() ? R.drawable.right : R.drawable.wrong,0,0,0);
            // This uses the same null, empty or "null" test as scoring, so an unanswered question
            // reads "Not Given".
            givenAns.setText("Given Answer : " + ((ta.getGivenAnswer() != null && ta.getGivenAnswer().length() > 0 && !ta.getGivenAnswer().equalsIgnoreCase("null")) ? ta.getGivenAnswer() : "Not Given"));
            correctAns.setText("Correct Answer : " + ta.getAnswerNo());

            if (ta.getExplanation() != null && ta.getExplanation().length() > 0 && !ta.getExplanation().equalsIgnoreCase("null")) {
                // Joining the parsed HTML to a String keeps only its text, so tags are removed and
                // no styling is shown.
                explanation.setText("Explanation : " + Html.fromHtml(ta.getExplanation()));
                explanation.setVisibility(View.VISIBLE);
            } else {
                explanation.setVisibility(View.GONE);
            }

            mAnswersLL.addView(answerLL);
            index++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        // On each resume the stored user name is sent with the results-page analytics event.
        String userName = prefs.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_LEARNING_EXAM_RESULT", bundle);
    }

    @Override
    public void onStop() {
        // The dialog is dismissed when the screen stops, so a request still running does not leave
        // it on screen.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
