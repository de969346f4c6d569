/*
 * Holds one detected threat as four strings (class, name, info, package ID) and carries it through
 * an Android Parcel, or through Gson using the serialized field names. The Parcel constructor and
 * writeToParcel must use the same order (class, info, name, package ID), or values land in the
 * wrong fields. toString joins the four fields with separators that decode builds from the shared
 * byte table.
 */
package com.caldefen.android.internal.vguard.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.ThreatInfoCreator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicThreatInfo
implements Parcelable {
    public static final byte[] STRING_TABLE = new byte[]{};
    /**
     * The framework looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ThreatInfoCreator();
    @Expose
    @SerializedName(value = "mThreatClass")
    public String threatClass;
    @Expose
    @SerializedName(value = "mThreatInfo")
    public String threatInfo;
    @Expose
    @SerializedName(value = "mThreatName")
    public String threatName;
    @Expose
    @SerializedName(value = "mThreatPackageID")
    public String threatPackageId;

    /**
     * This form leaves threatPackageId null, and each argument is interned, so passing a null
     * argument throws NullPointerException.
     */
    public BasicThreatInfo(String threatClass, String threatName, String threatInfo) {
        this.threatClass = threatClass.intern();
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
    }

    public BasicThreatInfo(String threatClass, String threatName, String threatInfo, String threatPackageId) {
        this.threatClass = threatClass.intern();
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
        this.threatPackageId = threatPackageId.intern();
    }

    /**
     * Unlike the other constructors, this one does not intern, and a field may come back null
     * because readString returns null for a null that was written.
     */
    public BasicThreatInfo(Parcel parcel) {
        this.threatClass = parcel.readString();
        this.threatInfo = parcel.readString();
        this.threatName = parcel.readString();
        this.threatPackageId = parcel.readString();
    }

    // Decodes an obfuscated string from the byte table.
    public static String decode(int lengthSeed, int offsetSeed, int valueSeed) {
        int length = lengthSeed * 5 + 13;
        int value = valueSeed * 75 + 9;
        byte[] table = STRING_TABLE;
        int index = offsetSeed + 4;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            index++;
            if (next == length) {
                return new String(out, 0);
            }
            value = value - table[index] + 9;
            pos = next;
        }
    }

    public int describeContents() {
        return 0;
    }

    public String getThreatClass() {
        return this.threatClass;
    }

    public String getThreatInfo() {
        return this.threatInfo;
    }

    public String getThreatName() {
        return this.threatName;
    }

    public String getThreatPackage() {
        return this.threatPackageId;
    }

    public void setThreatClass(String threatClass) {
        this.threatClass = threatClass;
    }

    public void setThreatInfo(String threatInfo) {
        this.threatInfo = threatInfo;
    }

    public void setThreatName(String threatName) {
        this.threatName = threatName;
    }

    public void setThreatPackage(String threatPackageId) {
        this.threatPackageId = threatPackageId;
    }

    public String toString() {
        byte[] table = STRING_TABLE;
        return (decode(table[37], table[5], table[49]).intern() + this.threatClass + decode(table[37], table[52], table[37]).intern() + this.threatName + decode(table[37], table[1], table[37]).intern() + this.threatInfo + decode(table[49], table[15], table[37]).intern() + this.threatPackageId).intern();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.threatClass);
        parcel.writeString(this.threatInfo);
        parcel.writeString(this.threatName);
        parcel.writeString(this.threatPackageId);
    }
}
