/*
 * Shows one library loan from intent extras (title, author, status, issue and return dates, access
 * number) as labelled text lines. Each time the screen resumes, it logs a page-view analytics
 * event with the stored user name. setUpIds does the setup from onCreate, including opening the
 * preferences that onResume reads, so onResume depends on it having run.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;

public class DetailLibraryActivity extends AppCompatActivity {

    public String bookTitle = "", author = "", status = "", reservedDate = "", returnDate = "", accessNum = "";
    public TextView bookTitle_tv, author_tv, status_tv, reservedDate_tv, returnDate_tv, accessNum_tv;
    public SharedPreferences mSharedPref;
    public Typeface fontMuseo;
    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_details);
        setUpIds();
    }

    public final void setUpIds() {
        context = getApplicationContext();
        // Opens the app's private preferences, from which onResume reads the user name.
        mSharedPref = context.getSharedPreferences(
                "", Context.MODE_PRIVATE);
        mSharedPref.edit();

        // The extras replace the "" defaults, so a missing extra leaves its field null and its
        // line would read, for example, "Author: null".
        bookTitle = getIntent().getStringExtra("BookTitle");
        author = getIntent().getStringExtra("Author");
        status = getIntent().getStringExtra("BookStatus");
        reservedDate = getIntent().getStringExtra("IssueDate");
        returnDate = getIntent().getStringExtra("ReturnDate");
        accessNum = getIntent().getStringExtra("AccessNumber");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        getSupportActionBar().setTitle(bookTitle);
        fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        bookTitle_tv = findViewById(R.id.book_title);
        author_tv = findViewById(R.id.author_name);
        status_tv = findViewById(R.id.book_status);
        reservedDate_tv = findViewById(R.id.reserved_date);
        returnDate_tv = findViewById(R.id.returned_date);
        accessNum_tv = findViewById(R.id.access_num);

        bookTitle_tv.setTypeface(fontMuseo);
        author_tv.setTypeface(fontMuseo);
        status_tv.setTypeface(fontMuseo);
        reservedDate_tv.setTypeface(fontMuseo);
        returnDate_tv.setTypeface(fontMuseo);
        accessNum_tv.setTypeface(fontMuseo);

        bookTitle_tv.setText("Book Title: " + bookTitle);
        author_tv.setText("Author: " + author);
        // Status "returned" in any letter case uses the primary colour, and every other value, for
        // example "Issued", is red. Both branches set the same text.
        if (status.equalsIgnoreCase("returned")) {
            status_tv.setText("Status: " + status);
            status_tv.setTextColor(context.getResources().getColor(R.color.ColorPrimary));
        } else {
            status_tv.setText("Status: " + status);
            status_tv.setTextColor(context.getResources().getColor(R.color.red));
        }
        reservedDate_tv.setText("Issue Date: " + reservedDate);
        returnDate_tv.setText("Return Date: " + returnDate);
        accessNum_tv.setText("Access Number: " + accessNum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home runs the normal back handling and consumes the click.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is read again on every resume so each event carries the current stored value.
        // An absent key logs an empty user_name.
        String username = mSharedPref.getString("usernamekey", "");
        Bundle mFirebaseAnalyticsBundle = new Bundle();
        mFirebaseAnalyticsBundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DETAIL_LIBRARY", mFirebaseAnalyticsBundle);
    }
}
