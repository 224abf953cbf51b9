/*
 * Lets the user choose a language from a list supplied by the server and saves that choice to
 * shared preferences. onCreate reads the enrollment id, the organisation id and any earlier choice
 * from preferences. It then calls initializations, which wires up the radio group and the change
 * button and triggers getLanguagesToChange; that method checks connectivity before
 * getMenuLanguages loads the list. Each returned language becomes a radio button whose tag holds
 * its id. Checking a button updates languageId and language, and the change button writes both
 * back and closes the screen.
 */
package com.dalbenia.edify.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LanguageToChangeModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeLanguageActivity extends AppCompatActivity implements View.OnClickListener{

    public Activity activity;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    public SharedPreferences.Editor editor;

    public RadioGroup mLanguage;
    public TextView mChange;

    /**
     * The enrollment id stays a string and is parsed only when the request is built; the default
     * "0" applies when preferences lack the key.
     */
    public String studentEnrollmentId ="0", language;
    /**
     * A languageId of 0 means no choice has been made yet: onClick refuses to save it, and the
     * list falls back to preselecting language id 3.
     */
    public int orgId,languageId;

    public ArrayList<LanguageToChangeModel> languages = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        activity = ChangeLanguageActivity.this;
        context  = getApplicationContext();

        SharedPreferences pref = context.getSharedPreferences("",MODE_PRIVATE);
        editor = pref.edit();

        // ChangedLanguageId and ChangedLanguage are the keys that onClick writes, so reopening the
        // screen restores the last saved choice.
        studentEnrollmentId = pref.getString("main_student_enrollment_id", studentEnrollmentId);
        orgId = pref.getInt("MainOrganisationId", orgId);
        languageId = pref.getInt("ChangedLanguageId",0);
        language = pref.getString("ChangedLanguage", language);

        getSupportActionBar().setTitle("Change Language");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializations();
    }

    public final void initializations(){

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mLanguage = findViewById(R.id.rgp_change_language);
        mChange = findViewById(R.id.txv_change);

        mLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is -1 when the group is cleared; findViewById then returns null and
                // the current choice is kept. The tag is the Integer id set in
                // getElementRadioButton, read back here through its string form.
                RadioButton radioButton = findViewById(checkedId);
                if(radioButton!=null){

                    languageId = Integer.parseInt(radioButton.getTag().toString().trim());
                    language = radioButton.getText().toString().trim();
                }

            }
        });

        mChange.setOnClickListener(this);

        getLanguagesToChange();
    }

    @Override
    public void onClick(View v) {

        // Saving needs a positive id. commit writes synchronously, so both values are stored
        // before finish closes the screen.
        if(languageId>0){

            editor.putInt("ChangedLanguageId",languageId);
            editor.putString("ChangedLanguage",language);
            editor.commit();

            Toast.makeText(context, "Language updated to "+language, Toast.LENGTH_SHORT).show();

            finish();
        }else {
            Toast.makeText(context, "Please select language", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                // Up behaves like back, and the item is reported as handled.
                super.onBackPressed();
                return (true);

        }
        return super.onOptionsItemSelected(item);
    }

    public final void getLanguagesToChange() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMenuLanguages();
        } else {

            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getMenuLanguages() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<LanguageToChangeModel>> call = apiService.GetLanguagesToChange(orgId,Integer.parseInt(studentEnrollmentId),Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LanguageToChangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LanguageToChangeModel>> call, Response<ArrayList<LanguageToChangeModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for a non-success status, so that case shows the
                // alert and leaves the current buttons in place.
                if (response != null && response.body() != null) {

                    languages.clear();

                    languages = response.body();

                    // Old buttons are removed first so that a repeated load does not add
                    // duplicates.
                    mLanguage.removeAllViews();

                    for(int i = 0 ; i<languages.size() ; i++){

                        LanguageToChangeModel language = languages.get(i);

                        RadioButton languageBtn = getElementRadioButton(language);
                        mLanguage.addView(languageBtn);

                        // Preselection example: a saved languageId of 2 checks the button whose id
                        // is 2, while nothing saved (0) checks the button for id 3. If no button
                        // matches, none is checked.
                        if(languageId>0){
                            if(languageId== language.getLanguageId()){
                                languageBtn.setChecked(true);
                            }

                        }else {

                            if(language.getLanguageId()==3){
                                languageBtn.setChecked(true);
                            }
                        }
                    }

                } else {

                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LanguageToChangeModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    public RadioButton getElementRadioButton(LanguageToChangeModel language) {

        // Inflated without a parent, hence the lint suppression. The button gets the language name
        // as its text and the language id as its tag, which the group listener parses back.
        @SuppressLint("InflateParams")
        RadioButton rbn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button,null);
        rbn.setText(language.getLanguage());
        rbn.setTag(language.getLanguageId());
        return rbn;
    }
}
