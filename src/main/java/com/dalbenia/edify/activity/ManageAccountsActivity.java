/*
 * Hosts ManageSiblingsFragment under an organisation name read from shared preferences and asks
 * the user to confirm before the screen closes. onCreate builds a single confirmation dialog,
 * which is kept in mAppBackDialog and reused. Both the back key and the home item go through
 * backPress, which shows that dialog. "Yes" closes the dialog and finishes the activity, and "No"
 * only closes the dialog. onResume logs an analytics event with the stored user name every time
 * the screen comes back into view.
 */
package com.dalbenia.edify.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.ManageSiblingsFragment;

public class ManageAccountsActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the fragment is added, so any back press after that finds a
     * dialog; the null checks guard the time before it exists.
     */
    public Dialog mAppBackDialog = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        SharedPreferences sp = getSharedPreferences("", MODE_PRIVATE);
        // When no organisation name is stored, the app name becomes the title.
        String orgName = sp.getString("OrganisationNameKey", getResources().getString(R.string.app_name));

        getSupportActionBar().setTitle(orgName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The dialog has to exist before the first back press, which only shows it and never
        // builds it.
        createBackDialog();
        replaceFragment(new ManageSiblingsFragment(), orgName);


    }

    public final void createBackDialog()
    {
        mAppBackDialog = new Dialog(ManageAccountsActivity.this);
        mAppBackDialog.setContentView(R.layout.dialog_close_app);
        // Because it is not cancelable, the back key and taps outside the dialog leave it open;
        // only the two buttons close it.
        mAppBackDialog.setCancelable(false);

        TextView mTxvText = (TextView)mAppBackDialog.findViewById(R.id.txv_text);
        Button mBtnNo = (Button) mAppBackDialog.findViewById(R.id.btn_no);
        Button mBtnYes = (Button) mAppBackDialog.findViewById(R.id.btn_yes);

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mAppBackDialog != null)
                {

                    if(mAppBackDialog.isShowing())
                    {
                        mAppBackDialog.dismiss();
                    }
                }


            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mAppBackDialog != null)
                {

                    if(mAppBackDialog.isShowing())
                    {
                        mAppBackDialog.dismiss();
                    }
                }

                // The dialog is dismissed before finish so that its window closes together with
                // the activity.
                finish();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            // The home item is routed through the same confirmation as the back key and consumes
            // the event.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public final void  replaceFragment (Fragment fragment,String fragmentTitle){

        // A null fragment leaves both the container and the title unchanged.
        if (fragment != null){

            setTitle(fragmentTitle);

            // replace swaps out whatever fragment sits in view_container and adds nothing to the
            // back stack, so back never pops a fragment and always reaches the confirmation
            // dialog.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.view_container, fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("", MODE_PRIVATE);
        // An empty string is logged when no user name is stored; the event fires on every resume,
        // including returns from other screens.
        String userNameWithSchoolCode = sp.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userNameWithSchoolCode);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_SIBLING_LIST", bundle);
    }

    @Override
    public void onBackPressed() {

        // Ask for confirmation instead of closing directly
        backPress();
    }

    public final void backPress()
    {
        if (mAppBackDialog != null) {
            // The isShowing check stops repeated back presses from calling show on a dialog that
            // is already open.
            if (!mAppBackDialog.isShowing()) {
                mAppBackDialog.show();
            }
        }
    }
}
