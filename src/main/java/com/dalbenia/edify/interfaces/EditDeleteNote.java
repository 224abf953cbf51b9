package com.dalbenia.edify.interfaces;

/**
 * Callback that receives the id of the note and its text ("" to delete it).
 */
public interface EditDeleteNote{
    void editDeleteNote(int noteId, String noteText);
}
