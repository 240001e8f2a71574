/*
 * Holds the trans_info part of a TransferCourseResponse: a tutor-teacher flag, two message texts
 * and a wechat_id string. Besides its JSON key mapping it is Parcelable. The Parcel constructor
 * and writeToParcel move the four fields in one fixed order, and CREATOR routes through
 * parseParcel.
 */
package com.edu.android.daliketang.course.provider.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferCourseInfoResponse extends BaseResponse implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("has_tutor_teacher")
    private boolean hasTutorTeacher;
    @SerializedName("teacher_message")
    private String teacherMessage;
    @SerializedName("express_message")
    private String expressMessage;
    @SerializedName("wechat_id")
    private String wechatId;

    /**
     * Reads hasTutorTeacher from one byte, where nonzero means true, then the three strings in the
     * order they were written. This is the class's only constructor and it needs a Parcel, so JSON
     * parsing cannot run it, and values from JSON never pass through here.
     */
    public TransferCourseInfoResponse(Parcel in) {
        hasTutorTeacher = in.readByte() != 0;
        teacherMessage = in.readString();
        expressMessage = in.readString();
        wechatId = in.readString();
    }

    public static final Creator<TransferCourseInfoResponse> CREATOR = new Creator<TransferCourseInfoResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TransferCourseInfoResponse parseParcel(Parcel parcel){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5434);
            if (result.isSupported) {
                return (TransferCourseInfoResponse) result.result;
            }
            return new TransferCourseInfoResponse(parcel);
        }

        public TransferCourseInfoResponse[] createArray(int size){
            return new TransferCourseInfoResponse[size];
        }

        @Override
        public TransferCourseInfoResponse createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }
        @Override
        public TransferCourseInfoResponse[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When PatchProxy reports the call supported, the method returns early and writes none of
        // the fields.
        if (PatchProxy.proxy(new Object[]{parcel, i}, this, changeQuickRedirect, false, 5433).isSupported) {
            return;
        }
        // The flag goes out as 1 or 0 ahead of the strings, so any reader must take this byte
        // first.
        parcel.writeByte((byte) (hasTutorTeacher ? 1 : 0));
        parcel.writeString(teacherMessage);
        parcel.writeString(expressMessage);
        parcel.writeString(wechatId);
    }

    public boolean getHasTutorTeacher() {
        return hasTutorTeacher;
    }

    public String getTeacherMessage() {
        return teacherMessage;
    }

    public String getExpressMessage() {
        return expressMessage;
    }

    public String getWechatId() {
        return wechatId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
