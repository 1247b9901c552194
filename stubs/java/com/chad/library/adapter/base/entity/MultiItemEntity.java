// Stands in for BaseRecyclerViewAdapterHelper 2.9.x's entity.MultiItemEntity (not served by any registry here).
package com.chad.library.adapter.base.entity;

/** An item that names its row type for BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
