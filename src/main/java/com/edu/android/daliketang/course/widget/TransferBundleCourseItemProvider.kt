/*
 * Binds SelectableCardCollection entities to TransferCardView rows inside a
 * TransferBundleCourseAdapter and reports selection changes to the SelectionListener given at
 * construction. createView builds the row view, and bindData casts the generic arguments and hands
 * them to bindEntity. That method fills the card and attaches a fresh
 * TransferBundleSelectListener. On each selection toggle, the listener forwards the new state, the
 * row's current adapter position and the bound entity. Each method first asks PatchProxy and
 * returns early when it reports the call as supported.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.course.adapter.SelectionListener
import com.edu.android.daliketang.course.adapter.TransferBundleCourseAdapter
import com.edu.android.daliketang.course.entity.SelectableCardCollection
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TransferBundleCourseItemProvider(val listener: SelectionListener) : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {

    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, entity: MultiItemEntity?) {
        // The unchecked casts assume this provider is only registered with a
        // TransferBundleCourseAdapter for SelectableCardCollection items; any other type throws
        // ClassCastException here.
        bindEntity(adapter as TransferBundleCourseAdapter?, holder, entity as SelectableCardCollection?)
    }

    override fun getItemViewType(): Int {
        // The view type 0 must match the type the adapter assigns to these entities so they are
        // routed to this provider.
        return 0
    }

    /**
     * Holds the entity and holder from one bind so a selection toggle can be reported against the
     * item currently shown in that row.
     */
    private class TransferBundleSelectListener(private val entity: SelectableCardCollection,
                                               private val provider: TransferBundleCourseItemProvider,
                                               private val holder: BaseViewHolder?) : TransferCardView.OnSelectListener {

        override fun onSelected(selected: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (selected) 1 else 0).toByte()), this, changeQuickRedirect, false, 5840).isSupported) return
            // adapterPosition is read at toggle time, not at bind time, so the reported position
            // follows later moves in the list; a null holder throws here.
            provider.listener?.onSelectionChanged(selected, holder!!.adapterPosition, entity)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    fun bindEntity(adapter: TransferBundleCourseAdapter?, holder: BaseViewHolder?, entity: SelectableCardCollection?) {
        if (PatchProxy.proxy(arrayOf<Any?>(adapter, holder, entity), this, changeQuickRedirect, false, 5838).isSupported) return
        // A null entity leaves the row untouched; otherwise the item view is cast to
        // TransferCardView, which holds because createView only returns that type. The listener is
        // replaced on every bind, so a recycled row reports its new entity.
        if (entity != null) {
            (holder?.itemView as TransferCardView).setData(entity)
            (holder?.itemView as TransferCardView).onSelectListener = TransferBundleSelectListener(entity, this, holder)
        }
    }

    override fun createView(context: Context?, parent: ViewGroup?): View {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, parent), this, changeQuickRedirect, false, 5839)
        // When PatchProxy handles the call, its result is returned as the view instead of building
        // a new card.
        if (result.isSupported) {
            return result.result as View
        }

        // A null context throws here.
        return TransferCardView(context!!)
    }

    companion object {

        @JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
