package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.Express;

import java.io.Serializable;

/**
 * 收货地址行 of the express detail list.
 */
public class ExpressDetailReceiveModel implements Item, Serializable {

    private Express express;

    public ExpressDetailReceiveModel(Express express) {
        this.express = express;
    }

    public Express getExpress() {
        return express;
    }

    @Override
    public int getType() {
        // The view type ExpressDetailFragment registers ExpressDetailReceiveAdapter for.
        return 1031;
    }
}
