/*
 * Parcelable.Creator that rebuilds SendThreatInfoRespondModel objects from a Parcel and allocates
 * typed arrays of them, which the platform needs when unparceling that model.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.SendThreatInfoRespondModel;

public final class ThreatRespondCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SendThreatInfoRespondModel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SendThreatInfoRespondModel[i];
    }
}
