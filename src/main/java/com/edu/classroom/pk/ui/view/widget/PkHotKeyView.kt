/*
 * Renders a slide-up hot-key panel with four hot-word buttons and four emoji buttons, and reports
 * taps to an OnHotKeyClickListener. Word taps are reported at once, while emoji taps and long
 * presses spawn bubbles and add to a combo that is reported only after 650 ms without a new hit,
 * or as soon as a different emoji starts its own combo. hotEmojiIndex, comboScore, comboCount and
 * clickMode hold the combo in progress; togglePanel and resetCombo clear them. showHotWords must
 * run first, because it wires every listener and opens the panel. release stops timers and
 * disposes subscriptions when the view is done.
 */
package com.edu.classroom.pk.ui.view.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.rx.io2Main
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.ui.utils.ClickThrottle
import com.edu.classroom.pk.ui.utils.MultiClickListener

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random

import org.jetbrains.anko.dip

/**
 * pk互动区hotkey面板
 */
class PkHotKeyView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    /**
     * Callbacks raised by the panel; onHotKeyClicked is invoked either directly from a word tap or
     * through the combo commit path for emoji.
     */
    interface OnHotKeyClickListener {
        /**
         * Receives the new hidden state, so true means the panel is now sliding out, and it is
         * called before the slide animation starts.
         */
        fun onPanelToggled(toggledValue: Boolean)

        /**
         * @param type hotEmoji:1; hotWord:0
         * @param count combo for hotEmoji;
         * if hotWord, count = 0
         * @param comboType 触点类型:
         * click/press/clickandpress
         */
        fun onHotKeyClicked(type: Int, content: String, count: Int, comboType: String)
    }

    /**
     * Starts true so that the flip in showHotWords' togglePanel call makes the first animation an
     * opening one.
     */
    private var panelHidden = true
    /**
     * Kept only so refreshPanel can tell whether words were ever loaded; the click handlers use
     * the list passed to showHotWords, not this field.
     */
    private var wordsList: List<String>? = null
    /**
     * The long-press repeat timer; at most one runs, because startEmojiTimer cancels the previous
     * one first.
     */
    private var emojiDisposable: Disposable? = null
    /**
     * Owns every timer subscription so that release can dispose of them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * The running slide animation, kept so a new toggle can cancel it before starting the reverse
     * one.
     */
    private var hotKeyAnimator: ValueAnimator? = null

    /**
     * Index of the emoji whose combo is pending, from 0 to 3, or -1 when no combo is pending; it
     * also becomes the first digit of the reported content string.
     */
    @Volatile
    private var hotEmojiIndex: Int = -1

    /**
     * Raw combo hit count for hotEmojiIndex, where -1 means none; readers go through
     * getLastEmojiCombo, which caps it at 999.
     */
    @Volatile
    private var comboScore: Int = -1

    /**
     * Works as a gesture-in-progress flag: 0 means idle, and the first state change on any emoji
     * sets it to 1, after which gestures on other emojis are ignored until a click end or reset
     * puts it back to 0.
     */
    @Volatile
    private var comboCount: Int = 0

    /**
     * Bit flags ORed into clickMode; a combo that mixes taps and long presses ends up as 3.
     */
    private val flagPress = 1
    private val flagClick = 2
    private var clickMode = 0
    private var hapticDisposable: Disposable? = null

    /**
     * A no-op default so that callbacks fired before setOnHotKeyClickListener do nothing instead
     * of needing null handling.
     */
    private var hotKeyClickListener: OnHotKeyClickListener? = object : OnHotKeyClickListener {
        override fun onPanelToggled(toggledValue: Boolean) {
        }

        override fun onHotKeyClicked(type: Int, content: String, count: Int, comboType: String) {
        }
    }

    /**
     * Created lazily by findCachedView and never cleared, which relies on the layout being
     * inflated only once, in init.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        val panel = LayoutInflater
                .from(context)
                .inflate(R.layout.layout_pk_hot_key, this, true)
                .findViewById<ConstraintLayout>(R.id.hotkeyPanel)
        // The panel stays invisible until the first slide animation starts and sets alpha to 1.
        panel.alpha = 0f
    }

    /**
     * Posted 650 ms after each combo hit; it fires only if no newer hit has rescheduled it. It
     * reports the emoji combo and clears all combo state. For example, index 2 with 15 hits sends
     * content "215" and count 15.
     */
    private val comboCommitTask = Runnable {
        // A comboScore of -1 also fails this check, because the cap keeps -1 as -1.
        if (hotEmojiIndex != -1 && getLastEmojiCombo() > 0) {
            hotKeyClickListener?.onHotKeyClicked(1, "$hotEmojiIndex${getLastEmojiCombo()}", getLastEmojiCombo(), getClickType())
            comboCount = 0
            clickMode = 0
            hotEmojiIndex = -1
            comboScore = -1
        }
    }

    /**
     * Caps the reported and displayed count at 999, while comboScore itself can reach 1000 once
     * (999 + 1) and then stays there.
     */
    private fun getLastEmojiCombo() = comboScore.coerceAtMost(999)

    /**
     * Needs at least four words; indexes 0 to 3 are read directly, so a shorter list throws. Each
     * call rewires all listeners and reopens the panel.
     */
    fun showHotWords(wordsList: List<String>) {
        visibility = VISIBLE
        this.wordsList = wordsList
        (findCachedView(R.id.firstHotWords) as TextView).text = wordsList[0]
        (findCachedView(R.id.secondHotWords) as TextView).text = wordsList[1]
        (findCachedView(R.id.thirdHotWords) as TextView).text = wordsList[2]
        (findCachedView(R.id.forthHotWords) as TextView).text = wordsList[3]
        // Each word label may shrink to 10 or 8 dp so that long words fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes((findCachedView(R.id.firstHotWords)) as TextView,
                intArrayOf(8, 10, 12),
                TypedValue.COMPLEX_UNIT_DIP)
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes((findCachedView(R.id.secondHotWords)) as TextView,
                intArrayOf(8, 10, 12),
                TypedValue.COMPLEX_UNIT_DIP)
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes((findCachedView(R.id.thirdHotWords)) as TextView,
                intArrayOf(8, 10, 12),
                TypedValue.COMPLEX_UNIT_DIP)
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes((findCachedView(R.id.forthHotWords)) as TextView,
                intArrayOf(8, 10, 12),
                TypedValue.COMPLEX_UNIT_DIP)
        (findCachedView(R.id.hotEmojiPanel) as ConstraintLayout).isMotionEventSplittingEnabled = false
        (findCachedView(R.id.hotWordsPanel) as LinearLayout).isMotionEventSplittingEnabled = false

        (findCachedView(R.id.firstHotWords) as TextView).run {
            // Word taps skip the combo logic and report right away with count 0, subject to the
            // shared ClickThrottle.
            setOnClickListener {
                if (ClickThrottle.isClickAllowed()) {
                    hotKeyClickListener?.onHotKeyClicked(0, wordsList[0], 0, "click")
                }
            }
        }
        (findCachedView(R.id.secondHotWords) as TextView).run {
            setOnClickListener {
                if (ClickThrottle.isClickAllowed()) {
                    hotKeyClickListener?.onHotKeyClicked(0, wordsList[1], 0, "click")
                }
            }
        }
        (findCachedView(R.id.thirdHotWords) as TextView).run {
            setOnClickListener {
                if (ClickThrottle.isClickAllowed()) {
                    hotKeyClickListener?.onHotKeyClicked(0, wordsList[2], 0, "click")
                }
            }
        }
        (findCachedView(R.id.forthHotWords) as TextView).run {
            setOnClickListener {
                if (ClickThrottle.isClickAllowed()) {
                    hotKeyClickListener?.onHotKeyClicked(0, wordsList[3], 0, "click")
                }
            }
        }

        (findCachedView(R.id.firstHotEmoji) as ImageView).run {
            // The four emoji handlers are the same except for their index (3, 2, 1, 0 from first
            // to forth) and the combo counter margin (0, 67, 143, 219 dp).
            setOnTouchListener(object : MultiClickListener() {
                // Enables the long-press path, which repeats bubbles through startEmojiTimer.
                override fun canLongClick(): Boolean {
                    return true
                }

                // The gesture is over, so any long-press timer stops and another emoji may start a
                // gesture.
                override fun onClickEnd() {
                    cancelEmojiTimer()
                    comboCount = 0
                }

                // When a gesture is already under way on a different emoji, the event returns
                // before any animation or bubble.
                override fun onClickStateChanged(v: View?, isLongPressed: Boolean, isActionDown: Boolean) {
                    if (comboCount == 0) {
                        // 初始态
                        comboCount = 1
                    } else if (hotEmojiIndex != 3) {
                        // 暂时屏蔽不同emoji之间切换
                        return
                    }
                    // A 0.9 press pulse plays on every accepted state change, whether tap or long
                    // press.
                    animateScale(findCachedView(R.id.firstHotEmoji) as ImageView, 1f, 0.9f)
                    // A long press that is going down starts the repeating timer; a long press
                    // that is released or cancelled stops it.
                    if (isLongPressed) {
                        if (isActionDown) {
                            clickMode = clickMode or flagPress
                            // 长按
                            startEmojiTimer(3, findCachedView(R.id.firstHotEmoji) as ImageView, 0)
                        } else {
                            // 取消动作时，一直按到边界松手等情况
                            cancelEmojiTimer()
                            comboCount = 0
                        }
                    } else {
                        // normal click of hotkey panel
                        if (tryShowEmojiBubble(3, findCachedView(R.id.firstHotEmoji) as ImageView)) {
                            clickMode = clickMode or flagClick
                            updateCombo(3, 0)
                            v?.let { scheduleHaptic(it) }
                        }
                    }
                }
            })
        }
        (findCachedView(R.id.secondHotEmoji) as ImageView).run {
            // Second emoji: index 2, with the combo counter 67 dp from the end.
            setOnTouchListener(object : MultiClickListener() {
                override fun canLongClick(): Boolean {
                    return true
                }

                override fun onClickEnd() {
                    cancelEmojiTimer()
                    comboCount = 0
                }

                override fun onClickStateChanged(v: View?, isLongPressed: Boolean, isActionDown: Boolean) {
                    if (comboCount == 0) {
                        // 初始态
                        comboCount = 1
                    } else if (hotEmojiIndex != 2) {
                        // 暂时屏蔽不同emoji之间切换
                        return
                    }
                    animateScale(findCachedView(R.id.secondHotEmoji) as ImageView, 1f, 0.9f)
                    if (isLongPressed) {
                        if (isActionDown) {
                            clickMode = clickMode or flagPress
                            // 长按
                            startEmojiTimer(2, findCachedView(R.id.secondHotEmoji) as ImageView, 67)
                        } else {
                            // 取消动作时，一直按到边界松手等情况
                            cancelEmojiTimer()
                            comboCount = 0
                        }
                    } else {
                        // normal click of hotkey panel
                        if (tryShowEmojiBubble(2, findCachedView(R.id.secondHotEmoji) as ImageView)) {
                            clickMode = clickMode or flagClick
                            updateCombo(2, context.dip(67))
                            v?.let { scheduleHaptic(it) }
                        }
                    }
                }
            })
        }
        (findCachedView(R.id.thirdHotEmoji) as ImageView).run {
            // Third emoji: index 1, with the combo counter 143 dp from the end.
            setOnTouchListener(object : MultiClickListener() {
                override fun canLongClick(): Boolean {
                    return true
                }

                override fun onClickEnd() {
                    cancelEmojiTimer()
                    comboCount = 0
                }

                override fun onClickStateChanged(v: View?, isLongPressed: Boolean, isActionDown: Boolean) {
                    if (comboCount == 0) {
                        // 初始态
                        comboCount = 1
                    } else if (hotEmojiIndex != 1) {
                        // 暂时屏蔽不同emoji之间切换
                        return
                    }
                    animateScale(findCachedView(R.id.thirdHotEmoji) as ImageView, 1f, 0.9f)
                    if (isLongPressed) {
                        if (isActionDown) {
                            clickMode = clickMode or flagPress
                            // 长按
                            startEmojiTimer(1, findCachedView(R.id.thirdHotEmoji) as ImageView, 143)
                        } else {
                            // 取消动作时，一直按到边界松手等情况
                            cancelEmojiTimer()
                            comboCount = 0
                        }
                    } else {
                        // normal click of hotkey panel
                        if (tryShowEmojiBubble(1, findCachedView(R.id.thirdHotEmoji) as ImageView)) {
                            clickMode = clickMode or flagClick
                            updateCombo(1, context.dip(143))
                            v?.let { scheduleHaptic(it) }
                        }
                    }
                }
            })
        }
        (findCachedView(R.id.forthHotEmoji) as ImageView).run {
            // Fourth emoji: index 0, with the combo counter 219 dp from the end.
            setOnTouchListener(object : MultiClickListener() {
                override fun canLongClick(): Boolean {
                    return true
                }

                override fun onClickEnd() {
                    cancelEmojiTimer()
                    comboCount = 0
                }

                override fun onClickStateChanged(v: View?, isLongPressed: Boolean, isActionDown: Boolean) {
                    if (comboCount == 0) {
                        // 初始态
                        comboCount = 1
                    } else if (hotEmojiIndex != 0) {
                        // 暂时屏蔽不同emoji之间切换
                        return
                    }
                    animateScale(findCachedView(R.id.forthHotEmoji) as ImageView, 1f, 0.9f)
                    if (isLongPressed) {
                        if (isActionDown) {
                            clickMode = clickMode or flagPress
                            // 长按
                            startEmojiTimer(0, findCachedView(R.id.forthHotEmoji) as ImageView, 219)
                        } else {
                            // 取消动作时，一直按到边界松手等情况
                            cancelEmojiTimer()
                            comboCount = 0
                        }
                    } else {
                        // normal click of hotkey panel
                        if (tryShowEmojiBubble(0, findCachedView(R.id.forthHotEmoji) as ImageView)) {
                            clickMode = clickMode or flagClick
                            updateCombo(0, context.dip(219))
                            v?.let { scheduleHaptic(it) }
                        }
                    }
                }
            })
        }
        // Forcing the hidden state makes the following toggle always open the panel, even if
        // showHotWords is called again while it is already open.
        panelHidden = true
        togglePanel()
    }

    /**
     *  @return the panel state before calling this method
     */
    fun checkPanelShown(): Boolean {
        // Returns true and does nothing when already hidden; when shown, it starts hiding and
        // returns false.
        val hidden = panelHidden
        if (hidden) {
            return hidden
        }
        togglePanel()
        return hidden
    }

    /**
     * 热词已加载且面板处于隐藏状态时重新展开面板
     */
    fun refreshPanel() {
        // Does nothing before the first showHotWords or when the words are empty, because the
        // panel has no content to show.
        if (wordsList.isNullOrEmpty()) {
            return
        }
        if (!panelHidden) {
            return
        }
        togglePanel()
    }

    /**
     * Passing null turns off all callbacks, since every call site uses ?. on this field.
     */
    fun setOnHotKeyClickListener(listener: OnHotKeyClickListener?) {
        hotKeyClickListener = listener
    }

    /**
     * Scales the view from start to end in 120 ms and then back in another 120 ms. Only the view's
     * property animator is cancelled first, not earlier ObjectAnimator pulses.
     */
    private fun animateScale(view: View?, start: Float, end: Float) {
        view?.animate()?.cancel()
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, start, end)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, start, end)
        val set = AnimatorSet()
        set.playTogether(scaleX, scaleY)
        set.duration = 120
        set.interpolator = LinearInterpolator()
        set.setTarget(view)

        val scaleXBack = ObjectAnimator.ofFloat(view, View.SCALE_X, end, start)
        val scaleYBack = ObjectAnimator.ofFloat(view, View.SCALE_Y, end, start)
        val setBack = AnimatorSet()
        setBack.playTogether(scaleXBack, scaleYBack)
        setBack.duration = 120
        setBack.interpolator = LinearInterpolator()
        setBack.setTarget(view)

        val overall = AnimatorSet()
        overall.playSequentially(set, setBack)
        overall.setTarget(view)
        overall.start()
    }

    /**
     * Each call flips panelHidden and slides the panel along Y, from 0 to its measured height when
     * hiding (320 ms) or from that height to 0 when showing (380 ms). Every toggle also discards
     * the combo in progress.
     */
    private fun togglePanel() {
        // The old animator is cancelled while panelHidden still holds its old value, so its cancel
        // handler snaps the panel to the end state of the previous animation before the new one
        // begins.
        hotKeyAnimator?.cancel()
        panelHidden = !panelHidden
        resetCombo()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // PathInterpolator exists only from API 21; older devices keep the animator's default
        // interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.interpolator = PathInterpolator(0.15f, 0.12f, 0.0f, 1.0f)
        }
        animator.duration = if (panelHidden) 320 else 380
        hotKeyAnimator = animator
        // The offset goes from 0 to 1. With a measured height of 300 px and offset 0.5, the panel
        // is at 150 px in either direction.
        animator.addUpdateListener {
            val offset = it.animatedValue as Float
            if (panelHidden) {
                (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).translationY = (findCachedView(R.id.hotkeyPanel) as ConstraintLayout)
                        .measuredHeight * offset
            } else {
                (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).translationY = (findCachedView(R.id.hotkeyPanel) as ConstraintLayout)
                        .measuredHeight * (1 - offset)
            }
        }
        // End and cancel apply the same final state. A hidden panel becomes GONE and stays offset
        // by its full height, and the close button listener is set only while the panel is shown.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                if (panelHidden) {
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).visibility = View.GONE
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).translationY = (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).measuredHeight.toFloat()
                    (findCachedView(R.id.closePanelBtn) as ImageView).setOnClickListener(null)
                } else {
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).translationY = 0f
                    (findCachedView(R.id.closePanelBtn) as ImageView).setOnClickListener { if (!panelHidden) togglePanel() }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (panelHidden) {
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).visibility = View.GONE
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).translationY = (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).measuredHeight.toFloat()
                    (findCachedView(R.id.closePanelBtn) as ImageView).setOnClickListener(null)
                } else {
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).translationY = 0f
                    (findCachedView(R.id.closePanelBtn) as ImageView).setOnClickListener { if (!panelHidden) togglePanel() }
                }
            }

            // Makes the panel visible before it slides in; on the first open this also lifts the
            // alpha 0 set in init.
            override fun onAnimationStart(animation: Animator?) {
                (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).alpha = 1f
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        hotKeyClickListener?.onPanelToggled(panelHidden)
        animator.start()
    }

    /**
     * Called once per accepted bubble. When a different emoji is hit, the previous pending combo
     * is reported first, the count restarts at 1 and the counter is moved to the new emoji's
     * margin. When the same emoji is hit, the count goes up by one.
     */
    private fun updateCombo(index: Int, emojiMarginEnd: Int) {
        if (index != hotEmojiIndex) {
            // Stops the old emoji's delayed commit so it cannot fire after its state has been
            // replaced.
            handler?.removeCallbacks(comboCommitTask)
            // commit other
            if (hotEmojiIndex >= 0 && getLastEmojiCombo() > 0) {
                hotKeyClickListener?.onHotKeyClicked(1, "$hotEmojiIndex${getLastEmojiCombo()}", getLastEmojiCombo(), getClickType())
                comboCount = 0
                clickMode = 0
                hotEmojiIndex = -1
            }
            // A new emoji's combo always starts at 1, even when nothing was pending before.
            comboScore = 1
            val layoutParams = (findCachedView(R.id.comboGuidLine) as View).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = emojiMarginEnd
            (findCachedView(R.id.comboGuidLine) as View).layoutParams = layoutParams
        } else {
            // Example: a pending 4 becomes 5; at the 999 cap it stays displayed as 999.
            comboScore = getLastEmojiCombo() + 1
        }
        hotEmojiIndex = index
        if ((findCachedView(R.id.comboCounter) as ComboCountView).visibility != View.VISIBLE) (findCachedView(R.id.comboCounter) as ComboCountView).show()
        (findCachedView(R.id.comboCounter) as ComboCountView).setCombo(getLastEmojiCombo())
        // Pushes the commit back, so the combo is reported only after 650 ms with no hits. With no
        // handler, nothing is posted and the combo waits for the next emoji switch or reset.
        handler?.removeCallbacks(comboCommitTask)
        handler?.postDelayed(comboCommitTask, 650)
    }

    /**
     * Returns whether a bubble was added, and callers count a combo hit only in that case. While
     * the panel is hidden, it also stops any long-press timer and ends the gesture.
     */
    private fun tryShowEmojiBubble(index: Int, emojiView: ImageView): Boolean {
        if (panelHidden) {
            cancelEmojiTimer()
            comboCount = 0
            return false
        }
        // The start point is near the tapped emoji's horizontal centre and a third of its height,
        // in panel coordinates shifted by fixed pixel offsets.
        val startX = (findCachedView(R.id.hotEmojiPanel) as ConstraintLayout).x + emojiView.x + emojiView.measuredWidth / 2 - 45
        val startY = (findCachedView(R.id.hotkeyPanel) as ConstraintLayout).y + (findCachedView(R.id.hotEmojiPanel) as ConstraintLayout).y + emojiView.measuredHeight / 3 - 50
        val start = PointF(startX, startY)

        // The bubble's curve control point lies on a 200 dp circle around the start point, in a
        // random left or right direction.
        val ctrlXSign = if (Random.nextBoolean()) -1 else 1
        // The horizontal offset is at least 71% of the radius, so the upward rise computed next is
        // at most about 70% of it. At density 1 the range is 142 to 199; an offset of 160 gives a
        // rise of sqrt(40000 − 25600) = 120.
        val ctrlXDelta = Random.nextInt((0.71f * (context.dip(200))).toInt(), context.dip(200)) * ctrlXSign
        // 控制点位于以起点为圆心、半径200dp的圆上
        val ctrlYDelta = sqrt(context.dip(200).toDouble().pow(2.0) - ctrlXDelta.toDouble().pow(2.0)).toInt()
        // abs keeps both coordinates non-negative when the offset would push the point past the
        // left or top edge.
        val ctrlPoint = PointF(abs(start.x + ctrlXDelta), abs(start.y - ctrlYDelta))
        return (findCachedView(R.id.emojiLayout) as EmojiBubbleLayout).addBubble(index, start, ctrlPoint)
    }

    /**
     * Also removes the timer from the composite, so stopped timers do not pile up there across
     * many long presses.
     */
    private fun cancelEmojiTimer() {
        emojiDisposable?.let {
            it.dispose()
            disposables.delete(it)
        }
        emojiDisposable = null
    }

    /**
     * Adds a bubble and a combo hit every 80 ms while the long press lasts, which is about 12 hits
     * per second. The margin is given in dp here and converted on each tick.
     */
    private fun startEmojiTimer(index: Int, emojiView: ImageView, comboMargin: Int) {
        cancelEmojiTimer()
        val disposable = Observable.interval(80, TimeUnit.MILLISECONDS)
                .io2Main()
                .subscribe {
                    if (tryShowEmojiBubble(index, emojiView)) {
                        updateCombo(index, context.dip(comboMargin))
                        scheduleHaptic(emojiView)
                    }
                }
        emojiDisposable = disposable
        disposables.add(disposable)
    }

    // Clears the bubbles, the combo counter and the pending combo state
    private fun resetCombo() {
        (findCachedView(R.id.emojiLayout) as EmojiBubbleLayout?)?.removeAllViews()
        (findCachedView(R.id.comboCounter) as ComboCountView?)?.reset()
        (findCachedView(R.id.comboCounter) as ComboCountView?)?.visibility = View.GONE
        // The pending commit is dropped rather than reported, so a toggle or release discards any
        // combo not yet sent.
        cancelEmojiTimer()
        comboCount = 0
        handler?.removeCallbacks(comboCommitTask)
        comboScore = -1
        hotEmojiIndex = -1
    }

    /**
     * Only the latest haptic request is kept; a new hit disposes the previous one if it has not
     * run yet.
     */
    private fun scheduleHaptic(view: View) {
        hapticDisposable?.dispose()
        // Runs the feedback on the computation scheduler, and errors are passed to
        // ErrorLogConsumer.
        hapticDisposable = Single.just(0)
                .subscribeOn(Schedulers.computation())
                .subscribe(HapticFeedbackConsumer(view), ErrorLogConsumer)
    }

    private class HapticFeedbackConsumer(private val view: View) : Consumer<Int> {
        override fun accept(t: Int?) {
            // FLAG_IGNORE_GLOBAL_SETTING asks for feedback even when the system haptic setting is
            // off.
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            PkLogger.e("", t)
        }
    }

    /**
     * Disables the emoji buttons and clears all combo and bubble state. After
     * disposables.dispose(), RxJava disposes any timer added later at once, so long presses after
     * release produce nothing.
     */
    fun release() {
        try {
            (findCachedView(R.id.firstHotEmoji) as ImageView?)?.isEnabled = false
            (findCachedView(R.id.secondHotEmoji) as ImageView?)?.isEnabled = false
            (findCachedView(R.id.thirdHotEmoji) as ImageView?)?.isEnabled = false
            (findCachedView(R.id.forthHotEmoji) as ImageView?)?.isEnabled = false
            (findCachedView(R.id.firstHotEmoji) as ImageView?)?.animate()?.cancel()
            (findCachedView(R.id.secondHotEmoji) as ImageView?)?.animate()?.cancel()
            (findCachedView(R.id.thirdHotEmoji) as ImageView?)?.animate()?.cancel()
            (findCachedView(R.id.forthHotEmoji) as ImageView?)?.animate()?.cancel()
            // resetCombo already removes the commit task and resets the index and score; the later
            // repeats leave the same end state.
            resetCombo()
            (findCachedView(R.id.emojiLayout) as EmojiBubbleLayout?)?.clearBubbles()
            handler?.removeCallbacks(comboCommitTask)
            // Any Throwable thrown during teardown is caught and passed to the reporter in the
            // catch block.
            disposables.dispose()
            hotEmojiIndex = -1
            comboScore = -1
        } catch (e: Throwable) {
            com.bytedance.services.apm.api.a_2.a(e, "")
        }
    }

    /**
     * Sets the side margins of the emoji and word panels from the value n.b returns for 52 in full
     * screen, or 12 otherwise. Reassigning layoutParams is what applies the change.
     */
    fun adjustMargins(isFullScreen: Boolean) {
        // set margin for emoji panel:12 if not full screen mode
        (findCachedView(R.id.hotEmojiPanel) as ConstraintLayout?)?.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.marginEnd = n.b(context, if (isFullScreen) 52f else 12f).toInt()
                (findCachedView(R.id.hotEmojiPanel) as ConstraintLayout?)?.layoutParams = it
            }
        }

        // set margin for words panel:12 if not full screen mode
        (findCachedView(R.id.hotWordsPanel) as LinearLayout?)?.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                val margin = n.b(context, if (isFullScreen) 52f else 12f).toInt()
                it.marginStart = margin
                it.marginEnd = margin
                (findCachedView(R.id.hotWordsPanel) as LinearLayout?)?.layoutParams = it
            }
        }
    }

    /**
     * Decodes the clickMode bits: 2 gives "click", 1 gives "press", 3 gives "clickandpress", and 0
     * gives an empty string.
     */
    private fun getClickType(): String {
        return when (clickMode) {
            flagClick -> "click"
            flagPress -> "press"
            flagPress or flagClick -> "clickandpress"
            else -> ""
        }
    }

    /**
     * Returns the view with that id, looking it up once and serving it from the cache afterwards.
     * A failed lookup is stored as null, and because the null check treats it as a miss, it is
     * searched for again on every call.
     */
    fun findCachedView(@IdRes resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view

    }
}
