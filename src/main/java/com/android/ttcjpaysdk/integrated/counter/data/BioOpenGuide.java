/*
 * Serializable opening guide data: whether to show it, its description texts, the confirm and
 * cancel button labels and a type string.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class BioOpenGuide implements JsonSerializable {

    public String cancel_btn_desc;
    public String after_open_desc;
    public String confirm_btn_desc;
    public String guide_desc;
    public boolean show_guide;
    public String bio_type;


}
