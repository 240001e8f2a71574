package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.OrderItem;

import java.io.Serializable;

/**
 * 订单列表项: one order row of the order list.
 */
public class OrderModel implements Item, Serializable {

    private OrderItem orderItem;

    public OrderModel(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    @Override
    public int getType() {
        // The view type OrderListFragment registers OrderListAdapter for.
        return 1024;
    }
}
