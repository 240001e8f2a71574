/*
 * Int codes 0 to 4 for the tutor-WeChat step; the annotation declares no elements.
 */
package com.edu.android.mycourse.api.model;

public @interface AddTutorWechatStatus {
    int UNKNOWN = 0;
    int NOT_ASSIGN = 1;
    int NOT_ADD = 2;
    int WAITING = 3;
    int ADDED = 4;
}
