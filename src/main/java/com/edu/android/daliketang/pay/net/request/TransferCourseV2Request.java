/*
 * Describes a class transfer from a source banke and xiaoban to a destination pair within one
 * sub-order, together with a list of TransferClassOriginInfo. It is the body of both
 * transferCheckBanke and transferClass. It is Parcelable so it can pass between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * rebuilds an instance through that constructor.
 */
package com.edu.android.daliketang.pay.net.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.TransferClassOriginInfo;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TransferCourseV2Request implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fields named origin* map to src_ keys, while the unprefixed bankeId and xiaobanId map to
     * dst_ keys, so Java names and JSON names follow different patterns.
     */
    @SerializedName("src_banke_id")
    private String originBankeId;
    @SerializedName("src_xiaoban_id")
    private String originxiaobanId;
    @SerializedName("dst_banke_id")
    private String bankeId;
    @SerializedName("dst_xiaoban_id")
    private String xiaobanId;
    @SerializedName("sub_order_id")
    private String subOrderId;
    @SerializedName("trans_info_list")
    private List<TransferClassOriginInfo> transferClassInfoList;

    public String getOriginBankeId() {
        return originBankeId;
    }

    public void setOriginBankeId(String originBankeId) {
        this.originBankeId = originBankeId;
    }

    public String getOriginxiaobanId() {
        return originxiaobanId;
    }

    public void setOriginxiaobanId(String originxiaobanId) {
        this.originxiaobanId = originxiaobanId;
    }

    public String getBankeId() {
        return bankeId;
    }

    public void setBankeId(String bankeId) {
        this.bankeId = bankeId;
    }

    public String getXiaobanId() {
        return xiaobanId;
    }

    public void setXiaobanId(String xiaobanId) {
        this.xiaobanId = xiaobanId;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public List<TransferClassOriginInfo> getTransferClassInfoList() {
        return transferClassInfoList;
    }

    public void setTransferClassInfoList(List<TransferClassOriginInfo> transferClassInfoList) {
        this.transferClassInfoList = transferClassInfoList;
    }

    public TransferCourseV2Request() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then the typed list.
     * Reordering either side alone would shift every value into the wrong field.
     */
    public TransferCourseV2Request(Parcel in) {
        originBankeId = in.readString();
        originxiaobanId = in.readString();
        bankeId = in.readString();
        xiaobanId = in.readString();
        subOrderId = in.readString();
        // Uses TransferClassOriginInfo.CREATOR to rebuild each element; a list written as null by
        // writeTypedList comes back as null here.
        transferClassInfoList = in.createTypedArrayList(TransferClassOriginInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported, the method returns before writing
        // anything, so no fields reach the parcel in that case.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13630).isSupported) {
            return;
        }

        dest.writeString(originBankeId);
        dest.writeString(originxiaobanId);
        dest.writeString(bankeId);
        dest.writeString(xiaobanId);
        dest.writeString(subOrderId);
        dest.writeTypedList(transferClassInfoList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<TransferCourseV2Request> CREATOR = new Creator<TransferCourseV2Request>() {
        @Override
        public TransferCourseV2Request createFromParcel(Parcel in) {
            // If PatchProxy supports this call, its result is returned as the instance and the
            // Parcel constructor is skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13631);
            if (result.isSupported) {
                return (TransferCourseV2Request) result.result;
            }

            return new TransferCourseV2Request(in);
        }

        @Override
        public TransferCourseV2Request[] newArray(int size) {
            return new TransferCourseV2Request[size];
        }
    };
}
