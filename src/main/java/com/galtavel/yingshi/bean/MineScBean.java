/*
 * Favourite-video list; each entry carries video fields plus a local isdele flag.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class MineScBean {

    public String msg;
    public String status;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * Starts false for every new entry, so nothing counts as deleted until code sets it.
         */
        public boolean isdele=false;//是否删除

        public String readNum;
        public String videoImg;
        public String videoName;
        public String videoId;
        public String collectId;
        public long collectTime;
        public String videoUrl;
    }
}
