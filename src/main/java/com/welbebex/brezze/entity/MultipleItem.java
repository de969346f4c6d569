package com.welbebex.brezze.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** A list item that says which layout shows it. */
public class MultipleItem implements MultiItemEntity, Serializable {
    /**
     * Fixed at construction; the adapter picks the layout registered for this value.
     */
    private int itemType;

    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
