/*
 * Holds one VosWrapper reference in a public field, set at construction.
 */
package com.caldefen.android;

import vkey.android.vos.VosWrapper;

public class VosHolder {

    public VosWrapper wrapper;

    public VosHolder(VosWrapper vosWrapper) {
        wrapper = vosWrapper;
    }

}
