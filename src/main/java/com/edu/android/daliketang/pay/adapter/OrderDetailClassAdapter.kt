/*
 * Binds OrderDetailClassModel items for a ViewBinder of the given view type. createItemView builds
 * an OrderClassDetailView, and bind passes the model to that view. bind casts holder.itemView, so
 * it depends on the view having come from createItemView. Both methods consult PatchProxy first.
 */
package com.edu.android.daliketang.pay.adapter

import android.view.View
import android.view.ViewGroup
import com.edu.android.common.recylcerview.ViewBinder
import com.edu.android.common.recylcerview.ViewHolder
import com.edu.android.daliketang.pay.order.model.OrderDetailClassModel
import com.edu.android.daliketang.pay.order.view.OrderClassDetailView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class OrderDetailClassAdapter(type: Int) : ViewBinder<OrderDetailClassModel>(type) {

    override fun bind(model: OrderDetailClassModel, holder: ViewHolder) {
        if (PatchProxy.proxy(arrayOf(model, holder), this, changeRedirect,
                false, 13297).isSupported) {
            return
        }
        (holder.itemView as OrderClassDetailView).bind(model)
    }

    override fun createItemView(parent: ViewGroup): View {
        val isSupport: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(parent), this,
            changeRedirect, false, 13298)
        if (isSupport.isSupported) {
            // A patched result stands in for the new view; it must be a View, or this cast throws.
            return isSupport.result as View
        }


        return OrderClassDetailView(parent.context)
    }

    companion object {
        // Hot-fix redirect slot used by Robust
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
