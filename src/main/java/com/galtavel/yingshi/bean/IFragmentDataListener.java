/*
 * Single no-argument callback; any data must travel by other means.
 */
package com.galtavel.yingshi.bean;

public interface IFragmentDataListener {
    void transferMessage();
}
