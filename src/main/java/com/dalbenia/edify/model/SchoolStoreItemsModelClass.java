/*
 * Holds a kit item for the screens. It keeps the server fields of SchoolStoreItemsModel under the
 * same names, plus the user's choices (size, brand, vendor, colour, item id, quantity, selected
 * flag) and price figures (size price, MRP, final price, total, gst). No value is computed here;
 * callers set each one through a setter. As a Parcelable, it writes all 36 fields in a fixed order
 * in writeToParcel. The Parcel constructor, called by CREATOR, reads them back in that same order,
 * so an instance can go into an Intent or Bundle and be rebuilt on the other side.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A kit item as the kit screens hold it, with the chosen size, quantity and prices; Parcelable for the bill summary.
 */
public class SchoolStoreItemsModelClass implements Parcelable {

    /**
     * The fields down to schoolStoreItemSizes mirror the server item. The is ints keep the
     * server's numeric flags, while genderSpecific and language are booleans.
     */
    private int isEnableQtyModification;
    private int isEnableItemSelection;
    private int feeAccountId;
    private int schoolStoreId;
    private int itemDeliverySourceId;
    private int isKit;
    private int schoolStoreItemGroupId;
    private String imagePath;
    private double taxValue;
    private int taxType;
    private String taxName;
    private String schoolStoreItemCategoryName;
    private int schoolStoreItemCategoryId;
    private String itemName;
    private double assignedItemPrice;
    private int assignedItemQuantity;
    private boolean genderSpecific;
    private int assignedLevel;
    private boolean language;
    private int isDuringAcademicYear;
    private int schoolStoreSizeTypeId;
    private ArrayList<SchoolStoreItemSizesModelClass> schoolStoreItemSizes;
    /**
     * From here on, fields hold the user's choices and the price figures. Each starts at null, 0,
     * 0.0 or false until a setter runs.
     */
    private String selectedSize;
    private String selectedBrand;
    private String selectedVendor;
    private String selectedColour;
    private int selectedItemId;
    private int isKitPrice;
    private double selectedSizePrice;
    private double selectedMrp;
    private String selectedItemDescription;
    private int selectedItemQuantity;
    private boolean selected;
    /**
     * finalItemPrice, total and gst are stored as given; no method here derives them from price,
     * quantity or tax.
     */
    private double finalItemPrice;
    private double total;
    private double gst;

    /**
     * Leaves every field at its Java default, so the size list stays null until
     * setSchoolStoreItemSizes is called.
     */
    public SchoolStoreItemsModelClass() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel, by type and by order.
     * Parcel data carries no field names. If writeToParcel puts an int first but this reads a
     * double there, that read consumes 8 bytes where only 4 were written, and every later field
     * comes back wrong.
     */
    public SchoolStoreItemsModelClass(Parcel in) {
        isEnableQtyModification = in.readInt();
        isEnableItemSelection = in.readInt();
        feeAccountId = in.readInt();
        schoolStoreId = in.readInt();
        itemDeliverySourceId = in.readInt();
        isKit = in.readInt();
        schoolStoreItemGroupId = in.readInt();
        imagePath = in.readString();
        taxValue = in.readDouble();
        taxType = in.readInt();
        taxName = in.readString();
        schoolStoreItemCategoryName = in.readString();
        schoolStoreItemCategoryId = in.readInt();
        itemName = in.readString();
        assignedItemPrice = in.readDouble();
        assignedItemQuantity = in.readInt();
        // Booleans travel as a byte of 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        genderSpecific = in.readByte() != 0;
        assignedLevel = in.readInt();
        language = in.readByte() != 0;
        isDuringAcademicYear = in.readInt();
        schoolStoreSizeTypeId = in.readInt();
        // readArrayList uses this class loader to recreate the entries that writeList stored. A
        // list written as null comes back null.
        schoolStoreItemSizes = in.readArrayList(SchoolStoreItemSizesModelClass.class.getClassLoader());
        selectedSize = in.readString();
        selectedBrand = in.readString();
        selectedVendor = in.readString();
        selectedColour = in.readString();
        selectedItemId = in.readInt();
        isKitPrice = in.readInt();
        selectedSizePrice = in.readDouble();
        selectedMrp = in.readDouble();
        selectedItemDescription = in.readString();
        selectedItemQuantity = in.readInt();
        selected = in.readByte() != 0;
        finalItemPrice = in.readDouble();
        total = in.readDouble();
        gst = in.readDouble();
    }

    /**
     * The framework calls createFromParcel to rebuild one item and newArray to size arrays of
     * items.
     */
    public static final Creator<SchoolStoreItemsModelClass> CREATOR = new Creator<SchoolStoreItemsModelClass>() {
        @Override
        public SchoolStoreItemsModelClass createFromParcel(Parcel in) {
            return new SchoolStoreItemsModelClass(in);
        }

        @Override
        public SchoolStoreItemsModelClass[] newArray(int size) {
            return new SchoolStoreItemsModelClass[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format. Add any new field at the same position in both
     * this method and the Parcel constructor. flags has no effect on what is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isEnableQtyModification);
        dest.writeInt(isEnableItemSelection);
        dest.writeInt(feeAccountId);
        dest.writeInt(schoolStoreId);
        dest.writeInt(itemDeliverySourceId);
        dest.writeInt(isKit);
        dest.writeInt(schoolStoreItemGroupId);
        dest.writeString(imagePath);
        dest.writeDouble(taxValue);
        dest.writeInt(taxType);
        dest.writeString(taxName);
        dest.writeString(schoolStoreItemCategoryName);
        dest.writeInt(schoolStoreItemCategoryId);
        dest.writeString(itemName);
        dest.writeDouble(assignedItemPrice);
        dest.writeInt(assignedItemQuantity);
        dest.writeByte((byte) (genderSpecific ? 1 : 0));
        dest.writeInt(assignedLevel);
        dest.writeByte((byte) (language ? 1 : 0));
        dest.writeInt(isDuringAcademicYear);
        dest.writeInt(schoolStoreSizeTypeId);
        // writeList writes the list's length and then each entry; readArrayList in the constructor
        // reverses this.
        dest.writeList(schoolStoreItemSizes);
        dest.writeString(selectedSize);
        dest.writeString(selectedBrand);
        dest.writeString(selectedVendor);
        dest.writeString(selectedColour);
        dest.writeInt(selectedItemId);
        dest.writeInt(isKitPrice);
        dest.writeDouble(selectedSizePrice);
        dest.writeDouble(selectedMrp);
        dest.writeString(selectedItemDescription);
        dest.writeInt(selectedItemQuantity);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeDouble(finalItemPrice);
        dest.writeDouble(total);
        dest.writeDouble(gst);
    }

    public int getIsEnableQtyModification() {
        return isEnableQtyModification;
    }

    public void setIsEnableQtyModification(int isEnableQtyModification) {
        this.isEnableQtyModification = isEnableQtyModification;
    }

    public int getIsEnableItemSelection() {
        return isEnableItemSelection;
    }

    public void setIsEnableItemSelection(int isEnableItemSelection) {
        this.isEnableItemSelection = isEnableItemSelection;
    }

    /**
     * Several fields, such as feeAccountId, schoolStoreId and isKit, have setters but no getters
     * here; their values still travel through the parcel.
     */
    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public void setSchoolStoreId(int schoolStoreId) {
        this.schoolStoreId = schoolStoreId;
    }

    public void setItemDeliverySourceId(int itemDeliverySourceId) {
        this.itemDeliverySourceId = itemDeliverySourceId;
    }

    public void setIsKit(int isKit) {
        this.isKit = isKit;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public void setSchoolStoreItemGroupId(int schoolStoreItemGroupId) {
        this.schoolStoreItemGroupId = schoolStoreItemGroupId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public int getTaxType() {
        return taxType;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public void setSchoolStoreItemCategoryName(String schoolStoreItemCategoryName) {
        this.schoolStoreItemCategoryName = schoolStoreItemCategoryName;
    }

    public void setSchoolStoreItemCategoryId(int schoolStoreItemCategoryId) {
        this.schoolStoreItemCategoryId = schoolStoreItemCategoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getAssignedItemPrice() {
        return assignedItemPrice;
    }

    public void setAssignedItemPrice(double assignedItemPrice) {
        this.assignedItemPrice = assignedItemPrice;
    }

    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public void setAssignedItemQuantity(int assignedItemQuantity) {
        this.assignedItemQuantity = assignedItemQuantity;
    }

    public boolean isGenderSpecific() {
        return genderSpecific;
    }

    public void setGenderSpecific(boolean genderSpecific) {
        this.genderSpecific = genderSpecific;
    }

    public void setAssignedLevel(int assignedLevel) {
        this.assignedLevel = assignedLevel;
    }

    public boolean isLanguage() {
        return language;
    }

    public void setLanguage(boolean language) {
        this.language = language;
    }

    public void setIsDuringAcademicYear(int isDuringAcademicYear) {
        this.isDuringAcademicYear = isDuringAcademicYear;
    }

    public void setSchoolStoreSizeTypeId(int schoolStoreSizeTypeId) {
        this.schoolStoreSizeTypeId = schoolStoreSizeTypeId;
    }

    /**
     * Returns the held list itself, so a caller's changes to it show in this item and in any
     * parcel written afterwards.
     */
    public ArrayList<SchoolStoreItemSizesModelClass> getSchoolStoreItemSizes() {
        return schoolStoreItemSizes;
    }

    public void setSchoolStoreItemSizes(ArrayList<SchoolStoreItemSizesModelClass> schoolStoreItemSizes) {
        this.schoolStoreItemSizes = schoolStoreItemSizes;
    }

    /**
     * selectedSize starts null and stays null until a caller sets it, and it is not checked
     * against schoolStoreItemSizes.
     */
    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public String getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(String selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public void setSelectedVendor(String selectedVendor) {
        this.selectedVendor = selectedVendor;
    }

    public void setSelectedColour(String selectedColour) {
        this.selectedColour = selectedColour;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    /**
     * isKitPrice is stored and parcelled as a plain int, with no range check.
     */
    public int getIsKitPrice() {
        return isKitPrice;
    }

    public void setIsKitPrice(int isKitPrice) {
        this.isKitPrice = isKitPrice;
    }

    /**
     * selectedSizePrice and selectedMrp are stored as given, and no link to assignedItemPrice is
     * enforced.
     */
    public double getSelectedSizePrice() {
        return selectedSizePrice;
    }

    public void setSelectedSizePrice(double selectedSizePrice) {
        this.selectedSizePrice = selectedSizePrice;
    }

    public double getSelectedMrp() {
        return selectedMrp;
    }

    public void setSelectedMrp(double selectedMrp) {
        this.selectedMrp = selectedMrp;
    }

    public void setSelectedItemDescription(String selectedItemDescription) {
        this.selectedItemDescription = selectedItemDescription;
    }

    /**
     * No bounds are enforced, so zero or a negative quantity is stored as passed, and
     * assignedItemQuantity is not consulted.
     */
    public int getSelectedItemQuantity() {
        return selectedItemQuantity;
    }

    public void setSelectedItemQuantity(int selectedItemQuantity) {
        this.selectedItemQuantity = selectedItemQuantity;
    }

    /**
     * selected starts false for a new object and is parcelled as a byte.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * This is a stored value only; setting the price or the quantity does not update it.
     */
    public double getFinalItemPrice() {
        return finalItemPrice;
    }

    public void setFinalItemPrice(double finalItemPrice) {
        this.finalItemPrice = finalItemPrice;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Like finalItemPrice, total is whatever value the caller last set.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public double getGst() {
        return gst;
    }

    /**
     * gst is kept apart from taxValue and taxType, and nothing here computes it from them.
     */
    public void setGst(double gst) {
        this.gst = gst;
    }
}
