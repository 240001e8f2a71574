/*
 * Int codes 0 to 2 for whether the public account is followed.
 */
package com.edu.android.mycourse.api.model;

public @interface FollowWechatPublicStatus {
    int UNKNOWN = 0;
    int NOT_FOLLOW = 1;
    int FOLLOWED = 2;
}
