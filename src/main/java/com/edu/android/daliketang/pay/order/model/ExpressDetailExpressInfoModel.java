/*
 * Wraps one Express as a list item of fixed type 1033. Its no-argument constructor leaves express
 * null until setExpress.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.Express;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * express的信息
 */
public class ExpressDetailExpressInfoModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Express express;

    public ExpressDetailExpressInfoModel(Express express) {
        this.express = express;
    }

    public ExpressDetailExpressInfoModel() {
    }

    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    @Override
    public int getType() {
        // Distinct from the ExpressRoute-based models' 1030 and 1032.
        return 1033;
    }
}
