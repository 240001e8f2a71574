/*
 * Carries order-submit data (cards, a start and end time, a coupon response and promotions) across
 * a Parcel. writeToParcel writes the fields in a fixed order and the Parcel constructor reads them
 * back in that same order. CREATOR is the entry point Android uses to rebuild an instance. Unlike
 * the list models it is not an Item and has no view type.
 */
package com.edu.android.daliketang.pay.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.pay.bean.ShowPromotion;
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class OrderSubmitModel implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Card> cards;
    private long startTime;
    private long endTime;
    private CouponAllResponse couponResponse;
    private List<ShowPromotion> promotions;

    public OrderSubmitModel() {
    }

    /**
     * Reads must follow the exact order of writeToParcel; reordering either side makes every later
     * field read from the wrong position. Lists written as null come back as null.
     */
    public OrderSubmitModel(Parcel in) {
        cards = in.createTypedArrayList(Card.CREATOR);
        startTime = in.readLong();
        endTime = in.readLong();
        // The coupon response is rebuilt with CouponAllResponse's class loader. A null written by
        // writeParcelable reads back as null.
        couponResponse = in.readParcelable(CouponAllResponse.class.getClassLoader());
        promotions = in.createTypedArrayList(ShowPromotion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A patch that reports isSupported replaces the whole write. Otherwise flags are passed
        // unchanged to the nested coupon response.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false,
                14057).isSupported) {
            return;
        }
        dest.writeTypedList(cards);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(couponResponse, flags);
        dest.writeTypedList(promotions);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Static CREATOR field that Android requires to recreate instances; createFromParcel goes
     * through the Parcel constructor unless a patch takes over.
     */
    public static final Creator<OrderSubmitModel> CREATOR = new Creator<OrderSubmitModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public OrderSubmitModel createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 14058);
            if (result.isSupported) {
                return (OrderSubmitModel) result.result;
            }
            return new OrderSubmitModel(in);
        }

        @Override
        public OrderSubmitModel[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new OrderSubmitModel[size];
        }
    };

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public CouponAllResponse getCouponResponse() {
        return couponResponse;
    }

    public void setCouponResponse(CouponAllResponse couponResponse) {
        this.couponResponse = couponResponse;
    }

    public List<ShowPromotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<ShowPromotion> promotions) {
        this.promotions = promotions;
    }
}
