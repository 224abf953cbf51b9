/*
 * Groups the menus of one app module. Gson reads the module's id, name and visitor-management
 * flag, and decodes the nested data array into MenuModelClass entries.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModuleModelClass {

    @Expose
    @SerializedName("ModuleID")
    private int moduleId;
    @SerializedName("ModuleName")
    @Expose
    private String module;
    @SerializedName("isvisitormngt_enable")
    @Expose
    private int isVisitorManagementEnabled;
    /**
     * Stays null when the payload has no data key, so callers of getMenus must check for null
     * before iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<MenuModelClass> menus;

    public String getModule() {
        return module;
    }

    public int getIsVisitorManagementEnabled() {
        return isVisitorManagementEnabled;
    }

    public ArrayList<MenuModelClass> getMenus() {
        return menus;
    }
}
