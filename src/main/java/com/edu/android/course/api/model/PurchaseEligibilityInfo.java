/*
 * Holds the purchase-eligibility code, entry count and two exam ids for a course, filled from JSON
 * by the SerializedName keys and passed as a Parcelable. In the Parcel the fields travel as two
 * ints followed by two strings, and the Parcel constructor must read them in that same order.
 * Creation and writing are first offered to PatchProxy.proxy through the static
 * changeQuickRedirect, and the normal path runs only when the proxy result is not isSupported.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 课程售卖资格相关信息
 */
public class PurchaseEligibilityInfo implements Parcelable {

    public static final Creator<PurchaseEligibilityInfo> CREATOR = new Creator<PurchaseEligibilityInfo>() {
        @Override
        public PurchaseEligibilityInfo createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2554);
            if (proxyResult.isSupported) {
                return (PurchaseEligibilityInfo) proxyResult.result;
            }
            return new PurchaseEligibilityInfo(in);
        }

        @Override
        public PurchaseEligibilityInfo[] newArray(int size) {
            return new PurchaseEligibilityInfo[size];
        }
    };
    // Robust hot-fix hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Expected to hold one of the PurchaseEligibilityStatus codes 0 to 3; the annotation documents
     * this and does not validate values from JSON, the setter or a Parcel.
     */
    @PurchaseEligibilityStatus
    @SerializedName("access_status")
    private int accessStatus;//售卖资格
    /**
     * 已入场次数
     */
    @SerializedName("entrance_times")
    private int entranceTimes;
    /**
     * 上次提交试卷id
     */
    @SerializedName("last_submit_exam_id")
    private String lastSubmitExamId;
    /**
     * 需要提交试卷id
     */
    @SerializedName("need_submit_exam_id")
    private String needSubmitExamId;

    public int getAccessStatus() {
        return accessStatus;
    }

    public void setAccessStatus(int accessStatus) {
        this.accessStatus = accessStatus;
    }

    public int getEntranceTimes() {
        return entranceTimes;
    }

    public void setEntranceTimes(int entranceTimes) {
        this.entranceTimes = entranceTimes;
    }

    public String getLastSubmitExamId() {
        return lastSubmitExamId;
    }

    public void setLastSubmitExamId(String lastSubmitExamId) {
        this.lastSubmitExamId = lastSubmitExamId;
    }

    public String getNeedSubmitExamId() {
        return needSubmitExamId;
    }

    public void setNeedSubmitExamId(String needSubmitExamId) {
        this.needSubmitExamId = needSubmitExamId;
    }

    /**
     * Reads two ints then two strings, mirroring writeToParcel; because both leading fields are
     * ints, swapping their order here alone would not fail but would silently exchange
     * accessStatus and entranceTimes.
     */
    public PurchaseEligibilityInfo(Parcel in) {
        accessStatus = in.readInt();
        entranceTimes = in.readInt();
        lastSubmitExamId = in.readString();
        needSubmitExamId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A patched write returns here without writing any field.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2553).isSupported) {
            return;
        }
        dest.writeInt(accessStatus);
        dest.writeInt(entranceTimes);
        dest.writeString(lastSubmitExamId);
        dest.writeString(needSubmitExamId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
