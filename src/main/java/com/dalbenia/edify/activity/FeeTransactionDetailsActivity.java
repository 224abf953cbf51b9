package com.dalbenia.edify.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// the fee screen's "View Transactions"
public class FeeTransactionDetailsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Transactions");
    }
}
