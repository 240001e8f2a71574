/*
 * Plain holder grouping an order id, its ExpressInfo, a description, a schema string and an int
 * flag; fields are public and are set directly or through the full constructor.
 */
package com.edu.android.daliketang.pay.bean;

public class ExpressStatus {
    public String orderId;
    public ExpressInfo expressInfo;
    public String expressDesc;
    public String schema;

    public int expressSwitchFlag;

    public ExpressStatus() {

    }

    public ExpressStatus(String orderId, ExpressInfo expressInfo, String expressDesc, String schema, int expressSwitchFlag) {
        this.orderId = orderId;
        this.expressInfo = expressInfo;
        this.expressDesc = expressDesc;
        this.schema = schema;
        this.expressSwitchFlag = expressSwitchFlag;
    }
}
