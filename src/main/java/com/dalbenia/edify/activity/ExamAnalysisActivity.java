/*
 * Shows two tabbed pages, month-wise and subject-wise, through a ViewPager whose adapter receives
 * TITLES. The tab strip is built from that pager, and the action bar title comes from the
 * MonthName extra.
 */
package com.dalbenia.edify.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ExamAnalysisPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * a month's exams analysed: the month-wise bars and the subject-wise bars; both pages read Month, Year,
 * ExamType and TypeId from this screen's intent, MonthName is its title
 */
public class ExamAnalysisActivity extends AppCompatActivity {

    /**
     * Handed to the pager adapter in onCreate; setupWithViewPager then builds the tabs from that
     * adapter.
     */
    public static final CharSequence[] TITLES = {"Month Wise", "Subject Wise"};

    public TabLayout mTabs;
    public ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objective_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing MonthName extra leaves the title null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("MonthName"));

        mTabs = findViewById(R.id.tabs);
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new ExamAnalysisPagerAdapter(getSupportFragmentManager(), TITLES));
        // Must run after setAdapter, because setupWithViewPager builds its tabs from the pager's
        // current adapter.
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
