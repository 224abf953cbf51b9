/*
 * Holds one size option of a school store item, filled by Gson from the JSON keys named in each
 * @SerializedName and passed between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel handle the same eleven fields in the same order, so a field added to one must
 * be added at the same position in the other. toString turns the size and price into a short label
 * whenever the object is shown as text.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class SchoolStoreIndividualItemSizesModelClass implements Serializable, Parcelable {

    @Expose
    @SerializedName("Size")
    private String size;

    @Expose
    @SerializedName("TaxValue")
    private double taxValue;

    @Expose
    @SerializedName("TaxType")
    private int taxType;

    @Expose
    @SerializedName("ItemPrice")
    private double itemPrice;

    @Expose
    @SerializedName("MRP")
    private double mrp;

    @Expose
    @SerializedName("ItemDescription")
    private String itemDescription;

    @Expose
    @SerializedName("ImagePath")
    private String imagePath;

    @Expose
    @SerializedName("SchoolStoreItemID")
    private int schoolStoreItemId;

    @Expose
    @SerializedName("ItemBrandName")
    private String brandName;

    /**
     * Kept as an int, not a boolean, in JSON, in the getter and in the parcel.
     */
    @Expose
    @SerializedName("IsAssigned")
    private int isAssigned;

    @Expose
    @SerializedName("TaxHeader")
    private String taxName;


    /**
     * Gson uses this no-arg constructor, so a key missing from the JSON leaves its field at the
     * Java default (null, 0 or 0.0).
     */
    public SchoolStoreIndividualItemSizesModelClass() {
    }


    /**
     * Reads values in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field.
     */
    public SchoolStoreIndividualItemSizesModelClass(Parcel in) {
        size = in.readString();
        taxValue = in.readDouble();
        taxType = in.readInt();
        itemPrice = in.readDouble();
        mrp = in.readDouble();
        itemDescription = in.readString();
        imagePath = in.readString();
        schoolStoreItemId = in.readInt();
        brandName = in.readString();
        isAssigned = in.readInt();
        taxName = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SchoolStoreIndividualItemSizesModelClass> CREATOR = new Creator<SchoolStoreIndividualItemSizesModelClass>() {
        @Override
        public SchoolStoreIndividualItemSizesModelClass createFromParcel(Parcel in) {
            return new SchoolStoreIndividualItemSizesModelClass(in);
        }

        @Override
        public SchoolStoreIndividualItemSizesModelClass[] newArray(int size) {
            return new SchoolStoreIndividualItemSizesModelClass[size];
        }
    };

    public int getIsAssigned() {
        return isAssigned;
    }

    @Override
    public String toString() {
        // "##.##" keeps at most two decimals and drops trailing zeros, with no grouping separator:
        // 250.0 gives "250", 250.5 gives "250.5", 1234.567 gives "1234.57", so size "M" at 250.5
        // prints "M - Rs.250.5".
        DecimalFormat f = new DecimalFormat("##.##");
        return size + " - Rs." + f.format(itemPrice);
    }

    public String getSize() {
        return size;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public int getTaxType() {
        return taxType;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public double getMrp() {
        return mrp;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getSchoolStoreItemId() {
        return schoolStoreItemId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTaxName() {
        return taxName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor.
        dest.writeString(size);
        dest.writeDouble(taxValue);
        dest.writeInt(taxType);
        dest.writeDouble(itemPrice);
        dest.writeDouble(mrp);
        dest.writeString(itemDescription);
        dest.writeString(imagePath);
        dest.writeInt(schoolStoreItemId);
        dest.writeString(brandName);
        dest.writeInt(isAssigned);
        dest.writeString(taxName);
    }
}
