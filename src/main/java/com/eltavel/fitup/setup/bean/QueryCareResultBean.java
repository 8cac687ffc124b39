/*
 * Server result holding an array of QueryCareBean entries next to the inherited explain text and
 * result code, and able to travel through an Android Parcel. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must keep the same order: explain, result_code, then
 * data.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class QueryCareResultBean extends BaseResultBean implements Parcelable {

    private QueryCareBean[] data;

    public QueryCareBean[] getData() {
        return data;
    }

    public void setData(QueryCareBean[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryCareResultBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.explain);
        dest.writeInt(this.result_code);
        // Each element is written through its own writeToParcel, and the constructor rebuilds the
        // array with QueryCareBean.CREATOR, so both sides depend on the element type being
        // parcelable.
        dest.writeTypedArray(this.data, flags);
    }

    public QueryCareResultBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a new field must be added at the
     * same position in both methods.
     */
    protected QueryCareResultBean(Parcel in) {
        this.explain = in.readString();
        this.result_code = in.readInt();
        this.data = in.createTypedArray(QueryCareBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<QueryCareResultBean> CREATOR = new Creator<QueryCareResultBean>() {
        @Override
        public QueryCareResultBean createFromParcel(Parcel source) {
            return new QueryCareResultBean(source);
        }

        @Override
        public QueryCareResultBean[] newArray(int size) {
            return new QueryCareResultBean[size];
        }
    };
}
