/*
 * Income summary: a status, a message, a total and one DataBean with income, invite count, picture
 * and name.
 */
package com.galtavel.yingshi.bean;

public class ShaishouruBean {

    public String msg;
    public DataBean data;
    public String status;
    public String total;

    public static class DataBean {

        public String income;
        public String inviteNum;
        public String headPic;
        public String name;
    }
}
