/*
 * Shows a combo counter of up to three digit images that slides in from the left, pops each digit
 * that changes, and fades out after a pause. setCount caps the count at 999 and splits it into
 * digits. It gives the last visible slot a fixed 50dp width and shows or hides each digit's Group,
 * animating only digits that differ from the stored ones. Every setCount restarts the fade-out,
 * whose end listener makes the view invisible and calls reset, so the next count animates all
 * digits again. After a fade the view stays invisible until show runs.
 */
package com.edu.classroom.pk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.utils.ComboCountIcons
import java.util.HashMap
import org.jetbrains.anko.dip

class ComboCountView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context,
    attributeSet) {

    /**
     * Fades alpha from 1 to 0 over 200 ms after a 650 ms delay, so the counter stays about 850 ms
     * after the latest setCount.
     */
    private var fadeOutAnimator: ObjectAnimator? = null
    /**
     * Drives show(): a 0→1 fraction over 250 ms that sets both alpha and the horizontal offset.
     */
    private var slideInAnimator: ValueAnimator? = null
    private var firstDigitAnimator: ValueAnimator? = null
    private var secondDigitAnimator: ValueAnimator? = null
    private var thirdDigitAnimator: ValueAnimator? = null

    /**
     * Digits from the last setCount, with -1 meaning the slot is not shown; setCount compares
     * against them so that unchanged digits are not re-animated.
     */
    private var comboCount: Int = 0
    private var firstDigit: Int = -1
    private var secondDigit: Int = -1
    private var thirdDigit: Int = -1

    /**
     * Created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        slideInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // PathInterpolator needs API 21; older devices keep the animator's default
            // interpolator.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                interpolator = PathInterpolator(0.66f, 0.0f, 0.34f, 1f)
            }

            duration = 250
        }
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 200
            startDelay = 650
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Only a fade that actually reached 0 hides and resets the view; a fade
                    // cancelled partway by setCount leaves alpha above 0 and skips this.
                    if (alpha == 0f) {
                        visibility = View.INVISIBLE
                        reset() // 动画结束时重置
                    }
                }
            })
        }
        // Inflated into this layout; the digit ImageViews and the firstNum, secondNum and thirdNum
        // Groups come from this layout.
        LayoutInflater.from(context).inflate(R.layout.view_combo_count, this, true)
    }

    /**
     * 出现动画
     */
    fun show() {
        // Cancelling and replacing the update listener keeps repeated show() calls from stacking
        // listeners or running two slides at once.
        slideInAnimator?.cancel()
        slideInAnimator?.removeAllUpdateListeners()
        slideInAnimator?.addUpdateListener {
            val fraction = it.animatedValue as Float
            alpha = fraction
            // At fraction 0 the view is transparent and 150dp to the left; at 0.5 it is at -75dp
            // with alpha 0.5.
            translationX = -context.dip(150) * (1 - fraction)
        }
        visibility = View.VISIBLE
        slideInAnimator?.start()
    }

    /**
     * 由外部控制更新 combo
     * @param comboCount
     */
    @Synchronized
    fun setCount(comboCount: Int) {
        // Counts above 999 are clamped to 999; zero and negative counts reach the else branch,
        // which hides every slot.
        val newComboCount = Math.min(comboCount, 999)
        val newFirstDigit: Int
        val newSecondDigit: Int
        val newThirdDigit: Int
        // Example: 325 gives digits 3, 2, 5; the first two slots wrap content and the last gets a
        // fixed 50dp width.
        when (newComboCount) {
            in 100..999 -> {
                newFirstDigit = newComboCount / 100
                newSecondDigit = newComboCount % 100 / 10
                newThirdDigit = newComboCount % 10

                findViewById<ImageView>(R.id.comboCountFirst).apply {
                    layoutParams = layoutParams.apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                findViewById<ImageView>(R.id.comboCountSecond).apply {
                    layoutParams = layoutParams.apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                findViewById<ImageView>(R.id.comboCountThird).apply {
                    layoutParams = layoutParams.apply {
                        width = context.dip(50)
                    }
                }
            }
            in 10..99 -> {
                // Example: 47 gives 4 and 7, and the third slot becomes -1 so it is hidden below.
                newFirstDigit = newComboCount / 10
                newSecondDigit = newComboCount % 10
                newThirdDigit = -1
                findViewById<ImageView>(R.id.comboCountFirst).apply {
                    layoutParams = layoutParams.apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                findViewById<ImageView>(R.id.comboCountSecond).apply {
                    layoutParams = layoutParams.apply {
                        width = context.dip(50)
                    }
                }
            }
            in 1..9 -> {
                newFirstDigit = newComboCount
                newSecondDigit = -1
                newThirdDigit = -1
                findViewById<ImageView>(R.id.comboCountFirst).apply {
                    layoutParams = layoutParams.apply {
                        width = context.dip(50)
                    }
                }
            }
            else -> {
                newFirstDigit = -1
                newSecondDigit = -1
                newThirdDigit = -1
            }
        }

        // 处理画面
        when {
            // The leading digit is tested with > 0 because it is never 0, while the later slots
            // use >= 0 because inner digits can be 0, as in 105.
            newFirstDigit > 0 ->
                if (newFirstDigit != firstDigit) {
                    findViewById<Group>(R.id.firstNum).visibility = VISIBLE
                    animateDigit(findViewById<ImageView>(R.id.comboCountFirst), newFirstDigit, firstDigitAnimator)
                }
            // Only a slot that is still shown is hidden here; a slot that is already gone is
            // skipped.
            findViewById<Group>(R.id.firstNum).visibility != View.GONE -> {
                findViewById<ImageView>(R.id.comboCountFirst)?.animate()?.cancel()
                findViewById<Group>(R.id.firstNum).visibility = View.GONE
            }
        }
        when {
            newSecondDigit >= 0 ->
                if (newSecondDigit != secondDigit) {
                    findViewById<Group>(R.id.secondNum).visibility = VISIBLE
                    animateDigit(findViewById<ImageView>(R.id.comboCountSecond), newSecondDigit, secondDigitAnimator)
                }
            findViewById<Group>(R.id.secondNum).visibility != View.GONE -> {
                findViewById<ImageView>(R.id.comboCountSecond)?.animate()?.cancel()
                findViewById<Group>(R.id.secondNum).visibility = View.GONE
            }
        }
        when {
            newThirdDigit >= 0 ->
                if (newThirdDigit != thirdDigit) {
                    findViewById<Group>(R.id.thirdNum).visibility = VISIBLE
                    animateDigit(findViewById<ImageView>(R.id.comboCountThird), newThirdDigit, thirdDigitAnimator)
                }
            findViewById<Group>(R.id.thirdNum).visibility != View.GONE -> {
                findViewById<ImageView>(R.id.comboCountThird)?.animate()?.cancel()
                findViewById<Group>(R.id.thirdNum).visibility = View.GONE
            }
        }
        this.comboCount = Math.min(comboCount, 999)

        firstDigit = newFirstDigit
        secondDigit = newSecondDigit
        thirdDigit = newThirdDigit
        // Cancel, restore full opacity, then start again, so the 650 ms delay counts from this
        // update.
        fadeOutAnimator?.cancel()
        alpha = 1f
        fadeOutAnimator?.start()
    }

    /**
     * Swaps in the digit's drawable from ComboCountIcons and plays an 80 ms pop that scales both
     * axes from 1.3 down to 1.
     */
    private fun animateDigit(view: ImageView, digit: Int, animator: ValueAnimator?) {
        view?.animate()?.cancel()
        val context = view.context
        view.setImageResource(ComboCountIcons.getComboDrawable(digit))
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.3F, 1F);
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.3F, 1F);
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 80
            interpolator = LinearInterpolator()
            setTarget(view)
            start()
        }
    }

    @Synchronized
    fun reset() {
        findViewById<ImageView>(R.id.comboCountFirst)?.animate()?.cancel()
        findViewById<ImageView>(R.id.comboCountSecond)?.animate()?.cancel()
        findViewById<ImageView>(R.id.comboCountThird)?.animate()?.cancel()
        comboCount = 0
        firstDigit = -1
        secondDigit = -1
        thirdDigit = -1
    }

    /**
     * Looks each id up once and keeps the result; a null lookup is stored as null, so that id is
     * looked up again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap();
        }
        var cachedView = viewCache!![resId]
        if (cachedView == null) {
            cachedView = findViewById<View>(resId)
            viewCache!![resId] = cachedView
        }

        return cachedView
    }

}
