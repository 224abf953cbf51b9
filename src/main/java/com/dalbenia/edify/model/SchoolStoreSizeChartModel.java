/*
 * Collects the size-chart lists of one reply, one list per garment or shoe type, each mapped from
 * its JSON array by SerializedName. Gson fills the lists by reflection, and the setters let code
 * build or replace a chart as well. A key missing from the reply leaves its list null rather than
 * empty, so callers check each list before reading it. An empty JSON array gives an empty list.
 */
package com.dalbenia.edify.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * a store category's size chart: the list of its size type is filled (GetSchoolStoreCategorySizeChart)
 */
public class SchoolStoreSizeChartModel {
    @Expose
    @SerializedName("ShirtSizeChart")
    private ArrayList<SchoolStoreShirtSizesModel> shirtSizeChart;

    @Expose
    @SerializedName("SkirtSizeChart")
    private ArrayList<SchoolStoreSkirtSizesModel> skirtSizeChart;

    @Expose
    @SerializedName("PantSizeChart")
    private ArrayList<SchoolStorePantSizesModel> pantSizeChart;

    /**
     * The shoe list uses a row type with UK and Inches columns instead of garment measurements, so
     * it cannot be handled like the other lists.
     */
    @Expose
    @SerializedName("ShoeSizeChart")
    private ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeChart;

    @Expose
    @SerializedName("PinosSizeChart")
    private ArrayList<SchoolStorePinosSizesModel> pinosSizeChart;

    @Expose
    @SerializedName("BeltSizeChart")
    private ArrayList<SchoolStoreBeltSizesModel> beltSizeChart;

    /**
     * The getters hand back the held list itself, not a copy. Changes a caller makes to the
     * returned list show in this model too.
     */
    public ArrayList<SchoolStoreShirtSizesModel> getShirtSizeChart() {
        return shirtSizeChart;
    }

    /**
     * The setters store the given reference as is, so passing null clears that chart.
     */
    public void setShirtSizeChart(ArrayList<SchoolStoreShirtSizesModel> shirtSizeChart) {
        this.shirtSizeChart = shirtSizeChart;
    }

    public ArrayList<SchoolStoreSkirtSizesModel> getSkirtSizeChart() {
        return skirtSizeChart;
    }

    public void setSkirtSizeChart(ArrayList<SchoolStoreSkirtSizesModel> skirtSizeChart) {
        this.skirtSizeChart = skirtSizeChart;
    }

    public ArrayList<SchoolStorePantSizesModel> getPantSizeChart() {
        return pantSizeChart;
    }

    public void setPantSizeChart(ArrayList<SchoolStorePantSizesModel> pantSizeChart) {
        this.pantSizeChart = pantSizeChart;
    }

    public ArrayList<SchoolStoreShoeSizeTypeModel> getShoeSizeChart() {
        return shoeSizeChart;
    }

    public void setShoeSizeChart(ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeChart) {
        this.shoeSizeChart = shoeSizeChart;
    }

    public ArrayList<SchoolStorePinosSizesModel> getPinosSizeChart() {
        return pinosSizeChart;
    }

    public void setPinosSizeChart(ArrayList<SchoolStorePinosSizesModel> pinosSizeChart) {
        this.pinosSizeChart = pinosSizeChart;
    }

    public ArrayList<SchoolStoreBeltSizesModel> getBeltSizeChart() {
        return beltSizeChart;
    }

    public void setBeltSizeChart(ArrayList<SchoolStoreBeltSizesModel> beltSizeChart) {
        this.beltSizeChart = beltSizeChart;
    }

}
