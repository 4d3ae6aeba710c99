/*
 * Single loading flag, false until setLoad(true) is called.
 */
package com.galtavel.yingshi.bean;

public class LoadBean {
    private boolean isLoad;

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }
}
