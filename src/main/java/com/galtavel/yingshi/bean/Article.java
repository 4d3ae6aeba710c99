/*
 * Article entry whose getItemType picks a one-image or a three-image layout from the img3 field.
 */
package com.galtavel.yingshi.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Article implements MultiItemEntity {

    public static final int ONE = 1;// 一张图
    public static final int THREE = 3; // 标题下方三张图


    public String nid;

    public String title;

    public String img1;

    public String img2;

    public String img3;

    public String author;

    public String type;

    public String collectCreateTime;

    public String cid;

    /**
     * Returns ONE only when img3 equals the marker string exactly, and any other text gives THREE;
     * img3 must not be null here.
     */
    @Override
    public int getItemType() {
        return img3.equals("无图片")?ONE:THREE;
    }
}
