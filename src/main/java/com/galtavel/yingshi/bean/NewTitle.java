/*
 * Detail fields for one item; only isCollect is a boolean, and the counts stay strings.
 */
package com.galtavel.yingshi.bean;

public class NewTitle {

    public String commentCount;
    public String url;
    public String title;
    public String collnum;
    public String detail;
    public String imgs;
    public boolean isCollect;
    public String readNum;
}
