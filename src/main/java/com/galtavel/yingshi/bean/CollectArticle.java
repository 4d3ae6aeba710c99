/*
 * Collected-articles result: it inherits status and message from BaseBean and adds a list of
 * article entries, each field kept as a string.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class CollectArticle extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public String nid;
        public String title;
        public String img1;
        public String img2;
        public String img3;
        public String type;
        public String collectCreateTime;
        public String author;
        public String cid;
    }
}
