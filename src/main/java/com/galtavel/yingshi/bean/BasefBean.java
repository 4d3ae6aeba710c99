/*
 * Status, data and message, all strings; here data is a single string.
 */
package com.galtavel.yingshi.bean;

public class BasefBean {
    /*
     * status : 200
     * data : 2232
     * msg : 2232
     */

    public String status;
    public String data;
    public String msg;
}
