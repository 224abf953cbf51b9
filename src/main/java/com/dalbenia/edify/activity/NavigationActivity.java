package com.dalbenia.edify.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

// the menu hub: the home menu, or the module named by the "ToActivity" extra, titled "MenuTitle"
public class NavigationActivity extends AppCompatActivity {

    public static Activity mActivityObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        mActivityObj = this;
        String title = getIntent().getStringExtra("MenuTitle");
        getSupportActionBar().setTitle(title != null ? title : getString(R.string.app_name));
    }

    @Override
    public void onDestroy() {
        if (mActivityObj == this) {
            mActivityObj = null;
        }
        super.onDestroy();
    }
}
