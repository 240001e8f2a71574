/*
 * Groups payment type, user and promotion data; all three start as fresh instances, so a new
 * object has none of them null.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class BytePayInfo implements JsonSerializable {

    public PayTypeInfo paytype_info = new PayTypeInfo();
    public UserInfo user_info = new UserInfo();
    public PromotionProcess promotion_process = new PromotionProcess();

}
