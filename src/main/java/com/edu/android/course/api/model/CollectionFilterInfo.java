/*
 * Top of the collection filter tree: a hint plus a list of CollectionFilterItem, each of which
 * holds CollectionFilterChild entries. Gson fills it from JSON. As a Parcelable it writes the
 * hint, then the typed item list, which runs each item's and child's own writeToParcel, so the
 * whole tree travels in one parcel and is rebuilt by the nested CREATORs.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CollectionFilterInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("hint")
    private String hint;

    @SerializedName("filter_items")
    private List<CollectionFilterItem> filterItems;

    public CollectionFilterInfo() {
    }

    public String getHint() {
        return hint;
    }

    public List<CollectionFilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<CollectionFilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public CollectionFilterInfo(Parcel in) {
        hint = in.readString();
        // The list is rebuilt through CollectionFilterItem.CREATOR and comes back null if a null
        // list was written.
        filterItems = in.createTypedArrayList(CollectionFilterItem.CREATOR);
    }

    public static final Creator<CollectionFilterInfo> CREATOR = new Creator<CollectionFilterInfo>() {
        @Override
        public CollectionFilterInfo createFromParcel(Parcel in) {
            // A supported redirect returns its own instance and the parcel is not read here.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2527);
            if (patchProxyResult.isSupported) {
                return (CollectionFilterInfo) patchProxyResult.result;
            }
            return new CollectionFilterInfo(in);
        }

        @Override
        public CollectionFilterInfo[] newArray(int size) {
            return new CollectionFilterInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported redirect replaces the whole write, including the nested item list.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 2526).isSupported) {
            return;
        }

        dest.writeString(hint);
        dest.writeTypedList(filterItems);
    }
}
