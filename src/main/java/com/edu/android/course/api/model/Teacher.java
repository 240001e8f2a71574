/*
 * Holds one teacher's data, filled from JSON through Gson's @SerializedName keys and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must read
 * and write the same nine fields in the same order, and CREATOR rebuilds instances through that
 * constructor. Several methods first ask PatchProxy whether to handle the call and return its
 * result if so, running their own body only otherwise. equals and hashCode use the same six
 * fields, so equal teachers hash alike.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class Teacher implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 常量
    public @interface Type {
        // 未知
        int UNKNOWN = 0;

        // 授课老师
        int LECTURER = 1;

        // 辅导老师
        int TUTOR = 2;
    }

    @SerializedName("teacher_id")
    private String teacherId;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("bust_url")
    private String bustUrl;
    @Type
    @SerializedName("teacher_type")
    private int teacherType;
    @SerializedName("teacher_title")
    private String teacherDesc;
    /**
     * Travels in the parcel but is ignored by equals, hashCode and toString.
     */
    @SerializedName("label")
    private int label;
    @SerializedName("introduction_list")
    private List<String> introductionList;
    @SerializedName("label_list")
    private List<String> labelList;

    /**
     * Reads must follow the exact write order (four strings, int type, string title, int label,
     * then two string lists), or each later field receives another field's data.
     */
    public Teacher(Parcel in) {
        teacherId = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        bustUrl = in.readString();
        teacherType = in.readInt();
        teacherDesc = in.readString();
        label = in.readInt();
        // readStringList fills an existing list rather than returning one, so a list must exist
        // first; with no field initializer the field is still null here.
        if (introductionList == null) {
            introductionList = new ArrayList<>();
        }
        in.readStringList(introductionList);
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        in.readStringList(labelList);
    }

    public Teacher(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported, the body is skipped and nothing is
        // written here.
        if (PatchProxy.proxy(new Object[]{dest,new Integer(flags)},this, changeQuickRedirect,false,2564).isSupported){
            return;
        }
        // This order is the contract the Parcel constructor reads back; adding or moving a field
        // means changing both in step.
        dest.writeString(teacherId);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(bustUrl);
        dest.writeInt(teacherType);
        dest.writeString(teacherDesc);
        dest.writeInt(label);
        dest.writeStringList(introductionList);
        dest.writeStringList(labelList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Teacher createFromParcel(Parcel in) {
            // A supported PatchProxy result is returned as the Teacher instead of reading the
            // parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2568);
            if (result.isSupported) {
                return (Teacher) result.result;
            }

            return new Teacher(in);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };

    public String getTeacherId() {
        return teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }

    public String getBustUrl() {
        return bustUrl;
    }

    public void setBustUrl(String bustUrl) {
        this.bustUrl = bustUrl;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public List<String> getIntroductionList() {
        return introductionList;
    }

    public void setIntroductionList(List<String> introductionList) {
        this.introductionList = introductionList;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    /**
     * UNKNOWN or any value other than 1 and 2 yields an empty string, never null; for example
     * teacherType 2 returns the tutor text.
     */
    public String getReadableTeacherType() {
        String type = "";
        if (Type.LECTURER == teacherType) {
            type = "授课老师";
        } else if (Type.TUTOR == teacherType) {
            type = "辅导老师";
        }
        return type;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2565);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Only id, name, avatar URL and type are shown, so teachers that differ elsewhere can
        // print the same.
        return "Teacher{" +
                "teacherId='" + teacherId + "'" +
                ", name='" + name + "'" +
                ", avatarUrl='" + avatarUrl + "'" +
                ", teacherType='" + teacherType + "'" +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2566);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Compares teacherType and the strings teacherId, name, avatarUrl, bustUrl and
        // teacherDesc, each null-safe with two nulls counting as a match; label and both lists are
        // ignored.
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Teacher)) {
            return false;
        }

        Teacher other = (Teacher) obj;
        return this.getTeacherType() == other.getTeacherType()
                && (this.getTeacherId() != null ? this.getTeacherId().equals(other.getTeacherId()) : other.getTeacherId() == null)
                && (this.getName() != null ? this.getName().equals(other.getName()) : other.getName() == null)
                && (this.getAvatarUrl() != null ? this.getAvatarUrl().equals(other.getAvatarUrl()) : other.getAvatarUrl() == null)
                && (this.getBustUrl() != null ? this.getBustUrl().equals(other.getBustUrl()) : other.getBustUrl() == null)
                && (this.getTeacherDesc() != null ? this.getTeacherDesc().equals(other.getTeacherDesc()) : other.getTeacherDesc() == null);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2567);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // Folds the same six fields equals uses with a multiplier of 31, null counting as 0; e.g.
        // all strings null and type 2 gives 0 four times, then 31*0+2=2, then 31*2+0=62.
        int result = getTeacherId() != null ? getTeacherId().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getAvatarUrl() != null ? getAvatarUrl().hashCode() : 0);
        result = 31 * result + (getBustUrl() != null ? getBustUrl().hashCode() : 0);
        result = 31 * result + getTeacherType();
        result = 31 * result + (getTeacherDesc() != null ? getTeacherDesc().hashCode() : 0);
        return result;
    }
}
