/*
 * Holds the VosWrapper that VosWrapper.getInstance returns for the given context, fixed when the
 * holder is constructed.
 */
package com.caldefen.android;

import android.content.Context;

import vkey.android.vos.VosWrapper;

public final class VosHolder2 {
  public final VosWrapper vos;
  
  public VosHolder2(final Context context) {
    this.vos = VosWrapper.getInstance(context);
  }
}
