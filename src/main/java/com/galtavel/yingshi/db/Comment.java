/*
 * A LitePal table row for a comment shown in the user's comment list. The user's own comments use
 * type "0". Replies arriving by push are saved by MyApp.savePush with type "1", the sender's uid,
 * name and avatar, the video's nid, pic and play URL, and a formatted time string. The class holds
 * only plain getters and setters; saving and querying come from DataSupport.
 */
package com.galtavel.yingshi.db;

import org.litepal.crud.DataSupport;

/**
 * A stored comment; type "0" is the user's own comment, any other type a reply to it.
 */
public class Comment extends DataSupport {
    /**
     * Only a getter: LitePal fills the id when the row is saved or loaded.
     */
    private long id;
    /**
     * Kept as a string ("0" or "1"), not a number.
     */
    private String type;
    private String uid;
    private String username;
    private String imgHead;
    private String content;
    private String title;
    /**
     * A preformatted display string, unlike Push and LiShi, which store epoch milliseconds as a
     * long.
     */
    private String time;
    private String pic;
    private String nid;
    /**
     * Holds the pushed "playUrl" extra under this spelling, and the getter and setter use the same
     * spelling.
     */
    private String palyUrl;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImgHead() {
        return imgHead;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getPalyUrl() {
        return palyUrl;
    }

    public void setPalyUrl(String palyUrl) {
        this.palyUrl = palyUrl;
    }
}
