/*
 * Holds the pay parameters and the channel pay type; pay_params starts as a fresh instance.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class PayChannelParams implements JsonSerializable {
    public PayParams pay_params = new PayParams();
    public String channel_pay_type = "";
}
