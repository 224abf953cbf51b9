/*
 * Mutable holder for one handbook entry that the app fills through setters or public fields, not
 * through JSON annotations. It keeps a name, a description, a date string and two separate lists
 * of FilePathModelClass items. All fields start null until assigned.
 */
package com.dalbenia.edify.model;

import java.util.ArrayList;

public class HandBookDetailsModel {

    /**
     * Public and also reachable through getFileList/setFileList; both routes share the same list.
     */
    public ArrayList<FilePathModelClass> fileList;
    public String handBookName,handBookDesc,handBookDate;
    /**
     * A second list, kept apart from fileList, so the two groups of items stay separate.
     */
    public ArrayList<FilePathModelClass> videoOrImgList;



    public String getHandBookDate() {
        return handBookDate;
    }

    public void setHandBookDate(String handBookDate) {
        this.handBookDate = handBookDate;
    }

    public String getHandBookName() {
        return handBookName;
    }

    public void setHandBookName(String handBookName) {
        this.handBookName = handBookName;
    }

    public String getHandBookDesc() {
        return handBookDesc;
    }

    public void setHandBookDesc(String handBookDesc) {
        this.handBookDesc = handBookDesc;
    }

    public ArrayList<FilePathModelClass> getFileList() {
        return fileList;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list by the caller
     * show up here.
     */
    public void setFileList(ArrayList<FilePathModelClass> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<FilePathModelClass> getVideoOrImgList() {
        return videoOrImgList;
    }

    public void setVideoOrImgList(ArrayList<FilePathModelClass> videoOrImgList) {
        this.videoOrImgList = videoOrImgList;
    }

    public void setHandBookId(int handBookId) {
    }
}
