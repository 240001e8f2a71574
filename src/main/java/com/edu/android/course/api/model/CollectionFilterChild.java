/*
 * Leaf entry of the collection filter tree: a hint, a sub-hint and an id that Gson fills from JSON
 * and that travel between components as a Parcelable. The Parcel constructor reads the three
 * strings in the order writeToParcel writes them. CollectionFilterItem passes CREATOR to
 * createTypedArrayList to rebuild its children.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CollectionFilterChild implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setId(String id) {
        this.id = id;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @SerializedName("hint")
    private String hint;

    @SerializedName("sub_hint")
    private String subHint;

    @SerializedName("id")
    private String id;

    public CollectionFilterChild() {
    }

    public String getHint() {
        return hint;
    }

    public String getSubHint() {
        return subHint;
    }

    public String getId() {
        return id;
    }

    /**
     * The order hint, subHint, id must match writeToParcel; subHint has no setter and is set only
     * here or by Gson.
     */
    public CollectionFilterChild(Parcel in) {
        hint = in.readString();
        subHint = in.readString();
        id = in.readString();
    }

    public static final Creator<CollectionFilterChild> CREATOR = new Creator<CollectionFilterChild>() {
        @Override
        public CollectionFilterChild createFromParcel(Parcel in) {
            // A supported redirect supplies the instance in place of reading the parcel.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2525);
            if (patchProxyResult.isSupported) {
                return (CollectionFilterChild) patchProxyResult.result;
            }
            return new CollectionFilterChild(in);
        }

        @Override
        public CollectionFilterChild[] newArray(int size) {
            return new CollectionFilterChild[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a redirect supports this call it does the writing, and the three writes below are
        // skipped.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 2524).isSupported) {
            return;
        }

        dest.writeString(hint);
        dest.writeString(subHint);
        dest.writeString(id);
    }
}
