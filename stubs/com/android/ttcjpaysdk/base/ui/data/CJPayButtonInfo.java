// Stand-in for the cashier SDK's (CJPay) dialog button bean: the texts and button type the cashier UI reads.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CJPayButtonInfo implements JsonSerializable {
    public String page_desc = "";
    public String left_button_desc = "";
    public String right_button_desc = "";
    public String button_desc = "";
    /** "2": two buttons; otherwise one. */
    public String button_type = "";
}
