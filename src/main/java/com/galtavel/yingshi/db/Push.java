/*
 * A LitePal table row for a push message that is not a reply, written by MyApp.savePush with the
 * message's title, text, image, video nid and play URL. The type is normalized to "1" or "0" on
 * save. The time is the receive time as a long.
 */
package com.galtavel.yingshi.db;

import org.litepal.crud.DataSupport;

/**
 * A stored push message; type "1" opens the video at playUrl/nid when tapped.
 */
public class Push extends DataSupport {
    /**
     * Only a getter: LitePal assigns it on save.
     */
    private long id;
    private String type;
    private String title;
    private String content;
    private String pic;
    private String nid;
    private String playUrl;
    /**
     * Write-only here: there is a setter but no getter.
     */
    private long time;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
