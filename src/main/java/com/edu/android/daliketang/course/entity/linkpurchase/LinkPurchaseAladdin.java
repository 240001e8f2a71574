/*
 * Holds one optional course-card group carried inside a page, with its cards, term, icon URL and a
 * client-side selected flag. Gson fills the annotated fields from JSON, and the object also moves
 * between Android components as a Parcel. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them: card list, term, icon URL, selected byte. Any new parcelled
 * field must go at the same position in both methods. setSelected toggles the flag after parsing,
 * and getItemType supplies a fixed type code through TypedItem.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.edu.android.daliketang.course.entity.SelectStatus;
import com.edu.android.daliketang.course.entity.SelectedCourseCard;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class LinkPurchaseAladdin implements Parcelable, TypedItem {

    /**
     * PatchProxy checks this in writeToParcel; when it reports the call as supported, the method
     * body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("banke")
    private List<SelectedCourseCard> courseCards;

    @SerializedName("term")
    private String term;

    @SerializedName("bankes_icon_url")
    private String bankesIconUrl;

    /**
     * Only Gson fills this; it is not part of the parcelled record, so an instance rebuilt from a
     * Parcel holds null here.
     */
    @SerializedName("banke_select_status")
    private SelectStatus selectStatus;

    /**
     * Starts true. Because a no-argument constructor exists, Gson runs this initializer, so parsed
     * objects stay selected unless the JSON has a selected key.
     */
    private boolean selected = true;

    public LinkPurchaseAladdin() {

    }

    public LinkPurchaseAladdin(Parcel in) {
        courseCards = in.createTypedArrayList(SelectedCourseCard.CREATOR);
        term = in.readString();
        bankesIconUrl = in.readString();
        // The flag travels as one byte: true is written as 1, and any non-zero byte reads back as
        // true.
        selected = in.readByte() != 0;
    }

    public static final Creator<LinkPurchaseAladdin> CREATOR = new Creator<LinkPurchaseAladdin>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchaseAladdin createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result replaces the normal
            // construction from the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4172);
            if (result.isSupported) {
                return (LinkPurchaseAladdin) result.result;
            }
            return new LinkPurchaseAladdin(in);
        }

        @Override
        public LinkPurchaseAladdin[] newArray(int size) {
            return new LinkPurchaseAladdin[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4171).isSupported) {
            return;
        }
        // A null card list is written as a -1 count, and createTypedArrayList reads it back as
        // null.
        dest.writeTypedList(courseCards);
        dest.writeString(term);
        dest.writeString(bankesIconUrl);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SelectedCourseCard> getCourseCards() {
        return courseCards;
    }

    public String getTerm() {
        return term;
    }

    public SelectStatus getSelectStatus() {
        return selectStatus;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        // Returns a fixed type code; each TypedItem class in this package returns a different one.
        return 11306;
    }

}
