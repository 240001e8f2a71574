/*
 * Shows a classroom ballot as a column of up to six option buttons, and once results arrive, a
 * percentage bar beside each. Record states from BallotViewModel drive it: a begin state rebuilds
 * the options and slides them open, an end state shows results and marks the chosen option, and a
 * close state runs the opening animation in reverse and then clears everything. Two animators
 * share the option container: ballotAnimator spreads and fades the buttons, and resultAnimation
 * widens or narrows the container to reveal or hide results. The flags ifShown, ifShownProgress
 * and ifSelected, with resultList and buttonList, carry state between these steps and are reset by
 * onHide or at the end of a close.
 */
package edu.jalbelia.classroom.tools.ballot.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.utils.ScreenUtils
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.tools.ballot.BallotClose
import edu.jalbelia.classroom.tools.ballot.BallotBegin
import edu.jalbelia.classroom.tools.ballot.BallotEnd
import edu.jalbelia.classroom.tools.ballot.BallotHide
import edu.jalbelia.classroom.tools.ballot.BallotRecordState
import edu.jalbelia.classroom.tools.ui.BallotViewModel
import edu.drariza.ballot.BallotStatistic
import javax.inject.Inject
import kotlin.math.max

class BallotFragment: Fragment(R.layout.classroom_classroom_ballot_fragment) {

    companion object {
        private val TAG = BallotFragment::class.java.simpleName
    }

    @Inject
    lateinit var logger: AppLog

    /**
     * Lazy, so it is first built after onAttach has injected viewModelFactory; touching it earlier
     * would hit an uninitialised lateinit.
     */
    private val viewModel: BallotViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(BallotViewModel::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<BallotViewModel>

    @Inject
    lateinit var scene: Scene

    /**
     * Runs from 0 up to the same value showOptions uses as buttonHeight, so the animated value
     * doubles as both the per-button offset and, divided by buttonHeight, a 0 to 1 fade.
     */
    private var ballotAnimator: ValueAnimator?  = null

    /**
     * Stored only from a measured height above zero.
     */
    private var ballotOptionHeight = 0

    /**
     * First measured container width, kept so later shows can restore it after a collapse, and
     * used as the divisor for result text fading.
     */
    private var ballotOptionWidth = 0

    /**
     * Set when showOptions is called, before its posted layout work runs; onClose does nothing
     * while this is false.
     */
    private var ifShown = false

    /**
     * Makes showBallotResult run the widening animation only once per ballot; later statistics
     * only update the bars.
     */
    private var ifShownProgress = false

    private var resultAnimation: ValueAnimator? = null

    /**
     * NTP time at ballot start; submitBallot turns the gap into whole seconds for logging.
     */
    private var startTs = 0L

    /**
     * Index sent by submitBallot; -1 means no option is marked.
     */
    private var selectOption: Int = -1

    /**
     * Once true, option clicks are ignored until a failed request sets it back to false.
     */
    private var ifSelected: Boolean? = false

    /**
     * Result text views whose alpha follows the container width during resultAnimation.
     */
    private var resultList = mutableListOf<TextView>()

    /**
     * Option rows in display order; the list index sets each row's top margin during
     * ballotAnimator.
     */
    private var buttonList = mutableListOf<ViewGroup>()

    private val bezierInterpolator =
        PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1.00f)

    private var ballotId: String = ""

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so the injected fields exist before any later
        // lifecycle callback uses them.
        FragmentInjector.component(BallotComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveData()
    }

    private val optionArray = arrayOf(
        "A", "B", "C",
        "D", "E", "F")

    private fun initLiveData() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed and no
        // requireView call runs without a view.
        viewModel.statisticLiveData().observe(viewLifecycleOwner, Observer {
            showBallotResult(it)
        })

        viewModel.recordStateLiveData().observe(viewLifecycleOwner, Observer {
            // A null state throws here.
            onRecordState(it!!)
        })
    }

    private fun  onRecordState(state: BallotRecordState) {
        when (state) {
            is BallotBegin -> onBegin(state)
            is BallotEnd -> onEnd(state)
            is BallotClose -> onClose(state)
            is BallotHide -> onHide()
            else -> onHide()
        }
    }

    private fun onBegin(begin: BallotBegin) {
        BallotLogTag.i("onBegin")
        // Clears the previous ballot's rows and flags first, so the lists hold only the new rows.
        onHide()
        ballotId = begin.ballotId
        startTs = NtpClock.currentTimeMillis()
        requireView().findViewById<RelativeLayout>(R.id.ballet_option).apply {
            visibility = View.INVISIBLE
        }

        if (ballotAnimator == null) {
            createBallotAnimator()
        }

        // Builds the rows and starts the opening animation; a count outside 1 to 6 leaves the
        // container empty.
        addOptions(begin.optionCount)
    }

    private fun onEnd(end: BallotEnd) {
        BallotLogTag.i("onEnd")
        // Marked as answered before anything else, so the rows built below cannot be clicked to
        // submit.
        ifSelected = true
        ballotId = end.ballotId
        if (ballotAnimator == null) {
            createBallotAnimator()
        }
        if (!ifShown) {
            BallotLogTag.i("onEnd no show option")
            requireView().findViewById<RelativeLayout>(R.id.ballet_option).apply {
                visibility = View.INVISIBLE
            }
            // The listener is registered before addOptions starts the animation, so results and
            // the selection are applied only after the rows have finished opening, when
            // showBallotResult finds a matching child count.
            ballotAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    BallotLogTag.i("addoptions onanimationend")
                    end.statistic?.let {
                        showBallotResult(it)
                    }
                    onSelectOptions(end.selectedOption)
                    // Removed after one use so a later reverse in onClose does not show results
                    // again.
                    ballotAnimator?.removeAllListeners()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            addOptions(end.optionCount)
            requireView().findViewById<RelativeLayout>(R.id.ballet_option).apply {
                visibility = View.VISIBLE
            }
        } else {
            BallotLogTag.i("onEnd show option")
            requireView().findViewById<RelativeLayout>(R.id.ballet_option).apply {
                visibility = View.VISIBLE
            }
            end.statistic?.let {
                showBallotResult(it)
            }
            onSelectOptions(end.selectedOption)
        }

    }

    private fun onClose(close: BallotClose) {
        if (!ifShown) {
            return
        }
        BallotLogTag.i("onClose")
        // A container width of 0 means it has not been laid out, so a width animation built from
        // it would do nothing.
        if (resultAnimation == null && requireView().findViewById<RelativeLayout>(R.id.ballet_option).width > 0) {
            resultAnimation = createResultAnimation()
        }
        if (ballotAnimator == null) {
            createBallotAnimator()
        }
        // Cleanup waits for the reverse animation to end so the rows can fade out before they are
        // removed.
        ballotAnimator?.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                ifShown = false
                ifShownProgress = false
                ifSelected = false
                resultList.clear()
                buttonList.clear()
                ballotAnimator?.removeAllListeners()
                resetBallotState()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        // Reversing runs the value from its end back to 0, closing the rows up and fading them
        // out.
        ballotAnimator?.reverse()
        resultAnimation?.start()
    }

    private fun onHide() {
        BallotLogTag.i("onHide")
        ifShown = false
        ifShownProgress = false
        ifSelected = false
        resultList.clear()
        buttonList.clear()
        resetBallotState()
    }

    /**
     * Animates the container width from its current width down to collapsedWidth; reversing it
     * widens it back. Result text alpha is the width above the collapsed size divided by
     * ballotOptionWidth, so with a full width of 300 and a collapsed width of 40, a width of 170
     * gives alpha 130 / 300, about 0.43.
     */
    private fun createResultAnimation(): ValueAnimator? {
        val collapsedWidth = m.b(getActivity(), 40F).toInt()
        BallotLogTag.i("createResultAnimation $collapsedWidth ${requireView().findViewById<RelativeLayout>(R.id.ballet_option).width}")
        val animator = ValueAnimator.ofInt(requireView().findViewById<RelativeLayout>(R.id.ballet_option).width, collapsedWidth)
        if (ballotOptionWidth == 0) {
            ballotOptionWidth = requireView().findViewById<RelativeLayout>(R.id.ballet_option).width
        }
        animator.interpolator = bezierInterpolator
        animator.duration = 400L

        animator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue
                requireView().findViewById<RelativeLayout>(R.id.ballet_option).updateLayoutParams<ViewGroup.LayoutParams> {
                    // max keeps the width from going below collapsedWidth if the interpolator
                    // overshoots.
                    width = max(value as Int, collapsedWidth)
                    resultList.forEach {
                        it.alpha = (this.width - collapsedWidth).toFloat() / ballotOptionWidth
                    }
                }
            }

        })



        return animator
    }

    private fun createBallotAnimator() {
        ballotAnimator = ValueAnimator.ofInt(0, m.b(getActivity(), 45F).toInt())
    }

    /**
     * Logs the show event, then defers layout work with post so the container's measured size is
     * known.
     */
    private fun showOptions() {
        BallotLogTag.i("showOptions")
        val bundle = Bundle()
        bundle.putString("question_id", ballotId)
        bundle.putBoolean("is_replay", false)
        logger.logEvent("show_ballot", bundle)
        requireView().findViewById<RelativeLayout>(R.id.ballet_option).post{
            requireView().findViewById<RelativeLayout>(R.id.ballet_option).visibility = View.VISIBLE
            val windowSize = context?.let { ScreenUtils.screenHeight(it) }
            if (requireView().findViewById<RelativeLayout>(R.id.ballet_option).height > 0) {
                ballotOptionHeight = requireView().findViewById<RelativeLayout>(R.id.ballet_option).height
            }
            if (ballotOptionWidth > 0) {
                requireView().findViewById<RelativeLayout>(R.id.ballet_option).apply{
                    updateLayoutParams {
                        width = ballotOptionWidth
                    }
                }
            }
            if (ballotAnimator == null) {
                createBallotAnimator()
            }
            // Matches the end value of ballotAnimator, so at the end of the animation each row
            // sits one buttonHeight below the one before.
            val buttonHeight = m.b(getActivity(), 45F).toInt()

            // Top spacing that centres the column of option buttons vertically
            val allButtonHeight = buttonList.size * buttonHeight
            var space: Float? = null
            windowSize?.let {
                // For example, a screen height of 1080 with four rows of 120 gives (1080 - 480) /
                // 2 = 300.
                space = (it - allButtonHeight) / 2F
            }

            requireView().findViewById<View>(R.id.baseHeightSpace).apply {
                updateLayoutParams {
                    space?.let {
                        height = space!!.toInt()
                    }
                }
            }

            ballotAnimator?.duration = 400L
            ballotAnimator?.interpolator = bezierInterpolator
            ballotAnimator?.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue
                    buttonList.forEach{
                        val index = buttonList.indexOf(it)
                        // Each frame gives row index i a top margin of i times the animated value,
                        // so all rows start stacked at the top and spread out together.
                        it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(0, index * (value as Int), 0, 0)
                        }
                        it.alpha = (value as Int).toFloat() / buttonHeight
                    }
                }
            })
            ballotAnimator?.start()
        }
        ifShown = true
    }

    /**
     * Only counts from 1 to the six letters in optionArray are accepted; other values change
     * nothing and do not show the ballot.
     */
    private fun addOptions(i: Int) {
        BallotLogTag.i("addOptions $i")
        if (i > 0 && i <= optionArray.size) {
            requireView().findViewById<RelativeLayout>(R.id.ballet_option).removeAllViews()
            val inflater = LayoutInflater.from(context)
            for (index in 0 until i) {
                val vg = (inflater.inflate(R.layout.classroom_classroom_ballot_option, requireView().findViewById<RelativeLayout>(R.id.ballet_option), false) as ViewGroup).apply {
                    val button = findViewById<ImageView>(R.id.tv_option)
                    val progressbar = findViewById<ProgressBar>(R.id.processbar)
                    val result = findViewById<TextView>(R.id.result)
                    val loadingView=findViewById<LottieAnimationView>(R.id.lottie_sumbit_loading)
                    // Guards against adding the same view twice.
                    if (!resultList.contains(result)) {
                        resultList.add(result)
                    }
                    progressbar.visibility = View.INVISIBLE
                    result.visibility = View.INVISIBLE
                    button.setImageResource(getResource(index))
                    // In Live scenes a click submits the answer, in Playback it fetches
                    // statistics, and other scenes ignore it. Either way the row is marked and
                    // ifSelected is set before the request, so a second click is ignored while it
                    // runs.
                    button.setOnClickListener {
                        if (ifSelected == false && scene == Scene.Live) {
                            loadingView.visibility = View.VISIBLE
                            // Must run before submitBallot, because that sends selectOption, which
                            // this call sets to index.
                            onSelectOptions(index)
                            ifSelected = true
                            submitBallot(loadingView,index)
                        } else if (ifSelected == false && scene ==Scene.Playback){
                            onSelectOptions(index)
                            ifSelected = true
                            loadingView.visibility=View.VISIBLE
                            getBallotStatistic(index,loadingView)
                        }
                    }
                    buttonList.add(this)
                }

                requireView().findViewById<RelativeLayout>(R.id.ballet_option).addView(vg)
            }
            showOptions()
        }

    }

    /**
     * Indexes 5 and above all map to the F image.
     */
    private fun getResource(index: Int): Int{
        return when (index) {
            0 -> R.drawable.classroom_selectimagea
            1 -> R.drawable.classroom_selectimageb
            2 -> R.drawable.classroom_selectimagec
            3 -> R.drawable.classroom_selectimaged
            4 -> R.drawable.classroom_selectimagee
            else -> R.drawable.classroom_selectimagef
        }
    }

    private fun getBallotStatistic(index: Int, loadingView: LottieAnimationView){
        BallotLogTag.i("getBallotStatistic")
        ballotId?.let {
            viewModel.getBallotDetail(
                it,
                index,
                {
                    loadingView.visibility=View.INVISIBLE
                    ifSelected=true
                    BallotLogTag.i("getBallot success")
                },
                {
                    // On failure the click lock is released and onSelectOptions(-1) clears every
                    // mark, since no row has index -1.
                    m.a(getActivity(), R.string.classroom_classroom_submit_error)
                    ifSelected = false
                    loadingView.visibility=View.INVISIBLE
                    if(!isActivityInvalid(getActivity())){
                        onSelectOptions(-1)
                    }
                    BallotLogTag.e("getBallot error", it)
                })
        }
    }

    private fun submitBallot(loadingView: LottieAnimationView,index: Int) {
        BallotLogTag.i("submitBallot $selectOption")
        // Whole seconds since onBegin, rounded down by integer division.
        val duration = (NtpClock.currentTimeMillis() - startTs) / 1000
        val bundle = Bundle()
        bundle.putString("question_id", this.ballotId)
        bundle.putLong("duration", duration)
        bundle.putString("submit_way", "initiative")
        bundle.putBoolean("is_replay", false)
        logger.logEvent("submit_ballot", bundle)
        ballotId?.let {
            viewModel.submitBallot(
                it,
                mutableListOf(selectOption),
                {
                    ifSelected = true
                    // The activity is checked before touching views, because the callback can
                    // arrive after it is finishing or destroyed.
                    if (!isActivityInvalid(getActivity())) {
                        onSelectOptions(index)
                    }
                    BallotLogTag.i("submitBallot success")
                    loadingView.visibility=View.INVISIBLE
                },
                {
                    m.a(getActivity(), R.string.classroom_classroom_submit_error)
                    ifSelected = false
                    if (!isActivityInvalid(getActivity())) {
                        onSelectOptions(-1)
                    }
                    BallotLogTag.e("submitBallot error", it)
                    loadingView.visibility=View.INVISIBLE
                })

        }

    }

    @SuppressLint("SetTextI18n")
    private fun showBallotResult(statistic: BallotStatistic) {
        BallotLogTag.i("showBallotResult ${statistic.option_cnt_list.toString()}")
        val optionCntList = statistic.option_cnt_list
        val submitCnt = statistic.submit_cnt
        if (optionCntList.size != requireView().findViewById<RelativeLayout>(R.id.ballet_option).childCount) {
            return
        }
        optionCntList.forEachIndexed { index, optionCnt ->
            requireView().findViewById<RelativeLayout>(R.id.ballet_option).getChildAt(index).apply {
                this as ViewGroup
                val progressbar = findViewById<ProgressBar>(R.id.processbar)
                val result = findViewById<TextView>(R.id.result)
                var fp = 0F
                if (!(submitCnt == 0 || null == submitCnt)) {
                    fp = optionCnt.toFloat() / submitCnt * 100
                }
                progressbar.visibility = View.VISIBLE
                result.visibility = View.VISIBLE
                // The bar is offset by 10 so an option with no votes still shows a stub; the label
                // subtracts it again.
                val barValue = fp + 10
                val animator = ValueAnimator.ofInt(progressbar.progress, barValue.toInt())
                animator.duration = 300L
                animator.addUpdateListener(ProgressUpdateListener(progressbar))
                animator.start()

                val val1 = String.format("%.1f", barValue - 10)
                when(val1){
                    "100.0" -> result.text = "100 % "
                    "0.0" -> result.text = "0 % "
                    else -> {
                        result.text = "$val1 % "
                    }
                }
                val ss = SpannableStringBuilder(result.text.toString())
                // Covers only the % sign, the second-to-last character of the label, because each
                // label ends with a space.
                ss.setSpan(AbsoluteSizeSpan(30), result.length() - 2, result.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                result.text = ss
            }
        }
        if (!ifShownProgress) {
            if (resultAnimation == null) {
                resultAnimation = createResultAnimation()
            }
            // Reversing the collapsing width animation widens the container to show results,
            // starting from the collapsed width.
            resultAnimation?.reverse()
            ifShownProgress = true
        }
    }

    /**
     * Marks only the row at index i as selected and stores i; any index outside the rows unmarks
     * all of them.
     */
    private fun onSelectOptions(i: Int) {
        BallotLogTag.i("submitBallot success show option $i")
        if (requireView().findViewById<RelativeLayout>(R.id.ballet_option).childCount <= 0) return
        selectOption = i
        for (index in 0 until requireView().findViewById<RelativeLayout>(R.id.ballet_option).childCount) {
            requireView().findViewById<RelativeLayout>(R.id.ballet_option).getChildAt(index).apply {
                this as ViewGroup
                val button = findViewById<ImageView>(R.id.tv_option)
                button.isSelected = index == i
            }

        }
    }

    private fun resetBallotState() {
        requireView().findViewById<RelativeLayout>(R.id.ballet_option).removeAllViews()
        selectOption = -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed before cancelling because cancel reports an animation end, which
        // would otherwise run onClose's cleanup and call requireView after the view is gone.
        cancelAnimator(resultAnimation)
        cancelAnimator(ballotAnimator)
    }

    private fun cancelAnimator(animator: Animator?) {
        animator?.removeAllListeners()
        animator?.cancel()
    }

    private fun isActivityInvalid(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

}
