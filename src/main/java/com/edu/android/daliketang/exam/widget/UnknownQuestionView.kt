/*
 * Shows an error-state view with the empty image, the unknown-question text and an update-app
 * retry label. The retry button passes the context and "//mine/about" to h.a and calls a() on the
 * result. Views come from a lazily built id cache.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.router.h
import com.edu.android.daliketang.exam.R
import com.edu.android.widget.EmptyErrorView

/**
 * 暂不支持的题型，提示前往关于页更新应用
 */
class UnknownQuestionView(context: Context) : RelativeLayout(context) {

    private var viewCache: MutableMap<Int, View?>? = null

    init {
        RelativeLayout.inflate(context, R.layout.exam_view_unknown_question, this)
        (findCachedView(R.id.errorView) as EmptyErrorView).setImageResource(R.drawable.ic_empty)
        (findCachedView(R.id.errorView) as EmptyErrorView).setText(R.string.exam_unknown_question)
        (findCachedView(R.id.errorView) as EmptyErrorView).setRetryText(R.string.exam_update_app)
        (findCachedView(R.id.errorView) as EmptyErrorView).setRetryClickListener {
            // 打开关于
            h.a(context, "//mine/about").a()
        }
        (findCachedView(R.id.errorView) as EmptyErrorView).showErrorState()
    }

    /**
     * A null result is not cached, so that id is looked up again on each call.
     */
    private fun findCachedView(id: Int): View? {
        if (viewCache == null) { viewCache = HashMap<Int, View?>() }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.set(id, view)
        }

        return view
    }
}
