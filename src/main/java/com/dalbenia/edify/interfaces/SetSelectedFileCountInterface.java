/*
 * Lets a file picker report a chosen path and ask whether a path is already selected.
 */
package com.dalbenia.edify.interfaces;

public interface SetSelectedFileCountInterface{
    void setSelectedFileCountInterface(String imgPath);

    boolean isFileSelected(String path);
}
