/*
 * Order change contract: one notify method, plus add and remove for OrderChangeListener observers.
 */
package com.edu.android.common.module.depend;

public interface OrderDepend {

    void onOrderChange();

    interface OrderChangeListener {
        void onOrderChange();
    }

    void addOnOrderChangeListener(OrderChangeListener listener);
    void removeOnOrderChangeListener(OrderChangeListener listener);
}
