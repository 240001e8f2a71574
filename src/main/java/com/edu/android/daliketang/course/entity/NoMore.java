/*
 * End-of-list marker item, typed 668 for the adapter, that holds the text to display and can be
 * parcelled.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoMore implements Parcelable, TypedItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default text for instances made with the no-arg constructor. The Parcel constructor
     * overwrites it with whatever was written.
     */
    private String message = "- 没有更多了 -";

    public NoMore() {
    }

    public NoMore(Parcel in) {
        message = in.readString();
    }

    public static final Creator<NoMore> CREATOR = new Creator<NoMore>() {
        @Override
        public NoMore createFromParcel(Parcel in) {
            return new NoMore(in);
        }

        @Override
        public NoMore[] newArray(int size) {
            return new NoMore[size];
        }
    };

    public String getMessage() {
        return message;
    }

    @Override
    public int getItemType() {
        return 668;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4148).isSupported) {
            return;
        }
        // The message is this item's only state, so it is all that is parcelled.
        parcel.writeString(message);
    }
}
