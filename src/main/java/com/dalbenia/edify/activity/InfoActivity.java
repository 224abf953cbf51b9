/*
 * Shows an about screen whose second text line ends with the organisation name in bold, read from
 * the shared preferences file named by the empty string. Each time the screen resumes it logs a
 * page-view analytics event carrying the stored user name. onCreate sets up the action bar, loads
 * the font and the name, and only then calls setUpIds, which reads both fontMuseo and mOrgName.
 */
package com.dalbenia.edify.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;

public class InfoActivity extends AppCompatActivity {
    public SharedPreferences mSharedPref;
    public TextView mInfoText;
    public TextView mInfoText2;
    public Typeface fontMuseo;
    public String mOrgName ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar();
        getSupportActionBar().setTitle("About Us");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // for roboto Regular
        fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        //This is the file name in android/app/src/main/assets

             mSharedPref = getSharedPreferences("", MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPref.edit();

           // mOrgName is still null here, so a missing key leaves it null, and the concatenation
           // in setUpIds then prints the word null.
           mOrgName = mSharedPref.getString("OrganisationNameKey", mOrgName);


        setUpIds();

    }



    public final void setUpIds(){

        mInfoText = (TextView) findViewById(R.id.info_detail_text);
        mInfoText.setTypeface(fontMuseo);
        mInfoText2 = (TextView) findViewById(R.id.info_detail_text2);


        // The name is wrapped in bold tags so that Html.fromHtml renders it bold after the
        // resource text.
        String about = getString(R.string.about_us2) + " <b>" + mOrgName + "</b> ";
        mInfoText2.setText(Html.fromHtml(about));
        mInfoText2.setTypeface(fontMuseo);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up arrow behaves like the system back button.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void onResume() {
        super.onResume();


        String userName = "";

        // This reads the same preferences file as onCreate, under the user name key, and falls
        // back to an empty string.
        SharedPreferences pref = getSharedPreferences("", MODE_PRIVATE);
        userName = pref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(InfoActivity.this);
        String params = "PAGE_INFO";
        mFirebaseAnalytics.logEvent(params, bundle);

    }

}
