/*
 * Holds a user's id-card string and name, filled by Gson from the user_id_card and user_name keys
 * or rebuilt from a Parcel through CREATOR. writeToParcel writes the two strings in a fixed order
 * and the Parcel constructor reads them back in that order, so both must change together.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DoudouhuRequiredUserInfo implements Parcelable {
    /**
     * Set by the Robust runtime when a patch is loaded; while no patch handles a method, the
     * PatchProxy checks below fall through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("user_id_card")
    private String userIdCard;
    @SerializedName("user_name")
    private String userName;

    public static final Creator<DoudouhuRequiredUserInfo> CREATOR = new Creator<DoudouhuRequiredUserInfo>() {
        @Override
        public DoudouhuRequiredUserInfo createFromParcel(Parcel source) {
            return new DoudouhuRequiredUserInfo(source);
        }

        @Override
        public DoudouhuRequiredUserInfo[] newArray(int size) {
            return new DoudouhuRequiredUserInfo[size];
        }
    };

    public DoudouhuRequiredUserInfo() {
    }

    /**
     * Reads userIdCard first and then userName, the order writeToParcel writes them; swapping one
     * side would put the name into the id-card field.
     */
    public DoudouhuRequiredUserInfo(Parcel in) {
        this.userIdCard = in.readString();
        this.userName = in.readString();
    }

    public String getUserIdCard() {
        return userIdCard;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // If a loaded patch handles this method, its string is returned instead of the one built
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13378);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            return "DoudouhuRequiredUserInfo{" +
                    "userIdCard='" + userIdCard + '\'' +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13379);
        if (proxy.isSupported) {
            return;
        }
        dest.writeString(this.userIdCard);
        dest.writeString(this.userName);
    }
}
