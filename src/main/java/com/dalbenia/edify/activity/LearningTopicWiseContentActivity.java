/*
 * Shows the content screen for one learning topic. It reads the topic name and subject name from
 * the launching intent and puts the topic name in the collapsing toolbar. It picks a subject
 * picture by matching keywords in the subject name, and wires the explore and profile buttons.
 * Each time the screen resumes it logs an analytics page view tagged with the stored user name.
 * The progress dialog created at startup is dismissed when the activity stops.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LearningTopicContentModelClass;
import com.dalbenia.edify.utils.MyGridView;
import com.dalbenia.edify.utils.TransparentProgressDialog;

import java.util.ArrayList;

public class LearningTopicWiseContentActivity extends BaseActivity {

    TextView mSubject;
    Activity activity;
    ImageView mSubjectImage;
    MyGridView mTopicContent;
    private int topicId;
    private String subject;
    LinearLayout mExploreLL, mProfileLL;
    public TransparentProgressDialog mProgressbar;
    ArrayList<LearningTopicContentModelClass> topicContents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_wise_content);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        // The dialog is built once per activity instance; in this class it is only ever dismissed,
        // in onStop.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // Runtime permissions exist only from API 23 (M), so the permission request is skipped on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
        // The field itself is the fallback, and it is still 0 on first creation, so a missing
        // "TopicId" extra yields 0.
        topicId = getIntent().getExtras().getInt("TopicId", topicId);
        // Falls back to the app name when no "TopicName" extra is sent; the name is trimmed before
        // it becomes the title.
        String topicName = getIntent().getExtras().getString("TopicName", getResources().getString(R.string.app_name));
        subject = getIntent().getExtras().getString("SubjectName", "");
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setTitle(topicName.trim());
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        initializations();

    }

    private void initializations() {
        mSubject = findViewById(R.id.txv_subject);
        mSubjectImage = findViewById(R.id.img_subject);
        mTopicContent = findViewById(R.id.grid_topic_content);
        mExploreLL = findViewById(R.id.ll_explore);
        mProfileLL = findViewById(R.id.ll_profile);
        mSubject.setText(subject);
        // The first matching keyword wins, so the order decides mixed names: "Social Science"
        // shows the social image, not science, and "English Language" shows english. A name with
        // none of these words gets the random image.
        if (subject.toLowerCase().contains("english")) {
            mSubjectImage.setImageResource(R.drawable.english);
        } else if (subject.toLowerCase().contains("social")) {
            mSubjectImage.setImageResource(R.drawable.social);
        } else if (subject.toLowerCase().contains("language")) {
            mSubjectImage.setImageResource(R.drawable.language);
        } else if (subject.toLowerCase().contains("math")) {
            mSubjectImage.setImageResource(R.drawable.maths);
        } else if (subject.toLowerCase().contains("science")) {
            mSubjectImage.setImageResource(R.drawable.science);
        } else if (subject.toLowerCase().contains("computer")) {
            mSubjectImage.setImageResource(R.drawable.computer);
        } else {
            mSubjectImage.setImageResource(R.drawable.random);
        }

        // Explore just closes this screen and returns to whatever launched it.
        mExploreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProfileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LearningTopicWiseContentActivity.this, ProfileTabsActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the same empty-named private preferences file as the topics list; the user name is
        // "" if it was never saved.
        SharedPreferences sp = getSharedPreferences("", MODE_PRIVATE);
        String username = sp.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        // Logged on every resume, so coming back from the profile screen records another page
        // view.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_TOPIC_CONTENT", params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow behaves exactly like the back button.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        // Dismissing here, before the activity is hidden, keeps a spinner from staying on screen
        // after the user leaves.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();

    }

}
