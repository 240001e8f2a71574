/*
 * Shows a ballot of up to six option rows inside one RelativeLayout, takes a single choice, and
 * then shows each option's share of votes as a percentage and a progress bar. addOptions inflates
 * the rows and registers them in buttonList and resultList, then calls showOptions. showOptions
 * posts a ShowOptionsRunnable that animates the rows apart and fades them in. A tap selects a row
 * and either submits it (live) or requests statistics (playback). showBallotResult then fills in
 * the percentages and, on its first call, widens the container before the bars animate. The flags,
 * lists and animators used here are inherited state that this class and ShowOptionsRunnable both
 * read and write.
 */
package com.edu.classroom.tools.ballot.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.core.Scene
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import edu.drariza.ballot.BallotStatistic

open class TrisplitGroupBallotFragment : BaseBallotFragment() {

    companion object {
        private val TAG = TrisplitGroupBallotFragment::class.java.simpleName
    }

    // 最多可支持选项为F项
    private val optionArray = arrayOf("A", "B", "C", "D", "E", "F")

    /**
     * Injection runs before super.onAttach, so injected fields are already set when the
     * superclass's attach logic runs.
     */
    override fun onAttach(context: Context) {
        componentFinderInject()
        super.onAttach(context)
    }

    /**
     * Overridable so a subclass can supply its dependencies another way.
     */
    open fun componentFinderInject() {
        ComponentFinder.findComponent(
            TrisplitGroupBallotFragmentInjector::class.java,
            this
        ).inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        ballotView = inflater.inflate(R.layout.classroom_group_ballot_fragment, container, false)
        balletOption = ballotView?.findViewById(R.id.group_ballet_option)
    }

    /**
     * The option height, the collapsed width and the full width all come from n.b applied to the
     * activity with a fixed float, and later code depends on all three. The result animation fades
     * text by (width - minWidth) / (ballotOptionWidth - minWidth). ShowOptionsRunnable spaces rows
     * by singleBallotOptionHeight.
     */
    override fun initData() {
        singleBallotOptionHeight = n.b(activity, 44f).toInt()
        minWidth = n.b(activity, 46f).toInt()
        ballotOptionWidth = n.b(activity, 120f).toInt()
    }

    /**
     * Indices 0 to 4 each get their own background, and any index of 5 or more falls through to
     * the F background.
     */
    override fun getResource(index: Int): Int {
        return when (index) {
            0 -> R.drawable.group_ballot_option_a_bg
            1 -> R.drawable.group_ballot_option_b_bg
            2 -> R.drawable.group_ballot_option_c_bg
            3 -> R.drawable.group_ballot_option_d_bg
            4 -> R.drawable.group_ballot_option_e_bg
            else -> R.drawable.group_ballot_option_f_bg
        }
    }

    /**
     * Forward play shrinks the container from full width to minWidth and fades the result texts
     * from 1 to 0; showBallotResult plays it in reverse. Example: halfway, at width
     * (ballotOptionWidth + minWidth) / 2, every result text has alpha 0.5.
     */
    override fun createResultAnimation(balletOptionView: RelativeLayout): ValueAnimator {
        BallotLogger.i("createResultAnimation " + minWidth + " " + balletOptionView.width)

        val animator = ValueAnimator.ofInt(ballotOptionWidth, minWidth)
        animator.interpolator = bezierInterpolator
        animator.duration = 400
        animator.addUpdateListener {
            val width = it.animatedValue as Int
            val params = balletOptionView.layoutParams
            params.width = width
            for (textView in resultList) {
                textView.alpha =
                    (params.width - minWidth).toFloat() / (ballotOptionWidth - minWidth).toFloat()
            }
            balletOptionView.layoutParams = params
        }
        return animator
    }

    /**
     * The animated value runs from 0 to one row height and is the per-row vertical step used by
     * ShowOptionsRunnable.
     */
    override fun createBallotAnimator() {
        ballotAnimator = ValueAnimator.ofInt(0, singleBallotOptionHeight)
        ballotAnimator?.interpolator = bezierInterpolator
        ballotAnimator?.duration = 400
    }

    /**
     * Does nothing when no rows exist. Otherwise it records the choice and marks only the matching
     * row's icon as selected, clearing the others.
     */
    override fun onSelectOptions(selectOption: Int) {
        BallotLogger.i("submitBallot success show option $selectOption")
        balletOption?.apply {
            if (childCount <= 0) return
            this@TrisplitGroupBallotFragment.selectOption = selectOption
            for (i in 0 until childCount) {
                val layout = getChildAt(i) as ViewGroup?
                val icon = layout?.findViewById<ImageView>(R.id.group_ballot_option_icon)
                icon?.isSelected = i == selectOption
            }
        }
    }

    /**
     * Counts of zero or above six are ignored without clearing existing rows. resultList is only
     * appended to when the TextView is new, so repeated calls do not duplicate result views.
     */
    override fun addOptions(optionCount: Int) {
        BallotLogger.i("addOptions $optionCount")
        if (optionCount <= 0 || optionCount > optionArray.size) return
        balletOption?.removeAllViews()
        for (i in 0 until optionCount) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.classroom_group_ballot_option,
                balletOption, false
            ) as ViewGroup
            val icon = view.findViewById<ImageView>(R.id.group_ballot_option_icon)
            val progress = view.findViewById<ProgressBar>(R.id.group_ballot_option_progressbar)
            val result = view.findViewById<TextView>(R.id.group_ballot_option_result)
            val animation =
                view.findViewById<LottieAnimationView>(R.id.group_ballot_option_submit_lottie)

            if (!resultList.contains(result)) resultList.add(result)

            progress.visibility = View.INVISIBLE
            result.visibility = View.INVISIBLE
            icon.setImageResource(getResource(i))
            icon.setOnClickListener {
                // Once ifSelected is true, further taps do nothing, so only one option can be
                // chosen. Live mode submits the choice with the row's Lottie view; playback
                // instead fetches statistics for it.
                if (ifSelected == false && scene == Scene.Live) {
                    animation.visibility = View.VISIBLE
                    onSelectOptions(i)
                    ifSelected = true
                    submitBallot(animation, i)
                } else if (ifSelected == false && scene == Scene.Playback) {
                    onSelectOptions(i)
                    ifSelected = true
                    animation.visibility = View.VISIBLE
                    getBallotStatistic(i, animation)
                }
            }
            buttonList.add(view)
            balletOption?.addView(view)
        }
        showOptions()
    }

    /**
     * Posting defers the expand animation to the view's message queue instead of running it during
     * this call.
     */
    override fun showOptions() {
        super.showOptions()
        //选项依次展开并渐显
        balletOption?.post(ShowOptionsRunnable(balletOption!!, this))
        ifShown = true
    }

    /**
     * Returns without change when the statistics' option count differs from the number of rows,
     * since results are matched to rows by index.
     */
    @SuppressLint("SetTextI18n")
    override fun showBallotResult(statistic: BallotStatistic) {
        BallotLogger.i("showBallotResult ${statistic.option_cnt_list}")
        val optionList = statistic.option_cnt_list
        val submitCount = statistic.submit_cnt
        if (balletOption == null) return
        val optionCount: Int = optionList.size
        balletOption ?: return
        if (optionCount != balletOption!!.childCount) {
            return
        }

        progressAnimatorList.clear()
        for (index in optionList.withIndex()) {
            val layout = balletOption!!.getChildAt(index.index) as ViewGroup
            val progress = layout.findViewById<ProgressBar>(R.id.group_ballot_option_progressbar)
            val resultView = layout.findViewById<TextView>(R.id.group_ballot_option_result)

            // Example: 3 of 8 submissions gives 37.5. The bar targets 47 because 10 is added
            // first, so even a zero-vote option fills to 10. The label then truncates 375 × 0.1 to
            // "37.5", and 1 of 3 gives 333 × 0.1, shown as "33.3".
            var pro: Float = if (submitCount != 0) {
                (index.value.toFloat() / submitCount.toFloat()) * 100
            } else 0f

            progress.visibility = View.VISIBLE
            pro += 10f

            // A bar is only animated when its target differs from its current progress, so
            // repeated identical statistics start no animators.
            if (pro.toInt() != progress.progress) {
                val progressAnimator = ValueAnimator.ofInt(progress.progress, pro.toInt())
                progressAnimator.duration = 300L
                progressAnimator.addUpdateListener(ProgressUpdateListener(progress))
                progressAnimatorList.add(progressAnimator)
            }

            pro -= 10f
            val progressStatistics =
                String.format(
                    "%.1f",
                    (pro * 10).toInt() * 0.10f
                )
            // Whole 100 and 0 drop the decimal; all other values keep one decimal place, followed
            // by a percent sign and a space.
            when (progressStatistics) {
                "100.0" -> resultView.text = "100% "
                "0.0" -> resultView.text = "0% "
                else -> {
                    resultView.text = "$progressStatistics% "
                }
            }
            resultView.text = SpannableStringBuilder(
                resultView.text.toString()
            )
            resultView.visibility = View.VISIBLE
        }
        // On the first result, the container is widened back from minWidth while the texts fade
        // in. The bars only start in the reverse-end callback, so they grow after the widening. On
        // later calls the container is already wide, and the bars start at once.
        if (!ifShownProgress) {
            if (resultAnimator == null) {
                balletOption?.let { resultAnimator = createResultAnimation(it) }
            }
            resultAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
                    if (isReverse) {
                        for (progressAnimator in progressAnimatorList) {
                            progressAnimator.start()
                        }
                    }
                }
            })
            resultAnimator?.reverse()
            ifShownProgress = true
        } else {
            //非首次插入数据
            for (progressAnimar in progressAnimatorList) {
                progressAnimar.start()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Copies each animated integer straight into the bar's progress.
     */
    class ProgressUpdateListener(private val bar: ProgressBar) :
        ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animator: ValueAnimator) {
            bar.progress = animator.animatedValue as Int
        }
    }

    /**
     * The container width is full when results have already been shown and collapsed otherwise, so
     * re-showing options keeps the result layout.
     */
    class ShowOptionsRunnable(
        private val layout: RelativeLayout,
        private val fragment: TrisplitGroupBallotFragment
    ) : Runnable {

        override fun run() {
            layout.visibility = View.VISIBLE
            val value = layout.layoutParams
            value.width =
                if (fragment.ifShownProgress) fragment.ballotOptionWidth else fragment.minWidth
            layout.layoutParams = value

            // The animator is created once; the last run's update listener is removed before a new
            // one is added.
            if (fragment.ballotAnimator == null) fragment.createBallotAnimator()
            fragment.ballotAnimator?.removeAllUpdateListeners()
            // Each row's top margin is its index times the animated height, so rows start stacked
            // at the top and spread to one row height apart. Example: at height 22 of 44, row 2
            // sits at margin 44 with alpha 0.5.
            fragment.ballotAnimator?.addUpdateListener { animation: ValueAnimator ->
                val height = animation.animatedValue as Int
                for (view in fragment.buttonList) {
                    val index = fragment.buttonList.indexOf(view)
                    val params = view.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(0, index * height, 0, 0)
                    view.layoutParams = params
                    view.alpha = height.toFloat() / (fragment.singleBallotOptionHeight.toFloat())
                }
            }
            fragment.ballotAnimator?.start()
        }
    }
}
