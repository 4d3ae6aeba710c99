package com.galtavel.yingshi.bean;

import java.util.List;

/**
 * Video list whose entries have the same fields as SearchArticleBean's: id, image, name, counts,
 * url and isCollect.
 */
public class ShiPingNRBean {

    public String msg;
    public String status;
    public List<DataBean> data;

    public static class DataBean {

        public String videoId;
        public String videoImg;
        public String videoName;
        public String readNum;
        public String commentCount;
        public String videoUrl;
        public boolean isCollect;
    }
}
