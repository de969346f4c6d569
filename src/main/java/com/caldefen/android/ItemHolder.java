/*
 * Holds one mutable raw list, which the constructor creates empty so it is never null at first.
 */
package com.caldefen.android;

import java.util.ArrayList;

public final class ItemHolder {

    public ArrayList items;

    public ItemHolder() {
        this.items = new ArrayList();
    }
}
