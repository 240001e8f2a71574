/*
 * Drives a two-team PK scoreboard overlay: a panel that slides down to expand and up to collapse,
 * cumulative score tickers for each team, a round-score progress bar with a glow marker, and left
 * and right speech bubbles for chat and round-winner phrases. Callers feed server state through
 * updateTeamData. It diffs incoming game points against leftGamePoint and rightGamePoint, pulses
 * changed round scores and animates the progress split. At round end it also shows winner bubbles
 * and arms the auto-hide timer. animateBoard toggles isCollapsed on every call, while showBoard
 * first forces it to true so that its own animateBoard call expands. Every Rx timer goes into one
 * CompositeDisposable, and dispose() clears it together with pending bubble runnables and running
 * animations.
 */
package com.edu.classroom.pk.ui.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.rx.withSchedulers
import androidx.core.content.res.ResourcesCompat
import com.edu.classroom.base.ui.extension.setImageUrl
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.classmode.TeamRoundWrapper
import com.facebook.drawee.view.SimpleDraweeView
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import edu.drariza.common.PhraseList
import edu.drariza.pk.CompeteResult
import edu.drariza.pk.PhraseKey
import edu.drariza.pk.RoundStatus
import edu.drariza.pk.RoundType
import edu.drariza.pk.TeamChat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.collections.listOf
import kotlin.collections.mapOf
import kotlin.random.Random
import org.jetbrains.anko.a

/**
 * Has only the (Context, AttributeSet) constructor, so it is created from layout XML; everything
 * it shows comes from the children of layout_pk_board, looked up by id.
 */
class PkBoardView constructor(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

    /**
     * Pending auto-hide timer from startHideTimer. Removing it from disposables disposes it and
     * cancels the hide; the close-button click and each new timer do this.
     */
    private var hideTimerDisposable: Disposable? = null
    /**
     * Pending 2-second wait before the left bubble fades. A newer left bubble removes it, so an
     * old fade cannot hide the new bubble.
     */
    private var leftDelayDisposable: Disposable? = null
    /**
     * Same role as leftDelayDisposable for the right bubble.
     */
    private var rightDelayDisposable: Disposable? = null
    /**
     * Current pop-in animation for each bubble. The show runnables start whatever instance is
     * stored here when they run, so animateBubble assigns it before posting the runnable.
     */
    private var leftScaleAnimation: ScaleAnimation? = null
    private var rightScaleAnimation: ScaleAnimation? = null
    /**
     * The panel slide animator; it is cancelled at the start of every animateBoard, so two slides
     * never overlap.
     */
    private var expandAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null
    /**
     * Set when the round has ended, or by addScore's isRequired. It blocks the close button and
     * switches the tickers to team colours. It also makes the hide timer collapse and hide the
     * board.
     */
    private var isPkClosed = false
    /**
     * Cumulative game points already shown for my team. updateTeamData compares the server total
     * with it, and the difference drives the ticker duration and the delay of the winner bubble.
     */
    private var leftGamePoint = 0  // 左边分数
    private var rightGamePoint = 0 // 右边分数
    private var onPkBoardListener: PkBoardListener? = null
    /**
     * Last accepted round snapshot. It is used to drop stale updates for the same round, to pick
     * the hide delay from competeResult, and to decide whether expanding reports
     * onCollapseChanged(false).
     */
    private var teamData: TeamRoundWrapper? = null
    /**
     * Win phrases keyed by PhraseKey value; filled by setPhraseMap, or lazily with built-in
     * defaults by pickPhrase.
     */
    private val phraseMap = mutableMapOf<Int, PhraseList>()
    private val disposables = CompositeDisposable()
    /**
     * Starts true. animateBoard inverts it before animating, so true means the panel is collapsed
     * or collapsing.
     */
    private var isCollapsed = true

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_board, this, true)

        //所有的资源不可显示
        findViewById<RelativeLayout>(R.id.pKBoardPanel).alpha = 0f   //黑幕隐藏
        // Parks the panel above its own top edge by its current measured height; the expand
        // animation slides down from this position.
        findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = -findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight.toFloat() //黄色面板在上方
        //关闭图标，完全显示
        val layoutParams = findViewById<ImageView>(R.id.closeHolderContainer).layoutParams
        val marginLp = layoutParams as RelativeLayout.LayoutParams
        // A zero top margin is the collapsed position of the close handle; the slide animation
        // moves it between 0 and context.a(70).
        marginLp.topMargin = 0
        findViewById<ImageView>(R.id.closeHolderContainer).layoutParams = marginLp

        // Ticker views need a character list to scroll through; digits only here.
        findViewById<TickerView>(R.id.leftScore).setCharacterLists(TickerUtils.provideNumberList())
        findViewById<TickerView>(R.id.rightScore).setCharacterLists(TickerUtils.provideNumberList())

        // Font loading failures are swallowed. The default typeface stays, and if the exception
        // comes before the text assignments, so does the layout's progress text.
        try {
            findViewById<TextView>(R.id.leftProgress).typeface = ResourcesCompat.getFont(context, R.font.din_font)
            findViewById<TextView>(R.id.rightProgress).typeface = ResourcesCompat.getFont(context, R.font.din_font)
            findViewById<TickerView>(R.id.leftScore).typeface = ResourcesCompat.getFont(context, R.font.din_font)
            findViewById<TickerView>(R.id.rightScore).typeface = ResourcesCompat.getFont(context, R.font.din_font)
            findViewById<TextView>(R.id.leftProgress).text = "0"
            findViewById<TextView>(R.id.rightProgress).text = "0"
        } catch (ignore: Exception) {

        }
        // Both deltas are 0, so the tickers get the 200 ms minimum duration and show the 0 totals
        // in grey, because isPkClosed is still false.
        updateScoreViews(0, 0)
        // Tapping the handle toggles the panel by hand. Once the round is closed the tap does
        // nothing, so a finished board cannot be reopened.
        findViewById<ImageView>(R.id.closeHolderContainer).setOnClickListener { _ ->
            if (isPkClosed) { // isPkClosed 不能收起进度黄脸
                return@setOnClickListener
            }
            // Removing the timer disposes it, so the pending auto-hide no longer fires after a
            // manual toggle.
            hideTimerDisposable?.let {
                disposables.remove(it)
            }
            // isPkClosed is false here, so a tap-driven collapse never hides and disposes the
            // whole view.
            animateBoard(isPkClosed, false)
        }

        // The glow is visible only while its Lottie animation plays; end or cancel sets it back to
        // GONE.
        findViewById<LottieAnimationView>(R.id.progressGlow).addAnimatorListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<LottieAnimationView>(R.id.progressGlow).visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                findViewById<LottieAnimationView>(R.id.progressGlow).visibility = View.GONE
            }
        })

        // PKProgressBar reports which side's colour is advancing and a pixel offset. The glow is
        // placed at that offset and replayed. The report is ignored once the round is closed.
        findViewById<PKProgressBar>(R.id.pkProgress).setProgressChangedListener { isLeftColorAnimation, marginPx ->
            if (!isPkClosed) {
                val imdLayoutParams = findViewById<LottieAnimationView>(R.id.progressGlow).layoutParams
                val marginLp = imdLayoutParams as ConstraintLayout.LayoutParams
                if (isLeftColorAnimation) {
                    // When the left side grows, the glow faces forward and its end margin equals
                    // the offset.
                    marginLp.marginEnd = marginPx
                    findViewById<LottieAnimationView>(R.id.progressGlow).rotation = 0f
                } else {
                    // When the right side grows, the glow is flipped and shifted by its own width
                    // so it sits on the other side of the same point; marginPx 300 with a width of
                    // 40 gives marginEnd 260.
                    findViewById<LottieAnimationView>(R.id.progressGlow).rotation = 180f
                    marginLp.marginEnd = marginPx - findViewById<LottieAnimationView>(R.id.progressGlow).measuredWidth
                }
                findViewById<LottieAnimationView>(R.id.progressGlow).layoutParams = marginLp
                findViewById<LottieAnimationView>(R.id.progressGlow).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.progressGlow).playAnimation()
            }
        }
    }

    /**
     * 展开状态且未关闭时收起面板并返回true，否则返回false
     */
    fun tryExpand(): Boolean {
        // animateBoard inverts isCollapsed, so an expanded board ends up collapsed. Passing
        // isPkClosed as false means this collapse does not hide the view.
        if (!isCollapsed && !isPkClosed) {
            animateBoard(isPkClosed, false)
            return true
        }
        return false
    }

    /**
     * 重置进度TextView显示为“0”
     */
    fun resetProgressText() {
        findViewById<TextView>(R.id.leftProgress).text = "0"
        findViewById<TextView>(R.id.rightProgress).text = "0"
    }

    /**
     * 隐藏进度条面板
     */
    fun hideBoard(from: Int) {
        // Only hides the view. Collapse state, timers and bubbles are left as they are, and from
        // is only logged.
        visibility = View.GONE
        val bundle = Bundle()
        bundle.putInt("from", from)
        PkLogger.i("PkBoardView#hide", bundle)
    }

    /**
     * 显示进度板
     */
    fun showBoard(isPkClosed: Boolean) {
        //打日志
        Bundle().apply {
            // Logs visible as 0 when the view is already visible and 1 otherwise. is_pk_close is
            // read from the field before the update below: 1 while the board is not closed.
            this.putInt("visible", if (visibility == View.VISIBLE) 0 else 1)
            this.putInt("is_pk_close", if (!this@PkBoardView.isPkClosed) 1 else 0)
            PkLogger.i("PkBoardView#showView", this)
        }
        // A repeated call with the same closed flag while visible does nothing, so a running slide
        // or timer is not restarted.
        if (visibility == VISIBLE && this.isPkClosed == isPkClosed) return
        this.isPkClosed = isPkClosed
        if (isPkClosed) {
            findViewById<ImageView>(R.id.closeHolderContainer).visibility = View.GONE
        } else {
            // Opening a live round repaints the tickers in grey with the current totals.
            updateScoreViews(0, 0)
            findViewById<ImageView>(R.id.closeHolderContainer).visibility = View.VISIBLE
        }
        visibility = View.VISIBLE
        resetLeftBubble()
        resetRightBubble()

        // Forcing the collapsed state makes the next animateBoard flip to expanded, so the panel
        // slides down. For a closed round the board hides and disposes itself after collapsing,
        // and the hide timer restarts once the expand finishes.
        isCollapsed = true
        animateBoard(isAutoDisposed = isPkClosed, restartHideTimer = isPkClosed)
    }

    /**
     * 切换面板的展开/收起状态并执行动画
     * isAutoDisposed = true 收起结束后隐藏并释放
     * restartHideTimer = true 动画结束后重新启动定时器
     */
    private fun animateBoard(isAutoDisposed: Boolean, restartHideTimer: Boolean) {
        // Cancelling before the flip matters: the old animator's callbacks read isCollapsed, still
        // see the old state, and snap the panel to that state's resting position.
        expandAnimator?.cancel()
        // Each call toggles; there is no explicit target state.
        this.isCollapsed = !this.isCollapsed
        if (this.isCollapsed) {
            findViewById<ImageView>(R.id.closeHolderContainer).setImageResource(R.drawable.pk_board_bg_state_closed)
        } else {
            findViewById<ImageView>(R.id.closeHolderContainer).setImageResource(R.drawable.pk_board_bg_state_expand)
        }
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * 0.25, 0.10, 0.25, 1.00
             */
            valueAnimator.interpolator = android.view.animation.PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        // 收起时 duration 360ms，展开时 duration 300ms
        valueAnimator.duration = if (this.isCollapsed) 360 else 300
        // Collapsing hides both bubbles at once. The listener hears onCollapseChanged(true) only
        // when the collapse is not an auto-dispose.
        if (this.isCollapsed) {
            resetLeftBubble()
            resetRightBubble()
            if (!isAutoDisposed) {
                onPkBoardListener?.onCollapseChanged(true)
            }
        } else {
            val p = teamData
            // Expanding reports onCollapseChanged(false) only during a quiz or follow round that
            // is still competing.
            if (p != null && (p.roundType == RoundType.RoundTypeQuiz || p.roundType == RoundType.RoundTypeFollow) && p.roundStatus == RoundStatus.RoundStatusCompeting) {// 答题进度面板
                onPkBoardListener?.onCollapseChanged(false)
            }
        }
        expandAnimator = valueAnimator
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            val layoutParams = findViewById<ImageView>(R.id.closeHolderContainer).layoutParams
            val marginLp = layoutParams as RelativeLayout.LayoutParams
            if (this.isCollapsed) { // 收起流程
                // On collapse, value 0→1 moves the panel from 0 up to -(measuredHeight -
                // context.a(13)) and the handle margin from context.a(70) down to 0; at value 0.5
                // both are halfway.
                findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = -(findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.a(13)) * value
                marginLp.topMargin = (context.a(70) * (1 - value)).toInt()
            } else { //展开流程
                // On expand, the same formulas run with value and 1 - value swapped, so the panel
                // moves down to 0 and the margin grows to context.a(70).
                findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = -(findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.a(13)) * (1 - value)
                marginLp.topMargin = (context.a(70) * value).toInt()
            }
            findViewById<ImageView>(R.id.closeHolderContainer).layoutParams = marginLp
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // The end callback fixes the final position exactly. A collapsed panel is also set
            // GONE, so it no longer takes touches or layout space.
            override fun onAnimationEnd(animation: Animator?) {
                if (this@PkBoardView.isCollapsed) {
                    findViewById<ConstraintLayout>(R.id.pkPanelBg).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = -(findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.a(13)).toFloat()
                } else {
                    findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = 0f
                }
                // Only an auto-dispose collapse hides the whole view and releases its timers and
                // bubbles.
                if (this@PkBoardView.isCollapsed && isAutoDisposed) {
                    this@PkBoardView.visibility = View.GONE
                    dispose()
                }
                // The timer restarts only after the slide has finished, so the hide delay counts
                // from a fully expanded board.
                if (restartHideTimer) {
                    startHideTimer(false)
                }
            }

            // Mirrors the end callback for panel position and auto-dispose.
            override fun onAnimationCancel(animation: Animator?) {
                if (this@PkBoardView.isCollapsed) {
                    findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = -(findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.a(13)).toFloat()
                } else {
                    findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = 0f
                }
                if (this@PkBoardView.isCollapsed && isAutoDisposed) {
                    this@PkBoardView.visibility = View.GONE
                    dispose()
                }
            }

            // Start makes the panel, the board and its dark layer visible before the first frame;
            // this lifts the alpha 0 set in init.
            override fun onAnimationStart(animation: Animator?) {
                resetLeftBubble()
                resetRightBubble()
                findViewById<ConstraintLayout>(R.id.pkPanelBg).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.pKBoardPanel).alpha = 1f
                this@PkBoardView.visibility = View.VISIBLE
            }
        })
        valueAnimator.start()
    }

    /**
     * 显示聊天气泡
     */
    fun showChatBubble(teamChat: TeamChat, myXiaobanId: String, myUserId: String) {
        // Bubbles sit on the panel, so a collapsed board drops the chat message and clears any
        // bubble instead.
        if (isCollapsed) {
            resetLeftBubble()
            resetRightBubble()
            return
        }
        // isLeft only separates my own messages from others; placement below goes by group.
        val isLeft = teamChat.sender_info.user_id == myUserId
        if (isLeft) {
            // Messages whose show_group_list lacks my group are ignored.
            if (myXiaobanId in teamChat.show_group_list) {
                if (teamChat.sender_info.group_id == myXiaobanId) {
                    // My own message goes left through the add-score path. This interrupts a left
                    // bubble that is showing and uses the highlighted style, because the name is
                    // not empty.
                    showBubble(true, true, teamChat.sender_info.user_name, teamChat.chat_msg.content, teamChat.sender_info.avatar_url, 0)
                } else {
                    showBubble(false, false, teamChat.sender_info.user_name, teamChat.chat_msg.content, teamChat.sender_info.avatar_url, 0)
                }
            }
        } else {
            if (myXiaobanId in teamChat.show_group_list) {
                if (teamChat.sender_info.group_id == myXiaobanId) {
                    // Team-mate messages go left as ordinary chat; messages from other groups go
                    // right.
                    showBubble(true, false, teamChat.sender_info.user_name, teamChat.chat_msg.content, teamChat.sender_info.avatar_url, 0)
                } else {
                    showBubble(false, false, teamChat.sender_info.user_name, teamChat.chat_msg.content, teamChat.sender_info.avatar_url, 0)
                }
            }
        }
    }

    private fun showBubble(isLeft: Boolean, isAddScore: Boolean, name: String, content: String,
                           avatar: String, delay: Long) {
        // Empty content shows nothing. This also covers an unknown round type, where pickPhrase
        // returns an empty string.
        if (content.isEmpty()) {
            return
        }
        val view = (if (isLeft) {
            findViewById<ConstraintLayout>(R.id.leftBubble)
        } else {
            findViewById<ConstraintLayout>(R.id.rightBubble)
        })
        if (!isAddScore) {
            // Add-score bubbles, by contrast, always replace whatever is showing on that side.
            if (view.visibility == View.VISIBLE) {// 普通消息不打断正在显示的气泡
                return
            }
        }

        if (isLeft) {
            if (isAddScore) {
                // Removing the pending fade disposes it, so the old bubble's timer cannot fade the
                // new one.
                leftDelayDisposable?.let {
                    disposables.remove(it)
                    leftDelayDisposable = null
                }
                resetLeftBubble()
                // Named add-score bubbles get the "mine" background and text colour. Unnamed ones,
                // such as winner phrases, use the ordinary left style.
                if (name.isNotEmpty()) {
                    findViewById<TextView>(R.id.leftBubbleName).setTextColor(findViewById<TextView>(R.id.leftBubbleName).resources.getColor(R.color.font_color_f4))
                    findViewById<TextView>(R.id.leftBubbleContent).setTextColor(findViewById<TextView>(R.id.leftBubbleContent).resources.getColor(R.color.font_color_f4))
                    findViewById<ConstraintLayout>(R.id.leftBubble).background = findViewById<ConstraintLayout>(R.id.leftBubble).resources.getDrawable(R.drawable.pk_mine_left_bubble_bg)
                } else {
                    findViewById<TextView>(R.id.leftBubbleName).setTextColor(findViewById<TextView>(R.id.leftBubbleName).resources.getColor(R.color.font_color_ff4d4d))
                    findViewById<TextView>(R.id.leftBubbleContent).setTextColor(findViewById<TextView>(R.id.leftBubbleContent).resources.getColor(R.color.font_color_ff4d4d))
                    findViewById<ConstraintLayout>(R.id.leftBubble).background = findViewById<ConstraintLayout>(R.id.leftBubble).resources.getDrawable(R.drawable.pk_left_bubble_bg)
                }
            } else {
                findViewById<TextView>(R.id.leftBubbleName).setTextColor(findViewById<TextView>(R.id.leftBubbleName).resources.getColor(R.color.font_color_ff4d4d))
                findViewById<TextView>(R.id.leftBubbleContent).setTextColor(findViewById<TextView>(R.id.leftBubbleContent).resources.getColor(R.color.font_color_ff4d4d))
                findViewById<ConstraintLayout>(R.id.leftBubble).background = findViewById<ConstraintLayout>(R.id.leftBubble).resources.getDrawable(R.drawable.pk_left_bubble_bg)
            }
            // Without a name, the name and avatar are hidden and the content's top margin becomes
            // context.a(7f); with a name it is context.a(14f).
            if (name.isEmpty()) {
                findViewById<TextView>(R.id.leftBubbleName).visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.leftAvatar).visibility = View.GONE
                (context.a(7f)).run {
                    findViewById<TextView>(R.id.leftBubbleName).text = name
                    // Content starting with an emoji tag gets that emoji as a left compound
                    // drawable with context.a(20) square bounds, and stripEmojiTag removes the tag
                    // text.
                    if (getEmojiResId(content) == 0) {
                        findViewById<TextView>(R.id.leftBubbleContent).setCompoundDrawables(null, null, null, null)
                    } else {
                        val drawable = resources.getDrawable(getEmojiResId(content))
                        drawable.bounds = Rect(0, 0, context.a(20), context.a(20))
                        findViewById<TextView>(R.id.leftBubbleContent).setCompoundDrawables(drawable, null, null, null)
                    }

                    findViewById<TextView>(R.id.leftBubbleContent).text = stripEmojiTag(content)

                    val lp = findViewById<TextView>(R.id.leftBubbleContent).layoutParams as ConstraintLayout.LayoutParams
                    lp.topMargin = this
                    findViewById<TextView>(R.id.leftBubbleContent).layoutParams = lp
                }

            } else {
                findViewById<TextView>(R.id.leftBubbleName).visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.leftAvatar).setImageUrl(avatar, 18)
                findViewById<SimpleDraweeView>(R.id.leftAvatar).visibility = View.VISIBLE
                context.a(14f).run {
                    findViewById<TextView>(R.id.leftBubbleName).text = name
                    if (getEmojiResId(content) == 0) {
                        findViewById<TextView>(R.id.leftBubbleContent).setCompoundDrawables(null, null, null, null)
                    } else {
                        val drawable = resources.getDrawable(getEmojiResId(content))
                        drawable.bounds = Rect(0, 0, context.a(20), context.a(20))
                        findViewById<TextView>(R.id.leftBubbleContent).setCompoundDrawables(drawable, null, null, null)
                    }
                    findViewById<TextView>(R.id.leftBubbleContent).text = stripEmojiTag(content)
                    val lp = findViewById<TextView>(R.id.leftBubbleContent).layoutParams as ConstraintLayout.LayoutParams
                    lp.topMargin = this
                    findViewById<TextView>(R.id.leftBubbleContent).layoutParams = lp
                }
            }
        } else {
            // The right side keeps whatever colours and background its layout has; add-score
            // bubbles only clear the bubble and its pending fade first.
            if (isAddScore) {
                resetRightBubble()
                rightDelayDisposable?.let {
                    disposables.remove(it)
                    rightDelayDisposable = null
                }
            }
            if (name.isEmpty()) {
                findViewById<TextView>(R.id.rightBubbleName).visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.rightAvatar).visibility = View.GONE
                (context.a(7f)).run {
                    findViewById<TextView>(R.id.rightBubbleName).text = name
                    if (getEmojiResId(content) == 0) {
                        findViewById<TextView>(R.id.rightBubbleContent).setCompoundDrawables(null, null, null, null)
                    } else {
                        val drawable = resources.getDrawable(getEmojiResId(content))
                        drawable.bounds = Rect(0, 0, context.a(20), context.a(20))
                        findViewById<TextView>(R.id.rightBubbleContent).setCompoundDrawables(drawable, null, null, null)
                    }
                    findViewById<TextView>(R.id.rightBubbleContent).text = stripEmojiTag(content)
                    val lp = findViewById<TextView>(R.id.rightBubbleContent).layoutParams as ConstraintLayout.LayoutParams
                    lp.topMargin = this
                    findViewById<TextView>(R.id.rightBubbleContent).layoutParams = lp
                }
            } else {
                findViewById<TextView>(R.id.rightBubbleName).visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.rightAvatar).setImageUrl(avatar, 18)
                findViewById<SimpleDraweeView>(R.id.rightAvatar).visibility = View.VISIBLE
                context.a(14f).run {
                    findViewById<TextView>(R.id.rightBubbleName).text = name
                    if (getEmojiResId(content) == 0) {
                        findViewById<TextView>(R.id.rightBubbleContent).setCompoundDrawables(null, null, null, null)
                    } else {
                        val drawable = resources.getDrawable(getEmojiResId(content))
                        drawable.bounds = Rect(0, 0, context.a(20), context.a(20))
                        findViewById<TextView>(R.id.rightBubbleContent).setCompoundDrawables(drawable, null, null, null)
                    }
                    findViewById<TextView>(R.id.rightBubbleContent).text = stripEmojiTag(content)
                    val lp = findViewById<TextView>(R.id.rightBubbleContent).layoutParams as ConstraintLayout.LayoutParams
                    lp.topMargin = this
                    findViewById<TextView>(R.id.rightBubbleContent).layoutParams = lp
                }
            }
        }
        // Text and style are set while the bubble is still hidden; the posted runnable in
        // animateBubble makes it visible later.
        animateBubble(isLeft, delay)
    }

    private fun animateBubble(isLeft: Boolean, delay: Long) {
        if (isLeft) {
            // Cancels the previous pop-in and pending fade, so only the newest bubble's timeline
            // runs.
            leftScaleAnimation?.cancel()
            leftDelayDisposable?.let { disposables.remove(it) }
            // Scales from 0 to full size with the pivot at the right-top corner, so the left
            // bubble grows out of that corner; the right bubble pivots at its top-left.
            val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0f)
            scaleAnimation.interpolator = ElasticInterpolator()
            scaleAnimation.duration = 390
            leftScaleAnimation = scaleAnimation
            leftScaleAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // 展示 2 秒后淡出
                    Observable.timer(2000, TimeUnit.MILLISECONDS)
                            .withSchedulers()
                            .subscribe(Consumer {
                                // A 120 ms linear fade, after which the bubble gets alpha 0 and is
                                // set GONE, ready for the next bubble.
                                val alpha = AlphaAnimation(1f, 0f)
                                alpha.interpolator = LinearInterpolator()
                                alpha.duration = 120
                                alpha.setAnimationListener(object: Animation.AnimationListener {
                                    override fun onAnimationRepeat(animation: Animation?) {
                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                        findViewById<ConstraintLayout>(R.id.leftBubble)?.alpha = 0f
                                        resetLeftBubble()
                                    }

                                    override fun onAnimationStart(animation: Animation?) {
                                    }

                                })
                                findViewById<ConstraintLayout>(R.id.leftBubble).startAnimation(alpha)
                            })
                            .let {
                                // Stored so that a newer bubble or dispose() can cancel the fade
                                // before it fires.
                                leftDelayDisposable = it
                                disposables.add(it)
                            }
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            // Removing the earlier runnable leaves one pending show. handler is null while
            // detached, and then nothing is removed.
            this.handler?.let {
                it.removeCallbacks(showLeftBubbleRunnable)
            }
            // A delay of 0 becomes 360 ms. Winner bubbles pass their own delay, e.g. 3 points give
            // 600 ms.
            this@PkBoardView.postDelayed(showLeftBubbleRunnable, if (delay == 0L) 360 else delay)
        } else {
            rightScaleAnimation?.cancel()
            rightDelayDisposable?.let { disposables.remove(it) }
            // Pivot at the top-left corner, so the right bubble grows outward from that corner.
            val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0f)
            scaleAnimation.interpolator = ElasticInterpolator()
            scaleAnimation.duration = 390
            rightScaleAnimation = scaleAnimation
            rightScaleAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    Observable.timer(2000, TimeUnit.MILLISECONDS)
                            .withSchedulers()
                            .subscribe(Consumer {
                                val alpha = AlphaAnimation(1f, 0f)
                                alpha.interpolator = LinearInterpolator()
                                alpha.duration = 120
                                alpha.setAnimationListener(object: Animation.AnimationListener {
                                    override fun onAnimationRepeat(animation: Animation?) {
                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                        findViewById<ConstraintLayout>(R.id.rightBubble)?.alpha = 0f
                                        resetRightBubble()
                                    }

                                    override fun onAnimationStart(animation: Animation?) {
                                    }

                                })
                                findViewById<ConstraintLayout>(R.id.rightBubble)?.startAnimation(alpha)
                            })
                            .let {
                                // Stored for the same reason as leftDelayDisposable: a newer right
                                // bubble or dispose() cancels it.
                                rightDelayDisposable = it
                                disposables.add(rightDelayDisposable!!)
                            }
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            this.handler?.let {
                it.removeCallbacks(showRightBubbleRunnable)
            }
            // Same 360 ms default as the left side.
            this@PkBoardView.postDelayed(showRightBubbleRunnable, if (delay == 0L) 360 else delay)
        }
    }

    fun addScore(isLeft: Boolean, gamePoint: Int, isRequired: Boolean) {
        // Negative points are ignored. A value of 0 still forces the view visible and overwrites
        // isPkClosed.
        if (gamePoint < 0) {
            return
        }
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        // isRequired overwrites the closed flag; updateTeamData passes its own isPkClosed here.
        this.isPkClosed = isRequired
        if (gamePoint > 0) {
            if (isLeft) {
                // Totals only accumulate here; the tickers are repainted by updateScoreViews
                // afterwards.
                leftGamePoint += gamePoint
                if (isRequired) {
                    // Posts scoreTickRunnable once per point, 200 ms apart: 3 points post at 0,
                    // 200 and 400 ms. dispose() removes them.
                    for (index in 0 until gamePoint) {
                        this.handler.postDelayed(scoreTickRunnable, index * 200L)
                    }
                }
            } else {
                rightGamePoint += gamePoint
            }
        }
    }

    fun updateTeamData(teamData: TeamRoundWrapper, myXiaobanId: String) {
        //同一轮次不处理状态更早的数据
        if (this.teamData != null && teamData.roundId == this.teamData?.roundId) {
            // RoundStatus values are compared with >, so their declaration order decides which is
            // newer; an equal status is applied again.
            if (this.teamData!!.roundStatus > teamData.roundStatus) {
                return
            }
        }
        // My group is the left team, and the first other group in groupList is the opponent. If
        // either is missing, the method returns before changing any state.
        val leftTeam = teamData.groupList?.find { it.group_id == myXiaobanId }
        val competeXiaoban = teamData.groupList?.find { it.group_id != myXiaobanId }
        if (leftTeam == null || competeXiaoban == null) {
            return
        }
        // Round end closes the board: the handle hides and the auto-hide timer starts with the
        // longer closed-round delay.
        isPkClosed = teamData.roundStatus == RoundStatus.RoundStatusEnd
        this.teamData = teamData
        if (isPkClosed) {
            findViewById<ImageView>(R.id.closeHolderContainer).visibility = View.GONE
            startHideTimer(true)
        } else {
            findViewById<ImageView>(R.id.closeHolderContainer).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.leftXiaobanName).text = leftTeam.group_name
        findViewById<TextView>(R.id.rightXiaobanName).text = competeXiaoban.group_name
        findViewById<ImageView>(R.id.rightXiaobanHeader).setImageResource(R.drawable.pk_right_xiaoban_header)
        // In a sign round the opponent's name and header stay anonymous until the round ends.
        if (teamData.roundType == RoundType.RoundTypeSign) {
            if (teamData.roundStatus != RoundStatus.RoundStatusEnd) {
                findViewById<TextView>(R.id.rightXiaobanName).text = "神秘对手"
                findViewById<ImageView>(R.id.rightXiaobanHeader).setImageResource(R.drawable.pk_right_xiaoban_header_secret)
            } else {
                findViewById<TextView>(R.id.rightXiaobanName).text = competeXiaoban.group_name
                findViewById<ImageView>(R.id.rightXiaobanHeader).setImageResource(R.drawable.pk_right_xiaoban_header)
            }
        }
        val isLeftScreen = leftTeam.game_point > leftGamePoint // 左边的个人是否增长
        // Gap between the server total and the shown total, never negative. Shown 5 and server 8
        // give 3, and addScore then lifts leftGamePoint to 8.
        val isLeftTotalPoint = if (leftTeam.game_point.toInt() > leftGamePoint) {
            leftTeam.game_point.toInt() - leftGamePoint // 左边的积分总和增长数目
        } else {
            0
        }
        if (isLeftScreen) {
            addScore(true, isLeftTotalPoint, isPkClosed)
        }
        val leftRoundScoreChange = leftTeam.round_score.toString() != findViewById<TextView>(R.id.leftProgress).text  //左边进度条是不是变化了 true变化了，false没有变化
        findViewById<TextView>(R.id.leftProgress).text = leftTeam.round_score.toString()
        if (leftRoundScoreChange) { //做出动画
            // A changed round score pops to 1.3x and back, 120 ms each way.
            pulseView(findViewById<TextView>(R.id.leftProgress), 1.3f, 120, 120)
        }

        val isRightScreen = (competeXiaoban.game_point > rightGamePoint)
        val isRightTotalPoint = if (competeXiaoban.game_point.toInt() > rightGamePoint) {
            competeXiaoban.game_point.toInt() - rightGamePoint
        } else {
            0
        }
        if (isRightScreen) {
            addScore(false, isRightTotalPoint, isPkClosed)
        }
        val rightRoundScoreChange = competeXiaoban.round_score.toString() != findViewById<TextView>(R.id.rightProgress).text
        findViewById<TextView>(R.id.rightProgress).text = competeXiaoban.round_score.toString()
        if (rightRoundScoreChange) {
            pulseView(findViewById<TextView>(R.id.rightProgress), 1.3f, 120, 120)
        }

        // Winner bubbles wait isLeftTotalPoint × 200 ms, matching the ticker duration that
        // updateScoreViews sets; 3 points wait 600 ms.
        if (teamData.roundStatus == RoundStatus.RoundStatusEnd) {
            showRoundWinners(teamData, myXiaobanId, isLeftTotalPoint * 200L)
        }

        val leftRoundScore = leftTeam.round_score.toDouble()
        val totalScore = leftTeam.round_score.toDouble() + competeXiaoban.round_score.toDouble()
        // Left share of the combined round scores: 30 against 10 gives 0.75, shown as 75. A zero
        // total gives 0.5 when the left score is also zero, and 1.0 otherwise.
        val leftPercent: Double = if (totalScore == 0.toDouble()) {
            if (leftRoundScore == 0.toDouble()) {
                0.5
            } else {
                1.0
            }
        } else {
            leftRoundScore / totalScore
        }

        // Posted, so the bar animates after the current pass; the value is truncated, so 0.666
        // becomes 66.
        post {
            setProgress((leftPercent * 100).toInt())
        }
        // The deltas set each ticker's scroll duration to 200 ms per point gained.
        updateScoreViews(isLeftTotalPoint, isRightTotalPoint)
    }

    private fun pulseView(target: View?, scale: Float, upDuration: Long, downDuration: Long) {
        // This stops ViewPropertyAnimator work on the target; the ObjectAnimator sets built below
        // are separate objects.
        target?.animate()?.cancel()
        val scaleUpX = ObjectAnimator.ofFloat(target, SCALE_X, 1.0f, scale)
        val scaleUpY = ObjectAnimator.ofFloat(target, SCALE_Y, 1.0f, scale)
        val scaleUpAnimatorSet = AnimatorSet()
        scaleUpAnimatorSet.playTogether(scaleUpX, scaleUpY)
        scaleUpAnimatorSet.duration = upDuration
        scaleUpAnimatorSet.interpolator = LinearInterpolator()
        scaleUpAnimatorSet.setTarget(target)

        val scaleDownX = ObjectAnimator.ofFloat(target, SCALE_X, scale, 1.0f)
        val scaleDownY = ObjectAnimator.ofFloat(target, SCALE_Y, scale, 1.0f)
        val scaleDownAnimatorSet = AnimatorSet()
        scaleDownAnimatorSet.playTogether(scaleDownX, scaleDownY)
        scaleDownAnimatorSet.duration = downDuration
        scaleDownAnimatorSet.interpolator = LinearInterpolator()
        scaleDownAnimatorSet.setTarget(target)

        val animatorSet = AnimatorSet()
        // Up then down in sequence, taking upDuration + downDuration in total: 240 ms for the
        // round-score pulse.
        animatorSet.playSequentially(scaleUpAnimatorSet, scaleDownAnimatorSet)
        animatorSet.setTarget(target)
        animatorSet.start()
    }

    fun getLeftGamePointCenter(): PointF? {
        // Ticker centre: x adds the panel's x to the ticker's x inside it plus half its width,
        // while y uses only the ticker's own y plus half its height. Returns null when the ticker
        // is missing or GONE.
        return if (findViewById<TickerView>(R.id.leftScore) != null && findViewById<TickerView>(R.id.leftScore).visibility != View.GONE) {
            PointF(findViewById<ConstraintLayout>(R.id.pkPanelBg).x + findViewById<TickerView>(R.id.leftScore).x + findViewById<TickerView>(R.id.leftScore).measuredWidth / 2,
                    findViewById<TickerView>(R.id.leftScore).y + findViewById<TickerView>(R.id.leftScore).measuredHeight / 2)
        } else {
            null
        }
    }

    private fun updateScoreViews(leftWin: Int, rightWin: Int) {
        findViewById<TickerView>(R.id.leftScore)?.let {
            it.text = "$leftGamePoint"
            // A closed round shows the totals in team colours, red on the left and blue on the
            // right; an open round shows them in grey.
            it.setTextColor(it.resources.getColor(if (isPkClosed) R.color.font_color_f4 else R.color.font_color_f1))
            it.background = it.resources.getDrawable(if (isPkClosed) R.drawable.pk_score_bg_red else R.drawable.pk_score_bg_grey)
            it.gravity = Gravity.CENTER
            it.setAnimationInterpolator(LinearInterpolator())
            // Scroll duration is 200 ms per point gained, with a 200 ms floor: 0 gives 200 and 4
            // gives 800.
            it.setAnimationDuration(if (leftWin == 0) 200L else leftWin * 200L)
        }
        findViewById<TickerView>(R.id.rightScore)?.let {
            it.text = "$rightGamePoint"
            it.setTextColor(it.resources.getColor(if (isPkClosed) R.color.font_color_f4 else R.color.font_color_f1))
            it.background = it.resources.getDrawable(if (isPkClosed) R.drawable.pk_score_bg_blue else R.drawable.pk_score_bg_grey)
            it.gravity = Gravity.CENTER
            it.setAnimationInterpolator(LinearInterpolator())
            it.setAnimationDuration(if (rightWin == 0) 200L else rightWin * 200L)
        }
    }

    private fun setProgress(newProgress: Int) {
        // Takes the 0–100 left-side percentage computed in updateTeamData.
        findViewById<PKProgressBar>(R.id.pkProgress).animateProgress(newProgress)
    }

    private fun showRoundWinners(teamData: TeamRoundWrapper, leftGroupId: String, showLeftBubbleDeley: Long) {
        // If my group is in winnerList, a left add-score bubble with a win phrase for the round
        // type appears after showLeftBubbleDeley.
        teamData.winnerList.find { it.group_id == leftGroupId }?.run {
            val keyWin = teamData.roundType.value
            val content = pickPhrase(keyWin)
            showBubble(true, true, "", content, "", showLeftBubbleDeley)
        }
        // Another winning group gets a right bubble with a win phrase for the same round type; if
        // both groups are listed, both bubbles show.
        teamData.winnerList.find { it.group_id != leftGroupId }?.run {
            val content = pickPhrase(teamData.roundType.value)
            addScoreBubbleLoser(content)
        }
    }

    private fun addScoreBubbleLoser(content: String) {
        // Unnamed add-score bubble on the right with the default 360 ms delay.
        showBubble(false, true, "", content, "", 0)
    }

    fun setPhraseMap(map: Map<Int, PhraseList>) {
        // Replaces the whole map with the caller's entries, so later changes to the caller's map
        // are not seen here.
        this.phraseMap.clear()
        this.phraseMap.putAll(map)
    }

    private fun pickPhrase(roundType: Int): String {
        // On the first pick with no server phrases, the built-in defaults are loaded. They then
        // stay until setPhraseMap is called.
        if (phraseMap.isEmpty()) {
            setPhraseMap(getFakePhrase())
        }
        // Maps the round type to its win key. Any other type yields null, the method returns an
        // empty string, and no bubble shows.
        val keyWin = when (roundType) {
            RoundType.RoundTypeSign.value -> {
                phraseMap[PhraseKey.PhraseKeySignWin.value]
            }
            RoundType.RoundTypeQuiz.value -> {
                phraseMap[PhraseKey.PhraseKeyQuizWin.value]
            }
            RoundType.RoundTypeFollow.value -> {
                phraseMap[PhraseKey.PhraseKeyFollowWin.value]
            }
            RoundType.RoundTypeCompleteRoom.value -> {
                phraseMap[PhraseKey.PhraseKeyCompleteRoomWin.value]
            }
            else -> {
                null
            }
        }
        keyWin?.run {
            val size= phrase_list.size
            // Picks a uniformly random phrase from the list.
            return phrase_list[Random.nextInt(size)]
        }
        return ""
    }

    private fun getFakePhrase(): Map<Int, PhraseList> {
        // Built-in fallback with one fixed phrase per key.
        return mapOf(
                Pair(PhraseKey.PhraseKeySignWin.value, PhraseList.Builder().phrase_list(listOf("先发制人")).build()),
                Pair(PhraseKey.PhraseKeyQuizWin.value, PhraseList.Builder().phrase_list(listOf("拿下一局")).build()),
                Pair(PhraseKey.PhraseKeyFollowWin.value, PhraseList.Builder().phrase_list(listOf("拿下一局")).build()),
                Pair(PhraseKey.PhraseKeyCompleteRoomWin.value, PhraseList.Builder().phrase_list(listOf("持之以恒")).build()),
                Pair(PhraseKey.PhraseKeyPkLose.value, PhraseList.Builder().phrase_list(listOf("下次加油")).build())
        )
    }

    fun setOnPkBoardListener(l: PkBoardListener) {
        this.onPkBoardListener = l
    }

    private fun resetLeftBubble() {
        // Cancels the pop-in and hides the bubble; a pending fade timer or posted show runnable is
        // left in place.
        leftScaleAnimation?.cancel()
        findViewById<ConstraintLayout>(R.id.leftBubble)?.animate()?.cancel()
        findViewById<ConstraintLayout>(R.id.leftBubble)?.visibility = View.GONE
    }

    private fun resetRightBubble() {
        rightScaleAnimation?.cancel()
        findViewById<ConstraintLayout>(R.id.rightBubble)?.animate()?.cancel()
        findViewById<ConstraintLayout>(R.id.rightBubble)?.visibility = View.GONE
    }

    private val scoreTickRunnable = Runnable { }

    private val showLeftBubbleRunnable = Runnable {
        // Runs after the posted delay; if the panel collapsed in the meantime, the bubble stays
        // hidden.
        if (isCollapsed) {
            return@Runnable
        }
        findViewById<ConstraintLayout>(R.id.leftBubble)?.visibility = View.VISIBLE
        // Resetting alpha undoes the 0 left by the previous fade.
        findViewById<ConstraintLayout>(R.id.leftBubble)?.alpha = 1f
        findViewById<ConstraintLayout>(R.id.leftBubble)?.startAnimation(leftScaleAnimation)
    }

    private val showRightBubbleRunnable = Runnable {
        // Same collapse check and alpha reset as the left runnable.
        if (isCollapsed) {
            return@Runnable
        }
        findViewById<ConstraintLayout>(R.id.rightBubble)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.rightBubble)?.alpha = 1f
        findViewById<ConstraintLayout>(R.id.rightBubble)?.startAnimation(rightScaleAnimation)
    }

    fun dispose() {
        // Drops any score ticks still queued by addScore.
        handler?.removeCallbacks(scoreTickRunnable)
        resetLeftBubble()
        resetRightBubble()
        // clear() disposes the hide and fade timers but keeps the composite usable, so a later
        // showBoard can add new timers.
        disposables.clear()
        progressAnimator?.cancel()
        findViewById<TextView>(R.id.leftProgress)?.animate()?.cancel()
        findViewById<TextView>(R.id.rightProgress)?.animate()?.cancel()
        findViewById<ImageView>(R.id.closeHolderContainer)?.animate()?.cancel()
    }

    private fun getEmojiResId(content: String) : Int {
        // Only a leading tag counts. 0 means no emoji, and showBubble checks for it before loading
        // a drawable.
        if (content.startsWith("[emoji0]")) {
            return R.drawable.pk_hot_small_emoji0
        }
        if (content.startsWith("[emoji1]")) {
            return R.drawable.pk_hot_small_emoji1
        }
        if (content.startsWith("[emoji2]")) {
            return R.drawable.pk_hot_small_emoji2
        }
        if (content.startsWith("[emoji3]")) {
            return R.drawable.pk_hot_small_emoji3
        }
        return 0
    }

    private fun stripEmojiTag(content: String) : String {
        var emojiResId = content
        if (content.startsWith("[emoji0]")) {
            // replace removes every occurrence of the matched tag, not only the leading one;
            // content without a leading tag is returned unchanged.
            emojiResId = content.replace("[emoji0]", "")
        } else if (content.startsWith("[emoji1]")) {
            emojiResId = content.replace("[emoji1]", "")
        } else if (content.startsWith("[emoji2]")) {
            emojiResId = content.replace("[emoji2]", "")
        } else if (content.startsWith("[emoji3]")) {
            emojiResId = content.replace("[emoji3]", "")
        }
        return emojiResId
    }

    /**
     * 重新启动开关定时器
     */
    private fun startHideTimer(isAddScore: Boolean) {
        hideTimerDisposable?.let {
            disposables.remove(it)
        }
        val p = teamData
        // A lost round waits 4550 ms and any other result 4000 ms. While the round is open the
        // timer runs 3000 ms, but its callback acts only if the board is closed by then.
        val baseDeley = if (p?.competeResult == CompeteResult.CompeteResultLose) {
            4550
        } else {
            4000
        }
        // The timer ticks on the io scheduler, and the callback runs on the main thread because it
        // touches views.
        Observable.timer(if (isPkClosed) baseDeley.toLong() else 3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    hideTimerDisposable = null
                    // Reports onAutoHide, then collapses with auto-dispose if the panel is still
                    // expanded; the view is hidden and cleared when that slide ends.
                    if (isPkClosed) {
                        onPkBoardListener?.onAutoHide()
                        if (!isCollapsed) {
                            animateBoard(true, false)
                        }
                    }
                })
                .let {
                    hideTimerDisposable = it
                    disposables.add(hideTimerDisposable!!)
                }
    }

    /**
     * onAutoHide comes from the hide timer after a round closes. onCollapseChanged(true) fires on
     * each collapse that is not an auto-dispose, and onCollapseChanged(false) fires on an expand
     * during a competing quiz or follow round.
     */
    interface PkBoardListener {
        fun onAutoHide()
        fun onCollapseChanged(isClick: Boolean)
    }

    companion object
}
