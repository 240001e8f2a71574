/*
 * Hosts the courseware KeynoteView inside the half-screen layout and replaces it with a
 * HalfCommonLoadingView while loading or after a failure. Dependencies are injected in onAttach.
 * showLoading and showErrorPage switch between the keynote and the loading view. The error view's
 * retry callback runs refresh, which reloads the view model, shows loading again and refreshes the
 * keynote. Each method first asks PatchProxy whether a patch handles the call and returns early if
 * it does.
 */
package com.edu.classroom.courseware.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.HalfCommonLoadingView
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.ui.injector.HalfCourseWareFragmentInjector
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HalfCourseWareFragment : BaseCourseWareFragment() {

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 29572).isSupported) {
            return
        }
        super.onAttach(context)
        // Injection comes after super.onAttach, so the fields are set before the view is created
        // or used.
        ComponentFinder.findComponent(HalfCourseWareFragmentInjector::class.java, this).inject(this)
    }

    override fun findContentLayoutId(): Int {
        return R.layout.half_course_ware_fragment
    }

    override val keynoteView: KeynoteView?
        get() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val isSupport = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29573)
            if (isSupport.isSupported) {
                val result = isSupport.result
                return result as KeynoteView?
            }
        }
        // The view is looked up fresh on each access. It is null whenever no fragment view exists,
        // so every use is a safe call.
        return view?.findViewById(R.id.keynoteView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 29574).isSupported) {
            return
        }
        // Nothing is added beyond the patch check; view setup is left to the base class.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showLoading(isShown: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (isShown) 1 else 0).toByte()), this, changeQuickRedirect, false, 29575).isSupported) {
            return
        }
        super.showLoading(isShown)
        if (isShown) {
            // INVISIBLE keeps the keynote's space in the layout while the loading view covers it.
            keynoteView?.visibility = View.INVISIBLE
            // requireView throws when there is no view, so loading and error updates must happen
            // between view creation and destruction.
            requireView().findViewById<HalfCommonLoadingView>(R.id.half_courseware_loading).run {
                visibility = View.VISIBLE
                showLoading("课件加载中")
            }
        } else {
            requireView().findViewById<HalfCommonLoadingView>(R.id.half_courseware_loading).run {
                // Passing true puts the view in its non-error state; keynoteView is not made
                // visible again in this method.
                showLoadingOrError(true)
            }
        }
    }

    override fun showErrorPage(errorType: Int) {
        if (PatchProxy.proxy(arrayOf(errorType), this, changeQuickRedirect, false, 29577).isSupported) {
            return
        }
        keynoteView?.visibility = View.INVISIBLE
        requireView().findViewById<HalfCommonLoadingView>(R.id.half_courseware_loading)
            .showLoadingOrError(false, "课件加载失败") {
                refresh()
            }
    }

    private fun refresh() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29576).isSupported) {
            return
        }
        viewModel.reload()
        showLoading(true)
        // The keynote is found directly by id rather than through keynoteView. Both lookups give
        // null once the view is gone.
        view?.findViewById<KeynoteView>(R.id.keynoteView)?.refresh()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29581).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
