package com.dalbenia.edify.model;

/**
 * A file found in the device's storage for the file picker; its natural order is by file name.
 */
public class FileInStorageModel implements Comparable<FileInStorageModel> {

    private String filePath;
    private String fileName;
    private String extension;
    // seconds since the epoch, as MediaStore's DATE_ADDED gives it
    private long dateTime;
    private long size;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int compareTo(FileInStorageModel other) {
        return fileName.compareToIgnoreCase(other.fileName);
    }
}
