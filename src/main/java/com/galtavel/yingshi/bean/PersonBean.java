/*
 * User page result: data holds a head image, a nickname and a list of VideosBean entries with
 * collect id and time, counts, and video id, image, name and url.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class PersonBean {

    public DataBean data;
    public String msg;
    public String status;

    public static class DataBean {

        public String headImg;
        public String nickname;
        public List<VideosBean> videos;

        public static class VideosBean {

            public String collectId;
            public long collectTime;
            public String readNum;
            public String replyCount;
            public String videoId;
            public String videoImg;
            public String videoName;
            public String videoUrl;
        }
    }
}
