/*
 * List item of type 1029 holding an ExpressInfo with no order id. This separates it from
 * ExpressInfoModel's 1028 for the same data.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.ExpressInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 物流信息（初始化）
 */
public class ExpressInfoNotStartModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ExpressInfo expressInfo;

    public ExpressInfoNotStartModel(ExpressInfo expressInfo) {
        this.expressInfo = expressInfo;
    }

    public ExpressInfoNotStartModel() {
    }

    public ExpressInfo getExpressInfo() {
        return expressInfo;
    }

    /**
     * Replaces expressInfo, the only field.
     */
    public void setOrderItem(ExpressInfo expressInfo) {
        this.expressInfo = expressInfo;
    }

    @Override
    public String toString() {
        // A patch that reports isSupported supplies the string. Otherwise it is built from
        // expressInfo and getType().
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14055);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "OrderModel{" +
                "orderItem=" + expressInfo +
                "type=" + getType() +
                '}';
    }

    @Override
    public int getType() {
        return 1029;
    }
}
