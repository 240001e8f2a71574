package com.edu.android.daliketang.teach.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled by Gson from snake_case keys. Keys absent from the JSON leave strings and the list null
 * and the times 0.
 */
public class KeShiInfo {

    @SerializedName("teacher_id")
    private String teacherId;

    public String getTeacherName() {
        return teacherName;
    }

    @SerializedName("teacher_name")
    private String teacherName;

    @SerializedName("keshi_id")
    private String keshiId;

    @SerializedName("keshi_name")
    private String keshiName;

    /**
     * Begin and end times are in milliseconds.
     */
    @SerializedName("begin_time_ms")
    private long beginTimeMs;

    @SerializedName("end_time_ms")
    private long endTimeMs;

    @SerializedName("keshi_section_list")
    private List<SectionItem> keshiSectionList;

    public String getKeshiId() {
        return keshiId;
    }

    public String getKeshiName() {
        return keshiName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public long getBeginTimeMs() {
        return beginTimeMs;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<SectionItem> getSectionList() {
        return keshiSectionList;
    }

    public long getEndTimeMs() {
        return endTimeMs;
    }

    public static class SectionItem {
        @SerializedName("section_type")
        @KeShiSectionType
        public int sectionType;

        /**
         * The section length is in whole minutes.
         */
        @SerializedName("duration_minute")
        public int durationMinute;
    }

    public @interface KeShiType {
    }

    public @interface KeShiSectionType {
    }
}
