/*
 * A base row holder: subclasses implement bind to show the values a GoldRankItem passes in. Views
 * are looked up through findCachedViewById, which keeps each found view in a map keyed by id, so
 * later lookups skip findViewById.
 */
package com.edu.classroom.stimulate.common.base.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.classroom.entity.Honor2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.extensions.LayoutContainer

abstract class EVBaseGoldRankViewHolder(
    override val containerView: View,
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var viewCache : HashMap<Int, View>? = null

    fun findCachedViewById(id : Int) : View? {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, 39403)
        if (result.isSupported) {
            return result.result as View?
        }
        // The map is created on the first lookup. An id that containerView does not contain
        // returns null and is not stored, so it is searched again on the next call.
        if (viewCache == null) {
            viewCache = HashMap();
        }
        var cache = viewCache!![id]
        if (cache == null) {
            var view = containerView?.findViewById<View>(id) ?: return null
            viewCache!![id] = view
            cache = view
        }
        return cache
    }

    abstract fun bind(uid: String, score: Int, name: String, rank: Int, avatar: String,  entity: Honor2?);


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
