/*
 * Describes the result of a schedule-conflict check: whether to alert the user, a title and
 * content, two lists of conflict details, a list of label/message entries and one tips entry. Gson
 * fills it from snake_case JSON keys. Android parcelling carries it by writing the fields in one
 * fixed order and reading them back in that same order in the Parcel constructor. Each parcel
 * method and the creator first consult PatchProxy.proxy, which can replace the body.
 */
package com.edu.android.daliketang.course.entity.scheduleconflict;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BankeConflictModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("need_alert")
    private boolean needAlert;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("conflict_details")
    private List<BankeConflictDetail> conflictDetails;

    @SerializedName("conflict_wishful_bankes")
    private List<BankeConflictDetail> conflictWishfulBankes;

    @SerializedName("conflict_message_details")
    private List<BankeConflictMessageDetail> conflictMessageDetails;

    @SerializedName("conflict_tips")
    private BankeConflictMessageDetail conflictTips;

    /**
     * Leaves every field at its default: needAlert is false and the references are null.
     */
    public BankeConflictModel(){

    }

    public BankeConflictModel(Parcel in) {
        // The boolean travels as a single byte. A written 1 reads back as true, and any non-zero
        // byte would also read back as true.
        needAlert = in.readByte() != 0;
        title = in.readString();
        content = in.readString();
        // Both BankeConflictDetail lists use the same creator and are read back in written order,
        // details first and wishful second. Android's typed-list encoding marks a null list so it
        // reads back as null rather than as an empty list.
        conflictDetails = in.createTypedArrayList(BankeConflictDetail.CREATOR);
        conflictWishfulBankes = in.createTypedArrayList(BankeConflictDetail.CREATOR);
        conflictMessageDetails = in.createTypedArrayList(BankeConflictMessageDetail.CREATOR);
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored, and it returns null when null was written.
        conflictTips = in.readParcelable(BankeConflictMessageDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported proxy result skips all writes, so this must stay the first step.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4195).isSupported) {
            return;
        }
        // Maps true to 1 and false to 0, matching the `!= 0` test in the Parcel constructor.
        dest.writeByte((byte) (needAlert ? 1 : 0));
        dest.writeString(title);
        dest.writeString(content);
        dest.writeTypedList(conflictDetails);
        dest.writeTypedList(conflictWishfulBankes);
        dest.writeTypedList(conflictMessageDetails);
        // The tips entry goes last with its class name, which is why the constructor uses
        // readParcelable rather than the creator directly.
        dest.writeParcelable(conflictTips, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<BankeConflictDetail> getConflictDetails() {
        return conflictDetails;
    }
    public List<BankeConflictDetail> getConflictWishfulBankes() {
        return conflictWishfulBankes;
    }

    public List<BankeConflictMessageDetail> getConflictMessageDetails() {
        return conflictMessageDetails;
    }

    public BankeConflictMessageDetail getConflictTips() {
        return conflictTips;
    }

    public static final Creator<BankeConflictModel> CREATOR = new Creator<BankeConflictModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BankeConflictModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public BankeConflictModel[] newArray(int size) {
            return newTypedArray(size);
        }

        public BankeConflictModel readFromParcel(Parcel source) {
            // When the proxy reports isSupported, its result is returned in place of a new
            // instance read from the source.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 4196);
            if (result.isSupported) {
                return (BankeConflictModel) result.result;
            }
            return new BankeConflictModel(source);
        }

        public BankeConflictModel[] newTypedArray(int size) {
            return new BankeConflictModel[size];
        }
    };
}
