/*
 * Carries the timing state of a purchase activity: a hint string, several long time values and an
 * integer progress. Gson fills it from JSON keys such as "time_hint" and "count_down_left_time",
 * and Android parcelling copies it field by field. writeToParcel and the Parcel constructor must
 * use the same field order, and that order is not the declaration order. Each parcel method first
 * calls PatchProxy.proxy, and a supported result replaces the normal body.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LinkPurchaseTimeInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("time_hint")
    private String timeHint;

    @SerializedName("count_down_left_time")
    private long countDownLeftTime;

    @SerializedName("begin_left_time")
    private long beginLeftTime;

    @SerializedName("count_down_end_time")
    private long countDownEndTime;

    @SerializedName("end_left_time")
    private long endLeftTime;

    @SerializedName("activity_progress")
    private int activityProgress;

    public String getTimeHint() {
        return timeHint;
    }

    public long getCountDownLeftTime() {
        return countDownLeftTime;
    }

    public long getBeginLeftTime() {
        return beginLeftTime;
    }

    public long getCountDownEndTime() {
        return countDownEndTime;
    }

    public long getEndLeftTime() {
        return endLeftTime;
    }

    public int getActivityProgress() {
        return activityProgress;
    }

    /**
     * Reads in the exact order writeToParcel writes: hint, countDownLeftTime, beginLeftTime,
     * activityProgress, countDownEndTime, endLeftTime. If the int were read at a different
     * position, the bytes would shift and every later value would be wrong.
     */
    public LinkPurchaseTimeInfo(Parcel parcel){
        timeHint = parcel.readString();
        countDownLeftTime = parcel.readLong();
        beginLeftTime = parcel.readLong();
        activityProgress = parcel.readInt();
        countDownEndTime = parcel.readLong();
        endLeftTime = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the raw Creator type, so createFromParcel and newArray are declared to return Object
     * and Object[], while the typed helpers below do the actual work.
     */
    public static final Creator<LinkPurchaseTimeInfo> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return newTypedArray(i);
        }

        public LinkPurchaseTimeInfo readFromParcel(Parcel parcel) {
            // When the proxy reports isSupported, its result is returned in place of a freshly
            // parcelled instance.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 4190);
            if (result.isSupported) {
                return (LinkPurchaseTimeInfo) result.result;
            }
            return new LinkPurchaseTimeInfo(parcel);
        }

        public LinkPurchaseTimeInfo[] newTypedArray(int i) {
            return new LinkPurchaseTimeInfo[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A supported proxy result skips the writes entirely, so nothing is added to the parcel.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4189).isSupported) {
            return;
        }
        parcel.writeString(this.timeHint);
        parcel.writeLong(this.countDownLeftTime);
        parcel.writeLong(this.beginLeftTime);
        // activityProgress is written between the first two longs and the last two, which matches
        // the constructor's read order.
        parcel.writeInt(this.activityProgress);
        parcel.writeLong(this.countDownEndTime);
        parcel.writeLong(this.endLeftTime);
    }
}
