/*
 * Gson maps NoteId and Note for one note. Both fields have setters, so an instance can also be
 * built in code, and NoteId then stays 0 until setNoteId runs.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A note that the student wrote on a topic (GetLearningNotes).
 */
public class LearningNoteModel {

    @SerializedName("NoteId")
    @Expose
    private int NoteId;
    @SerializedName("Note")
    @Expose
    private String Note;

    public int getNoteId() {
        return NoteId;
    }

    public void setNoteId(int NoteId) {
        this.NoteId = NoteId;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }
}
