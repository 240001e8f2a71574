/*
 * Holds a tutor flag, a WeChat id and a message title and content read from JSON, and passes them
 * between components as a Parcelable. The boolean goes into the Parcel as one byte ahead of the
 * three strings. The Parcel constructor reads them back in that same order, and any change to one
 * side must be made on the other.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferV2Info implements Parcelable {
    /**
     * 是否有辅导老师
     */
    @SerializedName("has_tutor_teacher")
    private boolean hasTutor;

    /**
     * 微信号
     */
    @SerializedName("wechat_id")
    private String wechatId;

    /**
     * 标题
     */
    @SerializedName("message_title")
    private String messageTitle;

    /**
     * 转班注意事项
     */
    @SerializedName("message_content")
    private String messageContent;

    public boolean isHasTutor() {
        return hasTutor;
    }

    public void setHasTutor(boolean hasTutor) {
        this.hasTutor = hasTutor;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public TransferV2Info(Parcel in) {
        // Any nonzero byte reads as true, so the 1 or 0 from writeToParcel maps back to the
        // original flag.
        hasTutor = in.readByte() != 0;
        wechatId = in.readString();
        messageTitle = in.readString();
        messageContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result returns before the flag byte is written, so none of the fields
        // reach the Parcel.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13443).isSupported) {
            return;
        }
        // Stores the boolean as a single byte, 1 for true and 0 for false, which the Parcel
        // constructor must read before the strings.
        dest.writeByte((byte) (hasTutor ? 1 : 0));
        dest.writeString(wechatId);
        dest.writeString(messageTitle);
        dest.writeString(messageContent);
    }

    /**
     * createFromParcel goes through the Parcel constructor unless a patch returns its own
     * instance; newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<TransferV2Info> CREATOR = new Parcelable.Creator<TransferV2Info>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransferV2Info createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13444);
            if (result.isSupported)
                return (TransferV2Info) result.result;
            return new TransferV2Info(in);
        }

        @Override
        public TransferV2Info[] newArray(int size) {
            return new TransferV2Info[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
}
