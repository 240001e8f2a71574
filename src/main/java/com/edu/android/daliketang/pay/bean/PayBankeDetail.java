/*
 * Card subclass that adds a list of strings, filled by Gson from the along_items JSON key and
 * carried through Android Parcels. The parcel constructor reads the Card fields via super and then
 * the list, and writeToParcel writes them in that same order. CREATOR feeds the parcel
 * constructor, so the two orders must stay in step or the list is read from the wrong position.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Card;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PayBankeDetail extends Card {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("along_items")
    private List<String> books;

    public static final Parcelable.Creator<PayBankeDetail> CREATOR = new Parcelable.Creator<PayBankeDetail>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public PayBankeDetail createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 5365, new Class[]{Parcel.class}, PayBankeDetail.class)) {
                return (PayBankeDetail) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 5365, new Class[]{Parcel.class}, PayBankeDetail.class);
            }
            return new PayBankeDetail(parcel);
        }

        @Override
        public PayBankeDetail[] newArray(int i) {
            // Returns an array of length i with every slot null.
            return new PayBankeDetail[i];
        }
    };

    /**
     * No-argument constructor used by Gson and plain creation; books stays null.
     */
    public PayBankeDetail() {
    }

    public PayBankeDetail(Parcel parcel) {
        super(parcel);
        books = parcel.createStringArrayList();
    }

    public List<String> getBooks() {
        return books;
    }

    public void setBooks(List<String> books) {
        this.books = books;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 5364, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 5364, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.writeToParcel(parcel, i);
        parcel.writeStringList(books);
    }
}
