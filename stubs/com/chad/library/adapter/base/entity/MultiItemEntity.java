// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served): the item type of a multi-layout row.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
