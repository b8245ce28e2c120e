package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Item of the contact list adapter. itemType 0 holds a MainContactSystemBean, 1 a
 * MainContactAgentBean and 2 a MainContactTableBean (section title).
 */
public class MainContactBean implements MultiItemEntity {

    private int itemType;
    private Object object;

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getObject() {
        return object;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
