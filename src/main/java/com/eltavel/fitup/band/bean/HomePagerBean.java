/*
 * Holds a date with a step count, sleep hours, a target and a flag, and implements Android's
 * Parcelable so instances can be flattened into a Parcel and rebuilt. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with matching types. CREATOR is the
 * hook the framework uses to rebuild instances and arrays.
 */
package com.eltavel.fitup.band.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePagerBean implements Parcelable {
    private String date;
    private int step;
    private float sleepHour;
    private int target;
    private boolean supportBp;
    /**
     * No-argument constructor for building an instance by hand; the protected Parcel constructor
     * is the restore path.
     */
    public HomePagerBean() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(float sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public boolean isSupportBp() {
        return supportBp;
    }

    public void setSupportBp(boolean supportBp) {
        this.supportBp = supportBp;
    }

    @Override
    public String toString() {
        return "HomePagerBean{" +
                "date='" + date + '\'' +
                ", step=" + step +
                ", sleepHour=" + sleepHour +
                ", target=" + target +
                ", supportBp=" + supportBp +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeInt(this.step);
        dest.writeFloat(this.sleepHour);
        dest.writeInt(this.target);
        // The flag is sent as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.supportBp ? (byte) 1 : (byte) 0);
    }

    protected HomePagerBean(Parcel in) {
        this.date = in.readString();
        this.step = in.readInt();
        this.sleepHour = in.readFloat();
        this.target = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for true restores true and 0 restores
        // false.
        this.supportBp = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel to rebuild a bean and newArray to allocate arrays while
     * unparcelling; Android requires this field to be public, static and named CREATOR.
     */
    public static final Creator<HomePagerBean> CREATOR = new Creator<HomePagerBean>() {
        @Override
        public HomePagerBean createFromParcel(Parcel source) {
            return new HomePagerBean(source);
        }

        @Override
        public HomePagerBean[] newArray(int size) {
            return new HomePagerBean[size];
        }
    };
}
