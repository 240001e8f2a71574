/*
 * Drives a ballot panel from a view model: it observes ballot statistics and a state-machine
 * state, and sends each state to a begin, end, close or hide handler. Subclasses build the views,
 * options, results and animations through the abstract hooks. The base class keeps the shared
 * flags (ifShown, ifShownProgress, ifSelected), the current ballot id, the start time and the
 * selected option. The view model reaches the fragment only through LiveData observers and submit
 * and fetch callbacks. onCreateView runs initData before initView and returns whatever initView
 * put in ballotView, then onViewCreated starts observing.
 */
package com.edu.classroom.tools.ballot.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.tools.ballot.BallotFsmState
import com.edu.classroom.tools.ballot.IdleState
import com.edu.classroom.tools.ballot.EndState
import com.edu.classroom.tools.ballot.NoneState
import com.edu.classroom.tools.ballot.StartState
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import javax.inject.Inject

/**
 * The base class touches ballotAnimator only after calling createBallotAnimator when the field is
 * null, so show and hide transitions and their end callbacks run only if that hook assigns the
 * field.
 */
abstract class BaseBallotFragment : Fragment() {

    @Inject
    lateinit var logger: EventSink

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<BallotViewModel>

    // 主界面view
    var ballotView: View? = null

    /** 下面底部的选项栏 */
    var balletOption: RelativeLayout? = null

    /** 选项栏长度动画 */
    var resultAnimator: ValueAnimator? = null
    /** 选项/结果栏动画 */
    var ballotAnimator: ValueAnimator? = null

    // 选项栏宽度
    var ballotOptionWidth: Int = 0
    var singleBallotOptionHeight: Int = 0
    var baseHeightSpace: Space? = null

    /** 本地是否展示了选项 */
    var ifShown = false
    /** 本地是否展示了结果进度 */
    var ifShownProgress = false
    /** 用户是否点击了 */
    var ifSelected: Boolean? = false

    var minWidth = 0

    // 投票开始时间
    private var startTs = 0L

    /**
     * The view model is resolved on first access, from initLiveData or a network call, so
     * viewModelFactory must already be injected by then.
     */
    private val viewModel: BallotViewModel by lazy {
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(BallotViewModel::class.java)
        viewModel as BallotViewModel
    }

    /** 投票内部各选项结果的Textview的list */
    var resultList: MutableList<TextView> = mutableListOf()

    /** 投票内部各选项的ViewGroup的list */
    var buttonList: MutableList<ViewGroup> = mutableListOf()

    // 投票进度条动画
    var progressAnimatorList: MutableList<Animator> = mutableListOf()

    // 投票id
    private var ballotId: String? = ""

    abstract fun showBallotResult(statistic: BallotStatistic)

    // 初始化视图
    abstract fun initView(inflater: LayoutInflater, container: ViewGroup?)

    abstract fun createResultAnimation(balletOptionView: RelativeLayout): ValueAnimator

    abstract fun addOptions(optionCount: Int)

    // 选中选项的回调
    abstract fun onSelectOptions(selectOption: Int)

    // 在initView之前初始化数据
    abstract fun initData()

    abstract fun createBallotAnimator()

    abstract fun getResource(index: Int): Int

    /**
     * -1 means no option is chosen. resetBallotState restores it, and submitBallot sends it as a
     * one-element list.
     */
    var selectOption: Int = -1
    /**
     * The control points make the curve rise steeply and then flatten, so motion starts fast and
     * settles slowly toward its end value.
     */
    val bezierInterpolator: Interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1.0f)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initData()
        initView(inflater, container)
        return ballotView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop at onDestroyView. A recreated
        // view receives the latest statistics and state again.
        initLiveData()
    }

    private fun initLiveData() {
        viewModel.statisticsData.observe(viewLifecycleOwner, Observer {
            showBallotResult(it)
        })

        viewModel.stateData.observe(viewLifecycleOwner, Observer {
            onRecordState(it)
        })
    }

    /**
     * NoneState and any unlisted state both clear the panel without animation.
     */
    private fun onRecordState(state: BallotFsmState) {
        when (state) {
            is StartState -> onBegin(state)
            is EndState -> onEnd(state)
            is IdleState -> onClose()
            is NoneState -> onHide()
            else -> onHide()
        }
    }

    /**
     * The previous ballot is cleared first. startTs is then recorded so that submitBallot can
     * report how long the answer took. The option bar stays INVISIBLE, keeping its layout space,
     * while addOptions builds the buttons.
     */
    private fun onBegin(state: StartState) {
        BallotLogger.i("onBegin")
        onHide()
        ballotId = state.ballotId
        startTs = NtpClock.currentTimeMillis()
        balletOption?.visibility = View.INVISIBLE
        if (ballotAnimator == null) {
            createBallotAnimator()
        }
        addOptions(state.option_cnt)
    }

    /**
     * Setting ifSelected to true marks the ballot as closed for choosing. If the options were
     * never shown locally, the results and selection are deferred until the show animation ends.
     * Otherwise they are applied at once.
     */
    private fun onEnd(state: EndState) {
        BallotLogger.i("onEnd")
        ifSelected = true
        ballotId = state.ballotId
        if (ballotAnimator == null) {
            createBallotAnimator()
        }
        if (!ifShown) {
            BallotLogger.i("onEnd no show option")
            balletOption?.visibility = View.INVISIBLE
            // The listener runs once, because it removes every listener on ballotAnimator, itself
            // included, after showing the results.
            ballotAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    BallotLogger.i("addoptions onanimationend")
                    state.ballotStatistic?.let {
                        showBallotResult(it)
                    }
                    onSelectOptions(state.select_options)
                    ballotAnimator?.removeAllListeners()
                }
            })
            addOptions(state.option_cnt)
            balletOption?.visibility = View.VISIBLE
        } else {
            BallotLogger.i("onEnd show option")
            balletOption?.visibility = View.VISIBLE
            state.ballotStatistic?.let {
                showBallotResult(it)
            }
            onSelectOptions(state.select_options)
        }
    }

    /**
     * Nothing is animated unless options are on screen. The result animator is created only when
     * the option bar already has a measured width greater than 0.
     */
    private fun onClose() {
        if (!ifShown) {
            return
        }
        BallotLogger.i("onClose")
        balletOption?.run {
            if (resultAnimator == null) {
                if (balletOption!!.width > 0) {
                    resultAnimator = createResultAnimation(balletOption!!)
                }
            }
        }
        if (ballotAnimator == null) {
            createBallotAnimator()
        }
        // The show animation plays in reverse, and all flags, lists and option views are reset
        // only after it finishes.
        ballotAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                ifShown = false
                ifShownProgress = false
                ifSelected = false
                resultList.clear()
                buttonList.clear()
                ballotAnimator?.removeAllListeners()

                resetBallotState()
            }
        })
        ballotAnimator?.reverse()
        resultAnimator?.start()
    }

    /**
     * Resets the same state as the end of onClose, but immediately and without animation.
     */
    private fun onHide() {
        BallotLogger.i("onHide")
        ifShown = false
        ifShownProgress = false
        ifSelected = false
        resultList.clear()
        buttonList.clear()
        resetBallotState()
    }

    /**
     * Logs the show event with the current ballot id. Subclasses override this to add their own
     * display work.
     */
    open fun showOptions() {
        BallotLogger.i("showOptions")
        logger.onEvent("show_ballot", Bundle().apply {
            putString("question_id", ballotId)
            putBoolean("is_replay", false)
        })
    }

    /**
     * Does nothing while ballotId is null. On success it hides the loading view and marks the
     * ballot as answered. On failure it shows a toast and clears the selection with -1, but only
     * while the activity is still usable.
     */
    fun getBallotStatistic(index: Int, loading: LottieAnimationView) {
        BallotLogger.i("getBallotStatistic")
        ballotId?.let {
            viewModel.fetchBallotDetail(it, index, { _: GetBallotDetailResponse ->
                loading.visibility = View.INVISIBLE
                ifSelected = true
                BallotLogger.i("getBallot success")
            }, {
                ToastUtils.showToast(activity, R.string.classroom_submit_error)
                ifSelected = false
                loading.visibility = View.INVISIBLE
                if (!isActivityInvalid(activity)) {
                    onSelectOptions(-1)
                }
                BallotLogger.e("getBallot error", it)
            })
        }
    }

    fun submitBallot(loading: LottieAnimationView, index: Int) {
        BallotLogger.i("submitBallot $selectOption")
        // Integer division gives whole seconds, so 2500 ms after onBegin reports 2.
        val duration = (NtpClock.currentTimeMillis() - startTs) / 1000

        logger.onEvent("submit_ballot", Bundle().apply {
            putString("question_id", ballotId)
            putLong("duration", duration)
            putString("submit_way", "initiative")
            putBoolean("is_replay", false)
        })
        ballotId?.let {
            // The request carries selectOption, while the success callback highlights the index
            // parameter. On failure, -1 clears the highlight so the user can choose again.
            viewModel.submitBallot(it, mutableListOf(selectOption), { _: SubmitBallotResponse ->
                ifSelected = true
                if (!isActivityInvalid(activity)) {
                    onSelectOptions(index)
                }
                BallotLogger.i("submitBallot success")
                loading.visibility = View.INVISIBLE
            }, {
                ToastUtils.showToast(activity, R.string.classroom_submit_error)
                ifSelected = false
                if (!isActivityInvalid(activity)) {
                    onSelectOptions(-1)
                }
                BallotLogger.e("submitBallot error", it)
                loading.visibility = View.INVISIBLE
            })
        }
    }

    /**
     * Removes the option views from the bar and forgets the selection. The resultList and
     * buttonList caches are cleared by the callers.
     */
    private fun resetBallotState() {
        balletOption?.removeAllViews()
        selectOption = -1
    }

    /**
     * Listeners are removed before cancel, because cancel also fires onAnimationEnd. Without this,
     * the reset and result callbacks would run against a view that has been torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelAnimator(resultAnimator)
        cancelAnimator(ballotAnimator)
    }

    private fun cancelAnimator(animator: Animator?) {
        animator?.removeAllListeners()
        animator?.cancel()
    }

    /**
     * Returns true when there is no activity or when it is finishing or destroyed. Callers skip UI
     * updates in that case.
     */
    private fun isActivityInvalid(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
