/*
 * Groups four int evaluation state codes: 0 unknown, 1 allowed, 2 already evaluated, 3 not
 * allowed.
 */
package com.edu.android.daliketang.pay.bean;

public @interface SubOrderEvaluationType {
    /**
     * 评论状态：已经评论过
     */
    int EVALUATION_EVALUATED = 2;
    /**
     * 评论状态：满足条件，可以评论
     */
    int EVALUATION_REMAIN = 1;
    /**
     * 评论状态：不满足条件，不可以评论
     */
    int EVALUATION_DISABLED = 3;
    /**
     * 评论状态：未知
     */
    int EVALUATION_UNKNOWN = 0;

}
