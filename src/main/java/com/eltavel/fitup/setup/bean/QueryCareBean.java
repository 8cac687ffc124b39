/*
 * Describes one cared-for person with a user ID, a username, a nested UserInfo, a status string, a
 * step count, a likes count and a liked flag, and can be sent through a Parcel. The nested
 * UserInfo is written as its own Parcelable inside this one, so the write and read orders of both
 * classes must stay consistent. userID, username and steps have getters only.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryCareBean implements Parcelable {

    private String userID;
    private String username;
    private UserInfo userinfo;
    private String status;
    private int steps;
    private int likes;
    private boolean liked;

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSteps() {
        return steps;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeString(this.username);
        // Nests the UserInfo using the same flags. A null userinfo is recorded as null in the
        // Parcel, so reading it back gives null rather than an object.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeString(this.status);
        dest.writeInt(this.steps);
        dest.writeInt(this.likes);
        // The liked flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
    }

    public QueryCareBean() {
    }

    protected QueryCareBean(Parcel in) {
        this.userID = in.readString();
        this.username = in.readString();
        // The UserInfo class loader lets the Parcel find the nested type and build it through its
        // CREATOR.
        this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.status = in.readString();
        this.steps = in.readInt();
        this.likes = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.liked = in.readByte() != 0;
    }

    public static final Creator<QueryCareBean> CREATOR = new Creator<QueryCareBean>() {
        @Override
        public QueryCareBean createFromParcel(Parcel source) {
            return new QueryCareBean(source);
        }

        @Override
        public QueryCareBean[] newArray(int size) {
            return new QueryCareBean[size];
        }
    };
}
