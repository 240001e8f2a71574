/*
 * Shows the courseware keynote view and swaps it with a loading animation, a load-failure image, a
 * retry button and a tip text. The base class calls showLoading and showErrorPage. The retry
 * button runs refresh, which asks the view model to reload, switches back to the loading state and
 * refreshes the keynote view. Dependencies are injected in onAttach, before any view exists.
 */
package com.edu.classroom.courseware.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector

class CourseWareFragment : BaseCourseWareFragment() {

    override fun findContentLayoutId() = R.layout.course_ware_fragment

    /**
     * Looked up from the current root view on each access, so it is null before the view is
     * created and after it is destroyed.
     */
    override val keynoteView: KeynoteView?
        get() = view?.findViewById(R.id.keynoteView)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs before any view callback, so members set by the injector are available in
        // onViewCreated and later.
        ComponentFinder.findComponent(CourseWareFragmentInjector::class.java, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.keynote_retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refresh()
            }
        })
    }

    /**
     * Only the loading branch touches keynoteView; hiding the loader hides the four status widgets
     * and leaves the keynote view's visibility unchanged.
     */
    override fun showLoading(isShown: Boolean) {
        super.showLoading(isShown)

        if (isShown) {
            // INVISIBLE rather than GONE keeps the keynote view's layout space while the loader
            // shows in its place.
            keynoteView?.visibility = View.INVISIBLE
            view?.findViewById<LottieAnimationView>(R.id.lottie_view)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.keynote_load_fail)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.keynote_retry)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.keynote_load_tip)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.keynote_load_tip)?.text = "课件加载中"
        } else {
            view?.findViewById<LottieAnimationView>(R.id.lottie_view)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.keynote_load_fail)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.keynote_retry)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.keynote_load_tip)?.visibility = View.GONE
        }
    }

    /**
     * Order matters: the service state is reset first, then the loading UI appears, then the
     * keynote view reloads. The keynote view is found by the same id that keynoteView uses.
     */
    private fun refresh() {
        viewModel.reload()
        showLoading(true)
        view?.findViewById<KeynoteView>(R.id.keynoteView)?.refresh()
    }

    /**
     * errorType is not read, so every error shows the same failure image, retry button and retry
     * tip.
     */
    override fun showErrorPage(errorType: Int) {
        keynoteView?.visibility = View.INVISIBLE
        view?.findViewById<LottieAnimationView>(R.id.lottie_view)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.keynote_load_fail)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.keynote_retry)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.keynote_load_tip)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.keynote_load_tip)?.text = "课件加载失败，请重试"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
