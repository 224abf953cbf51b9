/*
 * Shows a settings screen whose two switches and one radio group read and write the app's private
 * preferences file. Each switch starts checked unless a false is stored, and it writes its new
 * state as soon as it is toggled. The theme group first checks the button whose primary colour
 * equals the stored one. On each later change it stores both colours of the picked row, and
 * getButtonBg in Constants reads the primary colour back under the same key.
 */
package com.dalbenia.edify.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

/**
 * the notification switches that the splash screen seeds, and the theme colours that the buttons use
 */
public class SettingsActivity extends AppCompatActivity {

    // primary and dark colour of each theme choice
    public static final int[][] THEME_COLOURS = {
            {Color.parseColor("#1565C0"), Color.parseColor("#0D47A1")},
            {Color.parseColor("#2E7D32"), Color.parseColor("#1B5E20")},
            {Color.parseColor("#6A1B9A"), Color.parseColor("#4A148C")}};
    /**
     * Entry i pairs with row i of THEME_COLOURS, and both loops rely on this, so reordering one
     * array without the other swaps themes.
     */
    public static final int[] THEME_IDS = {R.id.rbtn_theme_blue, R.id.rbtn_theme_green, R.id.rbtn_theme_purple};

    public SharedPreferences mSharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This must run before bindSwitch and the colour lookup, since both read mSharedPref.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        bindSwitch(R.id.sw_notification, "notification");
        bindSwitch(R.id.sw_notification_sound, "notification_sound");
        RadioGroup themes = findViewById(R.id.rgp_theme_colours);
        // With nothing stored, blue's primary is the default, so the first button is checked; a
        // stored colour matching no row leaves no button checked.
        int primary = mSharedPref.getInt("primary_color", THEME_COLOURS[0][0]);
        for (int i = 0; i < THEME_COLOURS.length; i++) {
            if (THEME_COLOURS[i][0] == primary) {
                themes.check(THEME_IDS[i]);
            }
        }
        // The listener is attached after the saved choice is checked, so restoring that choice
        // does not write the preferences again.
        themes.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < THEME_IDS.length; i++) {
                if (THEME_IDS[i] == checkedId) {
                    mSharedPref.edit().putInt("primary_color", THEME_COLOURS[i][0]).putInt("dark_color", THEME_COLOURS[i][1]).commit();
                }
            }
        });
    }

    private void bindSwitch(int id, final String key) {
        CompoundButton toggle = findViewById(id);
        toggle.setChecked(mSharedPref.getBoolean(key, true));
        toggle.setOnCheckedChangeListener((button, isChecked) -> mSharedPref.edit().putBoolean(key, isChecked).commit());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
