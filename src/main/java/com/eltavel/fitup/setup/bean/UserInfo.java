/*
 * Holds a user's profile (name, skinColor, gender, birthday, height, weight, step and sleep
 * targets, photo, region, likes and phone) with a getter and setter for every field. It implements
 * Parcelable, so it can be passed on its own or nested inside QueryCareBean, and
 * UserInfoResultBean and UpdateUserInfoBean also carry it. The Parcel form is positional:
 * writeToParcel and the Parcel constructor must list the thirteen fields in the same order and
 * with the same types. CREATOR is the entry point Android uses to rebuild it.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    private String name;
    private String skinColor;
    private String gender;
    private String birthday;
    private float height;
    private float weight;
    /**
     * targetStep and targetSleep are plain ints with no unit or range enforced here, and both
     * default to 0.
     */
    private int targetStep;
    private int targetSleep;
    private String profilePhoto;
    private String recCountry;
    private String recCity;
    private int likes;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public int getTargetSleep() {
        return targetSleep;
    }

    public void setTargetSleep(int targetSleep) {
        this.targetSleep = targetSleep;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getRecCountry() {
        return recCountry;
    }

    public void setRecCountry(String recCountry) {
        this.recCountry = recCountry;
    }

    public String getRecCity() {
        return recCity;
    }

    public void setRecCity(String recCity) {
        this.recCity = recCity;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is four strings, two floats, two ints, three strings, one int and one string.
        // The Parcel stores no field names, so writing weight before height here would silently
        // swap those two values on read.
        dest.writeString(this.name);
        dest.writeString(this.skinColor);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeInt(this.targetStep);
        dest.writeInt(this.targetSleep);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
        dest.writeInt(this.likes);
        // phone is written last, so a field added after it must also be read last in the Parcel
        // constructor.
        dest.writeString(this.phone);
    }

    public UserInfo() {
    }

    /**
     * Mirrors writeToParcel step by step. Any mismatch in order or type makes every later field
     * read the wrong bytes, for example a float slot ending up in targetStep.
     */
    protected UserInfo(Parcel in) {
        this.name = in.readString();
        this.skinColor = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.targetStep = in.readInt();
        this.targetSleep = in.readInt();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
        this.likes = in.readInt();
        this.phone = in.readString();
    }

    /**
     * readParcelable in QueryCareBean goes through this factory, as does any other Parcel read of
     * a UserInfo.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
