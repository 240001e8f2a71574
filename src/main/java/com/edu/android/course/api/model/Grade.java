/*
 * Pairs a grade id with its name, both strings that Gson fills from grade_id and grade_name, and
 * passes them between components as a Parcelable. writeToParcel writes the id and then the name,
 * and the Parcel constructor reads them in that same order. CREATOR rebuilds instances, first
 * letting PatchProxy supply one when a redirect supports the call.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Grade implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("grade_id")
    private String gradeId;

    @SerializedName("grade_name")
    private String gradeName;

    public Grade() {
    }

    /**
     * Swapping these two reads would put the name into gradeId and the id into gradeName.
     */
    public Grade(Parcel in) {
        gradeId = in.readString();
        gradeName = in.readString();
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public static final Creator<Grade> CREATOR = new Creator<Grade>() {
        @Override
        public Grade createFromParcel(Parcel in) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2536);
            if (patchProxyResult.isSupported) {
                return (Grade) patchProxyResult.result;
            }
            return new Grade(in);
        }

        @Override
        public Grade[] newArray(int size) {
            return new Grade[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a redirect supports this call, it does the writing and the two writes below are
        // skipped.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 2535).isSupported) {
            return;
        }

        dest.writeString(gradeId);
        dest.writeString(gradeName);
    }
}
