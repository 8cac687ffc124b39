/*
 * One care relationship: the follower, the followee and a status string, made parcelable so it can
 * be passed between Android components. Both users go through writeParcelable, which stores their
 * class with them, and are read back with CareUserInfo's class loader. writeToParcel and the
 * Parcel constructor must keep the order follower, followee, status, because reading is purely
 * positional.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryMyCareBean implements Parcelable {

    private CareUserInfo follower;
    private CareUserInfo followee;
    private String status;

    public CareUserInfo getFollower() {
        return follower;
    }

    public void setFollower(CareUserInfo follower) {
        this.follower = follower;
    }

    public CareUserInfo getFollowee() {
        return followee;
    }

    public void setFollowee(CareUserInfo followee) {
        this.followee = followee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QueryMyCareBean{" +
                "follower=" + follower +
                ", followee=" + followee +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Follower is written first and followee second; changing this order on only one side
        // would swap the two users when the bean is read back.
        dest.writeParcelable(this.follower, flags);
        dest.writeParcelable(this.followee, flags);
        dest.writeString(this.status);
    }

    public QueryMyCareBean() {
    }

    protected QueryMyCareBean(Parcel in) {
        // The class loader lets readParcelable resolve the class that writeParcelable recorded for
        // each user.
        this.follower = in.readParcelable(CareUserInfo.class.getClassLoader());
        this.followee = in.readParcelable(CareUserInfo.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Creator<QueryMyCareBean> CREATOR = new Creator<QueryMyCareBean>() {
        @Override
        public QueryMyCareBean createFromParcel(Parcel source) {
            return new QueryMyCareBean(source);
        }

        @Override
        public QueryMyCareBean[] newArray(int size) {
            return new QueryMyCareBean[size];
        }
    };
}
