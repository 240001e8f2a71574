/*
 * Parcelable payment result holding an integer code and a string map, so it can be passed between
 * Android components through a Parcel.
 */
package com.android.ttcjpaysdk.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CJPayResult implements Parcelable {
    /**
     * Starts at 104 until setCode changes it; volatile so a code written on one thread is seen by
     * reads on others.
     */
    private volatile int code = 104;
    /**
     * Set only by the Parcel constructor, so an instance made with the no-argument constructor
     * returns null from getData.
     */
    private Map<String, String> data;

    public CJPayResult() {
    }

    protected CJPayResult(Parcel in) {
        // Reads must follow writeToParcel's order, code first and then the map, or the fields come
        // back misaligned.
        code = in.readInt();
        data = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeMap(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static final Creator<CJPayResult> CREATOR = new Creator<CJPayResult>() {
        @Override
        public CJPayResult createFromParcel(Parcel in) {
            return new CJPayResult(in);
        }

        @Override
        public CJPayResult[] newArray(int size) {
            return new CJPayResult[size];
        }
    };
}
