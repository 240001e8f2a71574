/*
 * Middle level of the collection filter tree: one filter group with a hint, an id and its
 * CollectionFilterChild options. Gson fills it from a filter_items entry. It is parceled as hint,
 * id, then the typed child list, the same order the Parcel constructor reads back.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CollectionFilterItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("hint")
    private String hint;

    @SerializedName("id")
    private String id;

    /**
     * The JSON key filter_childs maps to this list; the getter returns the list itself, so edits
     * by callers change the item.
     */
    @SerializedName("filter_childs")
    private List<CollectionFilterChild> childs;

    public void setChilds(List<CollectionFilterChild> childs) {
        this.childs = childs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public CollectionFilterItem() {
    }

    public String getHint() {
        return hint;
    }

    public String getId() {
        return id;
    }

    public List<CollectionFilterChild> getChilds() {
        return childs;
    }

    /**
     * The parcel stores no field names, so reading the list before the strings, or id before hint,
     * would misplace every value.
     */
    public CollectionFilterItem(Parcel in) {
        hint = in.readString();
        id = in.readString();
        childs = in.createTypedArrayList(CollectionFilterChild.CREATOR);
    }

    public static final Creator<CollectionFilterItem> CREATOR = new Creator<CollectionFilterItem>() {
        @Override
        public CollectionFilterItem createFromParcel(Parcel in) {
            // A supported redirect supplies the instance instead of reading the parcel.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2529);
            if (patchProxyResult.isSupported) {
                return (CollectionFilterItem) patchProxyResult.result;
            }
            return new CollectionFilterItem(in);
        }

        @Override
        public CollectionFilterItem[] newArray(int size) {
            return new CollectionFilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 2528).isSupported) {
            return;
        }

        dest.writeString(hint);
        dest.writeString(id);
        // Each child is written with its own writeToParcel, after a length or null marker.
        dest.writeTypedList(childs);
    }
}
