/*
 * Plain bean with no Gson annotations, filled through its setters. It repeats the scalar fields of
 * DiaryDataModelClass and, in place of one attachment list, keeps six lists of FilePathModelClass.
 * Class work, home work and all other attachments each get one list for files and one for videos
 * or images. Every getter returns its field directly, so a caller that edits a returned list edits
 * the entry itself.
 */
package com.dalbenia.edify.model;

import java.util.ArrayList;

/**
 * One diary entry as the diary list shows it: the server's texts plus its attachments split into class work, home work and other, each as files and as videos/images.
 */
public class DiaryModelClass {

    /**
     * These twelve values have the same names and types as in DiaryDataModelClass, so they can be
     * copied across one by one.
     */
    private int dairyId;
    private String createdDate;
    private String date1;
    private String classWork;
    private String homeWork;
    private String assignment;
    private String projectWork;
    private String subjectName;
    private String title;
    private String description;
    private String fileStatus;
    private int subjectId;
    /**
     * Class work attachments, split by media: this list holds files and the next holds videos and
     * images. All six lists start null, so a caller must set each one, even to an empty list,
     * before reading its size.
     */
    private ArrayList<FilePathModelClass> classWorkFileList;
    private ArrayList<FilePathModelClass> classWorkVideoOrImgList;
    /**
     * The same split into files and videos or images, for home work attachments.
     */
    private ArrayList<FilePathModelClass> homeWorkFileList;
    private ArrayList<FilePathModelClass> homeWorkVideoOrImgList;
    /**
     * Attachments of any other kind go in this pair, again with files first and then videos and
     * images.
     */
    private ArrayList<FilePathModelClass> fileList;
    private ArrayList<FilePathModelClass> videoOrImgList;

    public int getDairyId() {
        return dairyId;
    }

    public void setDairyId(int dairyId) {
        this.dairyId = dairyId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getClassWork() {
        return classWork;
    }

    public void setClassWork(String classWork) {
        this.classWork = classWork;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public void setHomeWork(String homeWork) {
        this.homeWork = homeWork;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public String getProjectWork() {
        return projectWork;
    }

    public void setProjectWork(String projectWork) {
        this.projectWork = projectWork;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Returns the stored list itself, or null if setClassWorkFileList was never called.
     */
    public ArrayList<FilePathModelClass> getClassWorkFileList() {
        return classWorkFileList;
    }

    public void setClassWorkFileList(ArrayList<FilePathModelClass> classWorkFileList) {
        this.classWorkFileList = classWorkFileList;
    }

    public ArrayList<FilePathModelClass> getClassWorkVideoOrImgList() {
        return classWorkVideoOrImgList;
    }

    public void setClassWorkVideoOrImgList(ArrayList<FilePathModelClass> classWorkVideoOrImgList) {
        this.classWorkVideoOrImgList = classWorkVideoOrImgList;
    }

    public ArrayList<FilePathModelClass> getHomeWorkFileList() {
        return homeWorkFileList;
    }

    public void setHomeWorkFileList(ArrayList<FilePathModelClass> homeWorkFileList) {
        this.homeWorkFileList = homeWorkFileList;
    }

    public ArrayList<FilePathModelClass> getHomeWorkVideoOrImgList() {
        return homeWorkVideoOrImgList;
    }

    public void setHomeWorkVideoOrImgList(ArrayList<FilePathModelClass> homeWorkVideoOrImgList) {
        this.homeWorkVideoOrImgList = homeWorkVideoOrImgList;
    }

    public ArrayList<FilePathModelClass> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FilePathModelClass> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<FilePathModelClass> getVideoOrImgList() {
        return videoOrImgList;
    }

    /**
     * Like every setter here, this stores the given list without copying, so later changes made by
     * the caller show through.
     */
    public void setVideoOrImgList(ArrayList<FilePathModelClass> videoOrImgList) {
        this.videoOrImgList = videoOrImgList;
    }
}
