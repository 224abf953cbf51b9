/*
 * Callback that receives the sibling model the user clicked.
 */
package com.dalbenia.edify.interfaces;

import com.dalbenia.edify.model.SiblingsModel;

public interface SiblingsListener{
    void onSiblingClick(SiblingsModel siblingsModel);
}
