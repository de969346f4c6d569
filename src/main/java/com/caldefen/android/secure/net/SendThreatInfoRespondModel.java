/*
 * Holds the status code of a threat-info upload answer and moves it through a Parcel as one
 * string.
 */
package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.ThreatRespondCreator;

/**
 * Answer to a threat-info upload; statusCode "7011" means the list is in sync.
 */
public class SendThreatInfoRespondModel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ThreatRespondCreator();

    public String statusCode;

    /**
     * Reads the one string writeToParcel writes; a code written as null comes back null.
     */
    public SendThreatInfoRespondModel(Parcel parcel) {
        this.statusCode = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.statusCode);
    }
}
