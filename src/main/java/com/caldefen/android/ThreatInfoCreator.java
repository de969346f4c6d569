/*
 * Rebuilds BasicThreatInfo objects from a Parcel and makes typed arrays, as the Parcelable.Creator
 * contract requires. The reading of the Parcel is done by the BasicThreatInfo constructor.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

public final class ThreatInfoCreator implements Parcelable.Creator<BasicThreatInfo> {

    @Override
    public BasicThreatInfo createFromParcel(Parcel source) {
        return new BasicThreatInfo(source);
    }

    @Override
    public BasicThreatInfo[] newArray(int size) {
        return new BasicThreatInfo[size];
    }

}
