/*
 * Lays out every adapter view, built fresh with no view to reuse, in one horizontal LinearLayout.
 * HorizontalScrollView takes a single direct child, so the old row is removed before the new one
 * is added, and a repeat call replaces the strip.
 */
package com.dalbenia.edify.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalbenia.edify.adapter.HSSubjectsAdapter;

/**
 * a horizontal strip of the learning subjects: each view of the adapter in a row
 */
public class SubjectsHorizontalScrollview extends HorizontalScrollView {

    public SubjectsHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Context context, HSSubjectsAdapter adapter) {
        removeAllViews();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
        addView(row);
    }
}
