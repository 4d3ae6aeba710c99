package com.galtavel.yingshi.ui.widget.b;

/**
 * 项目回调
 */
public interface ItemCallback<T extends IntHolder> {

    /**
     * 添加
     *
     * @param item 项目
     */
    void onAdded(T item);

    /**
     * 更新
     *
     * @param item 项目
     */
    void onUpdated(T item);

    /**
     * 已删除
     *
     * @param item 项目
     */
    void onRemoved(T item);
}
