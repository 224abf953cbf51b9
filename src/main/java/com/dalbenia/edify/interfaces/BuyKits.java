/*
 * Callback to buy a kit for a given academic year and class.
 */
package com.dalbenia.edify.interfaces;

import com.dalbenia.edify.model.KitWiseModelClass;

public interface BuyKits{
    void buyKit(int academicYearId, int classId, KitWiseModelClass kitWiseModelClass);
}
