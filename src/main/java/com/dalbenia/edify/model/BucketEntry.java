package com.dalbenia.edify.model;

/**
 * One image album of the device's gallery: its bucket name and id and its newest image.
 */
public class BucketEntry {

    private String bucketName;
    private String bucketId;
    private String imagePath;
    private String dateTaken;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }
}
