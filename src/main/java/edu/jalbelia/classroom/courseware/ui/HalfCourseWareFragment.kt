/*
 * Shows courseware in a half-size layout on top of BaseCourseWareFragment, supplying its layout id
 * and keynote view. It swaps between the keynote view and a HalfCommonLoadingView: starting a load
 * hides the keynote and shows the loader, ending it marks the loader successful, and an error
 * shows a failed state whose retry calls refresh.
 */
package edu.jalbelia.classroom.courseware.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ui.HalfCommonLoadingView
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.courseware.api.provider.keynote.KeynoteView
import edu.jalbelia.classroom.courseware.ui.di.CourseWareComponent2

class HalfCourseWareFragment : BaseCourseWareFragment() {
    override fun findContentLayoutId(): Int = R.layout.classroom_half_course_ware_fragment

    override fun getKeynoteView(): KeynoteView? {
        return view?.findViewById(R.id.keynoteView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting in onAttach sets the injected members before the view is created and before
        // the base class can use them.
        FragmentInjector.findComponent(CourseWareComponent2::class.java, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showLoading(start: Boolean) {
        super.showLoading(start)
        if (start) {
            // INVISIBLE keeps the keynote view's layout space while the loader covers it.
            getKeynoteView()?.visibility = View.INVISIBLE
            requireView().findViewById<HalfCommonLoadingView>(R.id.half_courseware_loading).visibility =
                View.VISIBLE
            requireView().findViewById<HalfCommonLoadingView>(R.id.half_courseware_loading)
                .showLoading("课件加载中")
        } else {
            // On stop only the loader's state changes; the keynote view's visibility is not
            // restored here.
            requireView().findViewById<HalfCommonLoadingView>(R.id.half_courseware_loading)
                .updateState(true)
        }
    }

    /**
     * Reloads the manager first, then shows loading, then reloads the keynote view; showLoading
     * uses requireView, so this throws if called after the view is destroyed.
     */
    private fun refresh() {
        viewModel.reload()
        showLoading(true)
        view?.findViewById<KeynoteView>(R.id.keynoteView)?.reload()
    }

    override fun showErrorPage(code: Int) {
        getKeynoteView()?.visibility = View.INVISIBLE
        // The retry action passed to the loader runs refresh, restarting the whole load.
        requireView().findViewById<HalfCommonLoadingView>(R.id.half_courseware_loading)
            .updateState(false, "课件加载失败") {
                refresh()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
