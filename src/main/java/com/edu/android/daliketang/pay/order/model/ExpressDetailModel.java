/*
 * List item of type 1030 that pairs one ExpressRoute with an isLastItem flag. The caller sets both
 * through the constructor or the setters. Nothing here derives the flag from the route.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.ExpressRoute;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 物流详情页的lineitem
 */
public class ExpressDetailModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ExpressRoute expressRoute;
    /**
     * Stored only; this class never computes it. The no-argument constructor leaves it false.
     */
    private boolean isLastItem;

    public ExpressDetailModel(ExpressRoute expressRoute, boolean isLastItem) {
        this.expressRoute = expressRoute;
        this.isLastItem = isLastItem;
    }

    public ExpressDetailModel() {
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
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
        // route and getType(), and isLastItem is left out.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14052);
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
        // Differs from ExpressDetailActiveModel's 1032, although both hold a route.
        return 1030;
    }
}
