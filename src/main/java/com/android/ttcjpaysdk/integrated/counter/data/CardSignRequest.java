/*
 * Request for card signing: method defaults to a fixed service name, while the process, card id
 * and risk data start null.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CardSignRequest implements JsonSerializable {
    public String method = "cashdesk.sdk.user.cardsign";
    public ProcessInfo process_info;
    public String bank_card_id;
    public RiskRequestData risk_info;
}
