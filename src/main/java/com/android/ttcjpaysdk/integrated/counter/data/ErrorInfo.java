/*
 * Error details of a response: inner and displayed messages and type strings, all empty by
 * default.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class ErrorInfo implements JsonSerializable {
    public String inner_msg = "";
    public String msg = "";
    public String type = "";
    public String type_cnt = "";
}
