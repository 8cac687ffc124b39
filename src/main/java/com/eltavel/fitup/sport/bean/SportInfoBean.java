/*
 * Carries the data of one sport record as mutable fields with plain getters and setters, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes every field in a fixed
 * order, and the protected Parcel constructor reads them back in that same order. CREATOR is the
 * entry point Android uses to rebuild single instances and arrays of them. The two booleans travel
 * as single bytes; the strings, scalars and arrays go through the matching Parcel calls. toString
 * lists every field and prints array contents rather than array identities.
 */
package com.eltavel.fitup.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SportInfoBean implements Parcelable {

    private String sportType;
    private String datestr;
    private long t;
    private float length;
    private int duration;
    private int speed;
    private float energy;
    private double[] path;
    private String picture;
    private String  extension;
    private int steps;
    private int pauses;
    private int durAe;
    private int durPause;
    private int joule;
    /**
     * The arrays, path included, are held by reference: setters keep the caller's array and
     * getters return that same array, so a change made through either side shows up in this bean.
     */
    private int[] arrSteps;
    private float[] arrLen;
    private float[] arrCal;
    private int[] arrHB;
    private int[] arrJo;
    private String dmKey;
    private int uploadFlag;
    private boolean isShow;
    private boolean showSign;

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public double[] getPath() {
        return path;
    }

    public void setPath(double[] path) {
        this.path = path;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getPauses() {
        return pauses;
    }

    public void setPauses(int pauses) {
        this.pauses = pauses;
    }

    public int getDurAe() {
        return durAe;
    }

    public void setDurAe(int durAe) {
        this.durAe = durAe;
    }

    public int getDurPause() {
        return durPause;
    }

    public void setDurPause(int durPause) {
        this.durPause = durPause;
    }

    public int getJoule() {
        return joule;
    }

    public void setJoule(int joule) {
        this.joule = joule;
    }

    public int[] getArrSteps() {
        return arrSteps;
    }

    public void setArrSteps(int[] arrSteps) {
        this.arrSteps = arrSteps;
    }

    public float[] getArrLen() {
        return arrLen;
    }

    public void setArrLen(float[] arrLen) {
        this.arrLen = arrLen;
    }

    public float[] getArrCal() {
        return arrCal;
    }

    public void setArrCal(float[] arrCal) {
        this.arrCal = arrCal;
    }

    public int[] getArrHB() {
        return arrHB;
    }

    public void setArrHB(int[] arrHB) {
        this.arrHB = arrHB;
    }

    public int[] getArrJo() {
        return arrJo;
    }

    public void setArrJo(int[] arrJo) {
        this.arrJo = arrJo;
    }

    public String getDmKey() {
        return dmKey;
    }

    public void setDmKey(String dmKey) {
        this.dmKey = dmKey;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isShowSign() {
        return showSign;
    }

    public void setShowSign(boolean showSign) {
        this.showSign = showSign;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element, or "null" for a null array, so a long series makes
        // this string long.
        return "SportInfoBean{" +
                "sportType='" + sportType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", length=" + length +
                ", duration=" + duration +
                ", speed=" + speed +
                ", energy=" + energy +
                ", path=" + Arrays.toString(path) +
                ", picture='" + picture + '\'' +
                ", extension='" + extension + '\'' +
                ", steps=" + steps +
                ", pauses=" + pauses +
                ", durAe=" + durAe +
                ", durPause=" + durPause +
                ", joule=" + joule +
                ", arrSteps=" + Arrays.toString(arrSteps) +
                ", arrLen=" + Arrays.toString(arrLen) +
                ", arrCal=" + Arrays.toString(arrCal) +
                ", arrHB=" + Arrays.toString(arrHB) +
                ", arrJo=" + Arrays.toString(arrJo) +
                ", dmKey='" + dmKey + '\'' +
                ", uploadFlag=" + uploadFlag +
                ", isShow=" + isShow +
                ", showSign=" + showSign +
                '}';
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) for callers that fill the bean
     * through setters.
     */
    public SportInfoBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only content flag Parcelable
        // defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: each value must be read at the same position in
        // SportInfoBean(Parcel). Adding, removing or reordering a field means changing both
        // methods together, or every later field is read from the wrong bytes.
        dest.writeString(this.sportType);
        dest.writeString(this.datestr);
        dest.writeLong(this.t);
        dest.writeFloat(this.length);
        dest.writeInt(this.duration);
        dest.writeInt(this.speed);
        dest.writeFloat(this.energy);
        // writeDoubleArray stores a length before the elements, or a marker for null, which
        // createDoubleArray uses to rebuild an array of the same size or null.
        dest.writeDoubleArray(this.path);
        dest.writeString(this.picture);
        dest.writeString(this.extension);
        dest.writeInt(this.steps);
        dest.writeInt(this.pauses);
        dest.writeInt(this.durAe);
        dest.writeInt(this.durPause);
        dest.writeInt(this.joule);
        dest.writeIntArray(this.arrSteps);
        dest.writeFloatArray(this.arrLen);
        dest.writeFloatArray(this.arrCal);
        dest.writeIntArray(this.arrHB);
        dest.writeIntArray(this.arrJo);
        dest.writeString(this.dmKey);
        dest.writeInt(this.uploadFlag);
        // Each flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSign ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached through CREATOR; reads the fields in exactly the order writeToParcel wrote them.
     */
    protected SportInfoBean(Parcel in) {
        this.sportType = in.readString();
        this.datestr = in.readString();
        this.t = in.readLong();
        this.length = in.readFloat();
        this.duration = in.readInt();
        this.speed = in.readInt();
        this.energy = in.readFloat();
        this.path = in.createDoubleArray();
        this.picture = in.readString();
        this.extension = in.readString();
        this.steps = in.readInt();
        this.pauses = in.readInt();
        this.durAe = in.readInt();
        this.durPause = in.readInt();
        this.joule = in.readInt();
        this.arrSteps = in.createIntArray();
        this.arrLen = in.createFloatArray();
        this.arrCal = in.createFloatArray();
        this.arrHB = in.createIntArray();
        this.arrJo = in.createIntArray();
        this.dmKey = in.readString();
        this.uploadFlag = in.readInt();
        // Any nonzero byte reads back as true, so the 1 written for true gives true and 0 gives
        // false.
        this.isShow = in.readByte() != 0;
        this.showSign = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling; createFromParcel
     * hands off to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<SportInfoBean> CREATOR = new Creator<SportInfoBean>() {
        @Override
        public SportInfoBean createFromParcel(Parcel source) {
            return new SportInfoBean(source);
        }

        @Override
        public SportInfoBean[] newArray(int size) {
            return new SportInfoBean[size];
        }
    };
}
