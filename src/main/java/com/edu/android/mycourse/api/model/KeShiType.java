/*
 * Int codes 0 to 8 for lesson types, with 0 as UNKNOWN; each constant is implicitly public static
 * final.
 */
package com.edu.android.mycourse.api.model;

/**
 * 课时类型
 */
public @interface KeShiType {
    int  UNKNOWN = 0;
    int  CORE = 1;
    int  TUTOR = 2;
    int  EXAM = 3;
    int  QACLASS = 4;
    int  LITERACY = 5;
    int  GRINDING = 6;
    int  TEMPROOM = 7;
    int  STUDYCOMPANION = 8;

}
