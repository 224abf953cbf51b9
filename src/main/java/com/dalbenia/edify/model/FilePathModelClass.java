/*
 * Only five data fields go into a Parcel: writeToParcel writes them and the Parcel constructor
 * reads them back in the same order, so an object rebuilt from a Parcel has null for all five view
 * fields. The no-argument constructor builds an empty object for code to fill through setters.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * One attachment shown in a list (name, address, kind) and the row views that show it; only the data travels in a Parcel.
 */
public class FilePathModelClass implements Parcelable {

    private String fileName;
    private String filePath;
    private String displayFileName;
    // 2 is a video (the gallery's attachment types)
    private int attachmentType;
    private boolean downloaded;
    /**
     * Row views kept by reference for the list that shows this attachment; they are not parceled,
     * and the model does not update them itself.
     */
    private ProgressBar pBar;
    private ImageView downloadImage;
    private ImageView image;
    private VideoView videoView;
    private SimpleExoPlayerView playerView;

    public FilePathModelClass() {
    }

    /**
     * Reads must match writeToParcel's order exactly: fileName, filePath, displayFileName,
     * attachmentType, then downloaded; swapping two readString calls would silently swap those
     * names.
     */
    public FilePathModelClass(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        displayFileName = in.readString();
        attachmentType = in.readInt();
        downloaded = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects, so
     * renaming it breaks unparceling.
     */
    public static final Creator<FilePathModelClass> CREATOR = new Creator<FilePathModelClass>() {
        @Override
        public FilePathModelClass createFromParcel(Parcel in) {
            return new FilePathModelClass(in);
        }

        @Override
        public FilePathModelClass[] newArray(int size) {
            return new FilePathModelClass[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(displayFileName);
        dest.writeInt(attachmentType);
        // Writes 1 for true and 0 for false; the constructor reads any nonzero byte back as true.
        dest.writeByte((byte) (downloaded ? 1 : 0));
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Only a flag; setting it does not touch pBar or downloadImage, which the caller changes
     * itself.
     */
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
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

    public VideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public SimpleExoPlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(SimpleExoPlayerView playerView) {
        this.playerView = playerView;
    }
}
