/*
 * Shows a non-cancelable reward dialog with a header Lottie animation chosen by Type, the coin
 * count drawn as one or two digit images, and an automatic close. onCreate does all the setup. It
 * picks the header assets and starts both Lottie views, then fills in the digits. It schedules
 * three things on contentLayout: the entrance after layout, staggered pop-ins 330 ms later, and a
 * dismiss at 3000 ms. CLOCKIN and PERIOD_SUBMITTED swap the animation's "image_0" for a rescaled
 * title bitmap, which onStop recycles through a weak handle.
 */
package com.edu.android.exam.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.R
import com.edu.android.widget.ElasticInterpolator
import com.edu.android.widget.animateDialog
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.exam_dialog_gold_reward.*
import org.jetbrains.anko.g

//试卷卡奖励弹窗
class GoldRewardDialog constructor(
    context: Context,
    private val goldCnt: Int,
    private val type: Type,
    @StyleRes themeResId: Int = R.style.exam_dialog_dim0_style,
    private val onDisMiss: (() -> Unit)? = null
) :
    BaseDialog(context, themeResId) {

    /**
     * Stays null for SUBMITTED, REPORT and ONTIME, so onStop then recycles nothing.
     */
    private var bitmapRef: WeakReference<Bitmap>? = null

    /**
     * Indexed by digit value, so numberResIds[d] is the image for digit d from 0 to 9.
     */
    private val numberResIds = arrayListOf(
        R.drawable.exam_reward_num_0,
        R.drawable.exam_reward_num_1,
        R.drawable.exam_reward_num_2,
        R.drawable.exam_reward_num_3,
        R.drawable.exam_reward_num_4,
        R.drawable.exam_reward_num_5,
        R.drawable.exam_reward_num_6,
        R.drawable.exam_reward_num_7,
        R.drawable.exam_reward_num_8,
        R.drawable.exam_reward_num_9
    )

    enum class Type {
        SUBMITTED,
        REPORT,
        ONTIME,
        CLOCKIN,
        PERIOD_SUBMITTED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_dialog_gold_reward)

        // Back presses and outside taps are ignored, so the dialog ends through the 3000 ms timer
        // or an explicit dismiss call.
        setCancelable(false)

        when (type) {
            Type.SUBMITTED -> {
                lottieHeadView.setAnimation("exam_reward_submitted_anim/data.json")
                lottieHeadView.imageAssetsFolder = "exam_reward_submitted_anim/images"
            }
            Type.REPORT -> {
                lottieHeadView.setAnimation("exam_reward_report_anim/data.json")
                lottieHeadView.imageAssetsFolder = "exam_reward_report_anim/images"
            }
            Type.ONTIME -> {
                lottieHeadView.setAnimation("exam_reward_ontime_anim/data.json")
                lottieHeadView.imageAssetsFolder = "exam_reward_ontime_anim/images"
            }
            // Reuses the ONTIME assets and replaces only the title image once playback starts.
            Type.CLOCKIN -> {
                lottieHeadView.setAnimation("exam_reward_ontime_anim/data.json")
                lottieHeadView.imageAssetsFolder = "exam_reward_ontime_anim/images"
                lottieHeadView.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        // Replace the animation's title image with the scaled title text
                        val bitmap =
                            BitmapFactory.decodeResource(context.resources, R.drawable.clockin_titletext)
                        // The whole source is stretched into this 888 by 306 bitmap whatever its
                        // own size, because the source rect passed below is null.
                        val targetBitmap = Bitmap.createBitmap(888, 306, Bitmap.Config.ARGB_8888)
                        val targetCanvas = Canvas(targetBitmap)
                        targetCanvas.drawBitmap(
                            bitmap,
                            null,
                            Rect(0, 0, 888, 306),
                            Paint(Paint.ANTI_ALIAS_FLAG)
                        )
                        lottieHeadView.updateBitmap("image_0", targetBitmap)
                        bitmapRef = WeakReference(targetBitmap)
                        // Only the scaled copy is still needed, so the decoded source is freed
                        // right away.
                        bitmap.recycle()
                    }
                })
            }
            // Same title swap as CLOCKIN, applied to the SUBMITTED assets with a different
            // drawable.
            Type.PERIOD_SUBMITTED -> {
                lottieHeadView.setAnimation("exam_reward_submitted_anim/data.json")
                lottieHeadView.imageAssetsFolder = "exam_reward_submitted_anim/images"
                lottieHeadView.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        // Replace the animation's title image with the scaled title text
                        val bitmap =
                            BitmapFactory.decodeResource(context.resources, R.drawable.khtk_titletext_period)
                        val targetBitmap = Bitmap.createBitmap(888, 306, Bitmap.Config.ARGB_8888)
                        val targetCanvas = Canvas(targetBitmap)
                        targetCanvas.drawBitmap(
                            bitmap,
                            null,
                            Rect(0, 0, 888, 306),
                            Paint(Paint.ANTI_ALIAS_FLAG)
                        )
                        lottieHeadView.updateBitmap("image_0", targetBitmap)
                        bitmapRef = WeakReference(targetBitmap)
                        bitmap.recycle()
                    }
                })
            }
        }

        lottieHeadView.playAnimation()
        lottieBgView.playAnimation()

        // Only the tens and ones digits are shown. For goldCnt 25, tenths is 2, so ivNumber1 shows
        // 2 and ivNumber2 shows 5. For 7, tenths is 0, so this branch shows 7 alone.
        val tenths = goldCnt / 10 % 10
        if (tenths == 0) {
            // Single digit: hide the second number and shift the coin over
            ivNumber1.setImageResource(numberResIds[goldCnt % 10])
            ivNumber2.visibility = View.INVISIBLE
            (ivCoin.layoutParams as ViewGroup.MarginLayoutParams).marginStart = g.a(context, 70)
            ivCoin.requestLayout()
        } else {
            ivNumber1.setImageResource(numberResIds[tenths])
            ivNumber2.setImageResource(numberResIds[goldCnt % 10])
        }

        // The coin, plus sign and number begin 0, 130 and 260 ms apart, and each runs for 982 ms.
        contentLayout.postDelayed({
            animateView(ivCoin, 0)
            animateView(ivPlus, 130)
            animateView(numberLayout, 260)
        }, 330)

        // The isShowing check skips a dialog that is already closed. Any exception from dismiss is
        // printed and reported instead of being thrown.
        contentLayout.postDelayed({
            try {
                if (this.isShowing) {
                    this.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ExceptionMonitor.report(e, "GoldRewardDialog dismiss crash!")
            }
        }, 3000)

        // Posted so the entrance animations run only after the views are laid out.
        contentLayout.post {
            animateDialog(lottieBgView, dialog = null, alphaStart = 1f)
            animateDialog(contentLayout, dialog = this)
        }

    }

    /**
     * Animates both scale axes to 1 from whatever scale the view currently has, using an elastic
     * interpolator.
     */
    private fun animateView(view: View, startDelay: Long) {
        view.animate()
            .scaleY(1f)
            .scaleX(1f)
            .setDuration(982)
            .setStartDelay(startDelay)
            .setInterpolator(
                ElasticInterpolator(
                    0.446f
                )
            )
            .setListener(PivotCenterListener(view))
            .start()
    }

    override fun onStop() {
        super.onStop()
        // If the bitmap has already been collected, get() returns null and nothing is recycled.
        bitmapRef?.get()?.recycle()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after every dismiss, whether it comes from the timer or from a caller.
        onDisMiss?.invoke()
    }

    // Scales the view around its center
    class PivotCenterListener(private val target: View) : AnimatorListenerAdapter() {
        /**
         * The pivot is set at start, when the view's bounds are laid out. Pivot coordinates are
         * relative to the view, so half the width and height is its center.
         */
        override fun onAnimationStart(animation: Animator?) {
            target.pivotX = (target.right - target.left) / 2f
            target.pivotY = (target.bottom - target.top) / 2f
        }
    }
}
