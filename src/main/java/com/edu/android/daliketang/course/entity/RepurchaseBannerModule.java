/*
 * Typed list item 201 that carries two ints, a module type and a module count. They are set
 * through setters and parcelled as two consecutive ints.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RepurchaseBannerModule implements Parcelable, TypedItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both ints stay 0 when the no-arg constructor is used and no setter is called.
     */
    private int moduleType;
    private int moduleCount;

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getModuleCount() {
        return moduleCount;
    }

    public void setModuleCount(int moduleCount) {
        this.moduleCount = moduleCount;
    }

    public RepurchaseBannerModule() {

    }

    /**
     * Reads moduleType before moduleCount, matching writeToParcel. Swapping either side would
     * silently swap the two values, since both are plain ints.
     */
    public RepurchaseBannerModule(Parcel in) {
        moduleType = in.readInt();
        moduleCount = in.readInt();
    }

    public static final Creator<RepurchaseBannerModule> CREATOR = new Creator<RepurchaseBannerModule>() {
        @Override
        public RepurchaseBannerModule createFromParcel(Parcel in) {
            return new RepurchaseBannerModule(in);
        }

        @Override
        public RepurchaseBannerModule[] newArray(int size) {
            return new RepurchaseBannerModule[size];
        }
    };

    @Override
    public int getItemType() {
        // Fixed adapter type, returned through the same TypedItem interface that NoMore uses with
        // 668.
        return 201;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4152).isSupported) {
            return;
        }
        parcel.writeInt(moduleType);
        parcel.writeInt(moduleCount);
    }
}
