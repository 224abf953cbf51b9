/*
 * Makes RadioButtons spread over several TableRows act as one group: each button found in an added
 * row gets this table as its click listener, and onClick unchecks the previous button before
 * checking the tapped one.
 */
package com.dalbenia.edify.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * a table of radio buttons in rows of which one at most is checked, across all the rows
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    private RadioButton mActive;

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        RadioButton button = (RadioButton) v;
        // Tapping the button already active keeps it checked; tapping never clears the choice.
        if (mActive != null && mActive != button) {
            mActive.setChecked(false);
        }
        button.setChecked(true);
        mActive = button;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only buttons already inside the row when it joins the table are wired; if several are
        // checked, the last one seen becomes active.
        super.addView(child, index, params);
        if (child instanceof TableRow) {
            TableRow row = (TableRow) child;
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof RadioButton) {
                    RadioButton button = (RadioButton) row.getChildAt(i);
                    button.setOnClickListener(this);
                    if (button.isChecked()) {
                        mActive = button;
                    }
                }
            }
        }
    }

    @Override
    public void removeAllViews() {
        mActive = null;
        super.removeAllViews();
    }
}
