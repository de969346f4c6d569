/*
 * Carries the three status numbers of the data-sync check answer through a Parcel, written and
 * read as three ints in a fixed order.
 */
package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.DataSyncCheckRespondCreator;

/**
 * Answer of the data-sync check: 0 in a status means that part must be sent again.
 */
public class DataSyncCheckRespond implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DataSyncCheckRespondCreator();

    public int deviceInfoStatus;
    public int appInfoStatus;
    public int syncStatus;

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other swaps the statuses.
     */
    public DataSyncCheckRespond(Parcel parcel) {
        this.deviceInfoStatus = parcel.readInt();
        this.appInfoStatus = parcel.readInt();
        this.syncStatus = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.deviceInfoStatus);
        parcel.writeInt(this.appInfoStatus);
        parcel.writeInt(this.syncStatus);
    }
}
