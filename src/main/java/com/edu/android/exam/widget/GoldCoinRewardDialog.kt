/*
 * Shows a reward dialog that fills in the coin count and reward text from a GoldCoinRewardDetail,
 * can add a list of missed-coin rows, and then plays an entrance animation. onCreate builds the
 * views, measures the missed-coin container and collapses it, then waits until after layout to
 * call playAnimations, so that view bounds are known. playAnimations puts alpha, scale and height
 * animators with staggered start delays into one AnimatorSet, and onBackPressed cancels that set.
 * setRewardDetail must be called before the dialog is first created, or the dialog dismisses
 * itself.
 */
package com.edu.android.exam.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.animation.PathInterpolatorCompat

import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.R
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail

import kotlinx.android.synthetic.main.gold_anim_dialog_layout.*

import org.jetbrains.anko.g

class GoldCoinRewardDialog(context: Context) : BaseDialog(context, R.style.exam_gold_anim_dialog_style) {

    /**
     * Read only in onCreate; if it is null there, the dialog closes at once.
     */
    private var rewardDetail: GoldCoinRewardDetail? = null
    /**
     * Shared by playAnimations, which fills and starts it, and onBackPressed, which cancels it.
     */
    private val animatorSet = AnimatorSet()

    fun setRewardDetail(rewardDetail: GoldCoinRewardDetail?) {
        this.rewardDetail = rewardDetail
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gold_anim_dialog_layout)
        setCanceledOnTouchOutside(false)

        if (rewardDetail == null) {
            dismiss()
            return
        }

        val rewardDetail = rewardDetail!!
        btnClose.setOnClickListener {
            onBackPressed()
        }

        tvGoldCount.text = rewardDetail.gotCoinCnt.toString()
        tvRewardRemark.text = rewardDetail.rewardContent
        // The remark goes on a new line under the reward content, and only when it is non-empty.
        if(rewardDetail.rewardRemark.isNotEmpty()){
            tvRewardRemark.append("\n${rewardDetail.rewardRemark}")
        }

        // Missed-coin rows are built only when the count is non-zero and there is at least one
        // detail string; otherwise the container stays empty and no expand animation runs.
        if (rewardDetail.missCoinCnt != 0 && rewardDetail.missCoinDetailList.isNotEmpty()) {
            val tvMissScoreDesc = AppCompatTextView(context)
            tvMissScoreDesc.textSize = 14f

            tvMissScoreDesc.setTextColor(context.resources.getColor(R.color.font_color_f1))
            val spannableString = SpannableString(
                context.getString(
                    R.string.exam_miss_gold_desc,
                    rewardDetail.missCoinCnt
                )
            )
            // Colours the characters from index 10 up to three before the end; the formatted
            // string must be at least 13 characters long, or setSpan rejects the range.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF7800")),
                10,
                spannableString.length - 3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvMissScoreDesc.text = spannableString
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = g.a(context, 20)
            // This description becomes child 0 of the container, which playAnimations skips when
            // it scales rows.
            missGoldDescLayout.addView(tvMissScoreDesc, params)

            for ((index, item) in rewardDetail.missCoinDetailList.withIndex()) {

                val detailItem = AppCompatTextView(context)
                // INVISIBLE rather than GONE keeps the row in the measurement below, so the expand
                // height includes it; ShowViewOnStartListener reveals the row when its scale
                // animator starts.
                detailItem.visibility = View.INVISIBLE
                detailItem.textSize = 14f
                detailItem.typeface = Typeface.DEFAULT_BOLD
                detailItem.setTextColor(context.resources.getColor(R.color.font_color_f0))
                detailItem.gravity = Gravity.CENTER
                detailItem.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.miss_score_icon,
                    0,
                    0,
                    0
                )
                detailItem.compoundDrawablePadding = g.a(context, 8)
                detailItem.text = item

                val detailParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The first row sits further from the description (20) than later rows sit from
                // each other (16); only the last row gets a bottom margin (40).
                if (index == 0) {
                    detailParams.topMargin = g.a(context, 20)
                } else {
                    detailParams.topMargin = g.a(context, 16)
                }
                if (index == rewardDetail.missCoinDetailList.lastIndex) {
                    detailParams.bottomMargin = g.a(context, 40)
                } else {
                    detailParams.bottomMargin = g.a(context, 0)
                }

                missGoldDescLayout.addView(detailItem, detailParams)
            }
        }

        var missGoldDescHeight = 0
        if (missGoldDescLayout.childCount > 0) {
            // UNSPECIFIED in both directions gives the container's natural height with every
            // child, taken before the container is collapsed.
            missGoldDescLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            missGoldDescHeight = missGoldDescLayout.measuredHeight
            // Collapse the layout so the animation can expand it to its measured height
            missGoldDescLayout.layoutParams.height = 1
            missGoldDescLayout.requestLayout()
        }

        // Posting waits until the root has been laid out, so its top and the pivots computed from
        // view bounds are real values rather than zero.
        goldAnimRootView.post {
            val colorLineLP = colorLineAnimView.layoutParams as ViewGroup.MarginLayoutParams
            colorLineLP.topMargin = goldAnimRootView.top
            colorLineAnimView.requestLayout()

            playAnimations(missGoldDescHeight)
        }
    }

    /**
     * Starts the Lottie views, then runs all property animators together, with start delays
     * setting the timeline. The root fades over 0–150 ms and scales over 0–450 ms, and the coin
     * count scales over 100–600 ms. The container expands over 750–1150 ms, and detail row i
     * starts at 550 + 300·i ms, so the first row (i = 1) begins at 850 ms.
     */
    private fun playAnimations(missGoldDescHeight: Int) {

        colorLineAnimView.playAnimation()
        goldLottieView.playAnimation()

        val rootViewAlphaAnimator =
            ObjectAnimator.ofFloat(goldAnimRootView, "alpha", 0f, 1f).apply {
                duration = 150
                interpolator = LinearInterpolator()
            }

        val rootViewScaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val rootViewScaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        goldCountLayout.pivotX = (goldLottieView.right - goldLottieView.left) / 2f
        goldCountLayout.pivotY = (goldLottieView.bottom - goldLottieView.top) / 2f
        // Each animator takes clones of the shared 0-to-1 holders, so no single holder instance is
        // attached to two animators.
        val rootViewScaleAnim = ObjectAnimator.ofPropertyValuesHolder(
            goldAnimRootView,
            rootViewScaleXValuesHolder.clone(),
            rootViewScaleYValuesHolder.clone()
        ).apply {
            // A control-point y of 1.3 makes the scale overshoot past 1 before it settles at 1.
            interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f)
            duration = 450
        }

        val animators = arrayListOf<Animator>(rootViewAlphaAnimator, rootViewScaleAnim)

        goldCountLayout.pivotX = (goldCountLayout.right - goldCountLayout.left) / 2f
        goldCountLayout.pivotY = (goldCountLayout.bottom - goldCountLayout.top) / 2f
        val goldCountAnim = ObjectAnimator.ofPropertyValuesHolder(
            goldCountLayout,
            rootViewScaleXValuesHolder.clone(),
            rootViewScaleYValuesHolder.clone()
        ).apply {
            duration = 500
            interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f)
            startDelay = 100
        }
        animators.add(goldCountAnim)

        if(missGoldDescHeight>0){

            // Starts at 1 to match the collapsed height set in onCreate; each frame writes the new
            // height and requests layout.
            val animator = ValueAnimator.ofInt(1, missGoldDescHeight).apply {
                duration = 400
                interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)

                addUpdateListener {
                    missGoldDescLayout.layoutParams.height = it.animatedValue as Int
                    missGoldDescLayout.requestLayout()
                }

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        missGoldDescLayout.visibility = View.VISIBLE
                    }
                })
                startDelay = 750
            }
            animators.add(animator)

            // Starts at 1 to skip the description at index 0, so only the detail rows scale in.
            for (i in 1 until missGoldDescLayout.childCount) {
                val childView = missGoldDescLayout.getChildAt(i)
                childView.pivotX = (childView.right - childView.left) / 2f
                childView.pivotY = (childView.bottom - childView.top) / 2f
                val childAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    childView,
                    rootViewScaleXValuesHolder.clone(),
                    rootViewScaleYValuesHolder.clone()
                ).apply {
                    duration = 600
                    interpolator = PathInterpolatorCompat.create(0.26f, 1.14f, 0.3f, 1f)
                    this.startDelay = (550 + i * 300).toLong()
                }
                childAnimator.addListener(ShowViewOnStartListener(childView))
                animators.add(childAnimator)
            }
        }

        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    /**
     * Makes a hidden view visible just as its animator starts, so the view appears at scale 0 and
     * grows, instead of showing at full size first.
     */
    class ShowViewOnStartListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            view.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Cancelling also drops animators still waiting on their start delay, so they stop
        // changing views once the dialog has closed.
        animatorSet.cancel()
    }
}
