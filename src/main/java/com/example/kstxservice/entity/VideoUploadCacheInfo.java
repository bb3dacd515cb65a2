/*
 * A LiteOrm table row for one queued upload. It holds the local file path, progress and status
 * strings, a temporary UUID, a description, a file type and a cover image path. Status is kept as
 * text. The enum overload of setStatus writes an UploadStateType in its string form, and
 * getStatusForEnum parses it back.
 */
package com.example.kstxservice.entity;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One video or audio file in the local upload queue ("VideoUploadCacheInfo.db"), newest with the highest id.
 */
@Table("VideoUploadCacheInfo")
public class VideoUploadCacheInfo {
    /**
     * LiteOrm fills this id itself when the row is inserted, instead of the caller setting it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String filePath;
    private String progress;
    private String temporary_UUID;
    private String videoDesc;
    private int fileType;
    private String coverImagePath;
    private String status;

    public VideoUploadCacheInfo() {
    }

    public VideoUploadCacheInfo(String filePath) {
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTemporary_UUID() {
        return temporary_UUID;
    }

    public void setTemporary_UUID(String temporary_UUID) {
        this.temporary_UUID = temporary_UUID;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the enum as its string form so that getStatusForEnum can parse it back with valueOf.
     * A null argument is stored as the text "null".
     */
    public void setStatus(UploadStateType status) {
        this.status = String.valueOf(status);
    }

    public UploadStateType getStatusForEnum() {
        // Only a null field yields null. Any text that is not the exact name of an UploadStateType
        // constant makes valueOf throw IllegalArgumentException. This includes "null" and free
        // text set through the String setter.
        return status == null ? null : UploadStateType.valueOf(status);
    }
}
