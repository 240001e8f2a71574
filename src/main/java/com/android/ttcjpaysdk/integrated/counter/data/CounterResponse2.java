/*
 * Response wrapper with code, error, type count and process strings, plus channel pay parameters.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CounterResponse2 implements JsonSerializable {

    public String code = "";
    public ErrorInfo error = new ErrorInfo();
    public String typecnt = "";
    public String process = "";
    public PayChannelParams data = new PayChannelParams();

    /**
     * True only when code equals "CA0000"; null, empty or any other code yields false.
     */
    public boolean isResponseOk() {
        return !TextUtils.isEmpty(code) && "CA0000".equals(code);
    }

}
