/*
 * Promotion process identifiers: process id, process info string and a creation time as a long.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class PromotionProcess implements JsonSerializable {
    public String process_id = "";
    public String process_info = "";
    public long create_time;
}
