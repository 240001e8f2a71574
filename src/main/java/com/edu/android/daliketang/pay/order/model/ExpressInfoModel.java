/*
 * List item of type 1028 that holds an ExpressInfo together with the id of the order it belongs
 * to. Both values are set through the constructor or the setters.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.ExpressInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 物流信息对象
 */
public class ExpressInfoModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ExpressInfo expressInfo;
    /**
     * Left null by the no-argument constructor; only the two-argument constructor and setOrderId
     * assign it.
     */
    private String orderId;

    public ExpressInfoModel(ExpressInfo expressInfo, String orderId) {
        this.expressInfo = expressInfo;
        this.orderId = orderId;
    }

    public ExpressInfoModel() {
    }

    public ExpressInfo getExpressInfo() {
        return expressInfo;
    }

    /**
     * Replaces expressInfo only; orderId is untouched.
     */
    public void setOrderItem(ExpressInfo expressInfo) {
        this.expressInfo = expressInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // A patch that reports isSupported supplies the string. Otherwise it is built from
        // expressInfo and getType(), and orderId is left out.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14054);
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
        // Differs from ExpressInfoNotStartModel's 1029, though both wrap an ExpressInfo.
        return 1028;
    }
}
