/*
 * Shows a classroom praise popup for one round and reports back to praiseListener when it closes.
 * The caller assigns praiseGroupWrapper before onActivityCreated; initPraiseViews then fills in
 * the group name and either a row of avatars or an empty state, and calls animPraiseView, which
 * chains into contentAnim. contentAnim posts a runnable at 1050 ms that starts a five-second
 * CountDownTimer. When the timer finishes, the popup fades out and onRoundChanged is reported.
 * isContainsMyself and isShowFullTips are set while the views are built and read later, and
 * onDestroyView removes the pending runnable and cancels the timer.
 */
package com.edu.classroom.pk.ui

import android.animation.Animator
import com.edu.classroom.base.config.ClassroomConfig2
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.pk.ui.widget.PhotoView

import edu.drariza.pk.RoundType

import org.jetbrains.anko.AnkoLogger

/**
 * 课程点赞弹窗
 */
class PraiseFragment : Fragment(), AnkoLogger {
    //数据
    var praiseGroupWrapper: PraiseGroupWrapper? = null
    /**
     * Set to true only when a listed user's id equals the current account id, and never set back;
     * it chooses between the "me" and "not me" tip strings.
     */
    private var isContainsMyself: Boolean = false
    /**
     * Created lazily by startTimer; onDestroyView cancels it and sets it back to null.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept so onDestroyView can remove the delayed post that would otherwise start the timer after
     * the view is gone.
     */
    private var startTimerRunnable: Runnable? = null

    /**
     * True when fewer users are listed than group.total, e.g. 8 listed of 12 total gives true, and
     * each countdown tick then shows tipsFirst.
     */
    private var isShowFullTips = false

    //回调 UI 外部
    var praiseListener: PKView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.praise_view_layout, container, false)
    }

    /**
     * Views are built here rather than in onCreateView because requireView() must already return
     * the inflated layout; a wrapper assigned after this point is not picked up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPraiseViews()
    }

    @SuppressLint("SetTextI18n")
    private fun initPraiseViews() {
        // With no data the popup stays invisible and the round is reported as Unknown at once, so
        // no animation or timer runs and the listener does not wait five seconds.
        if (praiseGroupWrapper == null) {
            requireView().findViewById<ConstraintLayout>(R.id.praiseView).apply {
                alpha = 0F
            }
            praiseListener?.onRoundChanged(RoundType.RoundTypeUnknown)
            return
        }
        // If the wrapper exists but praiseGroup is null, nothing is shown, no animation starts and
        // onRoundChanged is never called.
        praiseGroupWrapper?.praiseGroup?.let { group ->
            requireView().findViewById<TextView>(R.id.xiaoBanNameView).apply {
                text = group.group_name ?: ""
            }
            if (group.praise_user_list.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.noBodyView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.noBodyTiosView).visibility = View.GONE
                isShowFullTips = group.praise_user_list.size < group.total
                for (user in group.praise_user_list) {
                    // context!! throws if the fragment is detached; here it runs during
                    // onActivityCreated, while attached.
                    val photoView = PhotoView(context!!)
                    photoView.layoutParams = ConstraintLayout.LayoutParams(n.b(context!!, 50F).toInt(), ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                        marginStart = n.b(context!!, 4F).toInt()
                        marginEnd = n.b(context!!, 4F).toInt()
                    }
                    // userId is invoked for every user, so the comparison uses the account id
                    // current at that moment.
                    if (user.user_id == ClassroomConfig2.get().accountInfo.userId.invoke()) {
                        isContainsMyself = true
                        photoView.setIsMyself(true)
                        photoView.setName(user.user_name)
                        photoView.setPhotoUrl(user.avatar_url)
                    } else {
                        photoView.setIsMyself(false)
                        photoView.setName(user.user_name)
                        photoView.setPhotoUrl(user.avatar_url)
                    }
                    // Avatars are appended in list order, each with a fixed width and equal start
                    // and end margins.
                    requireView().findViewById<LinearLayout>(R.id.photoContainerView).addView(photoView)
                }
                requireView().findViewById<LinearLayout>(R.id.photoContainerView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.noMeTipsView).visibility = View.VISIBLE
                // An unknown or unlisted round type leaves noMeTipsView visible with whatever text
                // the layout gives it.
                when (praiseGroupWrapper?.roundType) {
                    RoundType.RoundTypeSign -> requireView().findViewById<TextView>(R.id.noMeTipsView).apply {
                        text = if (isContainsMyself) getString(R.string.praise_sign_in) else getString(R.string.praise_nome_sign_in)
                    }
                // 课中和测验在表现上没区别
                    RoundType.RoundTypeFollow, RoundType.RoundTypeQuiz -> requireView().findViewById<TextView>(R.id.noMeTipsView).apply {
                        text = if (isContainsMyself) getString(R.string.praise_quiz) else getString(R.string.praise_nome_quiz)
                    }
                    RoundType.RoundTypeCompleteRoom -> requireView().findViewById<TextView>(R.id.noMeTipsView).apply {
                        text = if (isContainsMyself) getString(R.string.praise_completion) else getString(R.string.praise_nome_completion)
                    }
                    else -> {
                    }
                }
            } else {
               showEmptyView()
            }

            // Runs for both the populated and the empty state; only the Lottie file differs.
            animPraiseView()
        }
    }

    private fun animPraiseView() {
        praiseGroupWrapper?.praiseGroup?.let { group ->
            SoundEffectPlayer.getInstance().playSound(R.raw.praise_show_effect)
            //第一阶段运动 | 0.3面徐徐落下 | 头像与赞语落下
            requireView().findViewById<LottieAnimationView>(R.id.praiseLottie).apply {
                setImageAssetsFolder("praise")
                visibility = View.VISIBLE
                // An empty list selects the "nobody" variant of each round's animation.
                val isEmpty = group.praise_user_list.isEmpty()
                when (praiseGroupWrapper?.roundType) {
                    RoundType.RoundTypeSign -> {
                        setAnimation(if (isEmpty) R.raw.praise_nobody_qiandao else R.raw.praise_qiandao)
                    }
                    RoundType.RoundTypeFollow, RoundType.RoundTypeQuiz -> setAnimation(if (isEmpty) R.raw.praise_nobody_ceyanti else R.raw.praise_ceyanti)
                    RoundType.RoundTypeCompleteRoom -> setAnimation(if (isEmpty) R.raw.praise_nobody_wanke else R.raw.praise_wanke)

                    else -> {
                    }
                }
                playAnimation()
                // The Lottie view starts offset downward and slides to 0 over 330 ms after a 700
                // ms delay, so it settles at about 1030 ms.
                translationY = n.b(this.context, 100F)
                animate().translationY(0F)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(330)
                        .setStartDelay(700)
                        .start()
            }
        }
        //第二阶段运动 | 背景蒙层，内容落下
        contentAnim()
    }

    private fun contentAnim() {
        praiseGroupWrapper?.let { wrapper ->
            if (wrapper.roundType == RoundType.RoundTypeSign
                    || wrapper.roundType == RoundType.RoundTypeCompleteRoom) {
                praiseListener?.onStart()
            } else {
                // Alpha climbs from 0 to 179 on black over 120 ms; view? guards against updates
                // that arrive after the view is destroyed.
                ValueAnimator.ofInt(0, 179).apply {
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        view?.findViewById<ConstraintLayout>(R.id.praiseView)?.apply {
                            (it.animatedValue as Int).let { alpha ->
                                setBackgroundColor(Color.argb(alpha, 0, 0, 0))
                            }
                        }
                    }
                    duration = 120
                    start()
                }
            }
            requireView().findViewById<ConstraintLayout>(R.id.praiseContent).apply {
                // The content panel slides up with the same 700 ms delay as the Lottie view, so
                // both land together.
                translationY = n.b(context, 100F)
                animate().translationY(0F)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(330)
                        .setStartDelay(700)
                        .start()
                // Alpha is reset to 0 first, so the content stays hidden during the 700 ms delay
                // before it fades in.
                alpha = 0F
                animate().alpha(1F)
                        .setDuration(350L)
                        .setStartDelay(700)
                        .start()
            }
            //第三阶段运动 | 倒计时结束后隐藏
            val timerTask = object : Runnable {
                override fun run() {
                    startTimer()
                }
            }
            startTimerRunnable = timerTask
            // 1050 ms is the 700 ms delay plus the 350 ms fade, so the countdown starts once the
            // content is fully shown.
            requireView().findViewById<ConstraintLayout>(R.id.praiseView).postDelayed(timerTask, 1050)
        }
    }

    private fun startTimer() {
        // The null check stops a repeated call from starting a second countdown.
        if (countDownTimer == null) {
            // Runs for 5000 ms with a tick every 1000 ms; onFinish calls onStop, then fades the
            // whole popup out over 180 ms.
            countDownTimer = object : CountDownTimer(5 * 1000L, 1000L) {
                override fun onFinish() {
                    praiseListener?.onStop()
                    view?.findViewById<ConstraintLayout>(R.id.praiseView)?.apply {
                        animate()
                                .alpha(0F)
                                .setDuration(180)
                                .setListener(object : AnimatorListenerAdapter() {
                                    // One flag per fade, shared by end and cancel, so
                                    // onRoundChanged fires at most once for this animation.
                                    private var roundReported = false

                                    // The round change is reported once, from end or cancel, so
                                    // the listener receives it even if the fade is interrupted.
                                    override fun onAnimationEnd(animation: Animator?) {
                                        if (roundReported) return
                                        roundReported = true
                                        // With a null wrapper, Unknown is reported in place of a
                                        // round type.
                                        praiseListener?.onRoundChanged(praiseGroupWrapper?.roundType
                                                ?: RoundType.RoundTypeUnknown)
                                    }

                                    override fun onAnimationCancel(animation: Animator?) {
                                        if (roundReported) return
                                        roundReported = true
                                        praiseListener?.onRoundChanged(praiseGroupWrapper?.roundType
                                                ?: RoundType.RoundTypeUnknown)
                                    }
                                }).start()
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    // 视图已销毁则跳过
                    if (view?.findViewById<TextView>(R.id.autoCloseTipsView) != null) {
                        // tipsFirst is set again on every tick from isShowFullTips, which was
                        // fixed during initPraiseViews.
                        if (isShowFullTips) {
                            requireView().findViewById<TextView>(R.id.tipsFirst).apply {
                                visibility = View.VISIBLE
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tipsFirst).apply {
                                visibility = View.GONE
                            }
                        }
                    }

                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * 点赞人员为空
     */
    @SuppressLint("SetTextI18n")
    private fun showEmptyView() {
        // The avatar row and the personal tip are hidden, and the nobody label is shown in their
        // place.
        requireView().findViewById<TextView>(R.id.noMeTipsView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.photoContainerView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.noBodyView).visibility = View.VISIBLE

        praiseGroupWrapper?.let { wrapper ->
            when (wrapper.roundType) {
                // The round type chooses the empty-state text; for other types the label keeps its
                // layout text but is still made visible below.
                RoundType.RoundTypeSign -> requireView().findViewById<TextView>(R.id.noBodyTiosView).apply {
                    text = getString(R.string.praise_nobody_sign_in)
                }
            // 课中和测验在表现上没区别
                RoundType.RoundTypeFollow, RoundType.RoundTypeQuiz -> requireView().findViewById<TextView>(R.id.noBodyTiosView).apply {
                    text = getString(R.string.praise_nobody_quiz)
                }
                RoundType.RoundTypeCompleteRoom -> requireView().findViewById<TextView>(R.id.noBodyTiosView).apply {
                    text = getString(R.string.praise_nobody_completion)
                }
                else -> {
                }
            }
        }
        requireView().findViewById<TextView>(R.id.noBodyTiosView).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // The runnable is removed through the same view it was posted to, which still exists at
        // this point in onDestroyView.
        startTimerRunnable?.let { view?.findViewById<ConstraintLayout>(R.id.praiseView)?.removeCallbacks(it) }
        startTimerRunnable = null
        countDownTimer?.apply {
            // cancel stops further ticks and prevents onFinish, so onStop and the fade never run
            // against a destroyed view; clearing the field lets a new view start a fresh timer.
            cancel()
            countDownTimer = null
        }
        super.onDestroyView()
    }
}
