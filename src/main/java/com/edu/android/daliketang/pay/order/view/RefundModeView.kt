/*
 * Shows the refund path row, reusing the sum-row layout that the amount and sum views also
 * inflate. createView inflates that layout, and bindData casts and passes its arguments to
 * bindMode. bindMode fills the title with a fixed label and the value field with the mode's name.
 * It then resets the parts of the shared layout that amount rows use differently.
 */
package com.edu.android.daliketang.pay.order.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundAdapter
import com.edu.android.daliketang.pay.entity.refund.RefundMode
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class RefundModeView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Needs a RefundMode item. The nullable adapter cast lets a null adapter through, and
        // bindMode never reads the adapter.
        bindMode(adapter as RefundAdapter?, holder, item as RefundMode)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(context: Context?, viewGroup: ViewGroup?): View {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(context, viewGroup), this, RefundModeView.Companion.patchRedirect, false, 14274)
        // A supported PatchProxy result supplies the view, and no layout is inflated.
        return if (result.isSupported) {
            result.result as View
        } else LayoutInflater.from(context).inflate(R.layout.pay_view_refund_sum, viewGroup, false)
    }

    fun bindMode(adapter: RefundAdapter?, holder: BaseViewHolder?, mode: RefundMode) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(adapter, holder, mode),
                this,
                RefundModeView.Companion.patchRedirect,
                false,
                14275
            ).isSupported
        ) {
            return
        }
        if (holder != null) {
            // The fixed label means "refund path".
            holder.getView<TextView>(R.id.refund_amount_title)?.text = "退款路径"
        }
        if (holder != null) {
            holder.getView<TextView>(R.id.refund_amount)?.text = mode.name
        }
        if (holder != null) {
            // Resetting the typeface to Typeface.DEFAULT shows the mode name in the default face,
            // whatever face the layout gives this field.
            holder.getView<TextView>(R.id.refund_amount)?.setTypeface(Typeface.DEFAULT)
        }
        if (holder != null) {
            // The mode row has no breakdown to open, so the arrow from the shared layout is
            // hidden.
            holder.getView<ImageView>(R.id.arrow)?.visibility = View.GONE
        }
    }

    /**
     * Type 4 marks the refund path row among the refund item views.
     */
    override fun getItemViewType(): Int {
        return 4
    }
}
