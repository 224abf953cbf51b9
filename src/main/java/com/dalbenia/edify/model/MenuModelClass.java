/*
 * Describes one app menu entry that Gson decodes from keys such as MobileAppMenuID and MenuName.
 * The class offers read-only getters for the id, the name and title, the redirect and web-view
 * URLs, and the icon URL.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuModelClass {
    /**
     * This is a primitive int, so a missing MobileAppMenuID decodes as 0 rather than null.
     */
    @SerializedName("MobileAppMenuID")
    @Expose
    private int menuId;
    @SerializedName("MenuName")
    @Expose
    private String menuName;
    @SerializedName("MenuTitle")
    @Expose
    private String menuTitle;
    @SerializedName("RedirectURL")
    @Expose
    private String redirectURL;
    @SerializedName("WebViewURL")
    @Expose
    private String webViewURL;
    @SerializedName("IconURL")
    @Expose
    private String iconURL;
    @SerializedName("FavouriteIconURL")
    @Expose
    private String favouriteIconURL;

    public String getMenuName() {
        return menuName;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getWebViewURL() {
        return webViewURL;
    }

    public String getIconURL() {
        return iconURL;
    }

    public int getMenuId() {
        return menuId;
    }
}
