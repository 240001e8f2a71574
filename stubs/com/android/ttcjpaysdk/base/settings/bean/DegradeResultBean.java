// Stand-in for the cashier SDK's (CJPay) degrade answer: whether a page falls back to H5, for which merchant and
// app; none by default.
package com.android.ttcjpaysdk.base.settings.bean;

public class DegradeResultBean {
    public String merchantId = "";
    public String appId = "";
    public boolean isNeedDegrade;
}
