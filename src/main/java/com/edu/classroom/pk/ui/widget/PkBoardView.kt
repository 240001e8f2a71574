/*
 * Draws a two-sided team score board for a PK round: the viewer's own group on the left and the
 * opponent group on the right. updateTeamData takes round snapshots, picks the two groups, and
 * refreshes the names, the running game-point tickers, the round-score texts and the split
 * progress bar. When the round status value is 2 it also shows winner phrases in bubbles and
 * starts an auto-hide timer. Chat messages arrive through updateTeamChat and go through showBubble
 * and scheduleBubbleHide, which post a pop-in, wait on an Rx timer and then fade the bubble out.
 * The slide of the panel is driven only by animateExpandState, which toggles the shared hidden
 * flag. The expanded flag, the score totals and the disposables holding every timer are also
 * shared across methods, and most methods and callbacks first ask PatchProxy.isSupport with
 * changeQuickRedirect and hand the call to PatchProxy.accessDispatch instead of their own body
 * when it reports support.
 */
package com.edu.classroom.pk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.pk.core.classmode.TeamRoundWrapper
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import edu.drariza.common.PhraseList
import edu.drariza.pk.TeamChat

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import org.jetbrains.anko.dip

/**
 * Inflates layout_pk_board into itself and finds every child by id on each use rather than caching
 * it; only the (Context, AttributeSet) constructor exists, so it is built from XML.
 */
class PkBoardView constructor(c: Context, attributeSet: AttributeSet) : RelativeLayout(c, attributeSet) {

    /**
     * A PlayScoreEffectTask built in init. addScoreStep posts this same instance once per point,
     * 200 ms apart, and reset removes every pending post of it at once.
     */
    private val scoreStepRunnable: Runnable

    /**
     * Holds the auto-hide timer created by scheduleAutoHide, not a bubble timer. Both the close
     * click and each new scheduleAutoHide call remove it from disposables, and
     * CompositeDisposable.remove also disposes it, which cancels the pending hide.
     */
    private var leftDisposable: Disposable? = null

    /**
     * Two-second wait before the left bubble fades; it is created when the pop-in ends and removed
     * before a newer left bubble is scheduled.
     */
    private var leftBubbleDisposable: Disposable? = null

    /**
     * Same role as leftBubbleDisposable, for the right bubble.
     */
    private var rightBubbleDisposable: Disposable? = null

    /**
     * Pop-in for the left bubble. scheduleBubbleHide rebuilds it for every bubble,
     * leftBubbleShowRunnable starts it, and hideLeftBubbleNow cancels it.
     */
    private var leftScaleAnimation: ScaleAnimation? = null

    /**
     * Pop-in for the right bubble, with the same life cycle as leftScaleAnimation.
     */
    private var rightScaleAnimation: ScaleAnimation? = null

    /**
     * The slide animation currently running. animateExpandState cancels it before starting a new
     * one, so a new slide replaces the old one instead of running alongside it.
     */
    private var expandAnimator: ValueAnimator? = null

    private var pulseAnimator: ValueAnimator? = null

    /**
     * Set from `teamData.roundStatus.value == 2` in updateTeamData, from showBoard, and also from
     * addScoreStep, which copies its `animate` argument into it.
     */
    private var expanded: Boolean = false

    /**
     * Game points currently shown in the left ticker. It is only raised, by addScoreStep, and
     * updateTeamData subtracts it from the incoming game_point to get the step count.
     */
    private var leftScoreValue: Int = 0

    /**
     * Game points shown in the right ticker, raised the same way as leftScoreValue.
     */
    private var rightScoreValue: Int = 0

    private var listener: PkBoardListener? = null

    /**
     * The last snapshot accepted by updateTeamData. It is used to reject older updates for the
     * same round, to pick the auto-hide length from roundType, and to decide whether opening the
     * panel reports onExpandChanged(false).
     */
    private var teamData: TeamRoundWrapper? = null

    /**
     * Phrases keyed by the string form of a number. When it is still null at first use,
     * getPhraseText fills it with getFakePhrase.
     */
    private var phraseMap: Map<String, PhraseList>? = null

    /**
     * Holds every Rx timer of the view. reset calls clear(), which disposes them all but leaves
     * the container usable for later timers.
     */
    private val disposables = CompositeDisposable()

    /**
     * True while pkPanelBg is slid up. Only animateExpandState flips it, and showBoard forces it
     * to true first. The bubble show runnables and updateTeamChat check it, so no bubble appears
     * while it is true.
     */
    private var hidden = true

    /**
     * Posted by scheduleBubbleHide after the show delay; each one returns early if the panel is
     * hidden by then, otherwise it makes its bubble visible and opaque and starts the pop-in.
     */
    private var leftBubbleShowRunnable: Runnable
    private var rightBubbleShowRunnable: Runnable

    /**
     * onExpandChanged is called from animateExpandState before the slide starts: true when sliding
     * up with expand false, and false when sliding down in roundIndex 2 or 3 while roundStatus is
     * 1. onAutoHide is called when the auto-hide timer fires while expanded.
     */
    interface PkBoardListener {
        fun onExpandChanged(expanded: Boolean)
        fun onAutoHide()
    }

    init {
        LayoutInflater.from(c).inflate(R.layout.layout_pk_board, this, true)
        // The panel stays transparent until the first slide starts, when onAnimationStart sets its
        // alpha to 1.
        findViewById<RelativeLayout>(R.id.pKBoardPanel).alpha = 0f
        // No measure has run yet inside the constructor, so measuredHeight is 0 here and the
        // background starts untranslated; the real offset comes from the slide animation.
        findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY =
                -(findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight).toFloat()

        // A top margin of 0 matches where the slide leaves the close holder when hidden becomes
        // true.
        findViewById<ImageView>(R.id.closeHolderContainer).run {
            val lp = this.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = 0
            findViewById<ImageView>(R.id.closeHolderContainer).layoutParams = lp
        }
        //初始化一个数字序列
        findViewById<TickerView>(R.id.leftScore).setCharacterLists(TickerUtils.provideNumberList())
        findViewById<TickerView>(R.id.rightScore).setCharacterLists(TickerUtils.provideNumberList())

        // getFont can return null, and the !! then throws into the empty catch. A missing font
        // therefore leaves the default typeface and also skips the "50" texts, which
        // updateTeamData later compares against to decide whether to pulse.
        try {
            findViewById<TextView>(R.id.leftProgress).typeface = ResourcesCompat.getFont(c, R.font.din_font)!!

            findViewById<TextView>(R.id.rightProgress).typeface = ResourcesCompat.getFont(c, R.font.din_font)!!

            findViewById<TickerView>(R.id.leftScore).typeface = ResourcesCompat.getFont(c, R.font.din_font)!!

            findViewById<TickerView>(R.id.rightScore).typeface = ResourcesCompat.getFont(c, R.font.din_font)!!

            findViewById<TextView>(R.id.leftProgress).text = "50"
            findViewById<TextView>(R.id.rightProgress).text = "50"
        } catch (e: Exception) {
        }

        // Paints both tickers at 0 with the grey backgrounds, since expanded is still false.
        refreshScoreViews(0, 0)

        // Ignored while expanded. Otherwise it cancels any pending auto-hide and toggles the
        // slide, passing expanded (false) as expand: sliding up then reports
        // onExpandChanged(true), and the end handler never hides the whole view or resets.
        findViewById<ImageView>(R.id.closeHolderContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!PatchProxy.isSupport(arrayOf(view), this, changeQuickRedirect, false, 15087, arrayOf(View::class.java), Void.TYPE)) {
                    if (expanded) {
                        return
                    }

                    leftDisposable?.apply {
                        disposables.remove(this)
                    }

                    animateExpandState(expanded, false)
                    return
                }
                PatchProxy.accessDispatch(arrayOf(view), this, changeQuickRedirect, false, 15087, arrayOf(View::class.java), Void.TYPE)
            }
        })

        // Hides the glow again at the end of a play or on cancel, so it is visible only while it
        // plays.
        findViewById<LottieAnimationView>(R.id.progressGlow).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                if (!PatchProxy.isSupport(arrayOf(animator), this, changeQuickRedirect, false, 15088, arrayOf(Animator::class.java), Void.TYPE)) {
                    findViewById<LottieAnimationView>(R.id.progressGlow).visibility = View.GONE
                    return
                }
                PatchProxy.accessDispatch(arrayOf(animator), this, changeQuickRedirect, false, 15088, arrayOf(Animator::class.java), Void.TYPE)
            }

            override fun onAnimationStart(animator: Animator) {
                if (!PatchProxy.isSupport(arrayOf(animator), this, changeQuickRedirect, false, 15089, arrayOf(Animator::class.java), Void.TYPE)) {
                    super.onAnimationStart(animator)
                    return
                }
                PatchProxy.accessDispatch(arrayOf(animator), this, changeQuickRedirect, false, 15089, arrayOf(Animator::class.java), Void.TYPE)
            }

            override fun onAnimationCancel(animator: Animator) {
                if (!PatchProxy.isSupport(arrayOf(animator), this, changeQuickRedirect, false, 15090, arrayOf(Animator::class.java), Void.TYPE)) {
                    super.onAnimationCancel(animator)
                    findViewById<LottieAnimationView>(R.id.progressGlow).visibility = View.GONE
                    return
                }
                PatchProxy.accessDispatch(arrayOf(animator), this, changeQuickRedirect, false, 15090, arrayOf(Animator::class.java), Void.TYPE)
            }
        })
        // Moves the glow to the moving edge of the bar and plays it, but only while not expanded.
        // The progress value is used directly as a pixel margin.
        findViewById<PKProgressBar>(R.id.pkProgress).setProgressChangedListener { isLeftProgress, progress ->
            if (!PatchProxy.isSupport(arrayOf(isLeftProgress, progress), this, changeQuickRedirect, false, 15091, arrayOf(java.lang.Boolean.TYPE, Integer.TYPE), Void.TYPE)) {
                if (!expanded) {
                    val layoutParams = findViewById<LottieAnimationView>(R.id.progressGlow).layoutParams as ConstraintLayout.LayoutParams
                    if (isLeftProgress) {
                        layoutParams.marginEnd = progress
                        findViewById<LottieAnimationView>(R.id.progressGlow).rotation = 0f
                    } else {
                        findViewById<LottieAnimationView>(R.id.progressGlow).rotation = 180f
                        // On the right side the glow is turned 180 degrees and pulled back by its
                        // own width; for example progress 120 and a measured width of 40 give
                        // marginEnd 80.
                        layoutParams.marginEnd = progress - findViewById<LottieAnimationView>(R.id.progressGlow).measuredWidth
                    }
                    findViewById<LottieAnimationView>(R.id.progressGlow).layoutParams = layoutParams
                    findViewById<LottieAnimationView>(R.id.progressGlow).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.progressGlow).playAnimation()
                    return@setProgressChangedListener
                }
                return@setProgressChangedListener
            }
            PatchProxy.accessDispatch(arrayOf(isLeftProgress, progress), this, changeQuickRedirect, false, 15091, arrayOf(java.lang.Boolean.TYPE, Integer.TYPE), Void.TYPE)
        }
        // Assigned here rather than at the declaration because PlayScoreEffectTask needs the
        // Context.
        scoreStepRunnable = PlayScoreEffectTask(c)
        leftBubbleShowRunnable = Runnable {
            if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15094, arrayOf(), Void.TYPE)) {
                if (hidden) return@Runnable
                findViewById<ConstraintLayout?>(R.id.leftBubble)?.apply {
                    visibility = View.VISIBLE
                    alpha = 1f
                    startAnimation(leftScaleAnimation)
                }
                return@Runnable
            }
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15094, arrayOf(), Void.TYPE)
        }
        rightBubbleShowRunnable = Runnable {
            if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15099, arrayOf(), Void.TYPE)) {
                if (hidden) return@Runnable
                findViewById<ConstraintLayout?>(R.id.rightBubble)?.apply {
                    visibility = View.VISIBLE
                    alpha = 1F
                    startAnimation(rightScaleAnimation)
                }
                return@Runnable
            }
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15099, arrayOf(), Void.TYPE)
        }
    }

    /**
     * Acts only when hidden and expanded are both false. animateExpandState then flips hidden to
     * true, slides pkPanelBg up and reports onExpandChanged(true); no auto-hide is rescheduled
     * afterwards.
     */
    fun expandIfCollapsed() {
        if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15062, arrayOf(), Void.TYPE)) {
            if (hidden || expanded) return
            animateExpandState(expanded, false)
            return
        }
        PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15062, arrayOf(), Void.TYPE)
    }

    /**
     * Does nothing when the view is already visible and expanded already equals expand. Otherwise
     * it stores expand, hides the close holder when expanding, or repaints the tickers grey and
     * shows the close holder when not, then clears both bubbles and starts the slide. The
     * auto-hide timer is scheduled at the end of the slide when autoScheduleHide or expand is
     * true.
     */
    fun showBoard(expand: Boolean, autoScheduleHide: Boolean) {
        if (!PatchProxy.isSupport(arrayOf(expand, autoScheduleHide), this, changeQuickRedirect, false, 15063, arrayOf(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)) {
            if (visibility != View.VISIBLE || expanded != expand) {
                this.expanded = expand
                if (expanded) {
                    findViewById<ImageView>(R.id.closeHolderContainer).visibility = View.GONE
                } else {
                    refreshScoreViews(0, 0)
                    findViewById<ImageView>(R.id.closeHolderContainer).visibility = View.VISIBLE
                }
                visibility = View.VISIBLE
                hideLeftBubbleNow()
                hideRightBubbleNow()
                // Forced to true so that the toggle inside animateExpandState always lands on
                // false, the sliding-down branch, whatever state the board was left in.
                hidden=true
                animateExpandState(expand, autoScheduleHide || expand)
                return
            }
            return
        }
        PatchProxy.accessDispatch(arrayOf(expand, autoScheduleHide), this, changeQuickRedirect, false, 15063, arrayOf(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)
    }

    /**
     * Flips hidden and animates a value from 0 to 1, over 360 ms when sliding up and 300 ms when
     * sliding down. The update listener moves pkPanelBg between 0 and minus (its height less 13
     * dp), and moves the close holder's top margin between 70 dp and 0.
     */
    private fun animateExpandState(expand: Boolean, rescheduleAutoHide: Boolean) {
        if (PatchProxy.isSupport(arrayOf(expand, rescheduleAutoHide), this, changeQuickRedirect, false, 15064, arrayOf(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(expand, rescheduleAutoHide), this, changeQuickRedirect, false, 15064, arrayOf(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
        // Cancelling before the toggle lets the old slide's cancel and end handlers read the
        // hidden value they were animating toward and snap to it. ValueAnimator.cancel also runs
        // onAnimationEnd after onAnimationCancel, so the old end handler still runs, including its
        // auto-hide reschedule.
        expandAnimator?.cancel()
        hidden = !hidden
        if (hidden) {
            findViewById<ImageView>(R.id.closeHolderContainer).setImageResource(R.drawable.pk_board_bg_state_closed)
        } else {
            findViewById<ImageView>(R.id.closeHolderContainer).setImageResource(R.drawable.pk_board_bg_state_expand)
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // PathInterpolator needs API 21; below that the ValueAnimator keeps its default
        // interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        animator.duration = if (hidden) 360L else 300L
        // Runs before the slide starts. Sliding up clears both bubbles and reports
        // onExpandChanged(true) unless expand is true. Sliding down reports onExpandChanged(false)
        // only for roundIndex 2 or 3 while roundStatus is 1.
        run<Unit> {
            if (hidden) {
                hideLeftBubbleNow()
                hideRightBubbleNow()
                if (!expand) {
                    listener?.onExpandChanged(true)
                }
            } else {
                teamData?.apply {
                    if (this.roundIndex == 2 || teamData!!.roundIndex == 3) {
                        if (this@PkBoardView.teamData!!.roundStatus.value == 1) {
                            listener?.onExpandChanged(false)
                        }
                    }
                }
            }
        }
        // Stored before start so the next call can cancel it.
        expandAnimator = animator
        animator.addUpdateListener { valueAnimator ->
            if (!PatchProxy.isSupport(arrayOf(valueAnimator), this, changeQuickRedirect, false, 15095, arrayOf(ValueAnimator::class.java), Void.TYPE)) {
                val value = valueAnimator.animatedValue as Float
                findViewById<ImageView>(R.id.closeHolderContainer).apply {
                    val lp = this.layoutParams as RelativeLayout.LayoutParams
                    if (hidden) {
                        // Sliding up pushes the background toward minus (height less 13 dp). For
                        // example, with a height of 200 px and 13 dp equal to 39 px, value 0.5
                        // gives a translationY of -80.5, while the close holder margin falls from
                        // 70 dp toward 0.
                        this@PkBoardView.findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY =
                                -(this@PkBoardView.findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.dip(13)).toFloat() * value
                        lp.topMargin = (context.dip(70) * (1 - value)).toInt()
                    } else {
                        this@PkBoardView.findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY =
                                -(this@PkBoardView.findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.dip(13)).toFloat() * (1 - value)
                        lp.topMargin = (context.dip(70) * value).toInt()

                    }
                    findViewById<ImageView>(R.id.closeHolderContainer).layoutParams = lp
                }
                return@addUpdateListener
            }
            PatchProxy.accessDispatch(arrayOf(valueAnimator), this, changeQuickRedirect, false, 15095, arrayOf(ValueAnimator::class.java), Void.TYPE)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // Snaps to the exact end position, because the last update frame may stop short. When
            // hidden it also removes the background from layout.
            override fun onAnimationEnd(anim: Animator?) {
                if (!PatchProxy.isSupport(arrayOf(anim), this, changeQuickRedirect, false, 15096, arrayOf(Animator::class.java), Void.TYPE)) {
                    if (hidden) {
                        findViewById<ConstraintLayout>(R.id.pkPanelBg).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY =
                                -(findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.dip(13)).toFloat()
                    } else {
                        findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = 0f
                    }

                    // Reached at the end of the auto-hide path: showBoard(true, …) slides down,
                    // the end handler schedules auto-hide, the timer calls
                    // animateExpandState(true, false), and that slide ends here, hiding the whole
                    // view and calling reset.
                    if (hidden && expand) {
                        visibility = View.GONE
                        reset()
                    }
                    if (rescheduleAutoHide) {
                        scheduleAutoHide(false)
                    }
                    return
                }
                PatchProxy.accessDispatch(arrayOf(anim), this, changeQuickRedirect, false, 15096, arrayOf(Animator::class.java), Void.TYPE)
            }

            // Snaps to the target position like onAnimationEnd, but leaves the background's
            // visibility as it is.
            override fun onAnimationCancel(animation: Animator?) {
                if (!PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 15097, arrayOf(Animator::class.java), Void.TYPE)) {
                    if (hidden) {
                        findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY =
                                -(findViewById<ConstraintLayout>(R.id.pkPanelBg).measuredHeight - context.dip(13)).toFloat()
                    } else {
                        findViewById<ConstraintLayout>(R.id.pkPanelBg).translationY = 0f
                    }

                    if (hidden && expand) {
                        visibility = View.GONE
                        reset()
                    }
                    return
                }
                PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 15097, arrayOf(Animator::class.java), Void.TYPE)
            }

            // Makes the background, the panel and the view visible before the first frame, because
            // init left the panel at alpha 0 and the view may have been hidden by a previous
            // slide.
            override fun onAnimationStart(animation: Animator?) {
                if (!PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 15098, arrayOf(Animator::class.java), Void.TYPE)) {
                    hideLeftBubbleNow()
                    hideRightBubbleNow()
                    findViewById<ConstraintLayout>(R.id.pkPanelBg).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.pKBoardPanel).alpha = 1f
                    visibility = View.VISIBLE
                    return
                }
                PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 15098, arrayOf(Animator::class.java), Void.TYPE)
            }
        })
        animator.start()
    }

    /**
     * While hidden, it clears both bubbles and drops the message. Otherwise the message is shown
     * only when show_group_list contains myXiaobanId: a sender in that same group goes to the left
     * bubble, and any other sender goes to the right bubble as not self.
     */
    fun updateTeamChat(teamChat: TeamChat, myXiaobanId: String, myUserId: String) {
        if (!PatchProxy.isSupport(arrayOf(teamChat, myXiaobanId, myUserId), this, changeQuickRedirect, false, 15065, arrayOf(TeamChat::class.java, String::class.java, String::class.java), Void.TYPE)) {
            if (hidden) {
                hideLeftBubbleNow()
                hideRightBubbleNow()
                return
            }

            // Only a left-bubble message can count as the viewer's own; the right branch always
            // passes false.
            var isSelf = teamChat.sender_info.user_id == myUserId

            // The found id is used only as a gate; the apply body does not read it.
            teamChat.show_group_list.find {
                it == myXiaobanId
            }?.apply {
                if (teamChat.sender_info.group_id == myXiaobanId) {
                    showBubble(true, isSelf, teamChat.sender_info.user_name, teamChat.chat_msg.content, teamChat.sender_info.avatar_url)
                } else {
                    showBubble(false, isSelf = false, name = teamChat.sender_info.user_name, content = teamChat.chat_msg.content, avatarUrl = teamChat.sender_info.avatar_url)
                }
            }
            return
        }
        PatchProxy.accessDispatch(arrayOf(teamChat, myXiaobanId, myUserId), this, changeQuickRedirect, false, 15065, arrayOf(TeamChat::class.java, String::class.java, String::class.java), Void.TYPE)
    }

    /**
     * Fills one bubble's texts, avatar and emoji icon, then hands it to scheduleBubbleHide to
     * appear after showDelay (360 ms when 0). The caller must be on the main thread, since it
     * touches views directly.
     */
    private fun showBubble(
            isLeft: Boolean,
            isSelf: Boolean,
            name: String,
            content: String,
            avatarUrl: String,
            showDelay: Long = 0
    ) {
        if (PatchProxy.isSupport(arrayOf(isLeft, isSelf, name, content, avatarUrl, showDelay), this, changeQuickRedirect, false, 15066, arrayOf(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, String::class.java, String::class.java, String::class.java, java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(isLeft, isSelf, name, content, avatarUrl, showDelay), this, changeQuickRedirect, false, 15066, arrayOf(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, String::class.java, String::class.java, String::class.java, java.lang.Long.TYPE), Void.TYPE)
            return
        }

        // Empty content never shows a bubble; getPhraseText returns an empty string for rounds it
        // has no phrase for.
        if (content.isEmpty()) return
        var bubbleView = findViewById<ConstraintLayout>(if (isLeft) R.id.leftBubble else R.id.rightBubble)
        // A message that is not the viewer's own never replaces a bubble that is still showing on
        // that side; it is dropped.
        if (!isSelf && bubbleView.visibility == View.VISIBLE) {
            return
        }
        var topMargin = 0
        //1. name 2.avatar 3.icon 4.content
        if (isLeft) {
            // The viewer's own message cancels the pending fade and hides the current left bubble
            // at once, so it always replaces it.
            if (isSelf) {
                leftBubbleDisposable?.apply {
                    this@PkBoardView.disposables.remove(this)
                    leftBubbleDisposable = null
                }
                //如果是自己，则替换掉已经存在的
                hideLeftBubbleNow()
                // An empty name comes from showTeamBubbles' winner phrase, which gets the same
                // colours and background as other senders; only a named self message gets the mine
                // background.
                if (name.isNotEmpty()) {
                    findViewById<TextView>(R.id.leftBubbleName).setTextColor(resources.getColor(R.color.font_color_f4))
                    findViewById<TextView>(R.id.leftBubbleContent).setTextColor(resources.getColor(R.color.font_color_f4))
                    findViewById<ConstraintLayout>(R.id.leftBubble).background = resources.getDrawable(R.drawable.pk_mine_left_bubble_bg)
                } else {
                    findViewById<TextView>(R.id.leftBubbleName).setTextColor(resources.getColor(R.color.font_color_ff4d4d))
                    findViewById<TextView>(R.id.leftBubbleContent).setTextColor(resources.getColor(R.color.font_color_ff4d4d))
                    findViewById<ConstraintLayout>(R.id.leftBubble).background = resources.getDrawable(R.drawable.pk_left_bubble_bg)
                }
            } else {
                findViewById<TextView>(R.id.leftBubbleName).setTextColor(resources.getColor(R.color.font_color_ff4d4d))
                findViewById<TextView>(R.id.leftBubbleContent).setTextColor(resources.getColor(R.color.font_color_ff4d4d))
                findViewById<ConstraintLayout>(R.id.leftBubble).background = resources.getDrawable(R.drawable.pk_left_bubble_bg)
            }
            findViewById<TextView>(R.id.leftBubbleName).apply {
                // Without a name, both the name and the avatar are hidden and the content sits 7
                // dp from the top; with a name the avatar URL is loaded and the margin is 14 dp.
                if (name.isEmpty()) {
                    visibility = View.GONE
                    this@PkBoardView.findViewById<SimpleDraweeView>(R.id.leftAvatar).visibility = View.GONE
                    topMargin = context.dip(7f)
                } else {
                    visibility = View.VISIBLE
                    this@PkBoardView.findViewById<SimpleDraweeView>(R.id.leftAvatar).apply {
                        setImageURI(avatarUrl)
                        visibility = View.VISIBLE
                        topMargin = context.dip(14f)
                    }
                }
                text = name
            }
            // 0 means no emoji tag was found. Otherwise the drawable is bounded to 20 by 20 dp and
            // placed left of the text, because setCompoundDrawables uses the bounds as set.
            if (getEmojiResId(content) != 0) {
                val leftDrawable = resources.getDrawable(getEmojiResId(content))
                val r = Rect(0, 0, context.dip(20), context.dip(20))
                leftDrawable.bounds = r
                findViewById<TextView>(R.id.leftBubbleContent).setCompoundDrawables(leftDrawable, null, null, null)
            } else {
                findViewById<TextView>(R.id.leftBubbleContent).setCompoundDrawables(null, null, null, null)
            }

            findViewById<TextView>(R.id.leftBubbleContent).apply {
                // The tag is removed from the text so it appears only as the icon.
                text = stripEmojiTag(content)
                val lp = findViewById<TextView>(R.id.leftBubbleContent).layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = topMargin
                findViewById<TextView>(R.id.leftBubbleContent).layoutParams = lp
            }

        } else {
            if (isSelf) {
                // The right side keeps its colours and background for every sender; only the
                // replacement of a visible bubble depends on isSelf.
                hideRightBubbleNow()
                rightBubbleDisposable?.apply {
                    disposables.remove(this)
                    rightBubbleDisposable = null
                }
            }

            findViewById<TextView>(R.id.rightBubbleName).apply {
                if (name.isEmpty()) {
                    visibility = View.GONE
                    this@PkBoardView.findViewById<SimpleDraweeView>(R.id.rightAvatar).visibility = View.GONE
                    topMargin = context.dip(7f)
                } else {
                    visibility = View.VISIBLE
                    this@PkBoardView.findViewById<SimpleDraweeView>(R.id.rightAvatar).apply {
                        setImageURI(avatarUrl)
                        visibility = View.VISIBLE
                        topMargin = context.dip(14f)
                    }
                }
                text = name
            }
            if (getEmojiResId(content) != 0) {
                val rightDrawable = resources.getDrawable(getEmojiResId(content))
                val r = Rect(0, 0, context.dip(20), context.dip(20))
                rightDrawable.bounds = r
                findViewById<TextView>(R.id.rightBubbleContent).setCompoundDrawables(rightDrawable, null, null, null)
            } else {
                findViewById<TextView>(R.id.rightBubbleContent).setCompoundDrawables(null, null, null, null)
            }
            findViewById<TextView>(R.id.rightBubbleContent).apply {
                text = stripEmojiTag(content)
                val lp = findViewById<TextView>(R.id.rightBubbleContent).layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = topMargin
                findViewById<TextView>(R.id.rightBubbleContent).layoutParams = lp
            }

        }

        scheduleBubbleHide(isLeft, showDelay)
    }

    /**
     * Plans a bubble's timeline. With delay 0 it is shown at 360 ms, grows over 390 ms until 750
     * ms, waits 2000 ms, fades over 120 ms from 2750 ms and is gone at 2870 ms. Any earlier
     * pop-in, fade timer and pending show post on that side is dropped first.
     */
    private fun scheduleBubbleHide(isLeft: Boolean, delay: Long) {
        if (!PatchProxy.isSupport(arrayOf(isLeft, delay), this, changeQuickRedirect, false, 15067, arrayOf(java.lang.Boolean.TYPE, java.lang.Long.TYPE), Void.TYPE)) {
            if (isLeft) {
                leftScaleAnimation?.cancel()
                leftBubbleDisposable?.apply {
                    disposables.remove(this)
                }
                // Scales both axes from 0 to 1. Pivot type 1 is Animation.RELATIVE_TO_SELF, so the
                // left bubble grows from its top-right corner.
                leftScaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, 1, 1f, 1, 0f).apply {
                    interpolator = ElasticInterpolator()
                    duration = 390
                    leftScaleAnimation = this
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            if (!PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 15100, arrayOf(Animation::class.java), Void.TYPE)) {
                                // The two-second wait starts only once the pop-in has finished, so
                                // it runs from the bubble reaching full size.
                                this@PkBoardView.leftBubbleDisposable = DisposableUtils.applySchedulers(Observable.timer(2000, TimeUnit.MILLISECONDS))
                                        .subscribe {
                                            if (!PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 15101, arrayOf(java.lang.Long::class.java), Void.TYPE)) {
                                                val disappearAnimation = AlphaAnimation(1f, 0f).apply {
                                                    interpolator = LinearInterpolator()
                                                    duration = 120
                                                    setAnimationListener(object : Animation.AnimationListener {
                                                        override fun onAnimationRepeat(animation: Animation?) {}
                                                        override fun onAnimationEnd(animation: Animation?) {
                                                            if (!PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 15102, arrayOf(Animation::class.java), Void.TYPE)) {
                                                                // Alpha is set to 0 before hiding, and the show
                                                                // runnable sets it back to 1 for the next bubble.
                                                                findViewById<ConstraintLayout?>(R.id.leftBubble)?.apply {
                                                                    alpha = 0f
                                                                }
                                                                hideLeftBubbleNow()
                                                                return
                                                            }
                                                            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 15102, arrayOf(Animation::class.java), Void.TYPE)
                                                        }

                                                        override fun onAnimationStart(animation: Animation?) {}

                                                    })
                                                }
                                                findViewById<ConstraintLayout>(R.id.leftBubble).startAnimation(disappearAnimation)
                                                return@subscribe
                                            }
                                            PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false, 15101, arrayOf(java.lang.Long::class.java), Void.TYPE)
                                        }
                                disposables.add(this@PkBoardView.leftBubbleDisposable!!)
                                return
                            }
                            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 15100, arrayOf(Animation::class.java), Void.TYPE)
                        }

                        override fun onAnimationStart(animation: Animation?) {}

                    })
                }
                // Removing the pending post first means a newer bubble's delay replaces the older
                // one instead of showing twice.
                handler?.removeCallbacks(leftBubbleShowRunnable)
                postDelayed(leftBubbleShowRunnable, if (delay == 0L) 360 else delay)
            } else {
                rightScaleAnimation?.cancel()
                rightBubbleDisposable?.apply {
                    disposables.remove(this)
                }
                // The right bubble uses pivot (0, 0) relative to itself and grows from its
                // top-left corner.
                rightScaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, 1, 0f, 1, 0f).apply {
                    interpolator = ElasticInterpolator()
                    duration = 390
                    rightScaleAnimation = this
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            if (!PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 15103, arrayOf(Animation::class.java), Void.TYPE)) {
                                rightBubbleDisposable = DisposableUtils.applySchedulers(Observable.timer(2000, TimeUnit.MILLISECONDS))
                                        .subscribe {
                                            if (!PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 15104, arrayOf(java.lang.Long::class.java), Void.TYPE)) {
                                                val disappearAnimation = AlphaAnimation(1f, 0f).apply {
                                                    interpolator = LinearInterpolator()
                                                    duration = 120
                                                    setAnimationListener(object : Animation.AnimationListener {
                                                        override fun onAnimationRepeat(animation: Animation?) {}
                                                        override fun onAnimationEnd(animation: Animation?) {
                                                            if (!PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 15105, arrayOf(Animation::class.java), Void.TYPE)) {
                                                                findViewById<ConstraintLayout?>(R.id.rightBubble)?.apply {
                                                                    alpha = 0f
                                                                }
                                                                hideRightBubbleNow()
                                                                return
                                                            }
                                                            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 15105, arrayOf(Animation::class.java), Void.TYPE)
                                                        }

                                                        override fun onAnimationStart(animation: Animation?) {}

                                                    })

                                                }
                                                findViewById<ConstraintLayout?>(R.id.rightBubble)?.startAnimation(disappearAnimation)
                                                return@subscribe
                                            }
                                            PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false, 15104, arrayOf(java.lang.Long::class.java), Void.TYPE)
                                        }
                                disposables.add(rightBubbleDisposable!!)
                                return
                            }
                            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 15103, arrayOf(Animation::class.java), Void.TYPE)
                        }

                        override fun onAnimationStart(animation: Animation?) {}

                    })
                }
                handler?.removeCallbacks(rightBubbleShowRunnable)
                postDelayed(rightBubbleShowRunnable, if (delay == 0L) 360 else delay)
            }
            return
        }
        PatchProxy.accessDispatch(arrayOf(isLeft, delay), this, changeQuickRedirect, false, 15067, arrayOf(java.lang.Boolean.TYPE, java.lang.Long.TYPE), Void.TYPE)
    }

    /**
     * Ignores negative distances and does nothing while the view is not visible. It copies animate
     * into expanded, which refreshScoreViews later reads for the ticker colours.
     */
    private fun addScoreStep(isIncreaseLeft: Boolean, increaseDistance: Int, animate: Boolean) {
        if (PatchProxy.isSupport(arrayOf(isIncreaseLeft, increaseDistance, animate), this, changeQuickRedirect, false, 15068, arrayOf(java.lang.Boolean.TYPE, Integer.TYPE, java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(isIncreaseLeft, increaseDistance, animate), this, changeQuickRedirect, false, 15068, arrayOf(java.lang.Boolean.TYPE, Integer.TYPE, java.lang.Boolean.TYPE), Void.TYPE)
            return
        }

        if (increaseDistance < 0) {
            return
        }
        if (visibility != View.VISIBLE) {
            return
        }
        expanded = animate
        if (increaseDistance > 0) {
            if (isIncreaseLeft) {
                leftScoreValue += increaseDistance
                if (animate) {
                    // One post per point: 3 points post scoreStepRunnable at 0, 200 and 400 ms,
                    // matching the 600 ms ticker duration that refreshScoreViews sets for the same
                    // distance.
                    for (i in 0 until increaseDistance) {
                        handler?.postDelayed(scoreStepRunnable, i * 200L)
                    }
                }
            } else {
                // The right side only raises its total; no step effect is posted for it.
                rightScoreValue += increaseDistance
            }
        }
    }

    /**
     * Applies one round snapshot to the board. Every update is dropped when either group cannot be
     * found, and when a stored snapshot of the same roundId has a higher status value.
     */
    fun updateTeamData(teamData: TeamRoundWrapper, myXiaobanId: String) {
        if (!PatchProxy.isSupport(arrayOf(teamData, myXiaobanId), this, changeQuickRedirect, false, 15069, arrayOf(TeamRoundWrapper::class.java, String::class.java), Void.TYPE)) {
            //避免上个回合的数据更新
            this.teamData?.apply {
                // Keeps a late, lower-status snapshot of the same round from rolling the board
                // back; a different roundId is always accepted.
                if (this.roundId == teamData.roundId && this.roundStatus.value > teamData.roundStatus.value) {
                    return
                }
            }
            // Left is the first group whose id equals myXiaobanId, and right is the first group
            // whose id differs. The check below rejects the update before teamData is stored if
            // either is missing or groupList is null.
            var leftXiaoban = teamData.groupList?.find { it.group_id == myXiaobanId }
            var rightXiaoban = teamData.groupList?.find { it.group_id != myXiaobanId }
            if (leftXiaoban == null || rightXiaoban == null) {
                return
            }
            // Status value 2 turns on the expanded look: the close holder is hidden and the
            // auto-hide timer is restarted.
            this@PkBoardView.expanded = teamData.roundStatus.value == 2
            this@PkBoardView.teamData = teamData
            if (expanded) {
                findViewById<ImageView>(R.id.closeHolderContainer).apply {
                    visibility = View.GONE
                }
                scheduleAutoHide(true)
            } else {
                findViewById<ImageView>(R.id.closeHolderContainer).apply {
                    visibility = View.VISIBLE
                }
            }
            findViewById<TextView>(R.id.leftXiaobanName).text = leftXiaoban.group_name
            findViewById<TextView>(R.id.rightXiaobanName).text = rightXiaoban.group_name
            findViewById<ImageView>(R.id.rightXiaobanHeader).setImageResource(R.drawable.pk_right_xiaoban_header)

            // In roundIndex 1 the opponent is shown under a fixed literal name and the secret
            // header until the status value reaches 2.
            if (teamData.roundIndex == 1) {
                if (teamData.roundStatus.value != 2) {
                    findViewById<TextView>(R.id.rightXiaobanName).text = "神秘对手"
                    findViewById<ImageView>(R.id.rightXiaobanHeader).setImageResource(R.drawable.pk_right_xiaoban_header_secret)
                } else {
                    findViewById<TextView>(R.id.rightXiaobanName).text = rightXiaoban.group_name
                    findViewById<ImageView>(R.id.rightXiaobanHeader).setImageResource(R.drawable.pk_right_xiaoban_header)
                }
            }
            var leftIncreaseDistance = 0
            var rightIncreaseDistance = 0
            var leftProgressChanged = false
            var rightProgressChanged = false

            //自己是左侧
            if (leftXiaoban.game_point > leftScoreValue) {
                leftIncreaseDistance = leftXiaoban.game_point - leftScoreValue
                addScoreStep(true, leftIncreaseDistance, expanded)
            }

            // Compares against the text currently shown, so the first update after init pulses
            // unless the round score is 50.
            leftProgressChanged = leftXiaoban.round_score.toString() != findViewById<TextView>(R.id.leftProgress).text.toString()
            findViewById<TextView>(R.id.leftProgress).text = leftXiaoban.round_score.toString()
            if (leftProgressChanged) {
                pulseView(findViewById<TextView>(R.id.leftProgress), 1.3f, 120, 120)
            }

            if (rightXiaoban.game_point > rightScoreValue) {
                rightIncreaseDistance = rightXiaoban.game_point - rightScoreValue
                addScoreStep(false, rightIncreaseDistance, expanded)
            }
            rightProgressChanged = rightXiaoban.round_score.toString() != findViewById<TextView>(R.id.rightProgress).text
            findViewById<TextView>(R.id.rightProgress).text = rightXiaoban.round_score.toString()

            if (rightProgressChanged) {
                pulseView(findViewById<TextView>(R.id.rightProgress), 1.3f, 120, 120)
            }

            // The left winner bubble waits leftIncreaseDistance times 200 ms, so it appears when
            // the left ticker finishes; for example 3 points give 600 ms.
            if (teamData.roundStatus.value == 2) {
                showTeamBubbles(teamData, myXiaobanId, leftIncreaseDistance * 200L)
            }

            leftXiaoban.round_score.toDouble().let {
                val allScores: Double = leftXiaoban.round_score.toDouble() + rightXiaoban.round_score.toDouble()
                // The left share of all round scores in percent, or 50 when both are 0; for
                // example 3 against 1 gives 75, and 2 against 1 gives 66 after toInt truncation.
                val progress = if (allScores == 0.0) 50.0 else it / allScores * 100
                setProgressValue(progress.toInt())

            }
            // Runs last so the ticker durations match the distances computed above.
            refreshScoreViews(leftIncreaseDistance, rightIncreaseDistance)
            return
        }
        PatchProxy.accessDispatch(arrayOf(teamData, myXiaobanId), this, changeQuickRedirect, false, 15069, arrayOf(TeamRoundWrapper::class.java, String::class.java), Void.TYPE)
    }

    /**
     * Grows the target from 1 to scale and shrinks it back, played in sequence with a linear
     * curve. The delay argument is the length of the grow phase and duration is the length of the
     * shrink; with 1.3, 120 and 120 the view reaches 1.3x at 120 ms and is back at 240 ms.
     */
    private fun pulseView(target: View?, scale: Float, delay: Long, duration: Long) {
        if (PatchProxy.isSupport(arrayOf(target, scale, java.lang.Long.valueOf(delay), java.lang.Long.valueOf(duration)), this, changeQuickRedirect, false, 15070, arrayOf(View::class.java, java.lang.Float.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(target, scale, java.lang.Long.valueOf(delay), java.lang.Long.valueOf(duration)), this, changeQuickRedirect, false, 15070, arrayOf(View::class.java, java.lang.Float.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), Void.TYPE)
            return
        }
        val animatorSetUp = AnimatorSet()
        // Only stops a ViewPropertyAnimator on the target; AnimatorSets from earlier pulses are
        // not referenced here.
        target?.animate()?.apply {
            cancel()
        }
        val scaleX = ObjectAnimator.ofFloat<View>(target, View.SCALE_X, 1f, scale)
        val scaleY = ObjectAnimator.ofFloat<View>(target, View.SCALE_Y, 1f, scale)
        animatorSetUp.apply {
            playTogether(scaleX, scaleY)
            setDuration(delay)
            interpolator = LinearInterpolator()
            setTarget(target)
        }

        val scaleXDown = ObjectAnimator.ofFloat<View>(target, View.SCALE_X, scale, 1f)
        val scaleYDown = ObjectAnimator.ofFloat<View>(target, View.SCALE_Y, scale, 1f)
        val animatorSetDown = AnimatorSet()
        animatorSetDown.apply {
            playTogether(scaleXDown, scaleYDown)
            setDuration(duration)
            interpolator = LinearInterpolator()
            setTarget(target)
        }
        AnimatorSet().apply {
            playSequentially(animatorSetUp, animatorSetDown)
            setTarget(target)
            start()
        }
    }

    /**
     * Returns the left ticker's centre, or null when it is GONE. The x value adds pkPanelBg.x to
     * the ticker's own x and half its width in integer division; for example 10, 40 and width 61
     * give 80. The y value uses only the ticker's own y and half its height.
     */
    fun getLeftGamePointCenter(): PointF? {
        if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15071, arrayOf(), PointF::class.java)) {
            if (findViewById<TickerView>(R.id.leftScore) != null && findViewById<TickerView>(R.id.leftScore).visibility != View.GONE) {
                val x = findViewById<ConstraintLayout>(R.id.pkPanelBg).x + findViewById<TickerView>(R.id.leftScore).x + findViewById<TickerView>(R.id.leftScore).measuredWidth / 2
                val y = findViewById<TickerView>(R.id.leftScore).y + findViewById<TickerView>(R.id.leftScore).measuredHeight / 2
                return PointF(x, y)
            }
            return null
        }
        return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15071, arrayOf(), PointF::class.java) as PointF?
    }

    /**
     * Pushes both totals into the tickers, picking red and blue backgrounds with one text colour
     * when expanded, and grey otherwise. The animation time is 200 ms per step, or 200 ms when the
     * distance is 0.
     */
    private fun refreshScoreViews(leftIncreaseDistance: Int, rightIncreaseDistance: Int) {
        if (!PatchProxy.isSupport(arrayOf(leftIncreaseDistance, rightIncreaseDistance), this, changeQuickRedirect, false, 15072, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)) {
            findViewById<TickerView>(R.id.leftScore)?.apply {
                this.text = leftScoreValue.toString()
                this.setTextColor(this.resources.getColor(if (expanded) R.color.font_color_f4 else R.color.font_color_f1))
                this.background = this.resources.getDrawable(if (expanded) R.drawable.pk_score_bg_red else R.drawable.pk_score_bg_grey)
                this.gravity = Gravity.CENTER
                this.setAnimationInterpolator(LinearInterpolator())
                this.setAnimationDuration(if (leftIncreaseDistance == 0) 200L else leftIncreaseDistance * 200L)
            }

            findViewById<TickerView>(R.id.rightScore)?.apply {
                this.text = rightScoreValue.toString()
                this.setTextColor(this.resources.getColor(if (expanded) R.color.font_color_f4 else R.color.font_color_f1))
                this.background = this.resources.getDrawable((if (expanded) R.drawable.pk_score_bg_blue else R.drawable.pk_score_bg_grey))
                this.gravity = Gravity.CENTER
                this.setAnimationInterpolator(LinearInterpolator())
                this.setAnimationDuration(if (rightIncreaseDistance == 0) 200L else rightIncreaseDistance * 200L)
            }
            return
        }
        PatchProxy.accessDispatch(arrayOf(leftIncreaseDistance, rightIncreaseDistance), this, changeQuickRedirect, false, 15072, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)
    }

    /**
     * Forwards to PKProgressBar.animateProgress; the value is a percentage from updateTeamData.
     */
    private fun setProgressValue(progress: Int) {
        if (PatchProxy.isSupport(arrayOf(progress), this, changeQuickRedirect, false, 15073, arrayOf(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(progress), this, changeQuickRedirect, false, 15073, arrayOf(Integer.TYPE), Void.TYPE)
            return
        }
        findViewById<PKProgressBar>(R.id.pkProgress).animateProgress(progress)
    }

    /**
     * Shows a phrase bubble for each side that has an entry in winnerList, so both sides can show
     * one. Both pass isSelf true with an empty name, which replaces a visible bubble, hides the
     * avatar and uses the 7 dp margin; only the left one is delayed.
     */
    private fun showTeamBubbles(teamData: TeamRoundWrapper, myXiaobanId: String, delay: Long) {
        if (!PatchProxy.isSupport(arrayOf(teamData, myXiaobanId, java.lang.Long.valueOf(delay)), this, changeQuickRedirect, false, 15074, arrayOf(TeamRoundWrapper::class.java, String::class.java, java.lang.Long.TYPE), Void.TYPE)) {
            teamData.winnerList.find { it.group_id == myXiaobanId }?.apply {
                showBubble(true, true, "", getPhraseText(teamData.roundIndex), "", delay)
            }
            teamData.winnerList.find {
                it.group_id != myXiaobanId
            }?.apply {
                showBubble(false, true, "", getPhraseText(teamData.roundIndex), "", 0)
            }
            return
        }
        PatchProxy.accessDispatch(arrayOf(teamData, myXiaobanId, java.lang.Long.valueOf(delay)), this, changeQuickRedirect, false, 15074, arrayOf(TeamRoundWrapper::class.java, String::class.java, java.lang.Long.TYPE), Void.TYPE)
    }

    /**
     * Replaces the phrase source used by getPhraseText; the built-in map from getFakePhrase is
     * used only while this was never called.
     */
    fun setPhraseMap(map: Map<String, PhraseList>) {
        if (PatchProxy.isSupport(arrayOf(map), this, changeQuickRedirect, false, 15075, arrayOf(Map::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(map), this, changeQuickRedirect, false, 15075, arrayOf(Map::class.java), Void.TYPE)
            return
        }
        this.phraseMap = map
    }

    /**
     * Maps roundIndex 1 to 4 onto the keys "5" to "8" and picks one phrase at random; any other
     * index, or a missing key, gives an empty string. An empty phrase_list makes Random.nextInt(0)
     * throw IllegalArgumentException.
     */
    private fun getPhraseText(roundIndex: Int): String {
        if (PatchProxy.isSupport(arrayOf(roundIndex), this, changeQuickRedirect, false, 15076, arrayOf(Integer.TYPE), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(roundIndex), this, changeQuickRedirect, false, 15076, arrayOf(Integer.TYPE), String::class.java) as String
        }

        if (phraseMap == null) {
            phraseMap = getFakePhrase()
        }
        var item: PhraseList? = null
        when (roundIndex) {
            1 -> {
                item = phraseMap!![5.toString()]
            }
            2 -> {
                item = phraseMap!![6.toString()]
            }
            3 -> {
                item = phraseMap!![7.toString()]
            }
            4 -> {
                item = phraseMap!![8.toString()]
            }

        }
        return if (item != null) {
            item.phrase_list[Random.nextInt(item.phrase_list.size)]
        } else {
            ""
        }
    }

    /**
     * The fallback phrase map, with one phrase for each key.
     */
    private fun getFakePhrase(): Map<String, PhraseList> {
        if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15077, arrayOf(), Map::class.java)) {
            return mapOf(
                    5.toString() to PhraseList(listOf("先发制人")),
                    6.toString() to PhraseList(listOf("拿下一局")),
                    7.toString() to PhraseList(listOf("拿下一局")),
                    8.toString() to PhraseList(listOf("持之以恒")),
                    9.toString() to PhraseList(listOf("下次加油"))
            )
        }
        return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15077, arrayOf(), Map::class.java) as Map<String, PhraseList>
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnPkBoardListener(n: PkBoardListener) {
        if (!PatchProxy.isSupport(arrayOf(n), this, changeQuickRedirect, false, 15078, arrayOf(PkBoardListener::class.java), Void.TYPE)) {
            this.listener = n
            return
        }
        PatchProxy.accessDispatch(arrayOf(n), this, changeQuickRedirect, false, 15078, arrayOf(PkBoardListener::class.java), Void.TYPE)
    }

    /**
     * Cancels the pop-in and any ViewPropertyAnimator, then removes the bubble from layout at
     * once. The fade timer and a pending show post are left as they are, but the show runnable
     * re-checks hidden when it runs.
     */
    private fun hideLeftBubbleNow() {
        if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15079, arrayOf(), Void.TYPE)) {
            leftScaleAnimation?.cancel()
            findViewById<ConstraintLayout?>(R.id.leftBubble)?.apply {
                this.animate().apply {
                    cancel()
                }
            }
            findViewById<ConstraintLayout?>(R.id.leftBubble)?.visibility = View.GONE
            return
        }
        PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15079, arrayOf(), Void.TYPE)
    }

    /**
     * Mirror of hideLeftBubbleNow for the right bubble.
     */
    private fun hideRightBubbleNow() {
        if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15080, arrayOf(), Void.TYPE)) {
            rightScaleAnimation?.cancel()
            findViewById<ConstraintLayout?>(R.id.rightBubble)?.apply {
                this.animate().apply {
                    cancel()
                }
            }
            findViewById<ConstraintLayout?>(R.id.rightBubble)?.visibility = View.GONE
            return
        }
        PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15080, arrayOf(), Void.TYPE)
    }

    /**
     * Checks the tags in the order emoji0 to emoji3 and returns the drawable for the first one
     * present, or 0 when none is present, so only one icon is ever shown.
     */
    private fun getEmojiResId(content: String): Int {
        if (PatchProxy.isSupport(arrayOf(content), this, changeQuickRedirect, false, 15081, arrayOf(String::class.java), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(content), this, changeQuickRedirect, false, 15081, arrayOf(String::class.java), Integer.TYPE) as Int
        }
        if (content.contains("[emoji0]")) {
            return R.drawable.pk_hot_small_emoji0
        } else if (content.contains("[emoji1]")) {
            return R.drawable.pk_hot_small_emoji1
        } else if (content.contains("[emoji2]")) {
            return R.drawable.pk_hot_small_emoji2
        } else if (content.contains("[emoji3]")) {
            return R.drawable.pk_hot_small_emoji3
        }
        return 0
    }

    /**
     * Removes every occurrence of only the first tag found, in the same order as getEmojiResId;
     * "hi[emoji1][emoji2]" becomes "hi[emoji2]" with the emoji1 icon.
     */
    private fun stripEmojiTag(content: String): String {
        if (PatchProxy.isSupport(arrayOf(content), this, changeQuickRedirect, false, 15082, arrayOf(String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(content), this, changeQuickRedirect, false, 15082, arrayOf(String::class.java), String::class.java) as String
        }
        return when {
            content.contains("[emoji0]") -> {
                content.replace("[emoji0]", "")
            }
            content.contains("[emoji1]") -> {
                content.replace("[emoji1]", "")
            }
            content.contains("[emoji2]") -> {
                content.replace("[emoji2]", "")
            }
            content.contains("[emoji3]") -> {
                content.replace("[emoji3]", "")
            }
            else -> content
        }
    }

    /**
     * Replaces any pending auto-hide timer. The timer waits on the io scheduler and delivers on
     * the main thread, where it clears leftDisposable and acts only if expanded is still true.
     */
    private fun scheduleAutoHide(reset: Boolean) {
        if (!PatchProxy.isSupport(arrayOf(reset), this, changeQuickRedirect, false, 15083, arrayOf(java.lang.Boolean.TYPE), Void.TYPE)) {
            leftDisposable?.apply {
                disposables.remove(this)
            }

            // 4550 ms when roundType value is 3, otherwise 4000 ms, and also 4000 ms before any
            // teamData arrives; the 3000 ms branch below applies when not expanded.
            val autoHideTime = teamData?.run {
                return@run if (this.roundType.value == 3) {
                    3550 + 1000L
                } else {
                    3000 + 1000L
                }
            } ?: 3000 + 1000L
            leftDisposable = Observable.timer(if (!expanded) 3000L else autoHideTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (!PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 15093, arrayOf(java.lang.Long::class.java), Void.TYPE)) {
                            leftDisposable = null
                            // When not expanded the timer only clears the field. When expanded it
                            // reports onAutoHide and slides up if the panel is down, and that
                            // slide's end handler then hides the view and calls reset.
                            if (expanded) {
                                listener?.onAutoHide()
                                if (!hidden) {
                                    animateExpandState(true, false)
                                }
                            }
                            return@subscribe
                        }
                        PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false, 15093, arrayOf(java.lang.Long::class.java), Void.TYPE)
                    }
            disposables.add(leftDisposable!!)
            return
        }
        PatchProxy.accessDispatch(arrayOf(reset), this, changeQuickRedirect, false, 15083, arrayOf(java.lang.Boolean.TYPE), Void.TYPE)
    }

    /**
     * Stops pending score steps, both bubbles, every Rx timer and the ViewPropertyAnimators on the
     * progress texts and close holder. Score totals, hidden, expanded and teamData are kept.
     */
    fun reset() {
        if (!PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 15084, arrayOf(), Void.TYPE)) {
            // One call removes every post of scoreStepRunnable queued by addScoreStep.
            handler?.removeCallbacks(scoreStepRunnable)
            hideLeftBubbleNow()
            hideRightBubbleNow()
            // clear() rather than dispose() keeps disposables usable, so later bubbles and
            // auto-hide timers can still be added.
            disposables.clear()
            pulseAnimator?.cancel()
            findViewById<TextView>(R.id.leftProgress)?.animate()?.apply {
                cancel()
            }

            findViewById<TextView>(R.id.rightProgress)?.animate()?.apply {
                cancel()
            }

            findViewById<ImageView>(R.id.closeHolderContainer)?.animate()?.apply {
                cancel()
            }
            return
        }
        PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15084, arrayOf(), Void.TYPE)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
