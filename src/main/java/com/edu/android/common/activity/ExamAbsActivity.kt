/*
 * Activity base that caches findViewById results by id in a lazily created map for the activity's
 * lifetime.
 */
package com.edu.android.common.activity

import android.view.View
import java.util.HashMap

abstract class ExamAbsActivity : AbsActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A null entry counts as a miss, so ids with no view are looked up again on each call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
