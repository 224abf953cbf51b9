/*
 * Groups one colour name with the size entries offered in that colour. Gson fills it from the keys
 * Colour and Sizedt, and it moves between Android components as a Parcelable. writeToParcel writes
 * the name and then the size list, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. toString yields the bare colour name, so any view that labels objects by
 * toString shows it.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * one colour of a store item with the sizes it comes in; the colour pickers show its name
 */
public class SchoolStoreIndividualItemColoursModelClass implements Parcelable {

    @Expose
    @SerializedName("Colour")
    private String colour;

    /**
     * The list starts empty, and Gson builds objects through the no-arg constructor. A JSON object
     * without Sizedt therefore keeps an empty list, not null.
     */
    @Expose
    @SerializedName("Sizedt")
    private ArrayList<SchoolStoreIndividualItemSizesModelClass> schoolStoreItemSizes = new ArrayList<>();

    public SchoolStoreIndividualItemColoursModelClass() {
    }

    /**
     * Reads must follow the write order in writeToParcel, and the size list needs its element
     * type's CREATOR to rebuild each entry.
     */
    public SchoolStoreIndividualItemColoursModelClass(Parcel in) {
        colour = in.readString();
        schoolStoreItemSizes = in.createTypedArrayList(SchoolStoreIndividualItemSizesModelClass.CREATOR);
    }

    public static final Creator<SchoolStoreIndividualItemColoursModelClass> CREATOR = new Creator<SchoolStoreIndividualItemColoursModelClass>() {
        @Override
        public SchoolStoreIndividualItemColoursModelClass createFromParcel(Parcel in) {
            return new SchoolStoreIndividualItemColoursModelClass(in);
        }

        @Override
        public SchoolStoreIndividualItemColoursModelClass[] newArray(int size) {
            return new SchoolStoreIndividualItemColoursModelClass[size];
        }
    };

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public ArrayList<SchoolStoreIndividualItemSizesModelClass> getSchoolStoreItemSizes() {
        return schoolStoreItemSizes;
    }

    public void setSchoolStoreItemSizes(ArrayList<SchoolStoreIndividualItemSizesModelClass> schoolStoreItemSizes) {
        this.schoolStoreItemSizes = schoolStoreItemSizes;
    }

    /**
     * Returns null when no colour has been set.
     */
    @Override
    public String toString() {
        return colour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(colour);
        dest.writeTypedList(schoolStoreItemSizes);
    }
}
