/*
 * Stand-in for com.mlsdev.rximagepicker.Sources (RxImagePicker is not served by any registry this
 * build uses). It is not the real library: only the source that the app asks for, the camera.
 */
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA
}
