/*
 * Merchant identity: external user id type (0 by default), merchant id, name and app id.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class MerchantInfo implements JsonSerializable {

    public int ext_uid_type = 0;
    public String merchant_id = "";
    public String merchant_name = "";
    public String app_id = "";
}
