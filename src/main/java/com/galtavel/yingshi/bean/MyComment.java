/*
 * Comment list on BaseBean; each entry joins the comment, its news item and the commenter, with
 * the time kept as a string.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class MyComment extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public String cid;
        public String content;
        public String type;
        public String time;
        public String title;
        public String newsImg;
        public String nid;
        public String userImg;
        public String nickname;
        public String playUrl;
    }
}
