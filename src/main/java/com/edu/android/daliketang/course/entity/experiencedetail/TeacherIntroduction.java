/*
 * Teacher introduction text as a detail list entry with type code 2; it is also Parcelable.
 * writeToParcel writes the single string, and the Parcel constructor reads it back. CREATOR sends
 * unparceling through that constructor. The no-argument constructor leaves introduction null.
 */
package com.edu.android.daliketang.course.entity.experiencedetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.course.entity.detail.BaseDetailItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TeacherIntroduction extends BaseDetailItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public TeacherIntroduction() {

    }

    public TeacherIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Must read exactly what writeToParcel writes: one string, which may be null.
     */
    public TeacherIntroduction(Parcel in) {
        introduction = in.readString();
    }

    public static final Creator<TeacherIntroduction> CREATOR = new Creator<TeacherIntroduction>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TeacherIntroduction createFromParcel(Parcel in) {
            // If the proxy reports support, its result is returned instead of a parcel-built
            // instance.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 4168);
            if (proxy.isSupported) {
                return ((TeacherIntroduction)proxy.result);
            }
            return new TeacherIntroduction(in);
        }


        @Override
        public TeacherIntroduction[] newArray(int size) {
            // Returns an array of nulls with the requested size.
            return new TeacherIntroduction[size];
        }


    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // If the proxy reports support, the method returns early and the introduction is never
        // written.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4167);
        if (proxy.isSupported) {
            return;
        }
        parcel.writeString(introduction);
    }

    /**
     * A constant, whatever the content holds.
     */
    @Override
    public int getType() {
        return 2;
    }
}
