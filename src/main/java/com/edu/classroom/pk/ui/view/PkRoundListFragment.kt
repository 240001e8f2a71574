/*
 * Shows a classroom PK screen: a header comparing two groups' game points, a list of finished
 * rounds, and a bottom strip that cycles through hint phrases. The view model supplies everything,
 * and this fragment only renders it: onViewCreated wires the views and starts loading,
 * onActivityCreated registers LiveData observers tied to the view lifecycle, and an Rx interval
 * drives the hint animation. The hint timer and the current hint animation are the shared state
 * that onDestroyView tears down, and that is also when a page-show analytics event is sent with
 * the time the view was visible.
 */
package com.edu.classroom.pk.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.LoadingView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.pk.ui.inject.PkRoundListFragmentInjector
import com.edu.classroom.pk.ui.utils.PkLogger
import com.edu.classroom.pk.ui.viewmodel.PkRoundListViewModel
import edu.drariza.pk.GetDoneRoundListResponse
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PkRoundListFragment : Fragment() {

    companion object {
        /**
         * Delay in milliseconds before the first hint change and between later changes.
         */
        private const val TIME_INTERVAL_SHOW_TIPS_HINT = 3000L
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PkRoundListViewModel>
    /**
     * Resolved lazily because viewModelFactory is only injected in onAttach, so the first access
     * must come after that.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PkRoundListViewModel::class.java)
    }

    @Inject
    lateinit var appLog: EventSink

    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * Set from elapsedRealtime when the view is created; onShowEvent subtracts it to get the
     * visible duration.
     */
    private var startTimeStamp: Long = 0
    private var mOnClose: (() -> Unit)? = null

    /**
     * Hint phrases read once per view creation; index 0 is shown directly, and the rest are
     * reached through counter.
     */
    private var tips: List<String>? = null

    /**
     * Only the most recent hint animation is kept, so onDestroyView can cancel the one that may
     * still be running.
     */
    private var lastExpandAnimator: ValueAnimator? = null
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Index of the next hint to show, taken modulo the list size. It starts at 1 because hint 0 is
     * already on screen.
     */
    private var counter = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields. This runs before any lifecycle method that reads viewModel or
        // adapter.
        ComponentFinder.findComponent(PkRoundListFragmentInjector::class.java, this)
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pk_round_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAction()
        tips = viewModel.getScrollPhrases()
        val listView = requireView().findViewById<RecyclerView>(R.id.listView)
        listView.adapter = adapter
        startTimeStamp = SystemClock.elapsedRealtime()
        // The error text doubles as a retry button that reloads the round list.
        requireView().findViewById<TextView>(R.id.errorTv).setOnClickListener {
            viewModel.loadRoundList()
        }
        // A single hint stays static; the timer starts only when there is something to rotate to.
        tips?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.bottomHints).apply {
                    text = it[0]
                }
                if (it.size > 1) {
                    startTipsHintScroll()
                }
            }
        }
        // Loading starts after the listeners are set up, and its results are handled by the
        // observers registered in onActivityCreated.
        viewModel.loadRoundList()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initAction() {
        // Consumes clicks on the root so they don't reach the views underneath
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.setOnClickListener { }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Group 0 fills the left (own group) side and group 1 fills the opponent side; a null or
        // empty list leaves the header untouched.
        viewModel.getRoundListResponse().observe(viewLifecycleOwner, Observer<GetDoneRoundListResponse> { response ->
            response.group_list?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<ImageView>(R.id.pkVsIcon).setImageResource(R.drawable.pk_round_vs_icon)
                    requireView().findViewById<TextView>(R.id.myGroupName).text =
                        it[0].group_name
                    requireView().findViewById<TextView>(R.id.myGroupGamePoint).text =
                        it[0].game_point.toString()
                            requireView().findViewById<TextView>(R.id.myGroupGamePoint).setTextColor(Color.parseColor("#FFA2A2"))
                    if (it.size > 1) {
                        requireView().findViewById<TextView>(R.id.matchGroupName).text =
                            it[1].group_name
                        requireView().findViewById<TextView>(R.id.matchGroupGamePoint).text =
                            it[1].game_point.toString()
                                    requireView().findViewById<TextView>(R.id.matchGroupGamePoint).setTextColor(Color.parseColor("#7ECEFF"))
                    }

                    // With both groups at 0 points and no finished rounds, the opponent's name
                    // just set above is replaced by a placeholder string. The check needs at least
                    // two groups, so a single group never triggers it.
                    if (it[0].game_point == 0
                        && it.size > 1 && it[1].game_point == 0
                        && response.done_round_list.isNullOrEmpty()
                    ) {
                        requireView().findViewById<TextView>(R.id.matchGroupName).text = resources.getText(R.string.pk_round_secrest_rival)
                    }
                }
            }
        })
        // Toggles the empty state against the divider, then submits the list and scrolls to the
        // newest (last) round.
        viewModel.roundList.observe(viewLifecycleOwner, Observer { c ->
            if (c.isEmpty()) {
                requireView().findViewById<Group>(R.id.emptyView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.indexDivider).visibility =
                    View.GONE
            } else {
                requireView().findViewById<Group>(R.id.emptyView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.indexDivider).visibility =
                    View.VISIBLE
            }
            adapter.submitList(c)
            if (c.isNotEmpty()) {
                // The scroll is posted so it runs on a later main-thread pass instead of directly
                // after submitList. The view is looked up again inside because it may be gone by
                // then.
                requireView().findViewById<RecyclerView>(R.id.listView)
                    .post {
                        view?.findViewById<RecyclerView>(R.id.listView)
                            ?.smoothScrollToPosition(
                                c.size - 1
                            )
                    }
            }
        })
        // Loading hides the error text, but finishing does not bring it back; only the error
        // observer below makes it visible again.
        viewModel.getLoadingState().observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                requireView().findViewById<TextView>(R.id.errorTv).visibility = View.INVISIBLE
                requireView().findViewById<LoadingView>(R.id.progressBar).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<LoadingView>(R.id.progressBar).visibility =
                    View.INVISIBLE
            }
        })
        viewModel.getError().observe(viewLifecycleOwner, Observer<Throwable> {
            requireView().findViewById<TextView>(R.id.errorTv).visibility = View.VISIBLE
        })
    }

    // Shows the next tip every TIME_INTERVAL_SHOW_TIPS_HINT milliseconds
    private fun startTipsHintScroll() {
        // Emits every 3000 ms. With 3 tips and counter starting at 1, the shown indexes run 1, 2,
        // 0, 1, and so on.
        val observable = Observable.interval(
            TIME_INTERVAL_SHOW_TIPS_HINT,
            TimeUnit.MILLISECONDS
        )
        // The subscription is added to disposable, so disposing it in onDestroyView stops the
        // ticks.
        RxUtils.subscribe(RxUtils.applySchedulers(observable), disposable) {
            tips?.run {
                if (this.isNotEmpty()) {
                    transAnim(this[counter % tips!!.size])
                    counter++
                }
            }
        }
    }

    // Slides the current hint up and out while the new hint slides in from below
    private fun transAnim(newText: String) {
        // Returns early if the view or either hint view is missing, for example when a tick
        // arrives during teardown.
        if (view == null || (requireView().findViewById<TextView>(R.id.bottomHints) == null)
            || requireView().findViewById<ConstraintLayout>(R.id.hintArea) == null
        ) {
            return
        }
        requireView().findViewById<TextView>(R.id.bottomHints)?.translationY = 0F
        // The same layout params object is shared with the temporary view and assigned back to
        // bottomHints when the animation finishes.
        val lp = requireView().findViewById<TextView>(R.id.bottomHints)?.layoutParams
                as ConstraintLayout.LayoutParams
        // 新建一个textview，复制bottomHints样式
        val nextTextView = TextView(context)
        nextTextView.layoutParams = lp
        nextTextView.text = newText
        nextTextView.setTextColor(nextTextView.resources.getColor(R.color.font_color_f4))
        nextTextView.textSize = 11F
        nextTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        nextTextView.setSingleLine()
        nextTextView.gravity = Gravity.CENTER
        // Starts the incoming text below the visible hint area, so it slides in from outside.
        nextTextView.translationY =
            (requireView().findViewById<ConstraintLayout>(R.id.hintArea)?.measuredHeight!!
                    + nextTextView.measuredHeight).toFloat()
        requireView().findViewById<ConstraintLayout>(R.id.hintArea)?.addView(nextTextView)

        val expandAnimator = ValueAnimator.ofFloat(0f, 1f)
        expandAnimator.interpolator = AccelerateDecelerateInterpolator()
        expandAnimator.duration = 400
        // A newer animation replaces the reference, so only the latest one is cancelled on
        // destroy.
        lastExpandAnimator = expandAnimator

        expandAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            if (view == null || requireView().findViewById<TextView>(R.id.bottomHints) == null
                || (requireView().findViewById<ConstraintLayout>(R.id.hintArea) == null)
            ) {
                return@addUpdateListener
            }
            // Both views move up by bottomHints' height times the progress. With hintArea 40 px
            // and bottomHints 20 px, at 0.5 the old text is at -10 and the new one at 30; at 1
            // they are at -20 and 20.
            requireView().findViewById<TextView>(R.id.bottomHints)?.translationY =
                -requireView().findViewById<TextView>(R.id.bottomHints).measuredHeight * value
            nextTextView.translationY =
                requireView().findViewById<ConstraintLayout>(R.id.hintArea)?.measuredHeight!!.toFloat() - (requireView().findViewById<TextView>(
                    R.id.bottomHints
                ).measuredHeight * value)
        }
        expandAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            // The real hint view takes over the new text and returns to translation 0, and the
            // temporary view is removed. This leaves one hint view before the next tick.
            override fun onAnimationEnd(animator: Animator?) {
                view?.findViewById<TextView>(R.id.bottomHints)?.let {
                    it.text = newText
                    it.layoutParams = lp
                    nextTextView.visibility = View.GONE
                    it.translationY = 0F
                    view?.findViewById<ConstraintLayout>(R.id.hintArea)?.removeView(
                        nextTextView
                    )
                }
            }

            // Cancelling, as onDestroyView does, takes the same cleanup path as a normal end, so
            // the temporary view is not left in hintArea.
            override fun onAnimationCancel(animator: Animator?) {
                view?.findViewById<TextView>(R.id.bottomHints)?.let {
                    it.text = newText
                    it.layoutParams = lp
                    it.translationY = 0F
                    nextTextView.visibility = View.GONE
                    view?.findViewById<ConstraintLayout>(R.id.hintArea)?.removeView(
                        nextTextView
                    )
                }
            }

            override fun onAnimationStart(animator: Animator?) {
            }
        })
        expandAnimator.start()
    }

    private fun onShowEvent() {
        val now = SystemClock.elapsedRealtime()
        // Elapsed milliseconds since the view was created, sent as a string.
        val duration = (now - startTimeStamp).toString()
        appLog.onEvent("pk_list_show", Bundle().apply {
            putString("xiaoban_id", viewModel.getXiaobanId())
            putString("page_duration", duration)
        })
        PkLogger.log("onEvent:pk_list_show")
    }

    fun setOnClose(onClose: () -> Unit) {
        mOnClose = onClose
    }

    private fun handleClose() {
        // A non-null callback returns Unit, which is never null. So the fragment removes itself
        // only when no callback was set; otherwise only the callback runs.
        if (mOnClose == null || mOnClose?.invoke() == null) {
            LifecycleUtils.removeFromParent(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the running hint animation and stops the timer before the show event is logged,
        // so no more hint updates run against the view being destroyed.
        lastExpandAnimator?.cancel()
        disposable.dispose()
        onShowEvent()
    }
}
