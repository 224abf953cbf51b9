package com.dalbenia.edify.interfaces;

/**
 * Callback that receives the row position and the id of the note.
 */
public interface EditDeleteNote{
    void editDeleteNote(int position, String noteId);
}
