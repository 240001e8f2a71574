/*
 * Keeps a list of weakly held order-change listeners and passes each order-change notification on
 * to the ones still alive. Listeners join through addOnOrderChangeListener and leave through
 * removeOnOrderChangeListener. onOrderChange walks that same list, so adds and removes decide who
 * hears the next call. Every method first asks the Robust patch proxy and returns early when it
 * reports the call as supported.
 */
package com.edu.android.daliketang.pay.order;

import androidx.annotation.Keep;

import com.edu.android.common.module.depend.OrderDepend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class OrderDependImpl implements OrderDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references let a listener be garbage-collected without unregistering. Cleared entries
     * stay in the list until a remove call sweeps them out.
     */
    private List<WeakReference<OrderChangeListener>> listeners = new ArrayList<>();

    @Override
    public void onOrderChange() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13635).isSupported){
            return;
        }
        for (WeakReference<OrderChangeListener> listener : listeners) {
            // An entry whose listener has been collected yields null and is skipped without error.
            OrderChangeListener target = listener != null ? listener.get() : null;
            if (target != null) {
                target.onOrderChange();
            }
        }
    }

    @Override
    public void addOnOrderChangeListener(OrderDepend.OrderChangeListener orderChangeListener) {
        if(PatchProxy.proxy(new Object[]{orderChangeListener}, this, changeQuickRedirect, false, 13636).isSupported){
            return;
        }
        // Duplicates are not checked, so adding the same listener twice makes it hear each change
        // twice; one remove call drops both copies.
        listeners.add(new WeakReference<>(orderChangeListener));
    }

    @Override
    public void removeOnOrderChangeListener(OrderChangeListener orderChangeListener) {
        if(PatchProxy.proxy(new Object[]{orderChangeListener}, this, changeQuickRedirect, false, 13637).isSupported){
            return;
        }
        // Drops the given listener along with any references that were already cleared
        Iterator<WeakReference<OrderChangeListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<OrderChangeListener> next = iterator.next();
            if (next.get() == null || next.get() == orderChangeListener) {
                iterator.remove();
            }
        }
    }
}
