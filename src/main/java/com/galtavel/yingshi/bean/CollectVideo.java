/*
 * Collected-videos result built on BaseBean, adding a list of entries with image, author, title
 * and url strings.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class CollectVideo extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String img;
        public String nid;
        public String author;
        public String title;
        public String url;
        public String authorImg;

    }
}
