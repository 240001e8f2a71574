/*
 * Popup content: body text, button text and button action string, all empty by default.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class PopupInfo implements JsonSerializable {
    public String body_text = "";
    public String btn_text = "";
    public String btn_action = "";
}
