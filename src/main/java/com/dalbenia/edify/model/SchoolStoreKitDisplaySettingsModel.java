/*
 * Carries five JSON flags that Gson fills by their SerializedName keys and callers read through
 * is-getters. Any flag missing from the reply stays false, so callers see a missing flag as
 * switched off.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How the school store sells and prices kits: category-wise sale of uniforms and books, and which prices it shows.
 */
public class SchoolStoreKitDisplaySettingsModel {

    /**
     * The getters drop the Is prefix, so the key IsUniformCatWiseSale is read through
     * isUniformCatWiseSale.
     */
    @Expose @SerializedName("IsUniformCatWiseSale") private boolean IsUniformCatWiseSale;
    @Expose @SerializedName("IsBooksCatWiseSale") private boolean IsBooksCatWiseSale;
    @Expose @SerializedName("ShowMRP") private boolean ShowMRP;
    @Expose @SerializedName("ShowItemPrice") private boolean ShowItemPrice;
    @Expose @SerializedName("ShowGST") private boolean ShowGST;

    public boolean isUniformCatWiseSale() {
        return IsUniformCatWiseSale;
    }

    public boolean isBooksCatWiseSale() {
        return IsBooksCatWiseSale;
    }

    public boolean isShowMRP() {
        return ShowMRP;
    }

    public boolean isShowItemPrice() {
        return ShowItemPrice;
    }

    public boolean isShowGST() {
        return ShowGST;
    }
}
