/*
 * Runs small UI animations: a Lottie graphic whose three layers are switched on or off by a
 * clamped count, a pop-and-fade hint on a TextView, a delayed slide-and-fade entrance for any
 * View, and a short scale pulse. For the Lottie path, one asset is parsed into a shared
 * JsonObject. loadLight edits that object for each count and caches the serialized text, so
 * playLottie and showLottieEnd differ only in whether they play the animation or jump to its end.
 * The other methods build fresh animations on each call. slideInView keeps its running AnimatorSet
 * in the view's tag so that a later call can cancel it. Each method first calls PatchProxy.proxy
 * with changeQuickRedirect and returns early when the result reports isSupported.
 */
package com.edu.android.daliketang.exam.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.common.app.BaseApplication
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.jetbrains.anko.g
import java.io.InputStreamReader
import kotlin.math.max
import kotlin.math.min

/**
 * 动画辅助类
 * Helper class for animations
 */
object AnimationHelper {
    /**
     * Redirect passed to PatchProxy.proxy at the top of every method in this object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // Lottie动画相关静态变量 Static variables for Lottie animations
    private val initJSONLazy = lazy {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8174)
        if (result.isSupported) {
            result.result as JsonObject
        } else {
            BaseApplication.getInst().resources.assets
                .open("speech_star/3stars.json").use { stream ->
                    Gson().fromJson<JsonObject>(JsonReader(InputStreamReader(stream)),
                        JsonObject::class.java)
                }
        }
    }

    /**
     * Every loadLight call edits this same object in place, so after a call its content reflects
     * the last count written.
     */
    private val initJSON: JsonObject
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8165)
            return if (result.isSupported) result.result as JsonObject else initJSONLazy.value
        }

    /**
     * Serialized JSON for each clamped count, indexes 0 to 3; a slot is filled the first time that
     * count is loaded and reused afterwards.
     */
    private val jsonCache = arrayOfNulls<String>(4)

    /**
     * 播放星星动画
     * Play star animation
     * @param color 星星个数 Number of stars
     * @param view Lottie动画视图 Lottie animation view
     */
    fun playLottie(color: Int, view: LottieAnimationView) {
        if (PatchProxy.proxy(arrayOf(color, view), this, changeQuickRedirect, false, 8166)
                .isSupported) {
            return
        }
        // loadLight runs first so the view already holds the composition for this count when
        // playback starts.
        loadLight(color, view)
        view.playAnimation()
    }

    /**
     * 显示动画结束状态
     * Show animation end state
     * @param color 星星个数 Number of stars
     * @param view Lottie动画视图 Lottie animation view
     */
    fun showLottieEnd(color: Int, view: LottieAnimationView) {
        if (PatchProxy.proxy(arrayOf(color, view), this, changeQuickRedirect, false, 8167)
                .isSupported) {
            return
        }
        loadLight(color, view)
        // Asking for a frame far past the end makes Lottie clamp to the last frame, so the
        // finished state shows without playing.
        view.setFrame(Int.MAX_VALUE)
    }

    /**
     * 按星星个数加载动画数据
     * Load animation data for the number of stars
     * @param color 星星个数 Number of stars
     * @param view Lottie动画视图 Lottie animation view
     */
    private fun loadLight(color: Int, view: LottieAnimationView) {
        if (PatchProxy.proxy(arrayOf(color, view), this, changeQuickRedirect, false, 8168)
                .isSupported) {
            return
        }
        // Clamped to 0..3 so it can index jsonCache: 5 becomes 3 and -1 becomes 0.
        val progress = min(max(color, 0), 3)
        if (jsonCache[progress] == null) {
            val layers = initJSON.getAsJsonArray("layers")
            // All three layers are rewritten on each pass, so values left in initJSON by an
            // earlier count do not carry over. For progress 1: i=0 gives 3>1 so 0, i=1 gives 2>1
            // so 0, i=2 gives 1>1 false so 100. Progress 3 sets all three to 100 and progress 0
            // sets none.
            for (i in 0..2) {
                val value = if (3 - i > progress) 0 else 100
                layers[i].asJsonObject.getAsJsonObject("")
                    .getAsJsonObject("").addProperty("", value)
            }
            jsonCache[progress] = initJSON.toString()
        }
        // The null cache key keeps Lottie from caching the composition itself; jsonCache already
        // holds the text.
        view.setAnimationFromJson(jsonCache[progress], null)
    }

    /**
     * 播放文本提示动画
     * Play text hint animation
     * @param view 文本视图 Text view
     */
    fun animateTextHint(view: TextView?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 8169).isSupported) {
            return
        }
        if (view == null) return
        // Type 1 is Animation.RELATIVE_TO_SELF, so the pivot sits at the horizontal centre and
        // bottom edge; the text grows from nothing to 105% in the first 200 ms.
        val scaleA = ScaleAnimation(0f, 1.05f, 0f, 1.05f, 1, 0.5f, 1, 1f).apply {
            interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
            duration = 200
        }
        // Starts at 200 ms, when scaleA ends, and settles back to full size by 400 ms.
        val scaleB = ScaleAnimation(1.05f, 1f, 1.05f, 1f, 1, 0.5f, 1, 1f).apply {
            interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
            startOffset = 200
            duration = 200
        }
        // Fades from 3200 to 3400 ms; fillAfter keeps the text transparent until the listener
        // hides the view.
        val fadeOutAnimation = AlphaAnimation(1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 200
            startOffset = 3200
            fillAfter = true
        }
        // Passing true shares this interpolator, so it replaces each child's own interpolator.
        val animationSet = AnimationSet(true).apply {
            interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
            addAnimation(scaleA)
            addAnimation(scaleB)
            addAnimation(fadeOutAnimation)
            setAnimationListener(TextHideListener(view))
        }
        // Made visible before starting, because an earlier run's TextHideListener left the view
        // GONE.
        view.visibility = View.VISIBLE
        view.startAnimation(animationSet)
    }

    /**
     * 文本隐藏监听器
     * Text hide listener
     * @param view 文本视图 Text view
     */
    class TextHideListener(private val view: TextView) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8172)
                    .isSupported) {
                return
            }
            // Runs once the whole set, including the fade that ends at 3400 ms, has finished.
            view.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation?) {}

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 视图显示动画
     * View show animation
     * @param view 视图 View
     */
    fun slideInView(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 8170).isSupported) {
            return
        }
        if (view == null) {
            return
        }
        // The tag holds the set from a previous call; cancelling it keeps two entrances from
        // running on one view.
        val tag = view.tag as Animator?
        tag?.cancel()
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            interpolator = LinearInterpolator()
        }
        // Starts at a negative horizontal offset, so the view slides in from the left to its
        // resting position at 0.
        val translationAnimator = ObjectAnimator.ofFloat(
            view, "translationX", -g.a(
                BaseApplication.getInst(),
                30).toFloat(), 0f).apply {
            interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
        }
        // Both animators use 430 ms and begin after a 1000 ms delay, so the view stays in its
        // current state for one second.
        val animatorSet = AnimatorSet().apply {
            playTogether(alphaAnimator, translationAnimator)
            duration = 430
            startDelay = 1000
            // The listener is on the alpha animator, so visibility and enabled switch on when the
            // fade begins after the delay, not at start().
            alphaAnimator.addListener(ViewShowListener(view))
        }
        animatorSet.start()
        // Stored so the next call can find and cancel this set.
        view.tag = animatorSet
    }

    /**
     * 视图显示监听器
     * View show listener
     * @param view 视图 View
     */
    class ViewShowListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8173)
                    .isSupported) {
                return
            }
            view.visibility = View.VISIBLE
            view.isEnabled = true
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 视图脉冲缩放动画
     * View pulse scale animation
     * @param scaleX 视图 View
     * @param scaleY 初始缩放比例 Initial scale
     * @param offset 目标缩放比例 Target scale
     */
    fun pulseScale(scaleX: View?, scaleY: Float, offset: Float) {
        if (PatchProxy.proxy(arrayOf(scaleX, scaleY, offset), this, changeQuickRedirect, false,
                8171).isSupported) {
            return
        }
        if (scaleX == null) {
            return
        }
        // The pivot is set to the centre only when the posted task runs; for example, a 200x80
        // view gets pivot (100, 40).
        scaleX.post(PivotCenterTask(scaleX))
        // Jumps to the start scale scaleY on both axes; cancel then drops any earlier pulse before
        // animating to offset over 100 ms.
        scaleX.scaleX = scaleY
        scaleX.scaleY = scaleY
        scaleX.animate().cancel()
        scaleX.animate().scaleX(offset).scaleY(offset).setDuration(100).setInterpolator(
            PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1f)
        ).start()
    }

    /**
     * 中心点对齐任务
     * Pivot center task
     * @param view 视图 View
     */
    class PivotCenterTask(private val view: View) : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8175)
                    .isSupported) {
                return
            }
            // Size comes from the layout bounds, so a view that has not been laid out gets pivot
            // (0, 0).
            view.pivotX = (view.right - view.left) / 2.0f
            view.pivotY = (view.bottom - view.top) / 2.0f
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
