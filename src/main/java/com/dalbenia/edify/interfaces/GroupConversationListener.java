/*
 * Callback for a tap on a group conversation that reports whether it was a long click and whether
 * the item is checked.
 */
package com.dalbenia.edify.interfaces;

import com.dalbenia.edify.model.GroupsConversationModel;

public interface GroupConversationListener{
    void groupOnItemClick(GroupsConversationModel groupsConversationModel, boolean isLongClick, boolean isChecked);
}
