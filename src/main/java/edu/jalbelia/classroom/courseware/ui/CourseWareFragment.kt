/*
 * A concrete courseware fragment that injects its dependencies on attach, inflates a fixed layout
 * and looks up the keynote view by id inside it. It layers a loading and error overlay over the
 * base flow, made of an animation, a failure image, a retry button and a tip text. showLoading and
 * showErrorPage switch between their visibility sets, and the retry button triggers refresh.
 */
package edu.jalbelia.classroom.courseware.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.courseware.api.provider.keynote.KeynoteView
import edu.jalbelia.classroom.courseware.ui.di.CourseWareComponent

class CourseWareFragment : BaseCourseWareFragment() {
    /**
     * Injection happens here, before onCreateView, so the base class's lateinit fields and
     * viewModel are usable by the time onViewCreated runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.getComponent(CourseWareComponent::class.java, this)
            .inject(this)
    }

    override fun findContentLayoutId(): Int {
        return R.layout.classroom_course_ware_fragment
    }

    override fun getKeynoteView(): KeynoteView? {
        // Returns null before the view exists or once it is gone, which turns the base class's
        // keynote calls into no-ops.
        return view?.findViewById(R.id.keynoteView)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs after the base setup, where the view is guaranteed to exist, so requireView cannot
        // throw here.
        requireView().findViewById<TextView>(R.id.keynote_retry).setOnClickListener {
            refresh()
        }
    }

    //加载状态
    override fun showLoading(show: Boolean) {
        super.showLoading(show)
        if (show) {
            // INVISIBLE hides the keynote view without removing it from layout, while the overlay
            // parts use GONE.
            getKeynoteView()?.visibility = View.INVISIBLE
            view?.findViewById<LottieAnimationView>(R.id.lottie_view)?.visibility =
                View.VISIBLE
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

    //刷新
    private fun refresh() {
        // The view model reloads its data first, loading is shown, and then the keynote view
        // reloads. The overlay clears when the base listener's onLoadSucceeded calls
        // showLoading(false).
        viewModel.reload()
        showLoading(true)
        view?.findViewById<KeynoteView>(R.id.keynoteView)?.reload()
    }

    override fun showErrorPage(errorCode: Int) {
        // Shows the failure image, retry button and failure tip, and hides the keynote view and
        // animation.
        getKeynoteView()?.visibility = View.INVISIBLE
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
