/*
 * Holds an int type and a connext string behind getters and setters that store the values
 * unchanged.
 */
package com.galtavel.yingshi.bean;

public class XinwenBean {
    private int type;

    private String connext;

    public String getConnext() {
        return connext;
    }

    public void setConnext(String connext) {
        this.connext = connext;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
