package com.dalbenia.edify.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// the school store's "Orders" screen (its menu and a confirmed, unpaid kit category open it, with no extras)
public class MySchoolStoreOrdersActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("My Orders");
    }
}
