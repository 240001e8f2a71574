/*
 * Builds the on-screen ballot: it inflates one row per option, lets the user pick once, then shows
 * each option's share of submissions as an animated bar and percentage. addOptions fills the
 * option container and calls showOptions, which posts BallotLayoutRunnable to slide the rows into
 * place. A click marks the choice through onSelectOptions and then either submits it (live) or
 * fetches statistics (playback). showBallotResult later fills the bars and runs the width
 * animation from createResultAnimation once, guarded by ifShownProgress. The views, flags and
 * animators it writes are fields shared with the base class and the layout runnable.
 */
package com.edu.classroom.tools.ballot.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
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
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.core.Scene
import com.edu.classroom.tools.ballot.di.BallotFragmentInjector
import edu.drariza.ballot.BallotStatistic

class BallotFragment : BaseBallotFragment() {
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are already set when the base
        // class's attach handling runs.
        ComponentFinder.findComponent(BallotFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        // attachToRoot is false, so the container only supplies layout params and the inflated
        // root is kept in ballotView.
        ballotView = inflater.inflate(R.layout.classroom_ballot_fragment, container, false)
        balletOption = ballotView?.findViewById(R.id.ballet_option)
        baseHeightSpace = ballotView?.findViewById(R.id.baseHeightSpace)
    }

    override fun initData() {
        singleBallotOptionHeight = n.b(activity, 45f).toInt()
        minWidth = n.b(activity, 40f).toInt()
    }

    /**
     * Maps an option index to its background: 0 to 4 get A to E, and any other index, including
     * negatives, falls back to F.
     */
    override fun getResource(index: Int): Int {
        return when (index) {
            0 -> R.drawable.ballot_option_a_bg
            1 -> R.drawable.ballot_option_b_bg
            2 -> R.drawable.ballot_option_c_bg
            3 -> R.drawable.ballot_option_d_bg
            4 -> R.drawable.ballot_option_e_bg
            else -> R.drawable.ballot_option_f_bg
        }
    }

    /**
     * Builds the animator but does not start it: over 400 ms it shrinks the option container from
     * its current width to minWidth and fades the result labels along with it.
     */
    override fun createResultAnimation(balletOptionView: RelativeLayout): ValueAnimator {
        BallotLogger.i("createResultAnimation $minWidth ${balletOptionView.width}")
        val animator = ValueAnimator.ofInt(balletOptionView.width, minWidth)
        // The first measured width is kept as the reference for alpha, and BallotLayoutRunnable
        // reuses it to restore the container width.
        if (ballotOptionWidth == 0) {
            ballotOptionWidth = balletOptionView.width
        }
        animator.interpolator = bezierInterpolator
        animator.duration = 400
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                val animatedValue = animator.animatedValue
                val layoutParams = balletOptionView.layoutParams
                // Clamped so the width never drops below minWidth.
                layoutParams.width = Math.max(animatedValue as Int, minWidth)
                for (it in resultList) {
                    // Alpha follows the width above minWidth: with ballotOptionWidth 300 and
                    // minWidth 40, a width of 170 gives 130/300, about 0.43.
                    it.alpha =
                        (layoutParams.width - minWidth).toFloat() / ballotOptionWidth
                }
                // Reassigning layoutParams requests a new layout, so the width change becomes
                // visible.
                balletOptionView.layoutParams = layoutParams
            }
        })
        return animator
    }

    /**
     * Only configures the row entrance animator; BallotLayoutRunnable attaches its listener and
     * starts it.
     */
    override fun createBallotAnimator() {
        ballotAnimator = ValueAnimator.ofInt(0, singleBallotOptionHeight)
        ballotAnimator?.interpolator = bezierInterpolator
        ballotAnimator?.duration = 400
    }

    /**
     * Marks only the icon at selectOption as selected and clears the rest; with no rows yet it
     * returns without recording the choice.
     */
    override fun onSelectOptions(selectOption: Int) {
        BallotLogger.i("submitBallot success show option $selectOption")
        balletOption?.let {
            if (it.childCount <= 0) {
                return
            }
            this.selectOption = selectOption
            for (i in 0 until it.childCount) {
                val childAt = it.getChildAt(i) as ViewGroup
                val iconView = childAt.findViewById<ImageView>(R.id.ballot_option_icon)
                iconView.isSelected = i == selectOption
            }
        }
    }

    override fun addOptions(optionCount: Int) {
        BallotLogger.i("addOptions $optionCount")
        // Only counts from 1 to 6 (the size of optionArray) rebuild the rows; any other value
        // leaves the current rows untouched.
        if (optionCount > 0 && optionCount <= optionArray.size) {
            balletOption?.removeAllViews()
            for (i in 0 until optionCount) {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.classroom_ballot_option,
                        balletOption, false) as ViewGroup
                val optionView = view.findViewById<ImageView>(R.id.ballot_option_icon)
                val progressBar = view.findViewById<ProgressBar>(R.id.ballot_option_progressbar)
                val resultView = view.findViewById<TextView>(R.id.ballot_option_result)
                val submitView = view.findViewById<LottieAnimationView>(
                    R.id.ballot_option_submit_lottie)
                if (!resultList.contains(resultView)) {
                    resultList.add(resultView)
                }
                // Progress and result stay hidden until showBallotResult reveals them.
                progressBar.visibility = View.INVISIBLE
                resultView.visibility = View.INVISIBLE
                optionView.setImageResource(getResource(i))
                // A copy of the loop index for the click listener, so each row reports its own
                // option.
                val d = i
                optionView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // ifSelected lets only the first click count. In Live the choice is
                        // submitted, in Playback statistics are fetched instead, and in any other
                        // scene the click does nothing.
                        if (ifSelected == false && scene == Scene.Live) {
                            submitView.visibility = View.VISIBLE
                            onSelectOptions(d)
                            ifSelected = true
                            submitBallot(submitView, d)
                        } else if (ifSelected == false && scene == Scene.Playback) {
                            onSelectOptions(d)
                            ifSelected = true
                            submitView.visibility = View.VISIBLE
                            getBallotStatistic(d, submitView)
                        }
                    }
                })
                // BallotLayoutRunnable positions the rows in buttonList and counts them to center
                // the rows.
                buttonList.add(view)
                balletOption?.addView(view)
            }
            showOptions()
        }
    }

    override fun showOptions() {
        super.showOptions()
        // Posted so the runnable runs after the container has been attached and laid out.
        balletOption?.post(BallotLayoutRunnable(balletOption!!, this))
        ifShown = true
    }

    @SuppressLint("SetTextI18n")
    override fun showBallotResult(statistic: BallotStatistic) {
        BallotLogger.i("showBallotResult ${statistic.option_cnt_list}")
        val cntList = statistic.option_cnt_list
        val total = statistic.submit_cnt
        if (balletOption != null) {
            // Results are applied only when the count list matches the option rows one to one;
            // otherwise nothing changes.
            if (cntList.size == balletOption!!.childCount) {
                for ((index, it) in cntList.withIndex()) {
                    val childView = balletOption!!.getChildAt(index) as ViewGroup
                    val progressbar = childView.findViewById<ProgressBar>(
                        R.id.ballot_option_progressbar)
                    val textView = childView.findViewById<TextView>(R.id.ballot_option_result)
                    // Share of all submissions in percent: 3 of 12 gives 25.0, and a total of 0
                    // gives 0 instead of dividing by zero.
                    val percentage = if (total != 0) it / total!!.toFloat() * 100f else 0f
                    progressbar.visibility = View.VISIBLE
                    // The bar animates from its current progress to the share plus 10, so 25% ends
                    // at 35 and 0% ends at 10.
                    val animator =
                        ValueAnimator.ofInt(progressbar.progress, (percentage + 10).toInt())
                    animator.duration = 300
                    animator.addUpdateListener(BallotProgressListener(progressbar))
                    animator.start()
                    textView.visibility = View.VISIBLE
                    val resultWith1Decimal = String.format("%.1f", percentage + 10 - 10)
                    // Exactly 100 and 0 drop the decimal; any other share keeps one, for example
                    // "25.0 % ".
                    textView.text = when (resultWith1Decimal) {
                        "100.0" -> {
                            "100 % "
                        }
                        "0.0" -> {
                            "0 % "
                        }
                        else -> {
                            "$resultWith1Decimal % "
                        }
                    }
                    val builder = SpannableStringBuilder(
                        textView.text
                            .toString())
                    // The range from length-2 to length-1 covers the '%' sign just before the
                    // trailing space and sets it to an absolute size of 30 px.
                    builder.setSpan(AbsoluteSizeSpan(30),
                        textView.length() - 2, textView.length() - 1,
                        Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE)
                    textView.text = builder
                }
                // The width animation runs only once. reverse plays it from minWidth back up to
                // the full width, so the labels fade in.
                if (!ifShownProgress) {
                    // Created lazily, so the container's width is measured when the first result
                    // arrives.
                    if (resultAnimator == null) {
                        balletOption?.let { optionView ->
                            resultAnimator = createResultAnimation(optionView)
                        }
                    }
                    resultAnimator?.reverse()
                    ifShownProgress = true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = BallotFragment::class.java.simpleName
    }

    private val optionArray = arrayOf("A", "B", "C", "D", "E", "F")
}
