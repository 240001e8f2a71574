/*
 * Pay parameters of a channel: type code, trade type and a raw data string, plus channel data and
 * QR code data, both non-null initially.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class PayParams implements JsonSerializable {
    public String ptcode = ""; //payment type code，付款方式
    public String trade_type = "";
    public String data = "";
    public CashDeskData channel_data = new CashDeskData();
    public QrCodeData qrcode_data = new QrCodeData();
}
