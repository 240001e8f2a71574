/*
 * Result of a password check: code, message, remaining retries, lock time with its description,
 * button info, process and payment type data; counts default to 0 and objects to fresh instances.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

public class PwdVerifyResponse implements JsonSerializable {
    public String code = "";
    public String msg = "";
    public int pwd_left_retry_time  = 0;
    public int pwd_left_lock_time = 0;
    public String pwd_left_lock_time_desc = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public ProcessInfo  process_info = new ProcessInfo();
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public String jump_url = "";//免密限制金额跳转。
}
