package com.galtavel.yingshi.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One feedback chat row: type 1 the user's text, 2 a reply, 3 an image whose URL is the content.
 */
public class Feedback implements MultiItemEntity {
    private int itemType;
    private String content;

    /**
     * getItemType returns this value, and the multi-item list adapter picks the row layout from
     * it.
     */
    public Feedback(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getContent() {
        return content;
    }
}
