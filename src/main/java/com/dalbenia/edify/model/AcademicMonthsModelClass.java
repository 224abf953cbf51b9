/*
 * Gson model for one academic month, holding its name, year text and month number.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicMonthsModelClass {

    @SerializedName("MonthName")
    @Expose
    private String MonthName;
    @SerializedName("Year")
    @Expose
    private String Year;
    @SerializedName("Month")
    @Expose
    private int Month;

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    /**
     * Joins the name and year with one space, so name "Jan" with a missing year prints "Jan null".
     */
    @Override
    public String toString(){
        return MonthName + " " + Year;
    }
}
