package com.dalbenia.edify.model;

import java.util.List;

/**
 * One album row of the gallery list: its index, title, date, the tiles shown and the album's full image count.
 */
public class ItemList {

    private int id;
    private String title;
    private String date;
    private List<ItemImage> itemImages;
    private int imgCount;

    public ItemList(int id, String title, String date, List<ItemImage> itemImages, int imgCount) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.itemImages = itemImages;
        this.imgCount = imgCount;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public List<ItemImage> getItemImages() {
        return itemImages;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }
}
