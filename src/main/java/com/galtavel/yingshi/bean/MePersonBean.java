/*
 * Profile summary on BaseBean: data holds income, follow, photo, invite count, nickname and uid as
 * strings.
 */
package com.galtavel.yingshi.bean;

public class MePersonBean extends BaseBean {

    public DataBean data;
    private String total;

    public static class DataBean {

        public String income;
        public String follow;
        public String headPhoto;
        public String inviteNum;
        public String nickname;
        public String uid;
    }
}
