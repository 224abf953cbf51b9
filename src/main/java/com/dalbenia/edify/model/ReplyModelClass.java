/*
 * Plain model with no Gson annotations, so every field, data and view alike, is set by hand
 * through its setter and read back through its getter. Besides the message's text fields, it keeps
 * a downloaded flag and references to a ProgressBar and two ImageViews, so code holding an
 * instance can update those views for this row. Holding views ties each instance to those widgets,
 * and through them to their Context, for as long as the instance is reachable.
 */
package com.dalbenia.edify.model;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * One row of the chat thread, copied from an InboxMessagesModelClass, with the views of its attachment.
 */
public class ReplyModelClass {

    private int MessageID;
    private String From;
    /**
     * FromId is an int while From is a String. The two are set separately, so nothing here keeps
     * them consistent.
     */
    private int FromId;
    private String To;
    private String MessageFrom;
    private String Subject;
    private String Message;
    private String CreatedDate;
    /**
     * IsReply and ReplyOrForwardedMessageID are Strings, not a boolean and an int, so callers must
     * compare them as text.
     */
    private String IsReply;
    private String ReplyOrForwardedMessageID;
    private String ReplyMessage;
    private String FileName;
    private String FilePath;
    // the user id of the staff member the thread is with
    private int staffUserId;
    /**
     * The view references start null and are filled only by setpBar, setDownloadImage and
     * setImage, so code must set them before using them.
     */
    private ProgressBar pBar;
    private ImageView downloadImage;
    private ImageView image;
    private boolean downloaded;

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int messageID) {
        MessageID = messageID;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public int getFromId() {
        return FromId;
    }

    public void setFromId(int fromId) {
        FromId = fromId;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getMessageFrom() {
        return MessageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        MessageFrom = messageFrom;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getIsReply() {
        return IsReply;
    }

    public void setIsReply(String isReply) {
        IsReply = isReply;
    }

    public String getReplyOrForwardedMessageID() {
        return ReplyOrForwardedMessageID;
    }

    public void setReplyOrForwardedMessageID(String replyOrForwardedMessageID) {
        ReplyOrForwardedMessageID = replyOrForwardedMessageID;
    }

    public String getReplyMessage() {
        return ReplyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        ReplyMessage = replyMessage;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public int getStaffUserId() {
        return staffUserId;
    }

    public void setStaffUserId(int staffUserId) {
        this.staffUserId = staffUserId;
    }

    public ProgressBar getpBar() {
        return pBar;
    }

    public void setpBar(ProgressBar pBar) {
        this.pBar = pBar;
    }

    public ImageView getDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(ImageView downloadImage) {
        this.downloadImage = downloadImage;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
