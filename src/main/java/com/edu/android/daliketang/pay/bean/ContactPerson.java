/*
 * Describes a contact: a person type code, a WeChat id and an optional TeacherWeChat QR-code
 * object. Gson parses them from person_type, wechat_id and wechat_qr_code. The class is
 * Parcelable, and its Parcel constructor must read the int, the string and the nested parcelable
 * in the same order that writeToParcel writes them.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ContactPerson implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("person_type")
    private int personType;
    @SerializedName("wechat_id")
    private String wechatId;
    /**
     * Only Gson and parceling fill this field. The two-argument constructor leaves it null, and no
     * getter returns it.
     */
    @SerializedName("wechat_qr_code")
    private TeacherWeChat teacherWeChat;

    public ContactPerson(int personType, String wechatId) {
        this.personType = personType;
        this.wechatId = wechatId;
    }

    public int getPersonType() {
        return personType;
    }

    public String getWechatId() {
        return wechatId;
    }

    public ContactPerson(Parcel in) {
        personType = in.readInt();
        wechatId = in.readString();
        // The TeacherWeChat class loader is needed to recreate the nested object, and a null
        // written below reads back as null.
        teacherWeChat = in.readParcelable(TeacherWeChat.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13372).isSupported) {
            return;
        }
        dest.writeInt(personType);
        dest.writeString(wechatId);
        // flags are passed through so the nested object is written under the same rules as this
        // one.
        dest.writeParcelable(teacherWeChat, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactPerson> CREATOR = new Creator<ContactPerson>() {
        @Override
        public ContactPerson createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13373);
            if (result.isSupported) {
                return (ContactPerson) result.result;
            }
            return new ContactPerson(in);
        }

        @Override
        public ContactPerson[] newArray(int size) {
            return new ContactPerson[size];
        }
    };
}
