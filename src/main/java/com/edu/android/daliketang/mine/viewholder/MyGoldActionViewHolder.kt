/*
 * Binds one row of gold-coin history. bind writes the description, time and signed amount into
 * views found through findCachedViewById. That method searches containerView once per id and keeps
 * the result in viewCache, so a recycled holder reuses its lookups.
 */
package com.edu.android.daliketang.mine.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mine.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.extensions.LayoutContainer

class MyGoldActionViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Stays null until the first lookup and then maps view ids to views. Null values are allowed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A changeType of 1 gives a '+' sign and any other value gives '-'. For example, count 5 with
     * type 2 shows "-5". The amount view is marked selected only for type 1.
     */
    fun bind(desc: String, dateTime: String, changeCount: Int, changeType: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(desc, dateTime, changeCount, changeType),
                this,
                patchRedirect, false, 10269
            ).isSupported
        ) {
            return
        }
        (findCachedViewById(R.id.goldActionTv) as TextView).text = desc
        (findCachedViewById(R.id.dateTimeTv) as TextView).text = dateTime
        (findCachedViewById(R.id.goldChangeCount) as TextView).text = "${if (changeType == 1) '+' else '-'}$changeCount"
        (findCachedViewById(R.id.goldChangeCount) as TextView).isSelected = changeType == 1
    }

    // Finds a view inside containerView once and keeps it by id
    fun findCachedViewById(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, patchRedirect, false, 10270)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // An id that findViewById does not find is stored as null, so the next call treats it as
        // missing and searches again.
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
