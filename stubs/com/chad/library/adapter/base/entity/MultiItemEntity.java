// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library), which is not
// served: the item type a multi-type list adapter reads.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
