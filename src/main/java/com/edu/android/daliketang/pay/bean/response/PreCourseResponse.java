/*
 * Carries a course reply with contact title and text, a teacher contact, an express flag and text,
 * a follow task, a display scene number and share info, each mapped by Gson from its snake_case
 * JSON key. The same eight fields travel through a Parcel. writeToParcel writes them in one
 * sequence, and the Parcel constructor, called from CREATOR, reads them in exactly that sequence.
 * That sequence mixes strings, nested Parcelables, one byte and one int. Adding or moving a field
 * means editing both lists at the same position.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.bean.ShareInfo;
import com.edu.android.daliketang.pay.bean.ContactPerson;
import com.edu.android.mycourse.api.model.FollowWechatPublicTask;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PreCourseResponse extends BaseResponse implements Parcelable {
    /**
     * Static hook for the PatchProxy.proxy call in writeToParcel; when that call reports
     * isSupported, the method returns without writing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("contact_title")
    String contactTitle;
    @SerializedName("teacher_wechat")
    ContactPerson weChat;
    @SerializedName("contact_content")
    String contactContent;
    @SerializedName("has_express")
    boolean hasExpress;
    @SerializedName("express_context")
    String expressContext;
    @SerializedName("follow_wechat_public_task")
    FollowWechatPublicTask followWechatPublicTask;
    /**
     * Plain number taken from display_scene; defaults to 0 when Gson finds no such key.
     */
    @SerializedName("display_scene")
    int displayScene;
    @SerializedName("share_info")
    ShareInfo shareInfo;

    public int getDisplayScene() {
        return displayScene;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setDisplayScene(int displayScene) {
        this.displayScene = displayScene;
    }

    public static final Creator<PreCourseResponse> CREATOR = new Creator<PreCourseResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PreCourseResponse createFromParcel(Parcel parcel) {
            // A supported patch result is returned as is; otherwise a new object is built from the
            // Parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13464);
            if (result.isSupported) {
                return (PreCourseResponse) result.result;
            } else {
                return new PreCourseResponse(parcel);
            }
        }

        @Override
        public PreCourseResponse[] newArray(int size) {
            return new PreCourseResponse[size];
        }
    };

    public String getContactTitle() {
        return contactTitle;
    }


    public ContactPerson getWeChat() {
        return weChat;
    }


    public String getContactContent() {
        return contactContent;
    }

    public void setContactContent(String contactContent) {
        this.contactContent = contactContent;
    }

    public boolean isHasExpress() {
        return hasExpress;
    }


    public String getExpressContext() {
        return expressContext;
    }


    public FollowWechatPublicTask getFollowWechatPublicTask() {
        return followWechatPublicTask;
    }

    /**
     * Sets only the title and the contact. The other fields keep Java defaults: null references,
     * false for hasExpress and 0 for displayScene.
     */
    public PreCourseResponse(String contactTitle, ContactPerson weChat) {
        this.contactTitle = contactTitle;
        this.weChat = weChat;
    }

    /**
     * Read order must match writeToParcel exactly: string, Parcelable, string, byte, string,
     * Parcelable, int, Parcelable. If one slot shifts, every later read takes bytes meant for
     * another field.
     */
    public PreCourseResponse(Parcel parcel) {
        contactTitle = parcel.readString();
        weChat = parcel.readParcelable(ContactPerson.class.getClassLoader());
        contactContent = parcel.readString();
        // Any nonzero byte counts as true; writeToParcel itself only ever writes 1 or 0.
        hasExpress = parcel.readByte() != 0;
        expressContext = parcel.readString();
        followWechatPublicTask = parcel.readParcelable(FollowWechatPublicTask.class.getClassLoader());
        displayScene = parcel.readInt();
        shareInfo = parcel.readParcelable(ShareInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13463).isSupported) {
            return;
        }
        parcel.writeString(contactTitle);
        parcel.writeParcelable(weChat, flags);
        parcel.writeString(contactContent);
        // Stores the boolean as a byte: true becomes 1 and false becomes 0, and the constructor's
        // != 0 check decodes it.
        parcel.writeByte((byte) (hasExpress ? 1 : 0));
        parcel.writeString(expressContext);
        parcel.writeParcelable(followWechatPublicTask, flags);
        // displayScene goes as a raw int in the seventh slot, between the follow task and the
        // share info.
        parcel.writeInt(displayScene);
        parcel.writeParcelable(shareInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
