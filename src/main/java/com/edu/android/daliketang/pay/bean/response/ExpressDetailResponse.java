/*
 * Carries the tracking details for a shipment: the route entries, the shipment record and whether
 * the delivery address may still be changed. Gson fills the fields from the annotated keys. The
 * Parcelable members let the object move between components, reading the route list, the shipment
 * and the flag in the same order they are written. The no-argument constructor leaves routes and
 * shipment null and modifyAddress false until something assigns them.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.Express;
import com.edu.android.daliketang.pay.bean.ExpressRoute;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ExpressDetailResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Route entries are parceled with ExpressRoute.CREATOR, so each element must be an
     * ExpressRoute that can be rebuilt that way.
     */
    @SerializedName("route_list")
    private List<ExpressRoute> expressRoutes;
    @SerializedName("detail")
    private Express express;
    // 物流对应修改地址的开关，true代表可修改
    @SerializedName("modify_address")
    private boolean modifyAddress;

    public ExpressDetailResponse() {
    }

    public ExpressDetailResponse(Parcel in) {
        expressRoutes = in.createTypedArrayList(ExpressRoute.CREATOR);
        express = in.readParcelable(Express.class.getClassLoader());
        // modifyAddress crosses the Parcel as a byte, 1 for true and 0 for false.
        modifyAddress = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch proxy result means the patched code handled the write, and this method
        // returns early.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13451).isSupported) {
            return;
        }
        dest.writeTypedList(expressRoutes);
        dest.writeParcelable(express, flags);
        dest.writeByte((byte) (modifyAddress ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpressDetailResponse> CREATOR = new Creator<ExpressDetailResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ExpressDetailResponse createFromParcel(Parcel in) {
            // When the proxy supports the call, its result replaces a new instance built from the
            // Parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13453);
            if (result.isSupported) {
                return (ExpressDetailResponse) result.result;
            }
            return new ExpressDetailResponse(in);
        }

        @Override
        public ExpressDetailResponse[] newArray(int size) {
            return new ExpressDetailResponse[size];
        }
    };

    public List<ExpressRoute> getExpressRoutes() {
        return expressRoutes;
    }

    public void setExpressRoutes(List<ExpressRoute> expressRoutes) {
        this.expressRoutes = expressRoutes;
    }

    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    public boolean isModifyAddress() {
        return modifyAddress;
    }

    public void setModifyAddress(boolean modifyAddress) {
        this.modifyAddress = modifyAddress;
    }

    @Override
    public String toString() {
        // If the patch proxy supplies a string, that string is returned instead of the one built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13452);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Routes and shipment are printed through their own toString, and null values appear as
        // null.
        return "ExpressDetailResponse{" +
                "expressRoutes=" + expressRoutes +
                ", express=" + express +
                '}';
    }
}
