/*
 * Creates item views for an exam report list. View type 1004 gets an AdmissionCardTitleView. Every
 * other type is handed to the CourseDepend module, which is found through ModuleLocator. Each
 * created view is then given full-width, wrap-content layout params.
 */
package com.edu.android.daliketang.exam.adapter

import android.view.View
import android.view.ViewGroup
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.BaseRecycleViewAdapter
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.CourseDepend
import com.edu.android.daliketang.exam.widget.AdmissionCardTitleView

class ExamReportAdapter : BaseRecycleViewAdapter<TypedItem>() {

    /**
     * Looked up once, when the adapter is built. Because it is nullable, card creation for types
     * other than 1004 depends on the module being present.
     */
    private var cardProvider = ModuleLocator.getInstance(CourseDepend::class.java)

    override fun createItemView(parent: ViewGroup?, viewType: Int): AdapterItemView<TypedItem>? {
        // view type 1004 is the admission card title
        val view: AdapterItemView<TypedItem>? = when (viewType) {
            1004 -> AdmissionCardTitleView(parent!!.context)
            else -> cardProvider?.createCourseCard(parent!!.context, viewType)
        }
        (view as View).layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

}
