package com.edu.android.course.api.model;

/**
 * 课程售卖资格状态
 */
public @interface PurchaseEligibilityStatus {
    /**
     * These are plain int constants, and nothing here restricts accessStatus to them.
     */
    int UNKNOWN = 0;//未知
    int ALLOWED = 1;//允许入场购买
    int FORBID = 2;//不允许入场购买
    int TOTEST = 3;//去做入场测试
}
