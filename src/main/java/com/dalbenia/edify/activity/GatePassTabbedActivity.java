/*
 * Hosts the gate pass screen with three fixed tabs, PreApproved, Pending and History, over a
 * ViewPager whose pages come from GatePassViewPagerAdapter. init loads the student enrollment,
 * academic year and theme values from shared preferences into fields. It then builds the tabs and
 * links tabs and pager both ways: swiping a page updates the selected tab, and tapping a tab moves
 * the pager. The options menu adds an action that opens RequestNewGatePassActivity with the
 * multiple_dates extra set to true.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.GatePassViewPagerAdapter;
import com.dalbenia.edify.utils.TransparentProgressDialog;

public
class GatePassTabbedActivity extends AppCompatActivity {

    /**
     * "0" is the value these keep when the preferences lack their keys.
     */
    public String mStudentEnrollmentIDStr = "0", mAcademicYearIDStr = "0";

    /**
     * Static, so the field is shared by all instances and reassigned on every init.
     */
    public static SharedPreferences mSharedPref;
    public int themeId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass_tabbed);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Gate Pass");
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_request_new:
                Intent intent = new Intent(getApplicationContext(), RequestNewGatePassActivity.class);
                // The new-request screen is always opened with multiple_dates set to true from
                // here.
                intent.putExtra("multiple_dates", true);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void init() {

        //This is the progressbar
        TransparentProgressDialog mProgressbar = new TransparentProgressDialog(GatePassTabbedActivity.this, R.drawable.spinner_loading_imag);
        mSharedPref = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();

        // Each read falls back to the field's current value, so a missing key leaves "0", "0" and
        // 1 in place.
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("PreApproved"));
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // Receives the tab count, three here, read after all tabs have been added.
        final GatePassViewPagerAdapter adapter = new GatePassViewPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Only selection acts; unselect and reselect do nothing. setOnTabSelectedListener replaces
        // any listener set earlier.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies action_request_new, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_new_gatepass, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
