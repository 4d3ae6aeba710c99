package com.galtavel.yingshi.bean;

/**
 * Envelope whose data payload is a single String value.
 */
public class Bean {

    /*
     * status : 200
     * data : asdasdasdasd
     * msg : 获取成功
     */

    public String status;
    public String data;
    public String msg;
}
