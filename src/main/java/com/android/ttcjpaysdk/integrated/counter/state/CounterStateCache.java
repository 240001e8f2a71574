/*
 * Holds counter state in static fields shared by every caller, plus per-instance flags and payment
 * method objects. getBytePayInfo returns the byte pay info set explicitly, or parses it from the
 * counter response's "bytepay" item and caches it. Default and selected payment methods are stored
 * as copies, and the getters prefer the selected one over the default. clearSelectedPaymentMethod
 * drops the selection, so later getter calls use the default.
 */
package com.android.ttcjpaysdk.integrated.counter.state;

import com.android.ttcjpaysdk.base.json.CJPayJsonUtils;
import com.android.ttcjpaysdk.integrated.counter.data.BytePayInfo;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItem;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

import java.util.ArrayList;

/**
 * Counter state shared between the cashier pages: the counter responses,
 * the byte pay info and the default and selected payment methods.
 */

public class CounterStateCache {
    public static String sourceTag = "";
    public static ArrayList<String> paytypeCodes;
    public static CounterResponse counterInfo = null;
    public static CounterResponse2 responseData;
    /**
     * Instance fields, unlike the static ones, belong to one object and are never read by the
     * static getters.
     */
    public PaymentMethodInfo paymentMethodInfo = new PaymentMethodInfo();
    public PaymentMethodInfo paymentMethodBackup = new PaymentMethodInfo();
    public boolean isProcessing = false;
    public boolean isEnabled = true;
    public boolean isVisible = true;
    public boolean isDefault = false;
    public boolean isSelected = false;
    private static BytePayInfo bytePayInfo = null;

    /**
     * Setting null makes the next getBytePayInfo call search the counter response again.
     */
    public static void setBytePayInfo(BytePayInfo info) {
        bytePayInfo = info;
    }

    /**
     * Lookup order: the cached value, then the first item whose ptcode is "bytepay", whose
     * paytype_item_info string is parsed and cached. With no counter response or no matching item
     * it returns a new empty instance on every call without caching it, so a later call tries
     * again.
     */
    public static BytePayInfo getBytePayInfo() {
        if (bytePayInfo != null) {
            return bytePayInfo;
        }
        if (counterInfo != null) {
            ArrayList<PayTypeItem> items = counterInfo.data.paytype_items;
            for (PayTypeItem item : items) {
                if ("bytepay".equals(item.ptcode)) {
                    bytePayInfo = CJPayJsonUtils.fromJsonString(item.paytype_item_info, BytePayInfo.class);
                    return bytePayInfo;
                }
            }
        }
        return new BytePayInfo();
    }

    private static PaymentMethodInfo defaultPaymentMethod = null;
    private static PaymentMethodInfo selectedPaymentMethod = null;

    /**
     * Storing a copy means later edits to the caller's object do not change the cached default.
     */
    public static void setDefaultPaymentMethod(PaymentMethodInfo info) {
        //用json来进行深拷贝
        defaultPaymentMethod = CJPayJsonUtils.fromJsonObject(CJPayJsonUtils.toJsonObject(info), PaymentMethodInfo.class);
    }

    public static void setSelectedPaymentMethod(PaymentMethodInfo info) {
        //用json来进行深拷贝
        selectedPaymentMethod = CJPayJsonUtils.fromJsonObject(CJPayJsonUtils.toJsonObject(info), PaymentMethodInfo.class);
    }

    /**
     * Falls back per field: a selected method whose paymentType is null still yields the default's
     * type.
     */
    public static String getPaymentType() {
        if (selectedPaymentMethod != null && selectedPaymentMethod.paymentType != null)
            return selectedPaymentMethod.paymentType;
        else if (defaultPaymentMethod != null && defaultPaymentMethod.paymentType != null) {
            return defaultPaymentMethod.paymentType;
        } else {
            return null;
        }
    }

    /**
     * Falls back only when no method is selected at all; a selected method's card_type is returned
     * even when it is null.
     */
    public static String getCardType() {
        if (selectedPaymentMethod != null) {
            return selectedPaymentMethod.card.card_type;
        } else if (defaultPaymentMethod != null) {
            return defaultPaymentMethod.card.card_type;
        }
        return null;
    }

    /**
     * Same fallback as getCardType: the selected title wins even when it is null.
     */
    public static String getTitle() {
        if (selectedPaymentMethod != null) {
            return selectedPaymentMethod.title;
        } else if (defaultPaymentMethod != null) {
            return defaultPaymentMethod.title;
        }
        return null;
    }

    /**
     * Reads only the default method; a selected method does not change the result.
     */
    public static String getBankName() {
        if (defaultPaymentMethod != null) {
            return defaultPaymentMethod.card.bank_name;
        }
        return null;
    }

    /**
     * After this, getPaymentType, getCardType and getTitle return the default method's values.
     */
    public static void clearSelectedPaymentMethod() {
        selectedPaymentMethod = null;
    }

}
