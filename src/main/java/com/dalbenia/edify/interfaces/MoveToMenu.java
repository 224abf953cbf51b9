/*
 * Callback that receives the menu model chosen to move to.
 */
package com.dalbenia.edify.interfaces;

import com.dalbenia.edify.model.MenuModelClass;

public interface MoveToMenu{
    void moveToMenu(MenuModelClass menuModelClass);
}
