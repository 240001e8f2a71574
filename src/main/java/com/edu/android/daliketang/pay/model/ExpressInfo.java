/*
 * Gson sets both fields from the express_name and express_no keys; there are only getters, and a
 * missing key leaves its field null.
 */
package com.edu.android.daliketang.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * Carrier name and tracking number that ExpressView shows.
 */
public class ExpressInfo {
    @SerializedName("express_name")
    private String expressName;
    @SerializedName("express_no")
    private String expressNo;

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }
}
