/*
 * Wraps one ExpressRoute as a list item of type 1032. This keeps it apart from
 * ExpressDetailModel's 1030, although both carry a route. The no-argument constructor leaves the
 * route null until setExpressRoute is called.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.ExpressRoute;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 按状态进度展示
 */
public class ExpressDetailActiveModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ExpressRoute expressRoute;

    public ExpressDetailActiveModel(ExpressRoute expressRoute) {
        this.expressRoute = expressRoute;
    }

    public ExpressDetailActiveModel() {
    }

    public ExpressRoute getExpressRoute() {
        return expressRoute;
    }

    public void setExpressRoute(ExpressRoute expressRoute) {
        this.expressRoute = expressRoute;
    }

    @Override
    public String toString() {
        // A patch that reports isSupported supplies the string. Otherwise it is built from the
        // route and getType().
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14051);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "OrderModel{" +
                "transferRecord=" + expressRoute +
                "type=" + getType() +
                '}';
    }

    @Override
    public int getType() {
        // Fixed view type; it must stay distinct from the other order models' ids.
        return 1032;
    }
}
