/*
 * Callback that receives the student info model whose profile was clicked.
 */
package com.dalbenia.edify.interfaces;

import com.dalbenia.edify.model.StudentInfoModel;

public interface ProfileDetailsListener{
    void onProfileClickListener(StudentInfoModel studentInfoModel);
}
