/*
 * A Parcelable pair of a receiver class name and its intent filters. The Parcel constructor reads
 * the name and then the filter list, the same order in which writeToParcel writes them.
 */
package com.bytedance.mira.pm;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiverInfo implements Parcelable {
    public String name = "";
    public List<IntentFilter> intentFilters = new ArrayList<>();

    public static final Parcelable.Creator<ReceiverInfo> CREATOR =
            new Parcelable.Creator<ReceiverInfo>() {
                @Override
                public ReceiverInfo createFromParcel(Parcel source) {
                    return new ReceiverInfo(source);
                }

                @Override
                public ReceiverInfo[] newArray(int i) {
                    return new ReceiverInfo[i];
                }
            };

    /**
     * readList appends into the list created by the field initializer.
     */
    public ReceiverInfo(Parcel source) {
        this.name = source.readString();
        source.readList(intentFilters, IntentFilter.class.getClassLoader());
    }

    /**
     * A null or empty class name keeps the empty default name, and a null or empty filter list
     * keeps the fresh empty list, so neither field ends up null. A non-empty filter list is stored
     * by reference.
     */
    public ReceiverInfo(String className, List<IntentFilter> receiverFilters) {
        if (!TextUtils.isEmpty(className))
            this.name = className;

        if (receiverFilters != null && receiverFilters.size() > 0)
            this.intentFilters = receiverFilters;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeList(intentFilters);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
