/*
 * Observes a filter list and passes the callback the first filter whose resource id equals resId,
 * or whose id equals idText parsed as an integer; if nothing matches, the callback is not invoked.
 */
package com.ss.android.ugc.aweme.filter.repository.api.util

import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.filter.FilterBean

class FilterSelectionObserver(
    private val resId: String,
    private val idText: String?,
    private val callback: (FilterBean) -> Unit
) : Observer<List<FilterBean>> {

    private fun select(list: List<FilterBean>) {
        val bean = list.firstOrNull {
            it.resId == resId || it.id == idText?.toIntOrNull()
        } ?: return
        callback(bean)
    }

    override fun onChanged(t: List<FilterBean>) = select(t)
}
