/*
 * Holds a record that Gson fills from snake_case keys through @SerializedName, and exposes it
 * through getters only. Nothing in the class assigns the fields, so absent keys leave them 0 or
 * null.
 */
package com.edu.classroom.teach.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeShiInfo {

  @SerializedName("begin_time_ms")
  private long beginTimeMs;
  @SerializedName("end_time_ms")
  private long endTimeMs;
  @SerializedName("keshi_id")
  private String keshiId;
  @SerializedName("keshi_name")
  private String keshiName;
  @SerializedName("keshi_section_list")
  private List<KeShiSection> keshiSectionList;
  @SerializedName("keshi_type")
  @KeShiType
  private int keshiType;
  @SerializedName("teacher_id")
  private String teacherId;

  public @interface KeShiSectionType {
  }

  public @interface KeShiType {
  }

  /**
   * Element type of keshiSectionList. durationMinute is public and is read straight from the
   * duration_minute key.
   */
  public static class KeShiSection {

    @SerializedName("duration_minute")
    public int durationMinute;
  }

  public String getKeshiId() {
    return this.keshiId;
  }

  public String getKeshiName() {
    return this.keshiName;
  }

  public String getTeacherId() {
    return this.teacherId;
  }

  public int getKeshiType() {
    return this.keshiType;
  }

  public long getBeginTimeMs() {
    return this.beginTimeMs;
  }

  /**
   * Returns the stored list itself, not a copy, so changes made by a caller show up in this
   * object. It is null when the key was missing.
   */
  public List<KeShiSection> getKeshiSectionList() {
    return this.keshiSectionList;
  }

  public long getEndTimeMs() {
    return this.endTimeMs;
  }
}
