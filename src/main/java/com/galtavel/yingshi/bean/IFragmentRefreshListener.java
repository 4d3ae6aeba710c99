/*
 * Single no-argument callback for refresh requests; implementers decide what to reload.
 */
package com.galtavel.yingshi.bean;

/**
 * 功能：判断是否需要刷新
 */

public interface IFragmentRefreshListener {
    void onRefreshRequested();
}
