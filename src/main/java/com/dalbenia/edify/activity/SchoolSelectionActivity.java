package com.dalbenia.edify.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * the login screen's school picker: nothing opens it yet and its result is not read
 */
public class SchoolSelectionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Select School");
    }
}
