/*
 * Mutable per-item state for the store screens: catalogue values (ids, flags, quantities,
 * category, colours), the user's current choice of size, colour and quantity with that size's
 * price, MRP and tax, computed total and gst, a cart id, and references to the widgets showing the
 * item. Parcelable covers the 27 data values, which the Parcel constructor and writeToParcel
 * handle in the same order. The widget fields are not written to the parcel, so a copy rebuilt
 * from a Parcel has every view reference null.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolStoreIndividualItemsModelClass implements Serializable, Parcelable {

    public String itemName;
    public int feeAccountId;
    public int schoolStoreId;
    public int schoolStoreSizeTypeId;
    public boolean isGenderSpecific;
    public int itemDeliverySourceId;
    public int isKit;
    public int schoolStoreItemGroupId;
    public int assignedItemQuantity;
    public int assignedLevel;
    public boolean isLanguage;
    /**
     * Category id and name live on each item, so they travel with it through the parcel.
     */
    public int schoolStoreItemCategoryId;
    public String schoolStoreItemCategoryName;
    /**
     * Selection state, set through the setters below and carried through the parcel alongside the
     * catalogue values.
     */
    public int selectedItemQuantity;
    public int selectedItemId;
    /**
     * Two String fields declared together; each has its own getter and setter.
     */
    public String selectedSizeImagePath,selectedSize;
    public String selectedColour;
    public double selectedSizePrice;
    public double selectedSizeMrp;
    public double selectedSizeTaxValue;
    public int selectedSizeTaxType;
    public String selectedSizeTaxName;
    /**
     * total and gst have setters but no getters here, so readers use the public fields; nothing in
     * this class derives them from price, quantity or tax.
     */
    public double total;
    public double gst;
    /**
     * cartId has neither getter nor setter; it is only reached as a public field and is carried in
     * the parcel.
     */
    public int cartId;

    /**
     * Written with writeList and read with readArrayList, so each element must be a value
     * Parcel.writeValue accepts, or writing throws; a null list comes back null and an empty one
     * comes back empty.
     */
    public ArrayList<SchoolStoreIndividualItemColoursModelClass> schoolStoreItemColours;

    /**
     * Widget references for the item's row; they are not parcelled, so they are null after
     * unparcelling until set again.
     */
    public ImageView mImage;
    public TextView mBrandName, mSize, mColour, mGST, mTotal, mPrice, mMRP, mQuantity, mAddToCart;
    public RelativeLayout mColourRL, mSizeRL, mQuantityRL;

    public SchoolStoreIndividualItemsModelClass() {
    }


    public String getSelectedSizeImagePath() {
        return selectedSizeImagePath;
    }

    public void setSelectedSizeImagePath(String selectedSizeImagePath) {
        this.selectedSizeImagePath = selectedSizeImagePath;
    }

    public double getSelectedSizeMrp() {
        return selectedSizeMrp;
    }

    public void setSelectedSizeMrp(double selectedSizeMrp) {
        this.selectedSizeMrp = selectedSizeMrp;
    }

    public double getSelectedSizeTaxValue() {
        return selectedSizeTaxValue;
    }

    public void setSelectedSizeTaxValue(double selectedSizeTaxValue) {
        this.selectedSizeTaxValue = selectedSizeTaxValue;
    }

    public int getSelectedSizeTaxType() {
        return selectedSizeTaxType;
    }

    public void setSelectedSizeTaxType(int selectedSizeTaxType) {
        this.selectedSizeTaxType = selectedSizeTaxType;
    }

    public String getSelectedSizeTaxName() {
        return selectedSizeTaxName;
    }

    public void setSelectedSizeTaxName(String selectedSizeTaxName) {
        this.selectedSizeTaxName = selectedSizeTaxName;
    }

    /**
     * Reads the 27 values in write order; any change here must be mirrored in writeToParcel at the
     * same position.
     */
    public SchoolStoreIndividualItemsModelClass(Parcel in) {
        itemName = in.readString();
        feeAccountId = in.readInt();
        schoolStoreId = in.readInt();
        schoolStoreSizeTypeId = in.readInt();
        // Booleans arrive as one byte, and any non-zero byte means true.
        isGenderSpecific = in.readByte() != 0;
        itemDeliverySourceId = in.readInt();
        isKit = in.readInt();
        schoolStoreItemGroupId = in.readInt();
        assignedItemQuantity = in.readInt();
        assignedLevel = in.readInt();
        isLanguage = in.readByte() != 0;
        schoolStoreItemCategoryId = in.readInt();
        schoolStoreItemCategoryName = in.readString();
        selectedItemQuantity = in.readInt();
        selectedItemId = in.readInt();
        selectedSizeImagePath = in.readString();
        selectedSize = in.readString();
        selectedColour = in.readString();
        selectedSizePrice = in.readDouble();
        selectedSizeMrp = in.readDouble();
        selectedSizeTaxValue = in.readDouble();
        selectedSizeTaxType = in.readInt();
        selectedSizeTaxName = in.readString();
        total = in.readDouble();
        gst = in.readDouble();
        cartId = in.readInt();
        // The colour class's loader lets the parcel rebuild each colour element.
        schoolStoreItemColours = in.readArrayList(SchoolStoreIndividualItemColoursModelClass.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SchoolStoreIndividualItemsModelClass> CREATOR = new Creator<SchoolStoreIndividualItemsModelClass>() {
        @Override
        public SchoolStoreIndividualItemsModelClass createFromParcel(Parcel in) {
            return new SchoolStoreIndividualItemsModelClass(in);
        }

        @Override
        public SchoolStoreIndividualItemsModelClass[] newArray(int size) {
            return new SchoolStoreIndividualItemsModelClass[size];
        }
    };

    public RelativeLayout getmColourRL() {
        return mColourRL;
    }

    public void setmColourRL(RelativeLayout mColourRL) {
        this.mColourRL = mColourRL;
    }

    public RelativeLayout getmSizeRL() {
        return mSizeRL;
    }

    public void setmSizeRL(RelativeLayout mSizeRL) {
        this.mSizeRL = mSizeRL;
    }

    public TextView getmColour() {
        return mColour;
    }

    public void setmColour(TextView mColour) {
        this.mColour = mColour;
    }

    public String getSelectedColour() {
        return selectedColour;
    }

    public void setSelectedColour(String selectedColour) {
        this.selectedColour = selectedColour;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * feeAccountId, like isGenderSpecific, itemDeliverySourceId, isKit, schoolStoreItemGroupId,
     * assignedLevel and isLanguage, has a setter but no getter, so it is read through its public
     * field.
     */
    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public void setSchoolStoreId(int schoolStoreId) {
        this.schoolStoreId = schoolStoreId;
    }

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    public void setSchoolStoreSizeTypeId(int schoolStoreSizeTypeId) {
        this.schoolStoreSizeTypeId = schoolStoreSizeTypeId;
    }

    /**
     * The setter name drops the "is" prefix but assigns isGenderSpecific; setLanguage does the
     * same for isLanguage.
     */
    public void setGenderSpecific(boolean genderSpecific) {
        isGenderSpecific = genderSpecific;
    }

    public void setItemDeliverySourceId(int itemDeliverySourceId) {
        this.itemDeliverySourceId = itemDeliverySourceId;
    }

    public void setIsKit(int isKit) {
        this.isKit = isKit;
    }

    public void setSchoolStoreItemGroupId(int schoolStoreItemGroupId) {
        this.schoolStoreItemGroupId = schoolStoreItemGroupId;
    }

    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public void setAssignedItemQuantity(int assignedItemQuantity) {
        this.assignedItemQuantity = assignedItemQuantity;
    }

    public void setAssignedLevel(int assignedLevel) {
        this.assignedLevel = assignedLevel;
    }

    public void setLanguage(boolean language) {
        isLanguage = language;
    }

    public int getSchoolStoreItemCategoryId() {
        return schoolStoreItemCategoryId;
    }

    public void setSchoolStoreItemCategoryId(int schoolStoreItemCategoryId) {
        this.schoolStoreItemCategoryId = schoolStoreItemCategoryId;
    }

    public String getSchoolStoreItemCategoryName() {
        return schoolStoreItemCategoryName;
    }

    public void setSchoolStoreItemCategoryName(String schoolStoreItemCategoryName) {
        this.schoolStoreItemCategoryName = schoolStoreItemCategoryName;
    }

    public ArrayList<SchoolStoreIndividualItemColoursModelClass> getSchoolStoreItemColours() {
        return schoolStoreItemColours;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setSchoolStoreItemColours(ArrayList<SchoolStoreIndividualItemColoursModelClass> schoolStoreItemColours) {
        this.schoolStoreItemColours = schoolStoreItemColours;
    }

    public int getSelectedItemQuantity() {
        return selectedItemQuantity;
    }

    public void setSelectedItemQuantity(int selectedItemQuantity) {
        this.selectedItemQuantity = selectedItemQuantity;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public double getSelectedSizePrice() {
        return selectedSizePrice;
    }

    public void setSelectedSizePrice(double selectedSizePrice) {
        this.selectedSizePrice = selectedSizePrice;
    }

    /**
     * Stored as given; the caller computes the value.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public TextView getmQuantity() {
        return mQuantity;
    }

    public void setmQuantity(TextView mQuantity) {
        this.mQuantity = mQuantity;
    }

    public TextView getmPrice() {
        return mPrice;
    }

    public void setmPrice(TextView mPrice) {
        this.mPrice = mPrice;
    }

    public TextView getmMRP() {
        return mMRP;
    }

    public void setmMRP(TextView mMRP) {
        this.mMRP = mMRP;
    }

    public TextView getmTotal() {
        return mTotal;
    }

    public void setmTotal(TextView mTotal) {
        this.mTotal = mTotal;
    }

    public TextView getmGST() {
        return mGST;
    }

    public void setmGST(TextView mGST) {
        this.mGST = mGST;
    }

    public TextView getmSize() {
        return mSize;
    }

    public void setmSize(TextView mSize) {
        this.mSize = mSize;
    }

    public TextView getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(TextView mBrandName) {
        this.mBrandName = mBrandName;
    }

    public ImageView getmImage() {
        return mImage;
    }

    public void setmImage(ImageView mImage) {
        this.mImage = mImage;
    }

    public TextView getmAddToCart() {
        return mAddToCart;
    }

    public void setmAddToCart(TextView mAddToCart) {
        this.mAddToCart = mAddToCart;
    }

    public RelativeLayout getmQuantityRL() {
        return mQuantityRL;
    }

    public void setmQuantityRL(RelativeLayout mQuantityRL) {
        this.mQuantityRL = mQuantityRL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor.
        dest.writeString(itemName);
        dest.writeInt(feeAccountId);
        dest.writeInt(schoolStoreId);
        dest.writeInt(schoolStoreSizeTypeId);
        // A boolean becomes one byte, 1 for true and 0 for false, matching the readByte() != 0 on
        // the read side.
        dest.writeByte((byte) (isGenderSpecific ? 1 : 0));
        dest.writeInt(itemDeliverySourceId);
        dest.writeInt(isKit);
        dest.writeInt(schoolStoreItemGroupId);
        dest.writeInt(assignedItemQuantity);
        dest.writeInt(assignedLevel);
        dest.writeByte((byte) (isLanguage ? 1 : 0));
        dest.writeInt(schoolStoreItemCategoryId);
        dest.writeString(schoolStoreItemCategoryName);
        dest.writeInt(selectedItemQuantity);
        dest.writeInt(selectedItemId);
        dest.writeString(selectedSizeImagePath);
        dest.writeString(selectedSize);
        dest.writeString(selectedColour);
        dest.writeDouble(selectedSizePrice);
        dest.writeDouble(selectedSizeMrp);
        dest.writeDouble(selectedSizeTaxValue);
        dest.writeInt(selectedSizeTaxType);
        dest.writeString(selectedSizeTaxName);
        dest.writeDouble(total);
        dest.writeDouble(gst);
        dest.writeInt(cartId);
        // Colours go last, matching readArrayList at the end of the constructor.
        dest.writeList(schoolStoreItemColours);
    }
}
