/*
 * Holds one person's profile (IDs, name, body measurements, photo and region) and lets Android
 * pass it between components as a Parcelable. writeToParcel flattens the eleven fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two methods must always change together. username, skinColor, gender, birthday, height
 * and weight have setters only, so their values leave the object only through the parcel.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CareUserInfo implements Parcelable {

    private String userID;
    private String username;
    private String name;
    private String skinColor;
    private String gender;
    private String birthday;
    private float height;
    private float weight;
    private String profilePhoto;
    private String recCountry;
    private String recCity;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written by position with no keys: six strings, then the two floats, then
        // three more strings. Adding, removing or reordering a line here without the matching
        // change in the Parcel constructor shifts every later read.
        dest.writeString(this.userID);
        dest.writeString(this.username);
        dest.writeString(this.name);
        dest.writeString(this.skinColor);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
    }

    public CareUserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A string written as null comes back as null,
     * and height and weight come back as the stored floats, which are 0f if they were never set.
     */
    protected CareUserInfo(Parcel in) {
        this.userID = in.readString();
        this.username = in.readString();
        this.name = in.readString();
        this.skinColor = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel and newArray to allocate
     * a typed array, which starts filled with nulls.
     */
    public static final Creator<CareUserInfo> CREATOR = new Creator<CareUserInfo>() {
        @Override
        public CareUserInfo createFromParcel(Parcel source) {
            return new CareUserInfo(source);
        }

        @Override
        public CareUserInfo[] newArray(int size) {
            return new CareUserInfo[size];
        }
    };
}
