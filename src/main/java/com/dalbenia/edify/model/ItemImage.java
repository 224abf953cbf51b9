/*
 * A plain holder with no JSON mapping. The constructor fixes the id, both paths and the attachment
 * type. Column span, row span and position start at 0 and are set afterwards through their
 * setters.
 */
package com.dalbenia.edify.model;

/**
 * One tile of a gallery album row: its number in the album, image and thumbnail paths, attachment kind, span and list position.
 */
public class ItemImage {

    private int id;
    private String imagePath;
    private String thumbnailPath;
    private int attachmentType;
    /**
     * columnSpan and rowSpan stay 0 until their setters run, so a layout that reads them first
     * gets a zero span.
     */
    private int columnSpan;
    private int rowSpan;
    /**
     * position defaults to 0, which is also a valid first index, so an unset tile looks like the
     * first one.
     */
    private int position;

    public ItemImage(int id, String imagePath, String thumbnailPath, int attachmentType) {
        this.id = id;
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.attachmentType = attachmentType;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
