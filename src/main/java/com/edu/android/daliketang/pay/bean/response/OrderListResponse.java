/*
 * Holds a list of order entries together with a total count. It is filled by Gson from order_item
 * and total_count or rebuilt from a Parcel. The Parcel layout is the typed list followed by an
 * int, and the constructor reads them in that order. Fields declared after the methods that use
 * them are still visible throughout the class in Java, so their position does not matter.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.OrderItem;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class OrderListResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The list must be read before the int, mirroring writeToParcel; swapping the two reads would
     * misread both values.
     */
    public OrderListResponse(Parcel in) {
        orderItems = in.createTypedArrayList(OrderItem.CREATOR);
        totalCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result means the write is handled by the patch, and this method
        // returns immediately.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13458).isSupported) {
            return;
        }
        dest.writeTypedList(orderItems);
        dest.writeInt(totalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderListResponse> CREATOR = new Creator<OrderListResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public OrderListResponse createFromParcel(Parcel in) {
            // If the proxy supports the call, its result replaces the instance built from the
            // Parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13460);
            if (result.isSupported) {
                return (OrderListResponse) result.result;
            }
            return new OrderListResponse(in);
        }

        @Override
        public OrderListResponse[] newArray(int size) {
            return new OrderListResponse[size];
        }
    };

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    @SerializedName("order_item")
    private List<OrderItem> orderItems;

    /**
     * Leaves orderItems null and totalCount 0 until Gson or the setters fill them.
     */
    public OrderListResponse() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * totalCount is stored separately from the list, and nothing here checks it against
     * orderItems.size().
     */
    @SerializedName("total_count")
    private int totalCount;

    @Override
    public String toString() {
        // When the patch proxy supplies a result, that string is returned unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13459);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "OrderListResponse{" +
                "orderItems=" + orderItems +
                ", totalCount=" + totalCount +
                '}';
    }

}
