/*
 * Holds one subject row that Gson fills from its SerializedName keys and that callers can also
 * fill or change through setters. Its toString returns only the subject name. A default
 * ArrayAdapter, which shows each item's toString, therefore lists these rows by name.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subject of a school store language (parsed in SchoolStoreLanguagesModel, copied for the subject spinner, which shows its name).
 */
public class SchoolStoreSubjectModelClass {

    @Expose @SerializedName("SubjectId") private int SubjectId;
    @Expose @SerializedName("SubjectName") private String SubjectName;
    /**
     * Selected is an int rather than a boolean, so it keeps whatever number the reply sends, and
     * callers decide how to read it.
     */
    @Expose @SerializedName("Selected") private int Selected;
    @Expose @SerializedName("ItemCount") private int ItemCount;
    @Expose @SerializedName("ItemQuantity") private int ItemQuantity;
    /**
     * Price and tax are doubles, so totals built from them can pick up floating-point rounding;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @Expose @SerializedName("ItemGroupPrice") private double ItemGroupPrice;
    @Expose @SerializedName("TaxValue") private double TaxValue;
    @Expose @SerializedName("LanguageTypeId") private int LanguageTypeId;

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        this.SubjectId = subjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    public int getSelected() {
        return Selected;
    }

    public void setSelected(int selected) {
        this.Selected = selected;
    }

    public int getItemCount() {
        return ItemCount;
    }

    public void setItemCount(int itemCount) {
        this.ItemCount = itemCount;
    }

    public int getItemQuantity() {
        return ItemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.ItemQuantity = itemQuantity;
    }

    public double getItemGroupPrice() {
        return ItemGroupPrice;
    }

    public void setItemGroupPrice(double itemGroupPrice) {
        this.ItemGroupPrice = itemGroupPrice;
    }

    public double getTaxValue() {
        return TaxValue;
    }

    public void setTaxValue(double taxValue) {
        this.TaxValue = taxValue;
    }

    public void setLanguageTypeId(int languageTypeId) {
        this.LanguageTypeId = languageTypeId;
    }

    /**
     * Returns null when SubjectName was never set or was missing from the reply.
     */
    @Override
    public String toString() {
        return SubjectName;
    }
}
