/*
 * Medal list on BaseBean; each entry has an image, a name, an id and an isHave string.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class Medal extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String img;
        public String isHave;
        public String mid;
        public String name;
    }
}
