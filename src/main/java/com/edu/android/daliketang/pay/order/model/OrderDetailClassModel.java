/*
 * List item of type 1034 that gathers a card, its order info, its transfer info and several flags.
 * All fields are public and mutable. Callers can read or change them directly as well as through
 * the constructors.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.OrderInfo;
import com.edu.android.course.api.model.TransferInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OrderDetailClassModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String orderId;
    public Card card;
    public OrderInfo orderInfo;
    public boolean hasReference;
    public boolean hasPaid;
    public boolean canSelfRefund;
    public TransferInfo transferInfo;

    /**
     * Leaves orderId null and canSelfRefund false; use the seven-argument constructor when those
     * are needed.
     */
    public OrderDetailClassModel(boolean hasPaid, Card card, OrderInfo orderInfo,
            TransferInfo transferInfo, boolean hasReference) {
        this.card = card;
        this.orderInfo = orderInfo;
        this.hasReference = hasReference;
        this.transferInfo = transferInfo;
        this.hasPaid = hasPaid;
    }

    /**
     * Same as the five-argument form, plus orderId and canSelfRefund.
     */
    public OrderDetailClassModel(boolean hasPaid, Card card, OrderInfo orderInfo,
            TransferInfo transferInfo, boolean hasReference, String orderId,
            boolean canSelfRefund) {
        this.card = card;
        this.orderInfo = orderInfo;
        this.hasReference = hasReference;
        this.transferInfo = transferInfo;
        this.hasPaid = hasPaid;
        this.orderId = orderId;
        this.canSelfRefund = canSelfRefund;
    }

    public OrderDetailClassModel() {
    }

    @Override
    public int getType() {
        return 1034;
    }
}
