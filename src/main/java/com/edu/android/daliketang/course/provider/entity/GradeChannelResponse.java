/*
 * Carries the reply to getPeriodGradeList: the period list, two display texts and two flags,
 * parsed from JSON by key. It can also pass between components as a Parcelable. The Parcel
 * constructor and writeToParcel form a pair that must keep the same five-field order. CREATOR goes
 * through parseParcel, so PatchProxy's result can replace the newly read object.
 */
package com.edu.android.daliketang.course.provider.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.course.entity.Period;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GradeChannelResponse extends BaseResponse implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("period_list")
    private List<Period> periods;
    @SerializedName("set_text")
    private String setText;
    @SerializedName("need_upgrade_grade")
    private boolean needUpgradeGrade;
    @SerializedName("need_show_congratulation")
    private boolean needShowCongratulation;
    @SerializedName("grade_list_title")
    private String gradeListTitle;

    public List<Period> getPeriods() {
        return periods;
    }

    public String getSetText() {
        return setText;
    }

    public boolean getNeedUpgradeGrade() {
        return needUpgradeGrade;
    }

    public boolean getNeedShowCongratulation() {
        return needShowCongratulation;
    }

    public String getGradeListTitle() {
        return gradeListTitle;
    }

    /**
     * Each boolean comes back from a single byte, where any nonzero byte means true. writeToParcel
     * writes 1 or 0, so a true needUpgradeGrade goes out as 1 and reads back as 1 != 0, which is
     * true. Strings written as null read back as null, and a null periods list reads back as null
     * rather than empty.
     */
    public GradeChannelResponse(Parcel in) {
        periods = in.createTypedArrayList(Period.CREATOR);
        setText = in.readString();
        needUpgradeGrade = in.readByte() != 0;
        needShowCongratulation = in.readByte() != 0;
        gradeListTitle = in.readString();
    }

    public static final Creator<GradeChannelResponse> CREATOR = new Creator<GradeChannelResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GradeChannelResponse parseParcel(Parcel parcel){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5432);
            if (result.isSupported) {
                return (GradeChannelResponse) result.result;
            }
            return new GradeChannelResponse(parcel);
        }

        public GradeChannelResponse[] createArray(int size){
            return new GradeChannelResponse[size];
        }

        @Override
        public GradeChannelResponse createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }
        @Override
        public GradeChannelResponse[] newArray(int size) {
            return createArray(size);
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // If PatchProxy marks this call supported, the body is skipped and none of the five fields
        // are written.
        if (PatchProxy.proxy(new Object[]{parcel, i}, this, changeQuickRedirect, false, 5431).isSupported) {
            return;
        }
        parcel.writeTypedList(periods);
        parcel.writeString(setText);
        // Each flag takes one byte, 1 for true and 0 for false, and the constructor reads it back
        // from the same position.
        parcel.writeByte((byte) (needUpgradeGrade ? 1 : 0));
        parcel.writeByte((byte) (needShowCongratulation ? 1 : 0));
        parcel.writeString(gradeListTitle);
    }
}
