package com.dalbenia.edify.utils;

import android.view.View;

/**
 * Receives the taps and long presses that RecyclerTouchListener finds on a list's rows.
 */
public interface RecyclerViewClickListener {

    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
