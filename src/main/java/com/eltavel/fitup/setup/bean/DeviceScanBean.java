/*
 * Carries one scan result: a name, an int rssi and a typeName. It is Parcelable so it can travel
 * between Android components.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceScanBean implements Parcelable {

    private String name;
    private int rssi;
    private String typeName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, rssi, typeName, which is string, int, string. The Parcel
        // constructor reads in that same order, so a new field must be added at the same position
        // in both places.
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        dest.writeString(this.typeName);
    }

    public DeviceScanBean() {
    }

    protected DeviceScanBean(Parcel in) {
        this.name = in.readString();
        this.rssi = in.readInt();
        this.typeName = in.readString();
    }

    /**
     * Required static factory. Android calls createFromParcel to rebuild a bean and newArray to
     * size arrays of it.
     */
    public static final Creator<DeviceScanBean> CREATOR = new Creator<DeviceScanBean>() {
        @Override
        public DeviceScanBean createFromParcel(Parcel source) {
            return new DeviceScanBean(source);
        }

        @Override
        public DeviceScanBean[] newArray(int size) {
            return new DeviceScanBean[size];
        }
    };
}
