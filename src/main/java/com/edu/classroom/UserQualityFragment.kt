/*
 * Shows a classroom quality panel: the local session's stats and roles, plus a list with one item
 * per other joined user, all fed by LiveData from UserQualityViewModel. Dependencies are injected
 * in onAttach, and onViewCreated wires the views, the audio switch and the observers.
 * updateJoinedUids rebuilds the view model's qualityItems list, which is the same list handed to
 * qualityAdapter. The host forwards root touches to handleRootViewTouchEvent, which shows or hides
 * the tv_panel_control button and schedules hideTitleRunnable to hide it again. release, run from
 * onDestroyView, drops the pending hide and cancels any running animator group.
 */
package com.edu.classroom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.animation.describeUid
import com.edu.classroom.animation.formatCompactStats
import com.edu.classroom.animation.formatMediaStats
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.TouchControlRecyclerView
import com.edu.classroom.student.mic.UserQualityInjector
import javax.inject.Inject

class UserQualityFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<UserQualityViewModel>

    @Inject
    internal lateinit var qualityAdapter: ViewItemAdapter
    private var qualityObserver: Observer<Map<String, Map<String, String>>>? = null
    private var joinedUidObserver: Observer<Set<String>>? = null

    private var tidObserver: Observer<String>? = null
    /**
     * Lazy, so it must first be read after injection has set viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(UserQualityViewModel::class.java)
    }
    /**
     * Also posted from handleRootViewTouchEvent; release removes it when the view is destroyed.
     */
    private val hideTitleRunnable = Runnable { hideTitleContainer() }
    /**
     * Set by animator group callbacks; true only between an animated show or hide starting and
     * ending.
     */
    private var animateRunning = false
    /**
     * Holds the last animator group built so release can cancel it.
     */
    private var mAnimController: AnimatorGroup.AnimatorGroupBuilder? = null

    companion object {
        /**
         * How long, in milliseconds, the panel button stays visible after a touch before it hides
         * itself.
         */
        private const val MASK_DISPLAY_TIME = 3000L
        private const val MASK_ANIM_TIME = 250L
    }

    /**
     * Injection runs before super.onAttach, so viewModelFactory and qualityAdapter are set before
     * any view callback reads them.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.findComponent(UserQualityInjector::class.java, this)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_quality, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }

    fun release() {
        view?.removeCallbacks(hideTitleRunnable)
        mAnimController?.cancel()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TouchControlRecyclerView>(R.id.list_remote)?.touchable = true
        requireView().findViewById<TouchControlRecyclerView>(R.id.list_remote)
            ?.setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<TouchControlRecyclerView>(R.id.list_remote)
            ?.adapter = qualityAdapter
        // The adapter gets the view model's own mutable list; updateJoinedUids changes it in place
        // and then notifies the adapter.
        qualityAdapter.submitList(viewModel.qualityItems)
        requireView().findViewById<TextView>(R.id.tv_panel_control)?.apply {
            setOnClickListener { togglePanelVisible() }
            background = GradientDrawable().apply {
                setColor(Color.parseColor(""))
                shape = GradientDrawable.OVAL
            }
        }
        // The switch starts from the stored audio flag; a change writes it back, toasts, and 1500
        // ms later runs ExitRunnable, which ends the process.
        requireView().findViewById<Switch>(R.id.switch_valid_stream)?.setChecked(viewModel.audioEnabled)
        requireView().findViewById<Switch>(R.id.switch_valid_stream)
            ?.setOnCheckedChangeListener { _, isChecked ->
                viewModel.audioEnabled = isChecked
                activity?.let {
                    ToastUtils.showToast(
                        it,
                        "${if (isChecked) "open" else "close"} success"
                    )
                    Handler().postDelayed(ExitRunnable, 1500)
                }
            }
        // Observers kept in fields from an earlier view lifecycle are detached before new ones are
        // attached to viewLifecycleOwner.
        removeObservers()
        tidObserver = Observer<String> { onTidChanged(it) }
        viewModel.teacherIdLiveData.observe(viewLifecycleOwner, tidObserver!!)
        joinedUidObserver = Observer<Set<String>> { updateJoinedUids(it) }
        viewModel.userIds.observe(viewLifecycleOwner, joinedUidObserver!!)
        viewModel.rtcRolesLiveData.observe(viewLifecycleOwner, Observer<String> { onRolesChanged(it) })
        qualityObserver = Observer<Map<String, Map<String, String>>> { onQualityChanged(it) }
        viewModel.apertureProvider.getQualityByUid(
            viewModel.sessionId
        ).observe(viewLifecycleOwner, qualityObserver!!)
        requireView().findViewById<TextView>(R.id.tv_local_name).apply {
            text = describeUid(viewModel.sessionId)
        }
    }

    private fun onRolesChanged(roles: String) {
        view?.findViewById<TextView>(R.id.tv_roles)?.text = roles
    }

    /**
     * Both stats views are filled from the same nested map, whose outer keys are strings mapping
     * to string key/value pairs.
     */
    private fun onQualityChanged(it: Map<String, Map<String, String>>?) {
        view?.findViewById<TextView>(R.id.tv_local_info)?.apply {
            text = formatCompactStats(it)
        }
        view?.findViewById<TextView>(R.id.tv_local_av)?.apply {
            text = formatMediaStats(it)
        }
    }

    /**
     * Rebuilds the shared list from scratch: a null set leaves it empty, and blank ids and the
     * local sessionId are dropped. For example {"", "u1", sessionId} yields a single ClassroomItem
     * for "u1".
     */
    private fun updateJoinedUids(joinedUid: Set<String>?) {
        viewModel.qualityItems.clear()
        joinedUid?.asSequence()?.filter { uid ->
            uid.isNotBlank() && uid != viewModel.sessionId
        }?.map { uid ->
            ClassroomItem(
                uid,
                viewModel
            )
        }?.let {
            viewModel.qualityItems.addAll(it)
        }
        // A full refresh is needed because the list was mutated directly rather than submitted
        // anew.
        qualityAdapter.notifyDataSetChanged()
    }

    private fun onTidChanged(s: String) {
        viewModel.currentRole = s
    }

    /**
     * Only observers stored in fields can be removed here; the roles observer is bound to
     * viewLifecycleOwner alone.
     */
    private fun removeObservers() {
        qualityObserver?.let {
            viewModel.apertureProvider.getQualityByUid(
                viewModel.sessionId
            ).removeObserver(it)
        }
        joinedUidObserver?.let {
            viewModel.userIds.removeObserver(it)
        }
        tidObserver?.let {
            viewModel.teacherIdLiveData.removeObserver(it)
        }
    }

    /**
     * The list's visibility acts as the panel's state; the list and the content root are always
     * switched together.
     */
    private fun togglePanelVisible() {
        if (view?.findViewById<TouchControlRecyclerView>(R.id.list_remote)?.visibility == View.VISIBLE) {
            view?.findViewById<ConstraintLayout>(R.id.cl_quality_content_root)?.visibility =
                View.GONE
            view?.findViewById<TouchControlRecyclerView>(R.id.list_remote)?.visibility =
                View.GONE
        } else {
            view?.findViewById<TouchControlRecyclerView>(R.id.list_remote)?.visibility =
                View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.cl_quality_content_root)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * A DOWN first cancels any pending hide, then either hides a visible button at once or shows
     * it and schedules a hide in MASK_DISPLAY_TIME. MOVE cancels the pending hide so the button
     * stays during a drag, and UP or CANCEL schedules it again. Because removeCallbacks drops
     * every pending post of the runnable, extra posts from UP after a DOWN are cleared by the next
     * DOWN.
     */
    fun handleRootViewTouchEvent(ev: MotionEvent?) {
        view?.findViewById<TextView>(R.id.tv_panel_control)?.let {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    it.removeCallbacks(hideTitleRunnable)
                    if (it.visibility == View.VISIBLE) {
                        hideTitleContainer()
                    } else {
                        it.postDelayed(hideTitleRunnable, MASK_DISPLAY_TIME)
                        showTitleContainer()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    it.postDelayed(hideTitleRunnable, MASK_DISPLAY_TIME)
                }
                MotionEvent.ACTION_MOVE -> {
                    it.removeCallbacks(hideTitleRunnable)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Without animation the targets become visible and fully opaque at once; the animated path
     * makes them visible in onStart, before the alpha animation runs.
     */
    private fun showTitleContainer(withAnim: Boolean = false) {
        val targetViews = getAnimTarget()
        targetViews?.let { list ->
            if (withAnim) {
                mAnimController = animatorGroup {
                    onStart = {
                        animateRunning = true
                        list.forEach { it?.visibility = View.VISIBLE }
                    }
                    addAnimator {
                        targets = list.filterNotNull()
                        animateAlpha()
                        interpolator = LinearInterpolator()
                        duration = MASK_ANIM_TIME
                    }
                    onEnd = {
                        animateRunning = false
                    }
                }.start()
            } else {
                list.forEach { view ->
                    view?.visibility = View.VISIBLE
                    view?.alpha = 1f
                }
            }
        }
    }

    /**
     * The animated path defers resetViewState to onEnd, so the targets only vanish once the fade
     * has finished.
     */
    private fun hideTitleContainer(withAnim: Boolean = false) {
        val targetViews = getAnimTarget()
        targetViews?.let { list ->
            if (withAnim) {
                mAnimController = animatorGroup {
                    onStart = {
                        animateRunning = true
                    }
                    addAnimator {
                        targets = list.filterNotNull()
                        animateAlpha()
                        interpolator = LinearInterpolator()
                        duration = MASK_ANIM_TIME
                    }
                    onEnd = {
                        animateRunning = false
                        resetViewState(list)
                    }
                }.start()
            } else {
                resetViewState(list)
            }
        }
    }

    /**
     * The animation and visibility targets are just the panel button; it is null when the view is
     * gone, and that entry is skipped.
     */
    private fun getAnimTarget() =
        listOf<View?>(
            view?.findViewById<TextView>(R.id.tv_panel_control)
        )

    /**
     * Alpha goes back to 1 while hidden, so a later show without animation starts fully opaque.
     */
    private fun resetViewState(list: List<View?>) {
        list.forEach {
            it?.visibility = View.GONE
            it?.alpha = 1f
        }
    }
}
