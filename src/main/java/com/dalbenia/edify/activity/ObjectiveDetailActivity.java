package com.dalbenia.edify.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.QuestionResultFragment;
import com.dalbenia.edify.fragment.SubjectResultFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * an objective exam's result in two tabs: the subject marks and the answers question by question; both
 * read ExaminationID, TypeId, ExamName and Date from this screen's intent
 */
public class ObjectiveDetailActivity extends AppCompatActivity {

    public static final CharSequence[] TITLES = {"Subject Result", "Question Result"};

    public TabLayout mTabs;
    public ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objective_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("ExamName"));

        mTabs = findViewById(R.id.tabs);
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new SubjectResultFragment() : new QuestionResultFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        mTabs.setupWithViewPager(mPager);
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
