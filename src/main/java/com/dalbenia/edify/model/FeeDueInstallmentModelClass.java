/*
 * An installment as Gson parses it, with the same keys as FeeDueInstallmentModel, plus two
 * unannotated values for the screen: a selected flag and the ImageView of its checkbox.
 */
package com.dalbenia.edify.model;

import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeDueInstallmentModelClass {

    @Expose @SerializedName("InstallmentName") private String InstallmentName;
    @Expose @SerializedName("DueDate1") private String DueDate1;
    @Expose @SerializedName("FreezeBit") private int FreezeBit;
    /**
     * The due lines of this installment; the getter returns this same list, which is null when the
     * key is missing.
     */
    @Expose @SerializedName("FeeDuesDetails") private ArrayList<FeeDueDetailsModelClass> FeeDuesDetails;
    /**
     * Starts false for each new object.
     */
    private boolean selected;
    /**
     * Holds only a reference: setSelected does not update this image, so the caller redraws the
     * checkbox itself.
     */
    private ImageView checkboxImg;

    public String getInstallmentName() {
        return InstallmentName;
    }

    public void setInstallmentName(String installmentName) {
        this.InstallmentName = installmentName;
    }

    public void setDueDate1(String dueDate1) {
        this.DueDate1 = dueDate1;
    }

    public int getFreezeBit() {
        return FreezeBit;
    }

    public void setFreezeBit(int freezeBit) {
        this.FreezeBit = freezeBit;
    }

    public ArrayList<FeeDueDetailsModelClass> getFeeDuesDetails() {
        return FeeDuesDetails;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setFeeDuesDetails(ArrayList<FeeDueDetailsModelClass> feeDuesDetails) {
        this.FeeDuesDetails = feeDuesDetails;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ImageView getCheckboxImg() {
        return checkboxImg;
    }

    public void setCheckboxImg(ImageView checkboxImg) {
        this.checkboxImg = checkboxImg;
    }
}
