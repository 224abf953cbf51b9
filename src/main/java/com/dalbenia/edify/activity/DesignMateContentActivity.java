/*
 * Hosts a navigation drawer screen whose content area shows one of three course-pack fragments,
 * chosen first by the "To" intent extra and later by drawer item clicks. onCreate sets up the
 * toolbar toggle and fills the drawer header from stored profile values. It then passes the
 * starting fragment to replaceFragment, which every fragment switch uses to set the title, swap
 * the content container and close the drawer. Back presses close an open drawer before leaving,
 * and each resume logs an analytics page event tagged with the stored username.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.DesignMateCoursePacksFragment;
import com.dalbenia.edify.fragment.DesignMatePaymentsFragment;
import com.dalbenia.edify.fragment.DesignMateSubscribedCoursePacksFragment;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class DesignMateContentActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public Context context;
    /**
     * Opened in onCreate and read again by getHeadLayout and onResume, so both depend on onCreate
     * having run first.
     */
    public SharedPreferences mSharedPref;
    /**
     * Loaded once from the app assets and applied to the three header text views.
     */
    public Typeface tf;
    public NavigationView navigationView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref.getInt("primary_color", getApplicationContext().getResources().getColor(R.color.ColorPrimary));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer; syncState makes its icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must follow the navigationView lookup, since the header is inflated into that view.
        getHeadLayout();


        Bundle bundle = getIntent().getExtras();
        // A missing extra defaults to "All". The match ignores case, so "all" also opens the full
        // pack list, and any other value opens the subscribed list.
        String subscribed = bundle.getString("To", "All");
        if (subscribed.equalsIgnoreCase("All")) {
            replaceFragment(new DesignMateCoursePacksFragment(), getResources().getString(R.string.nav_course_packs));
        } else {
            replaceFragment(new DesignMateSubscribedCoursePacksFragment(), getResources().getString(R.string.nav_subscribed_course_packs));
        }
    }


    public final void getHeadLayout() {

        // inflateHeaderView adds a new header each time it runs, so this method is meant to be
        // called once, as onCreate does.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_designmate_content_navigation);
        ImageView icon = headerView.findViewById(R.id.icon);
        TextView title = headerView.findViewById(R.id.title);
        TextView enrollmentid = headerView.findViewById(R.id.enrollmentid);
        TextView classname = headerView.findViewById(R.id.classname);

        LinearLayout mBackground = headerView.findViewById(R.id.nav_header_rl);
        mBackground.setBackground(getDrawable(R.drawable.tool_bar_bg));

        String profilepic_url = mSharedPref.getString("ProfilePicPath", "");
        String name = mSharedPref.getString("Name", "");
        String className = mSharedPref.getString("Class", "");
        mSharedPref.getString("schoolNameURLkey", "");
        String mEnrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        // An empty stored path skips loading and leaves the icon as laid out; a failed load shows
        // the nopicture drawable instead.
        if (profilepic_url.length() > 0) {
            RequestCreator requestCreator = Picasso.get().load(profilepic_url);
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(100, 2));
            // Picasso scales the image to 100 by 100 pixels, cropping the centre, before the
            // rounded transformation draws it.
            requestCreator.resize(100, 100);
            requestCreator.centerCrop();
            requestCreator.into(icon);
        }

        title.setTypeface(tf);
        enrollmentid.setTypeface(tf);
        classname.setTypeface(tf);
        title.setText(name);
        enrollmentid.setText(mEnrollmentCode);
        classname.setText(className);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer absorbs the first back press; only a second press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When NavigationActivity's static field holds nothing, that activity is started
            // first, so the user lands on it after super.onBackPressed finishes this one.
            if (NavigationActivity.mActivityObj == null) {
                Intent intent = new Intent(context, NavigationActivity.class);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The home item finishes this activity instead of swapping a fragment.
        if (id == R.id.nav_main_home) {
            finish();
        } else {
            Fragment fragment = null;
            if (id == R.id.nav_subscribed_course_packs) {
                fragment = new DesignMateSubscribedCoursePacksFragment();
            } else if (id == R.id.nav_course_packs) {
                fragment = new DesignMateCoursePacksFragment();
            } else if (id == R.id.nav_payments) {
                fragment = new DesignMatePaymentsFragment();
            }
            // An unrecognized id leaves fragment null, which replaceFragment ignores, yet true is
            // still returned so the item shows as selected.
            String title = item.getTitle().toString();
            replaceFragment(fragment, title);
        }
        return true;
    }

    public final void replaceFragment(Fragment fragment, String title) {
        // Null input changes nothing: the title, content and drawer all stay as they were.
        if (fragment != null) {
            setTitle(title);
            // commit schedules the swap rather than running it at once; the new fragment replaces
            // whatever sits in the design_mate_content_navigation container.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.design_mate_content_navigation, fragment)
                    .commit();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing username is logged as an empty string.
        String username = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DESIGNMATE_CONTENT", bundle);
    }
}
