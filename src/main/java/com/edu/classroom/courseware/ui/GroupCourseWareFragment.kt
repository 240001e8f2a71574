/*
 * Hosts the courseware KeynoteView inside the group layout and replaces it with a
 * GroupCommonLoadingView while loading or after an error. Injection happens in onAttach.
 * showLoading and showErrorPage switch between the two views. The retry callback on the error view
 * calls refresh, which reloads the view model and the keynote. Each method first asks PatchProxy
 * whether a patch handles the call and returns early if one does.
 */
package com.edu.classroom.courseware.ui

import android.content.Context
import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.GroupCommonLoadingView
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.ui.injector.GroupCourseWareFragmentInjector
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupCourseWareFragment : BaseCourseWareFragment() {

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 29562).isSupported) {
            return
        }
        super.onAttach(context)
        // This runs after super.onAttach, so the fragment's fields are injected before any view
        // work starts.
        ComponentFinder.findComponent(GroupCourseWareFragmentInjector::class.java, this).inject(this)
    }

    /**
     * 课件容器布局id
     */
    override fun findContentLayoutId(): Int {
        return R.layout.group_course_ware_fragment
    }

    override val keynoteView: KeynoteView?
        get() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val isSupport = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29563)
            if (isSupport.isSupported) {
                val result = isSupport.result
                return result as KeynoteView?
            }
        }
        // The view is looked up on every access. It is null before the view exists or after it is
        // destroyed, which is why callers use safe calls.
        return view?.findViewById(R.id.keynoteView)
    }

    override fun showLoading(isShown: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (isShown) 1 else 0).toByte()), this, changeQuickRedirect, false, 29564).isSupported) {
            return
        }
        super.showLoading(isShown)
        if (isShown) {
            // INVISIBLE, unlike GONE, keeps the keynote's layout space while the loading view
            // covers it.
            keynoteView?.visibility = View.INVISIBLE
            // requireView throws if there is no view, so showLoading and showErrorPage may only be
            // called while the fragment's view exists.
            requireView().findViewById<GroupCommonLoadingView>(R.id.group_courseware_loading).run {
                visibility = View.VISIBLE
                showLoading("课件加载中")
            }
        } else {
            // This branch updates only the loading view; this method does not make keynoteView
            // visible again.
            requireView().findViewById<GroupCommonLoadingView>(R.id.group_courseware_loading).updateLoadState(true)
        }
    }

    override fun showErrorPage(errorType: Int) {
        if (PatchProxy.proxy(arrayOf(errorType), this, changeQuickRedirect, false, 29566).isSupported) {
            return
        }
        keynoteView?.visibility = View.INVISIBLE
        requireView().findViewById<GroupCommonLoadingView>(R.id.group_courseware_loading)
            .updateLoadState(false, "课件加载失败") {
                refresh()
            }
    }

    private fun refresh() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29565).isSupported) {
            return
        }
        // The reload is requested first, then the loading view is shown, then the keynote is
        // refreshed. A retry therefore goes back through the same loading display as the first
        // load.
        viewModel.reload()
        showLoading(true)
        view?.findViewById<KeynoteView>(R.id.keynoteView)?.refresh()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29570).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
