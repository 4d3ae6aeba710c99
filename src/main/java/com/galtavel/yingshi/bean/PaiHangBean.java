/*
 * Ranking list: a status, a message, a total and entries with rank number, nickname, income and
 * invite count, all as strings.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class PaiHangBean {

    public String status;
    public String msg;
    public String total;
    public List<DataBean> data;

    public static class DataBean {
        public String rankNo;
        public String nickname;
        public String totalIncome;
        public String inviteNum;
    }
}
