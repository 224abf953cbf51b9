package com.dalbenia.edify.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// the school store's items of one category (SchoolStoreSubCategoryId), titled with its SchoolStoreSubCategoryName
public class SchoolStoreIndividualItemCatsActivity extends AppCompatActivity {

    public int schoolStoreSubCategoryId;
    public String schoolStoreSubCategoryName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        schoolStoreSubCategoryId = bundle.getInt("SchoolStoreSubCategoryId", schoolStoreSubCategoryId);
        schoolStoreSubCategoryName = bundle.getString("SchoolStoreSubCategoryName", "");
        getSupportActionBar().setTitle(schoolStoreSubCategoryName);
    }
}
