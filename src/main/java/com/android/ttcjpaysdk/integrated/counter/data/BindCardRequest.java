/*
 * Request body for binding a bank card, carrying the card id, business scene and promotion
 * process.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class BindCardRequest implements JsonSerializable {
    public String bank_card_id = "";
    public String business_scene = "";
    public PromotionProcess promotion_process;

}
