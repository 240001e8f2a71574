/*
 * Describes one purchasable course-card group within a page, with its cards, term, icon, change
 * hint and a quantity. Gson fills the annotated fields from JSON. The note and quantity fields
 * have no annotation, so they match JSON keys of the same name or are set through setters. Only
 * cards, term, changeHint, iconUrl and quantity cross a Parcel. writeToParcel and the Parcel
 * constructor must keep that exact order. The setters let callers overwrite the icon, term, note
 * and quantity after parsing.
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

public class LinkPurchaseBankes implements Parcelable,TypedItem {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("bankes_icon_url")
    private String iconUrl;

    @SerializedName("banke")
    private List<SelectedCourseCard> cards;

    @SerializedName("term")
    private String term;

    /**
     * Not parcelled, so it is lost when the object is rebuilt from a Parcel.
     */
    private String note;

    @SerializedName("banke_select_status")
    private SelectStatus selectStatus;

    @SerializedName("banke_change_hint")
    private String changeHint;

    /**
     * Defaults to 0. It is the last value in the parcelled record and is written as a plain int.
     */
    private int quantity;

    public LinkPurchaseBankes(){

    }

    @Override
    public int getItemType() {
        // Fixed type code, distinct from the codes returned by the other TypedItem classes here
        // (11300, 11301, 11306).
        return 11302;
    }

    public LinkPurchaseBankes(Parcel in) {
        // The read order must mirror writeToParcel: cards, term, changeHint, iconUrl, quantity.
        // Swapping two strings would silently exchange their values.
        cards = in.createTypedArrayList(SelectedCourseCard.CREATOR);
        term = in.readString();
        changeHint = in.readString();
        iconUrl = in.readString();
        quantity = in.readInt();
    }

    public String getChangeHint() {
        return changeHint;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<SelectedCourseCard> getCards() {
        return cards;
    }

    public String getTerm() {
        return term;
    }

    public SelectStatus getSelectStatus() {
        return selectStatus;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String url){
        iconUrl = url;
    }

    public void setTerm(String term){
        this.term = term;
    }

    public String getNote(){
        return note;
    }

    public void setNote(String note){
        this.note = note;
    }

    public static final Creator<LinkPurchaseBankes> CREATOR = new Creator<LinkPurchaseBankes>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchaseBankes createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result is returned instead of a
            // freshly read object.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4174);
            if (result.isSupported) {
                return (LinkPurchaseBankes) result.result;
            }
            return new LinkPurchaseBankes(in);
        }

        @Override
        public LinkPurchaseBankes[] newArray(int size) {
            return new LinkPurchaseBankes[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4173).isSupported) {
            return;
        }
        // A null card list becomes a -1 count on write and null again on read.
        dest.writeTypedList(cards);
        dest.writeString(term);
        dest.writeString(changeHint);
        dest.writeString(iconUrl);
        dest.writeInt(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
