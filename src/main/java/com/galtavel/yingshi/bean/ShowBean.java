/*
 * One public boolean, false by default until it is assigned.
 */
package com.galtavel.yingshi.bean;

public class ShowBean {

    /**
     * 是否显示宣传
     */
    public boolean isShow;
}
