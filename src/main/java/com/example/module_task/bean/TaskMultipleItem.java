/*
 * Base list row that stores a type code fixed at construction; a multi-item adapter reads it
 * through getItemType to choose the row layout, and the constants give the codes 1, 2 and 3.
 */
package com.example.module_task.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TaskMultipleItem implements MultiItemEntity {

    public static final int DETAIL = 1;
    public static final int OTHER_DETAIL = 2;
    public static final int HANDLE = 3;

    private int itemType;

    public TaskMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
