/*
 * Walks a student through a topic's exercise questions one at a time. onCreate reads ids from
 * preferences and intent extras, then initializations binds the views and fetches the question
 * list over Retrofit. loadQuestion renders the question at position, either as an image or as
 * HTML, and builds numbered radio options. Checking a radio option stores its number in that
 * question's model. The save menu item posts the current answer, scored 1 or 0, and on success
 * either moves position forward or, after the last question, opens the result screen.
 * questionsList and position are state shared by the callbacks, the listeners and loadQuestion.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LearningAssessmentQuestionModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.ToggleButtonGroupTableLayout;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningAssessmentQuestionsActivity extends AppCompatActivity {

    public ImageView mQuestionImg;
    public TextView mQuestionNoTxv;
    public WebView mQuestionTxv;
    public ToggleButtonGroupTableLayout mOptionsTL;
    public Activity activity;
    public Context context;
    /**
     * position is the index in questionsList of the question on screen. chapterId and topicId come
     * from the intent extras.
     */
    public int position = 0, chapterId, topicId;
    /**
     * The ids keep "0" when preferences lack a key. organizationId and classId later go through
     * Integer.parseInt, so they must hold decimal integers.
     */
    public String studentEnrollmentId = "0", academicYearId = "0", userId = "0", organizationId = "0", classId = "0",
            topicName = "", subject = "", subjectGUID = "";
    public TransparentProgressDialog mProgressbar;

    /**
     * This list is replaced wholesale by the response body once the fetch succeeds.
     */
    public ArrayList<LearningAssessmentQuestionModelClass> questionsList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learning_assessment_questions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getApplicationContext();
        activity = LearningAssessmentQuestionsActivity.this;

        // One dialog serves both the fetch and the save calls, and onStop dismisses it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = sharedPreferences.getString("UseridKey", userId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        organizationId = sharedPreferences.getString("orgnizationIdKey", "0");
        classId = sharedPreferences.getString("ClassidKey", "0");

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with them.
        Bundle extras = getIntent().getExtras();
        chapterId = extras.getInt("ChapterId", 0);
        subject = extras.getString("SubjectName", "");
        subjectGUID = extras.getString("SubjectGUID", "");
        topicId = extras.getInt("TopicId", 0);
        topicName = extras.getString("TopicName", "");

        getSupportActionBar().setTitle(topicName);
        getSupportActionBar().setSubtitle("Questions");

        initializations();
    }

    public final void initializations() {

        mQuestionImg = (ImageView) findViewById(R.id.img_question);
        mQuestionNoTxv = (TextView) findViewById(R.id.txv_question_no);

        mQuestionTxv = (WebView) findViewById(R.id.txv_question);
        mQuestionTxv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mQuestionTxv.setScrollbarFadingEnabled(false);
        mQuestionTxv.setVerticalScrollBarEnabled(true);
        mQuestionTxv.setHorizontalScrollBarEnabled(true);


        mOptionsTL = (ToggleButtonGroupTableLayout) findViewById(R.id.tl_options);

        getExamsQuestions();
    }

    /**
     * Builds one option button for question pos, labelled with the option number text. A zero
     * width with weight 1 gives every button in a row an equal share.
     */
    public RadioButton getElementRadioButton(String text, float weight, int pos) {
        final RadioButton btn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button, null);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight);
        params.gravity = Gravity.CENTER;
        btn.setLayoutParams(params);
        btn.setText(text);
        // tag holds "<question index>_<option number>"
        btn.setTag(pos + "_" + text);


        // Pre-checks the button whose number equals the answer already stored for this question.
        // For example, a stored "3" checks the button labelled 3.
        if (questionsList.get(pos).getSelectedAnswer() != null && questionsList.get(pos).getSelectedAnswer().equalsIgnoreCase(text)) {
            btn.setChecked(true);
        }

        // Only a check stores an answer. Unchecking leaves the stored answer unchanged.
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    String tagText = btn.getTag().toString().trim();
                    // The tag is split at the first underscore. A tag of "2_4" sets question index
                    // 2 to answer "4".
                    int questionNo = Integer.parseInt(tagText.substring(0, tagText.indexOf("_")).trim());
                    String answerNo = tagText.substring(tagText.indexOf("_") + 1).trim();
                    questionsList.get(questionNo).setSelectedAnswer(answerNo);
                }
            }
        });
        return btn;
    }

    public final void getExamsQuestions() {

        // The network is tested before fetching, and no request is made while offline.
        ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));

        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {

            getTopicExerciseQuestionsForLearning();

        } else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    public final void getTopicExerciseQuestionsForLearning(){

        // The dialog is shown only if it is not already showing, so back-to-back calls do not show
        // it twice.
        if ((mProgressbar != null) && (!mProgressbar.isShowing())) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Retrofit performs the request off the main thread, and enqueue delivers the result back
        // to these callbacks.
        Call<ArrayList<LearningAssessmentQuestionModelClass>> call = apiInterface.GetTopicExerciseQuestionsForLearning(Integer.parseInt(organizationId), Integer.parseInt(classId), chapterId, topicId, subjectGUID, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LearningAssessmentQuestionModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningAssessmentQuestionModelClass>> call, Response<ArrayList<LearningAssessmentQuestionModelClass>> response) {

                if ((mProgressbar != null) && (mProgressbar.isShowing())) {
                    mProgressbar.dismiss();
                }

                // Retrofit gives a null body for non-success HTTP codes, and that case shows the
                // alert dialog.
                if (response != null && response.body() != null) {

                       // The list is replaced and position reset to the first question. An empty
                       // list renders nothing, and saving then returns early.
                       questionsList.clear();
                       questionsList= response.body();
                       position=0;
                       if (!questionsList.isEmpty())
                           loadQuestion();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningAssessmentQuestionModelClass>> call, Throwable t) {
                if ((mProgressbar != null) && (mProgressbar.isShowing())) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }


    public final void loadQuestion() {
        mQuestionImg.setVisibility(View.GONE);
        mQuestionTxv.setVisibility(View.GONE);

        LearningAssessmentQuestionModelClass laqmc = questionsList.get(position);

        int startFrom = (position + 1);
        mQuestionNoTxv.setText(startFrom + ".");

        // An image URL is used only when it is non-empty and not the literal text "null".
        // Otherwise the question text is shown as HTML.
        if (laqmc.getQuestionImage() != null && laqmc.getQuestionImage().length() > 0 && !laqmc.getQuestionImage().equalsIgnoreCase("null")) {

            mQuestionImg.setVisibility(View.VISIBLE);
            Picasso.get().load(laqmc.getQuestionImage()).into(mQuestionImg);
        } else {

            try {
                // Encoding the HTML as Base64 lets loadData take it without percent-escaping its
                // characters.
                byte[] data = laqmc.getQuestionText().getBytes("UTF-8");
                String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                mQuestionTxv.loadData(base64, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            mQuestionTxv.setVisibility(View.VISIBLE);
        }

        // This clears the previous question's option rows before the new ones are built.
        mOptionsTL.removeAllViews();

        // up to four options per row
        int options = laqmc.getNoOfOptions();
        // This gives four options per row, rounded up. For example, 6 options make 6/4 = 1 plus 1
        // for the remainder, so 2 rows, while 4 or fewer make 1 row.
        int rows = options > 4 ? (options / 4) + (options % 4 > 0 ? 1 : 0) : 1;
        // optionCount is the 1-based number of the next option, carried across rows.
        int optionCount = 1;

        for (int i = 0; i < rows; i++) {

            TableRow tableRow = new TableRow(context);
            // Each row always gets at least one button, so 0 or 1 options still produce a single
            // button labelled 1.
            tableRow.addView(getElementRadioButton(String.valueOf(optionCount), 1, position));

            // Up to three more buttons are added, each only while optionCount is below options.
            if (optionCount < options) {
                optionCount++;
                tableRow.addView(getElementRadioButton(String.valueOf(optionCount), 1, position));
            }

            if (optionCount < options) {
                optionCount++;
                tableRow.addView(getElementRadioButton(String.valueOf(optionCount), 1, position));
            }

            if (optionCount < options) {
                optionCount++;
                tableRow.addView(getElementRadioButton(String.valueOf(optionCount), 1, position));
            }

            mOptionsTL.addView(tableRow);

            // This steps past the last number placed so the next row starts fresh. With 6 options,
            // row one holds 1 to 4, the count moves to 5, and row two holds 5 and 6.
            optionCount++;

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_icon_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both cases fall through to the superclass call, whose result is returned.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.action_save:
                saveOnlineExaminationAnswers();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void saveOnlineExaminationAnswers() {

        // This uses the same connectivity test as the fetch, and without a network nothing is
        // posted.
        ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));

        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {

            saveTopicExerciseAnswers();
        } else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    public final void saveTopicExerciseAnswers() {

        // With no questions loaded, position would index an empty list, so saving stops here.
        if (questionsList.isEmpty()) {
            return;
        }

        if ((mProgressbar != null) && (!mProgressbar.isShowing())) {
            mProgressbar.show();
        }

        LearningAssessmentQuestionModelClass laqmc = questionsList.get(position);
        // An unanswered question is sent with GivenAnswer "0" and Marks "0".
        String givenAnswer = "0";
        String marks = "0";

        if (laqmc.getSelectedAnswer() != null && laqmc.getSelectedAnswer().length() > 0 && !laqmc.getSelectedAnswer().equalsIgnoreCase("null")) {

            givenAnswer = laqmc.getSelectedAnswer();

            // A case-insensitive match with the correct answer number scores 1. Any other choice
            // scores 0.
            if (givenAnswer.equalsIgnoreCase(laqmc.getAnswerNo()))
                marks = "1";

        }

        // The form sends chapterId under the SubjectSyllabusID key, together with the identifiers
        // of the current question.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("OrganisationID", organizationId);
        hashMap.put("ClassID", classId);
        hashMap.put("SubjectSyllabusID", String.valueOf(chapterId));
        hashMap.put("TopicID", String.valueOf(topicId));
        hashMap.put("SubjectGUID", subjectGUID);
        hashMap.put("StudentEnrollmentID", studentEnrollmentId);
        hashMap.put("ExerciseNo", String.valueOf(laqmc.getExerciseNo()));
        hashMap.put("TopicExerciseID", String.valueOf(laqmc.getExerciseId()));
        hashMap.put("QuestionBankQuestionID", String.valueOf(laqmc.getQuestionBankQuestionId()));
        hashMap.put("DifficultyLevel", String.valueOf(laqmc.getDifficultyLevel()));
        hashMap.put("CorrectAnswerNo", laqmc.getAnswerNo());
        hashMap.put("GivenAnswer", givenAnswer);
        hashMap.put("Marks", marks);
        hashMap.put("UserID", userId);
        hashMap.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveTopicExerciseAnswers(hashMap);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if ((mProgressbar != null) && (mProgressbar.isShowing())) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String responseStr = response.body();

                    // With 5 questions, saving at positions 0 to 3 advances to the next question,
                    // and saving at position 4 opens the result screen.
                    if (position < questionsList.size()-1) {
                        //load the next questions
                        position++;
                        loadQuestion();
                    }else {
                        // The topic and subject identifiers are passed on to the result screen,
                        // and finish removes this screen from the back stack.
                        Intent intent = new Intent(context, LearningAssessmentResultActivity.class);
                        intent.putExtra("TopicId", topicId);
                        intent.putExtra("TopicName", topicName);
                        intent.putExtra("SubjectName", subject);
                        intent.putExtra("SubjectGUID", subjectGUID);
                        intent.putExtra("ChapterId", chapterId);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if ((mProgressbar != null) && (mProgressbar.isShowing())) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // A page-view event carrying the stored user name is logged each time the screen comes to
        // the foreground.
        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = pref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        String params = "PAGE_LEARNING_EXAM_QUESTIONS";
        mFirebaseAnalytics.logEvent(params, bundle);
    }

    @Override
    public void onStop() {
        // The shared dialog is dismissed before the activity stops so it does not stay attached to
        // a screen that is no longer visible.
        if ((mProgressbar != null) && (mProgressbar.isShowing())) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
