/*
 * A Gson-filled model of one banke, also Parcelable. Gson fills the private fields by their
 * SerializedName keys. The Parcel constructor and writeToParcel must handle the same ten fields in
 * the same order, or every later field is read from the wrong bytes. buildTeaParams copies three
 * of the fields into a new map.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班课基础信息: the banke's ids, names, grades, subject, learning target, difficulty and prices,
 * filled from JSON by Gson and carried inside a Card as a Parcelable.
 */
public class BankeBaseInfo implements Parcelable {

    @SerializedName("banke_id")
    private String bankeId;

    @SerializedName("banke_name")
    private String bankeName;

    @SerializedName("banxing_id")
    private String banxingId;

    /**
     * 班课类型
     */
    @SerializedName("banke_type")
    public int bankeType;

    @SerializedName("grade_info")
    private List<Grade> gradeInfo;

    @SerializedName("subject_name")
    private String subjectName;

    /**
     * 学习目标
     */
    @SerializedName("learn_target")
    private String learnTarget;

    /**
     * 难度等级, the number of stars shown
     */
    @SerializedName("difficulty_level")
    private int difficultyLevel;

    /**
     * 实付价格, in cents
     */
    @SerializedName("pay_price")
    private long payPrice;

    /**
     * 原价, in cents
     */
    @SerializedName("total_price")
    private long totalPrice;

    /**
     * Gson builds instances through this constructor; a key missing from the JSON leaves its field
     * null or 0.
     */
    public BankeBaseInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means inserting
     * it at the same position in both methods.
     */
    public BankeBaseInfo(Parcel in) {
        bankeId = in.readString();
        bankeName = in.readString();
        banxingId = in.readString();
        bankeType = in.readInt();
        // Grade must provide a CREATOR. A null list written by writeTypedList comes back as null
        // rather than as an empty list.
        gradeInfo = in.createTypedArrayList(Grade.CREATOR);
        subjectName = in.readString();
        learnTarget = in.readString();
        difficultyLevel = in.readInt();
        // Both prices are longs, so they must be read with readLong to match writeLong. Reading
        // them as ints would shift every later field.
        payPrice = in.readLong();
        totalPrice = in.readLong();
    }

    public static final Creator<BankeBaseInfo> CREATOR = new Creator<BankeBaseInfo>() {
        @Override
        public BankeBaseInfo createFromParcel(Parcel in) {
            return new BankeBaseInfo(in);
        }

        @Override
        public BankeBaseInfo[] newArray(int size) {
            return new BankeBaseInfo[size];
        }
    };

    public String getBankeId() {
        return bankeId;
    }

    public String getBankeName() {
        return bankeName;
    }

    public String getBanxingId() {
        return banxingId;
    }

    public List<Grade> getGradeInfo() {
        return gradeInfo;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getLearnTarget() {
        return learnTarget;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    /**
     * The banke's own parameters of a tea event: its type, subject and difficulty.
     */
    public Map<String, Object> buildTeaParams() {
        // Each call returns a new map, so callers can add their own keys without affecting later
        // calls.
        Map<String, Object> params = new HashMap<>();
        params.put("banke_type", bankeType);
        // subjectName may be null; HashMap accepts a null value.
        params.put("subject_name", subjectName);
        params.put("difficulty_level", difficultyLevel);
        return params;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankeId);
        dest.writeString(bankeName);
        dest.writeString(banxingId);
        dest.writeInt(bankeType);
        // writeTypedList writes each Grade through its own writeToParcel, matching
        // createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(gradeInfo);
        dest.writeString(subjectName);
        dest.writeString(learnTarget);
        dest.writeInt(difficultyLevel);
        dest.writeLong(payPrice);
        dest.writeLong(totalPrice);
    }
}
