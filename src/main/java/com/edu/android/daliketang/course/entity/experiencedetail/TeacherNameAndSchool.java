/*
 * Teacher name and school id as a detail list entry with type code 1; it is also Parcelable. The
 * Parcel constructor reads name and then schoolId, mirroring writeToParcel's string-then-int
 * order, and CREATOR builds instances through it. The no-argument constructor leaves name null and
 * schoolId 0.
 */
package com.edu.android.daliketang.course.entity.experiencedetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.course.entity.detail.BaseDetailItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TeacherNameAndSchool extends BaseDetailItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private int schoolId;

    public TeacherNameAndSchool() {

    }

    public TeacherNameAndSchool(String name, int schoolId) {
        this.name = name;
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public int getSchoolId() {
        return schoolId;
    }

    /**
     * The order must match writeToParcel: string first, then int. Reading the int first would
     * misread the parcel data.
     */
    public TeacherNameAndSchool(Parcel in) {
        name = in.readString();
        schoolId = in.readInt();
    }

    public static final Creator<TeacherNameAndSchool> CREATOR = new Creator<TeacherNameAndSchool>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TeacherNameAndSchool createFromParcel(Parcel in) {
            // If the proxy reports support, its result is returned instead of a parcel-built
            // instance.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 4170);
            if (proxy.isSupported) {
                return ((TeacherNameAndSchool)proxy.result);
            }
            return new TeacherNameAndSchool(in);
        }


        @Override
        public TeacherNameAndSchool[] newArray(int size) {
            // Returns an array of nulls with the requested size.
            return new TeacherNameAndSchool[size];
        }


    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // If the proxy reports support, the method returns before either value is written.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4169);
        if (proxy.isSupported) {
            return;
        }
        parcel.writeString(name);
        parcel.writeInt(schoolId);
    }

    /**
     * A constant, whatever the name or school.
     */
    @Override
    public int getType() {
        return 1;
    }
}
