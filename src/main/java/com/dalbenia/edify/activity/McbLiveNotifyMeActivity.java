/*
 * Displays the activity_mcb_live_notify_me layout and nothing more: it reads no extras, keeps no
 * state and handles no input.
 */
package com.dalbenia.edify.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

public class McbLiveNotifyMeActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcb_live_notify_me);
    }
}
