/*
 * Builds a bottom panel with four hot-word buttons and four emoji buttons, and reports each use
 * through a HotKeyListener. A tap on a word is reported at once as type 0. Emoji taps, or a held
 * press that has moved, launch bubbles and count a combo for one key. The combo is reported as
 * type 1 when another key takes over or after 650 ms without a new hit. showHotWords must run
 * first: it binds every button and opens the panel. Each open or close resets the combo state, and
 * release() ends the view's use.
 */
package com.edu.classroom.pk.ui.widget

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
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import com.edu.android.daliketang.R
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.pk.ui.utils.ClickThrottle
import com.edu.classroom.pk.ui.utils.MultiClickListener

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import org.jetbrains.anko.dip

/**
 * PK热词表情面板，包括热词，热键，表情，以及combo动画组件等
 */
class PkHotKeyView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    
    /**
     * The running slide animation, kept so the next toggle can cancel it before starting its own.
     */
    private var panelAnimator: ValueAnimator? = null
    /**
     * Stays null until showHotWords runs; showPanelIfReady refuses to open the panel while it is
     * null or empty.
     */
    private var hotWords: List<String>? = null
    /**
     * The latest 80 ms bubble stream from startEmojiStream; it is disposed when a press ends,
     * moves to another key or the panel is hidden.
     */
    private var intervalDisposable: Disposable? = null
    /**
     * PressState value; INIT makes the next emoji touch callback skip the other-key check and go
     * straight to press handling.
     */
    @Volatile
    private var pressStatus = 0
    /**
     * Bit set of pressFlag (stream hits) and clickFlag (single hits) for the current combo, read
     * by getClickType; it is cleared only when a combo is reported.
     */
    private var clickFlags = 0
    /**
     * Starts true; animatePanelToggle is the only place that flips it.
     */
    private var panelHidden = true
    /**
     * Holds the bubble streams; resetCombo clears it, and release disposes it for good.
     */
    private val disposables = CompositeDisposable()
    /**
     * Emoji key of the running combo (0..3 from the companion constants), or -1 when no combo is
     * running.
     */
    @Volatile
    private var currentKeyIndex = -1
    /**
     * Hits in the running combo; -1 (after reset) or 0 means nothing to report.
     */
    @Volatile
    private var comboCount = -1
    /**
     * The two flags are distinct bits, so OR-ing both gives 3, which getClickType maps to
     * "clickandpress".
     */
    private val pressFlag = 1
    private val clickFlag = 2

    /**
     * For type 1, content is the key index followed by the combo count capped at 999 (key 3 with
     * 12 hits gives "312"), while count carries the uncapped value; type 0 sends the word with
     * count 0 and "click".
     */
    interface HotKeyListener {

        /**
         *@param type 0 发送热词  1 热键
         **/
        fun onHotKeyClicked(type: Int, content: String, count: Int, comboType: String)

        /**
         *@param hidden 面板是否隐藏
         **/
        fun onPanelToggled(hidden: Boolean)
    }

    /**
     * A no-op default, so callbacks have a receiver before setOnHotKeyClickListener; passing null
     * there silences them.
     */
    private var hotKeyListener: HotKeyListener? = DefaultHotKeyListener()

    /**
     * Inflates the layout into this view; alpha 0 keeps the panel invisible until the first slide
     * animation starts and sets alpha to 1.
     */
    init {
        // 隐藏面板
        val panel = LayoutInflater.from(context).inflate(R.layout.layout_pk_hot_key, this, true).findViewById<ConstraintLayout>(R.id.hotkeyPanel)
        panel.alpha = 0f
    }

    /**
     * Needs at least four words (indexes 0..3 are read); any extra entries are ignored, and the
     * click handlers capture this list, not the hotWords field.
     */
    fun showHotWords(wordsList: List<String>) {
        visibility = View.VISIBLE
        hotWords = wordsList
        findViewById<TextView>(R.id.firstHotWords).text = wordsList[0]
        findViewById<TextView>(R.id.secondHotWords).text = wordsList[1]
        findViewById<TextView>(R.id.thirdHotWords).text = wordsList[2]
        findViewById<TextView>(R.id.forthHotWords).text = wordsList[3]

        // Each word shrinks to the largest preset size (12, 10 or 8 dip) at which it fits.
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(findViewById<TextView>(R.id.firstHotWords), intArrayOf(8, 10, 12), TypedValue.COMPLEX_UNIT_DIP)
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(findViewById<TextView>(R.id.secondHotWords), intArrayOf(8, 10, 12), TypedValue.COMPLEX_UNIT_DIP)
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(findViewById<TextView>(R.id.thirdHotWords), intArrayOf(8, 10, 12), TypedValue.COMPLEX_UNIT_DIP)
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(findViewById<TextView>(R.id.forthHotWords), intArrayOf(8, 10, 12), TypedValue.COMPLEX_UNIT_DIP)


        // Turning off splitting stops a second finger's touch from reaching a different button in
        // the same panel while the first is down.
        findViewById<ConstraintLayout>(R.id.hotEmojiPanel).setMotionEventSplittingEnabled(false)
        findViewById<LinearLayout>(R.id.hotWordsPanel).setMotionEventSplittingEnabled(false)

        // ClickThrottle decides whether this tap is dropped, so fast repeat taps may send nothing.
        findViewById<TextView>(R.id.firstHotWords).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isClickAllowed())
                    hotKeyListener?.onHotKeyClicked(0, wordsList[0], 0, "click")
            }
        })

        findViewById<TextView>(R.id.secondHotWords).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isClickAllowed())
                    hotKeyListener?.onHotKeyClicked(0, wordsList[1], 0, "click")
            }
        })
        findViewById<TextView>(R.id.thirdHotWords).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isClickAllowed())
                    hotKeyListener?.onHotKeyClicked(0, wordsList[2], 0, "click")
            }
        })
        findViewById<TextView>(R.id.forthHotWords).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isClickAllowed())
                    hotKeyListener?.onHotKeyClicked(0, wordsList[3], 0, "click")
            }
        })


        // The four emoji handlers are the same except for key index and margin; this one uses key
        // 3 and margin 0 dp.
        findViewById<ImageView>(R.id.firstHotEmoji).setOnTouchListener(object : MultiClickListener() {
            override fun canLongClick(): Boolean {
                return true
            }

            override fun onClickEnd() {
            }

            // A touch on this key while another key's combo is current stops that key's stream and
            // fires one hit here, which makes updateCombo report the other combo first; it then
            // returns without the press-scale animation.
            override fun onClickStateChanged(v: View?, toggle: Boolean, activeMove: Boolean) {
                if (pressStatus == PressState.INIT) {
                    // 首次触摸：记录状态后继续处理
                    pressStatus = PressState.ON_DOWN
                } else if (currentKeyIndex != IDX_FIRST_KEY) {
                    if (toggle) {
                        // 若正在触发其他表情状态，暂停其他动画，触发一次点击情况。
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        triggerEmojiHit(v!!, keyIndex = IDX_FIRST_KEY, margin = 0)
                    }
                    return
                }
                // Shrinks to 0.9 and back on every event that reaches this point, both press and
                // tap.
                animateScale(findViewById<ImageView>(R.id.firstHotEmoji), 1f, PRESS_SCALE)
                if (toggle) {
                    // 按下
                    if (activeMove) {
                        // 画出
                        clickFlags = clickFlags or pressFlag
                        // The stream fires its first hit at once, then one every 80 ms until it is
                        // disposed.
                        startEmojiStream(IDX_FIRST_KEY, findViewById<ImageView>(R.id.firstHotEmoji), margin = 0)
                    } else {
                        // 按下非画出区域
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        // A press that has not moved stops any stream and returns to INIT, so the
                        // next callback skips the other-key check.
                        pressStatus = PressState.INIT
                    }
                } else {
                    // 点击
                    triggerEmojiHit(v!!, keyIndex = IDX_FIRST_KEY, margin = 0)
                }
            }

        })


        // Same flow as the first emoji handler, with key index 2 and margin 67 dp.
        findViewById<ImageView>(R.id.secondHotEmoji).setOnTouchListener(object : MultiClickListener() {
            override fun canLongClick(): Boolean {
                return true
            }

            override fun onClickEnd() {
            }

            override fun onClickStateChanged(v: View?, toggle: Boolean, activeMove: Boolean) {
                if (pressStatus == PressState.INIT) {
                    // 首次触摸：记录状态后继续处理
                    pressStatus = PressState.ON_DOWN
                } else if (currentKeyIndex != IDX_SECOND_KEY) {
                    if (toggle) {
                        // 若正在触发其他表情状态，暂停其他动画，触发一次点击情况。
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        triggerEmojiHit(v!!, keyIndex = IDX_SECOND_KEY, margin = 67)
                    }
                    return
                }
                animateScale(findViewById<ImageView>(R.id.secondHotEmoji), 1f, PRESS_SCALE)
                if (toggle) {
                    // 按下
                    if (activeMove) {
                        // 画出
                        clickFlags = clickFlags or pressFlag
                        startEmojiStream(IDX_SECOND_KEY, findViewById<ImageView>(R.id.secondHotEmoji), margin = 67)
                    } else {
                        // 按下非画出区域
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        pressStatus = PressState.INIT
                    }
                } else {
                    // 点击
                    triggerEmojiHit(v!!, keyIndex = IDX_SECOND_KEY, margin = 67)
                }
            }

        })

        // Same flow as the first emoji handler, with key index 1 and margin 143 dp.
        findViewById<ImageView>(R.id.thirdHotEmoji).setOnTouchListener(object : MultiClickListener() {
            override fun canLongClick(): Boolean {
                return true
            }

            override fun onClickEnd() {
            }

            override fun onClickStateChanged(v: View?, toggle: Boolean, activeMove: Boolean) {
                if (pressStatus == PressState.INIT) {
                    // 首次触摸：记录状态后继续处理
                    pressStatus = PressState.ON_DOWN
                } else if (currentKeyIndex != IDX_THIRD_KEY) {
                    if (toggle) {
                        // 若正在触发其他表情状态，暂停其他动画，触发一次点击情况。
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        triggerEmojiHit(v!!, keyIndex = IDX_THIRD_KEY, margin = 143)
                    }
                    return
                }
                animateScale(findViewById<ImageView>(R.id.thirdHotEmoji), 1f, PRESS_SCALE)
                if (toggle) {
                    // 按下
                    if (activeMove) {
                        // 画出
                        clickFlags = clickFlags or pressFlag
                        startEmojiStream(IDX_THIRD_KEY, findViewById<ImageView>(R.id.thirdHotEmoji), 143)
                    } else {
                        // 按下非画出区域
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        pressStatus = PressState.INIT
                    }
                } else {
                    // 点击
                    triggerEmojiHit(v!!, keyIndex = IDX_THIRD_KEY, margin = 143)
                }

            }
        })

        // Same flow as the first emoji handler, with key index 0 and margin 219 dp.
        findViewById<ImageView>(R.id.forthHotEmoji).setOnTouchListener(object : MultiClickListener() {
            override fun canLongClick(): Boolean {
                return true
            }

            override fun onClickEnd() {
            }

            override fun onClickStateChanged(v: View?, toggle: Boolean, activeMove: Boolean) {
                if (pressStatus == PressState.INIT) {
                    // 首次触摸：记录状态后继续处理
                    pressStatus = PressState.ON_DOWN
                } else if (currentKeyIndex != IDX_FORTH_KEY) {
                    if (toggle) {
                        // 若正在触发其他表情状态，暂停其他动画，触发一次点击情况。
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        triggerEmojiHit(v!!, keyIndex = IDX_FORTH_KEY, margin = 219)
                    }
                    return
                }
                animateScale(findViewById<ImageView>(R.id.forthHotEmoji), 1f, PRESS_SCALE)
                if (toggle) {
                    // 按下
                    if (activeMove) {
                        // 画出
                        clickFlags = clickFlags or pressFlag
                        startEmojiStream(IDX_FORTH_KEY, findViewById<ImageView>(R.id.forthHotEmoji), margin = 219)
                    } else {
                        // 按下非画出区域
                        intervalDisposable?.let {
                            it.dispose()
                            disposables.remove(it)
                        }
                        pressStatus = PressState.INIT
                    }
                } else {
                    // 点击
                    triggerEmojiHit(v!!, keyIndex = IDX_FORTH_KEY, margin = 219)
                }

            }
        })

        // Setting it to true right before the toggle makes the toggle flip it to false, so
        // showHotWords always ends by sliding the panel open.
        panelHidden = true
        animatePanelToggle()
    }


    /**
     * 单次触发表情：显示气泡、累计combo并震动反馈，[margin] 为dp值
     */
    private fun triggerEmojiHit(v: View, keyIndex: Int, margin: Int) {
        // A hit counts only if a bubble was added; while the panel is hidden nothing is counted,
        // flagged or vibrated.
        if (tryShowEmojiBubble(keyIndex, v as ImageView)) {
            clickFlags = clickFlags or clickFlag
            // The dp margin is converted to pixels here, because updateCombo writes it straight
            // into layout params.
            updateCombo(keyIndex, margin = context.dip(margin))
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        }
    }

    /**
     * 面板展开时将其收起
     * 返回之前是否是隐藏状态
     */
    fun ensurePanelVisible(): Boolean {
        // Despite the name, this collapses an open panel; it returns true if the panel was already
        // hidden, and false if it has just started closing.
        val tmp = panelHidden
        if (!panelHidden) {
            animatePanelToggle()
        }
        return tmp
    }

    /**
     * 检查界面能否打开，EmojiPanel只能在热词信息在本地之后打开
     */
    fun showPanelIfReady() {
        // An open panel is never toggled shut here; only a hidden panel with words loaded is
        // opened.
        if (hotWords.isNullOrEmpty()) return
        if (panelHidden) {
            animatePanelToggle()
        }
    }

    fun setOnHotKeyClickListener(listener: HotKeyListener?) {
        this.hotKeyListener = listener
    }

    /**
     * Runs a 120 ms linear scale from fromScale to toScale, then another 120 ms back, for 240 ms
     * in total.
     */
    private fun animateScale(v: View?, fromScale: Float, toScale: Float) {
        v?.animate()?.cancel()
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(v, SCALE_X, fromScale, toScale)
        val scaleY = ObjectAnimator.ofFloat(v, SCALE_Y, fromScale, toScale)
        set.playTogether(scaleX, scaleY)
        set.duration = 120
        set.interpolator = LinearInterpolator()
        set.setTarget(v)
        val backScaleX = ObjectAnimator.ofFloat(v, SCALE_X, toScale, fromScale)
        val backScaleY = ObjectAnimator.ofFloat(v, SCALE_Y, toScale, fromScale)
        val backSet = AnimatorSet()
        backSet.playTogether(backScaleX, backScaleY)
        backSet.duration = 120
        backSet.interpolator = LinearInterpolator()
        backSet.setTarget(v)
        AnimatorSet().apply {
            playSequentially(set, backSet)
            setTarget(v)
            start()
        }

    }

    /**
     * Opens a hidden panel or closes an open one; state flips at once, before the animation runs.
     */
    private fun animatePanelToggle() {
        // Cancelling before the flip lets the old animator's listeners settle the panel at that
        // animator's own target before the new direction takes over.
        panelAnimator?.cancel()
        panelHidden = !panelHidden
        // Any combo in progress is dropped without a report, because resetCombo removes the
        // pending reset task.
        resetCombo()
        panelAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                interpolator = PathInterpolator(0.15f, 0.12f, 0.0f, 1.0f)
            // Closing takes 320 ms and opening 380 ms; the curve is used only from API 21 up, and
            // older versions keep the default interpolator.
            duration = if (panelHidden) 320L else 380L
            addUpdateListener {
                val value = it.animatedValue as Float
                // Closing moves translationY from 0 to the measured height, and opening from the
                // height to 0; with a height of 300 px, value 0.25 gives 75 px when closing and
                // 225 px when opening.
                if (panelHidden) {
                    findViewById<ConstraintLayout>(R.id.hotkeyPanel).translationY = value * this@PkHotKeyView.findViewById<ConstraintLayout>(R.id.hotkeyPanel).measuredHeight
                } else {
                    findViewById<ConstraintLayout>(R.id.hotkeyPanel).translationY = (1 - value) * this@PkHotKeyView.findViewById<ConstraintLayout>(R.id.hotkeyPanel).measuredHeight
                }
            }
            // End and cancel do the same thing, so an interrupted slide still leaves visibility,
            // offset and the close button matching panelHidden.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (panelHidden) {
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).translationY = this@PkHotKeyView.findViewById<ConstraintLayout>(R.id.hotkeyPanel).measuredHeight.toFloat()
                        // The close button is wired only while the panel is open, and its handler
                        // checks the state again before toggling.
                        findViewById<ImageView>(R.id.closePanelBtn).setOnClickListener(null)
                    } else {
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).translationY = 0f
                        findViewById<ImageView>(R.id.closePanelBtn).setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View?) {
                                if (!panelHidden)
                                    animatePanelToggle()
                            }
                        })
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    if (panelHidden) {
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).translationY = this@PkHotKeyView.findViewById<ConstraintLayout>(R.id.hotkeyPanel).measuredHeight.toFloat()
                        findViewById<ImageView>(R.id.closePanelBtn).setOnClickListener(null)
                    } else {
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.hotkeyPanel).translationY =0f
                        findViewById<ImageView>(R.id.closePanelBtn).setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View?) {
                                if (!panelHidden)
                                animatePanelToggle()
                            }
                        })
                    }
                }

                override fun onAnimationStart(animation: Animator?) {
                    findViewById<ConstraintLayout>(R.id.hotkeyPanel).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.hotkeyPanel).alpha=1f
                }
            })
        }
        // The listener hears the new state when the slide starts, not when it ends.
        hotKeyListener?.onPanelToggled(panelHidden)
        panelAnimator?.start()
    }


    /**
     * Starts or extends the combo for keyIndex; margin is already in pixels.
     */
    private fun updateCombo(keyIndex: Int, margin: Int) {
        if (keyIndex != currentKeyIndex) {
            handler?.removeCallbacks(comboResetTask)
            // Reports the previous key's combo before switching; a combo at -1 or 0 is dropped
            // silently.
            if (currentKeyIndex >= 0 && comboCount > 0) {
                hotKeyListener?.onHotKeyClicked(1, "$currentKeyIndex${comboCount.coerceAtMost(999)}", comboCount, getClickType())
                pressStatus = PressState.INIT
                clickFlags = 0
                currentKeyIndex = -1
            }
            // The new key's first hit counts as 1; the guideline end margin moves for each new
            // key.
            comboCount = 1
            val layoutParams = (findViewById<View>(R.id.comboGuidLine)).layoutParams as LayoutParams
            layoutParams.marginEnd = margin
            findViewById<View>(R.id.comboGuidLine).layoutParams = layoutParams
        } else {
            // The same key only increments, so the guideline stays where the first hit put it.
            ++comboCount
        }
        currentKeyIndex = keyIndex
        if (findViewById<ComboCountView>(R.id.comboCounter).visibility != View.VISIBLE) {
            findViewById<ComboCountView>(R.id.comboCounter).show()
        }
        findViewById<ComboCountView>(R.id.comboCounter).setCount(comboCount)
        // Each hit pushes the report back to 650 ms after itself: hits at 0, 300 and 600 ms on key
        // 2 give one report near 1250 ms, with content "23" and count 3; if the view is detached,
        // handler is null and nothing is scheduled.
        handler?.removeCallbacks(comboResetTask)
        handler?.postDelayed(comboResetTask, 650)
    }

    private fun tryShowEmojiBubble(type: Int, v: ImageView): Boolean {
        // A hidden panel stops any running stream and returns false, so neither caller counts a
        // hit.
        if (panelHidden) {
            intervalDisposable?.let {
                it.dispose()
                disposables.remove(it)
            }
            pressStatus = PressState.INIT
            return false
        }

        // Start point is the button's horizontal centre and one third of its height, in this
        // view's coordinates, shifted by fixed pixel offsets.
        val initPoint = PointF(findViewById<ConstraintLayout>(R.id.hotEmojiPanel).x + v.x + v.measuredWidth / 2 - 45, findViewById<ConstraintLayout>(R.id.hotkeyPanel).y + findViewById<ConstraintLayout>(R.id.hotEmojiPanel).y + v.measuredHeight / 3 - 50)

        //横向随机移动：正负数
        val direction = if (Random.nextBoolean()) -1 else 1
        val offsetX = Random.nextInt(context.dip(200) * 0.71f.toInt(), context.dip(200)) * direction
        // 根据随机的横向移动计算纵向，保证画面在圆上
        val offsetY = Math.sqrt(Math.pow(context.dip(200).toDouble(), 2.0) - Math.pow(offsetX.toDouble(), 2.0)).toInt()
        // offsetY = sqrt(r^2 - offsetX^2) with r = dip(200), so the landing point lies on a circle
        // of radius r above the start: r = 400 px and offsetX = 240 give offsetY = 320; abs keeps
        // both coordinates from going negative.
        val landingPoint = PointF(Math.abs(initPoint.x + offsetX), Math.abs(initPoint.y - offsetY))
        val layout = findViewById<EmojiBubbleLayout>(R.id.emojiLayout)
        // The caller counts a hit only when addEmoji returns true.
        return layout.addEmoji(type, initPoint, landingPoint)
    }

    // 每80ms发射一次表情气泡，[margin] 为dp值
    private fun startEmojiStream(keyIndex: Int, v: ImageView, margin: Int) {
        // Each tick counts as a hit the way triggerEmojiHit does, but it does not set clickFlag;
        // the caller set pressFlag before starting the stream.
        intervalDisposable = Observable.interval(0L, 80L, TimeUnit.MILLISECONDS)
                .applySchedulers().subscribe(
                {
                    if (tryShowEmojiBubble(keyIndex, v)) {
                        updateCombo(keyIndex, margin = context.dip(margin))
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                    }
                })
        // Adding the stream to the composite lets resetCombo's clear() stop it together with any
        // others.
        disposables.add(intervalDisposable!!)
    }

    /**
     * Clears bubbles, the counter and streams, and forgets the combo without reporting it;
     * clickFlags keeps its bits.
     */
    private fun resetCombo() {
        findViewById<EmojiBubbleLayout>(R.id.emojiLayout)?.removeAllViews()
        findViewById<ComboCountView>(R.id.comboCounter)?.reset()
        findViewById<ComboCountView>(R.id.comboCounter)?.visibility = View.GONE
        // clear() disposes the current streams but leaves the composite open for new ones, unlike
        // dispose() in release.
        disposables.clear()
        pressStatus = PressState.INIT
        handler?.removeCallbacks(comboResetTask)
        comboCount = -1
        currentKeyIndex = -1
    }

    /**
     * Runs 650 ms after the latest hit and reports the finished combo in the same format as
     * updateCombo's flush.
     */
    private val comboResetTask = Runnable {
        // If a key switch or reset already cleared the combo, this does nothing, so a combo is
        // never reported twice.
        if (currentKeyIndex != -1 && comboCount > 0) {
            hotKeyListener?.onHotKeyClicked(1, "$currentKeyIndex${comboCount.coerceAtMost(999)}", comboCount, getClickType())
            pressStatus = PressState.INIT
            clickFlags = 0
            currentKeyIndex = -1
            comboCount = -1
        }
    }

    /**
     * Disables the emoji buttons, drops the combo without a report and stops every stream; any
     * error thrown along the way is caught.
     */
    fun release() {
        try {
            findViewById<ImageView>(R.id.firstHotEmoji)?.isEnabled = false
            findViewById<ImageView>(R.id.secondHotEmoji)?.isEnabled = false
            findViewById<ImageView>(R.id.thirdHotEmoji)?.isEnabled = false
            findViewById<ImageView>(R.id.forthHotEmoji)?.isEnabled = false
            findViewById<ImageView>(R.id.firstHotEmoji)?.animate()?.cancel()
            findViewById<ImageView>(R.id.secondHotEmoji)?.animate()?.cancel()
            findViewById<ImageView>(R.id.thirdHotEmoji)?.animate()?.cancel()
            findViewById<ImageView>(R.id.forthHotEmoji)?.animate()?.cancel()
            resetCombo()
            findViewById<EmojiBubbleLayout>(R.id.emojiLayout)?.clearBubbles()
            handler?.removeCallbacks(comboResetTask)
            // After dispose(), the composite disposes anything added later straight away, so new
            // streams stop at once; release ends the view's use.
            disposables.dispose()
            currentKeyIndex = -1
            comboCount = -1
        } catch (e: Throwable) {
            com.bytedance.services.apm.api.a_2.a(e, "")
        }
    }

    /**
     * Maps clickFlags: 1 gives "press", 2 gives "click", 3 gives "clickandpress", and 0 gives an
     * empty string.
     */
    private fun getClickType():String{
        return when(clickFlags){
            pressFlag -> "press"
            clickFlag -> "click"
            pressFlag or clickFlag -> "clickandpress"
            else ->""
        }
    }

    /**
     * Ignores both callbacks; used as the initial hotKeyListener.
     */
    class DefaultHotKeyListener internal constructor() : HotKeyListener {
        override fun onHotKeyClicked(type: Int, content: String, count: Int, comboType: String) {

        }

        override fun onPanelToggled(hidden: Boolean) {
        }
    }

    /**
     * Only two states; any value other than INIT makes the emoji handlers check which key owns the
     * combo.
     */
    private object PressState {
        const val INIT = 0
        const val ON_DOWN = 1
    }

    /**
     * Key indexes run in reverse of the button order: the first button is 3 and the fourth is 0,
     * and these digits begin the type 1 content string.
     */
    companion object {
        private const val IDX_FIRST_KEY = 3
        private const val IDX_SECOND_KEY = 2
        private const val IDX_THIRD_KEY = 1
        private const val IDX_FORTH_KEY = 0
        private const val PRESS_SCALE = 0.9f
    }
}
