package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the adapter library (BaseRecyclerViewAdapterHelper): an item that names its
 * view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
