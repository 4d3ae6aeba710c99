/*
 * Holds an activity list result: a status, a message, an int total and entries whose flags, links
 * and names all stay as strings.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class ActivityBean {

    public String msg;
    public String status;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String content;
        public String isStart;
        public String h5Url;
        public String name;
        public String iconImg;
        public String systemType;
        public String caid;
    }
}
