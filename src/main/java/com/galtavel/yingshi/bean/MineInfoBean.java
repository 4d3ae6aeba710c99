/*
 * Account figures: a status, a message, a total and a DataBean of money, gold and times, all
 * strings as in the sample shown.
 */
package com.galtavel.yingshi.bean;

public class MineInfoBean {
    /*
     * status : 200
     * data : {"money":"0.78","gold":"0","times":"8"}
     * msg : 获取成功
     */

    public String status;
    public DataBean data;
    public String msg;
    public String total;

    public static class DataBean {
        /**
         * money : 0.78
         * gold : 0
         * times : 8
         */

        public String money;
        public String gold;
        public String times;
    }
}
