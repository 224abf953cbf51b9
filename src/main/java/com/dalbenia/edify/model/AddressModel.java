/*
 * Gson model for a saved store address: recipient name parts, two address lines, city and state as
 * both ids and names, pin code, mobile number, coordinates, a default flag and the selected
 * locality text. Every field is public, so callers can read and set them directly as well as
 * through the getters. SerializedName fixes each JSON key, so Java names can change without
 * affecting parsing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressModel {

    /**
     * Server id of the address; it is 0 when the key is absent, because Gson leaves a missing int
     * at its default.
     */
    @SerializedName("SchoolStoreStudentAddressDetailsID")
    @Expose
    public int addressId;

    @SerializedName("AddressTitle")
    @Expose
    public String addressTitle;

    @SerializedName("FirstName")
    @Expose
    public String firstName;

    @SerializedName("MiddleName")
    @Expose
    public String middleName;

    @SerializedName("LastName")
    @Expose
    public String lastName;

    @SerializedName("Address1")
    @Expose
    public String address1;

    @SerializedName("Address2")
    @Expose
    public String address2;

    /**
     * City and state arrive as both id and name, but only the names have getters.
     */
    @SerializedName("CityID")
    @Expose
    public int cityId;

    @SerializedName("CityName")
    @Expose
    public String cityName;

    @SerializedName("StateID")
    @Expose
    public int stateId;

    @SerializedName("StateName")
    @Expose
    public String stateName;

    @SerializedName("PinCode")
    @Expose
    public String pincode;

    @SerializedName("Mobile")
    @Expose
    public String mobileNo;

    /**
     * Gson fills this field only while the SerializedName key stays exactly as written; the getter
     * below keeps the same spelling.
     */
    @SerializedName("Langitude")
    @Expose
    public double langitude;

    @SerializedName("Latitude")
    @Expose
    public double latitude;

    /**
     * False when the key is missing, so no address counts as default unless the server says so.
     */
    @SerializedName("IsDefaultAddress")
    @Expose
    public boolean isDefault;

    @SerializedName("SelectedLocation")
    @Expose
    public String selectedLocality;

    public int getAddressId() {
        return addressId;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPincode() {
        return pincode;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLangitude() {
        return langitude;
    }

    public String getSelectedLocality() {
        return selectedLocality;
    }
}
