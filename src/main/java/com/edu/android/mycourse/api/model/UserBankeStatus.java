/*
 * Int codes 0 to 3 for refund state, from normal through partial to full refund.
 */
package com.edu.android.mycourse.api.model;

/**
 * 伴课状态类型：1正常，2部分退款，3全部退款
 */
public @interface UserBankeStatus {
    int  UNKNOWN = 0;
    int  NORMAL = 1;//正常
    int  PARTIALREFUND = 2;//部分退款
    int  REFUND = 3;//全部退款
}
