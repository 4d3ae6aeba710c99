/*
 * A LitePal table row for one watched video, holding the id, name, cover image, play URL, view
 * count and watch time. The isdele flag lets the history list mark rows for deletion in edit mode
 * before they are removed. The class holds only getters and setters; saving and querying come from
 * DataSupport.
 */
package com.galtavel.yingshi.db;

import org.litepal.crud.DataSupport;

/**
 * Watch history row; isdele 1 marks the row for deletion in edit mode.
 */
public class LiShi extends DataSupport {
    /**
     * Only a getter: LitePal assigns it on save.
     */
    private long id;
    private String videoId;
    private String videoName;
    private String videoImg;
    private String videoUrl;
    /**
     * Stored as text, not as a number.
     */
    private String readNum;
    /**
     * A long, unlike the formatted string Comment keeps for its time.
     */
    private long time;
    /**
     * An int flag: 0 on a new row (the Java default), 1 when the row is marked for deletion.
     */
    private int isdele;

    public long getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsdele() {
        return isdele;
    }

    public void setIsdele(int isdele) {
        this.isdele = isdele;
    }
}
