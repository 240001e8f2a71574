/*
 * Shows a ranking panel of MVP users for a PK round and then removes it. On attach it injects its
 * dependencies from the parent fragment. Once the activity is created it observes the view model's
 * mvpList and error streams and requests the list. The first list builds up to four rank item
 * views, logs an event and starts a star animation together with a fade-and-slide of the content.
 * When the slide ends or is cancelled, a countdown reloads the list about once per second as an
 * auto refresh, then fades the panel out and tells the ProcessListener to dismiss.
 */
package com.edu.classroom.pk.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.edu.android.daliketang.R
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.pk.di.PkComponentProvider
import com.edu.classroom.pk.ui.viewmodel.MvpItem
import com.edu.classroom.pk.ui.viewmodel.PkMvpViewModel
import com.edu.classroom.pk.ui.widget.PkMvpRankItemView

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_pk_mvp.*

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.g
import org.json.JSONObject

class PkMvpFragment : Fragment(), AnkoLogger {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PkMvpViewModel>

    private lateinit var viewModel: PkMvpViewModel

    /**
     * The argument is read on first access and must be set by newInstance or under the same key. A
     * missing value or one of the wrong type throws IllegalArgumentException at that point, and
     * the three properties below follow the same rule.
     */
    private val roomId by lazy {
        arguments?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null")
    }

    private val isPlayback by lazy {
        arguments?.get("is_playback") as? Boolean ?: throw IllegalArgumentException("is_playback is null")
    }

    private val userID by lazy {
        arguments?.get("user_id") as? String ?: throw IllegalArgumentException("user_id is null")
    }

    private val xiaobanId by lazy {
        arguments?.get("xiaoban_id") as? String ?: throw IllegalArgumentException("xiaoban_id is null")
    }

    /**
     * Created on first access, so onDestroyView creates and disposes one if nothing touched it
     * before.
     */
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * A null value means no countdown is running. startTimer only builds a timer while this is
     * null, and onDestroyView resets it so a later start can create a new one.
     */
    private var countDownTimer: CountDownTimer ? = null

    /**
     * One listener shared by every rank item view. A click notifies the ProcessListener, submits a
     * like for the clicked uid through the view model, and logs the scene together with the target
     * and sender ids.
     */
    private val likeClickCallback = object : PkMvpRankItemView.OnItemClickListener {
        override fun onItemClick(uid: String) {
            processListener?.onMvpUserClick()
            viewModel.submitLike(uid)
            val extra = JSONObject()
            val params = JSONObject()
            try {
                extra.put("scene", if (isPlayback) "playback" else "live")
                params.put("room_id", roomId)
                params.put("xiaoban_id", xiaobanId)
                params.put("target_uid", uid)
                params.put("from_uid", userID)
            } catch (e: Exception) {
            }

            EventLogger.logEvent("", "", null, null, extra, params)
        }

    }


    /**
     * Injection runs before super.onAttach so viewModelFactory is set before onActivityCreated
     * uses it. The cast throws ClassCastException if the parent fragment does not implement
     * PkComponentProvider.
     */
    override fun onAttach(context : Context) {
        (requireParentFragment() as PkComponentProvider).getPkBuilder().add(this).build().injectPkMvp(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pk_mvp, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PkMvpViewModel::class.java)
        // The emitted pair holds an auto-refresh flag in first and the items in second. The
        // timer's loadMvpList(roomId, true) calls produce refreshes, which only rebind views in
        // place. Any other emission rebuilds the views and replays the entry animations.
        viewModel.mvpList.observe(this, Observer { only ->
            if (!only.first) {
                val extra = JSONObject()
                val params = JSONObject()
                try {
                    extra.put("scene", if (isPlayback) "playback" else "live")
                    params.put("room_id", roomId)
                    params.put("xiaoban_id", xiaobanId)
                    params.put("mvp_count", only.second.size)
                    params.put("auto_refresh", only.first)
                } catch (e: Exception) {
                }

                EventLogger.logEvent("", "", null, null, extra, params)
                initMvpViews(only.second)
                animBeforeMvpView()
            } else {
                // Auto refresh: rebind the item views that are already shown
                only.second.forEachIndexed { index, item ->
                    if (index <= 3) {
                        // Only indices 0 to 3 are rebound. The safe cast skips an index that has
                        // no child view, for example when the first load had fewer items.
                        val isSelf = item.userId == userID
                        (pkRankArea.getChildAt(index) as? PkMvpRankItemView)?.bindRankData(likeClickCallback, isSelf, item, true)
                    }
                }
            }

        })

        // Any error emission dismisses the panel through the listener.
        viewModel.error.observe(this, Observer {
            processListener?.onMvpDismiss()
        })
        // Starts the first load; its result reaches the mvpList observer above.
        viewModel.loadMvpList(roomId)
    }

    /**
     * An empty list shows the empty placeholder and returns without touching the rank area, so
     * onMvpDataLoaded fires only for a non-empty list.
     */
    private fun initMvpViews(mvpList: List<MvpItem>) {
        if (mvpList.isEmpty()) {
            showEmptyView()
            return
        } else {
            processListener?.onMvpDataLoaded()
            hideEmptyView()
        }
        // Clearing first keeps a repeated non-refresh load from appending a second set of item
        // views.
        pkRankArea.removeAllViews()
        mvpList.forEachIndexed { index, item ->
            if (index <= 3) {
                val itemView = PkMvpRankItemView(requireContext())
                val isSelf = item.userId == userID
                itemView.bindRankData(likeClickCallback, isSelf, item, false)
                // The current user's own entry always goes first
                if (isSelf) {
                    // Example: for the items [A, B, Self, C], A and B are appended, Self is
                    // inserted at 0, and C is appended, giving the order Self, A, B, C.
                    pkRankArea.addView(itemView, 0)
                } else {
                    pkRankArea.addView(itemView)
                }
            }
        }
    }

    private var processListener: ProcessListener? = null

    fun setMvpProcessListener(processListener: ProcessListener) {
        this.processListener = processListener
    }

    /**
     * The star Lottie view becomes visible and plays a sound when its animation starts. After a
     * 1500 ms delay it moves up by the g.a offset for 90f over 330 ms. contentAnim is started
     * right after with the same delay.
     */
    private fun animBeforeMvpView() {
        pkMvpLottie?.let { v ->
            v.setImageAssetsFolder("mvpstar")
            v.visibility = View.VISIBLE
            v.setAnimation(R.raw.mvpstar)
            // Clearing old listeners stops a repeated call from stacking listeners that would play
            // the sound more than once.
            v.removeAllAnimatorListeners()
            v.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    SoundPlayer.play(v.context, R.raw.pk_mvp_show_effect)
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                }
            })
            v.animate()
                .translationY(-g.a(v.context, 90f).toFloat())
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(330)
                .setStartDelay(1500)
                .start()
        }
        pkMvpLottie?.playAnimation()
        contentAnim()
    }

    /**
     * Fades the content from 0 to 1 over 350 ms with a linear interpolator while sliding it into
     * place over 330 ms. Both animators run together after a 1500 ms delay.
     */
    private fun contentAnim() {
        val contentAlphaAnim = ValueAnimator.ofFloat(0f, 1f)
        contentAlphaAnim.setInterpolator(LinearInterpolator())
        contentAlphaAnim.addUpdateListener {
            pkMvpContent?.apply {
                alpha = it.animatedValue as Float
            }
        }
        contentAlphaAnim.duration = 350
        val contentTranslateAnim  = ValueAnimator.ofFloat(0f, 1f)
        contentTranslateAnim.setInterpolator(AccelerateDecelerateInterpolator())
        contentTranslateAnim.duration = 330
        contentTranslateAnim.addUpdateListener {

            pkMvpContent?.apply {
                // Slides the content up from the vertical center of the MVP view
                val left = (1 - contentTranslateAnim.animatedFraction) * (mvpView.measuredHeight / 2 + pkMvpContent.measuredHeight / 2)
                translationY = left
            }
        }

        contentTranslateAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {

            }

            // The end and cancel handlers both force the final alpha and scale and start the
            // countdown, so the panel still times out if the slide is interrupted.
            override fun onAnimationEnd(p0: Animator?) {
                pkMvpContent?.apply {
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                    startTimer()
                }
            }

            override fun onAnimationCancel(p0: Animator?) {
                pkMvpContent?.apply {
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                    startTimer()
                }
            }

            override fun onAnimationStart(p0: Animator?) {

            }
        })
        val set = AnimatorSet()
        set.playTogether(contentAlphaAnim, contentTranslateAnim)
        set.startDelay = 1500
        set.start()
    }


    private fun startTimer() {
        if (countDownTimer == null) {
            // The timer runs 8000 ms with a 1000 ms interval, so onTick fires about once per
            // second to request an auto refresh. onFinish then fades mvpView out over 180 ms.
            countDownTimer = (object : CountDownTimer(8000L, 1000L) {
                override fun onFinish() {
                    mvpView.animate().alpha(0f)
                        .setDuration(180).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                processListener?.onMvpDismiss()
                            }

                            // Dismissal also happens when the fade is cancelled, so the listener
                            // is told either way.
                            override fun onAnimationCancel(animation: Animator?) {
                                processListener?.onMvpDismiss()
                            }
                        }).start()
                }

                @SuppressLint("")
                override fun onTick(millisUtilFinished: Long) {
                    viewModel.loadMvpList(roomId, true)
                }
            }).start()
        }
    }

    private fun showEmptyView() {
        pkRankArea.visibility = View.GONE
        pkRankEmptyUp.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        pkRankArea.visibility = View.VISIBLE
        pkRankEmptyUp.visibility = View.GONE
    }

    /**
     * Cancels the content view's animator, the Lottie animation and the countdown before the views
     * go away, and removes the mvpList observers.
     */
    override fun onDestroyView() {
        disposable.dispose()
        viewModel.mvpList.removeObservers(this)
        pkMvpContent?.apply {
            animate()?.cancel()
        }
        pkMvpLottie?.cancelAnimation()
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    /**
     * onMvpDataLoaded fires for a non-empty first load, onMvpDismiss after the fade-out or on an
     * error, and onMvpUserClick on each like click.
     */
    interface ProcessListener{
        fun onMvpDataLoaded()
        fun onMvpDismiss()
        fun onMvpUserClick()
    }

    companion object {
        @JvmStatic
        fun newInstance(roomId: String, isPlayBack: Boolean, userId: String, xiaobanId: String): PkMvpFragment {
            return PkMvpFragment().apply {
                arguments = Bundle().apply {
                    putString("room_id", roomId)
                    putBoolean("is_playback", isPlayBack)
                    putString("user_id", userId)
                    putString("xiaoban_id", xiaobanId)
                }
            }
        }
    }
}
