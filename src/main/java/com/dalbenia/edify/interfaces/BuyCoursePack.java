/*
 * Callback that receives the course pack model chosen for purchase.
 */
package com.dalbenia.edify.interfaces;

import com.dalbenia.edify.model.DesignMateCoursePacksModel;

public interface BuyCoursePack{
    void buyCoursePack(DesignMateCoursePacksModel coursePacksModel);
}
