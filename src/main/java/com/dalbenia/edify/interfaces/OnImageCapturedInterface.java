/*
 * Callback that receives the list of captured file paths.
 */
package com.dalbenia.edify.interfaces;

import java.util.ArrayList;

public interface OnImageCapturedInterface {
    void onFileCaptured(ArrayList<String> paths);
}
