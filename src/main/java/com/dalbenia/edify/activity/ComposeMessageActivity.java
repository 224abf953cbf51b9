package com.dalbenia.edify.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds no behaviour of its own to AppCompatActivity.
 */
public class ComposeMessageActivity extends AppCompatActivity {
}
