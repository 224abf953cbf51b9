package com.dalbenia.edify.model;

/**
 * an ordered item as the order screens show it: the fields of the item the school sends, copied over
 */
public class SchoolStoreItemsVendorCatItemsModelClass extends SchoolStoreItemsVendorCatItemsModel {
}
