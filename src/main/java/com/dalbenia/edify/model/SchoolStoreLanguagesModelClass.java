/*
 * Holds one language for the screen layer: the id, name and subject list set by callers, plus a
 * Spinner reference that ties the row to its on-screen widget.
 */
package com.dalbenia.edify.model;

import android.widget.Spinner;

import java.util.ArrayList;

/**
 * A language row of the language dialog: the language, its subject choices and the spinner that shows them.
 */
public class SchoolStoreLanguagesModelClass {

    private int languageTypeId;
    private String languageTypeName;
    private ArrayList<SchoolStoreSubjectModelClass> subjects;
    /**
     * This field holds a view, and a view keeps its Context alive. An instance should therefore
     * live no longer than the screen that owns the spinner.
     */
    private Spinner subjectSpn;

    public int getLanguageTypeId() {
        return languageTypeId;
    }

    public void setLanguageTypeId(int languageTypeId) {
        this.languageTypeId = languageTypeId;
    }

    public void setLanguageTypeName(String languageTypeName) {
        this.languageTypeName = languageTypeName;
    }

    public void setSubjects(ArrayList<SchoolStoreSubjectModelClass> subjects) {
        this.subjects = subjects;
    }

    public Spinner getSubjectSpn() {
        return subjectSpn;
    }

    public void setSubjectSpn(Spinner subjectSpn) {
        this.subjectSpn = subjectSpn;
    }
}
