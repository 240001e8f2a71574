/*
 * Shows the PK MVP panel: onAttach injects dependencies, and onActivityCreated observes the view
 * model's mvpList and error LiveData, then asks it to load the list for roomId. A result whose
 * flag is false builds up to four rank item views and plays a star Lottie plus a fade and slide-in
 * of the content. When that entry animation finishes, an 8-second countdown starts, and each tick
 * requests a refreshed list; results flagged true rebind the existing item views in place. When
 * the countdown ends, or the view model reports an error, the fragment removes itself and notifies
 * hideListener.
 */
package com.edu.classroom.pk.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.core.Scene
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.ui.inject.PkMvpFragmentInjector
import com.edu.classroom.pk.ui.utils.PkLogger as PkUiLogger
import com.edu.classroom.pk.ui.view.widget.PkMvpRankItemView
import com.edu.classroom.pk.ui.viewmodel.MvpItem
import com.edu.classroom.pk.ui.viewmodel.PkMvpViewModel

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject
import javax.inject.Named

import kotlinx.android.synthetic.main.fragment_pk_mvp.*

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.dip
import org.json.JSONObject

class PkMvpFragment : Fragment(), AnkoLogger {

    /**
     * Called from onMvpShowEnd, just after the fragment removes itself, whether it closes through
     * the fade-out or through an error.
     */
    var hideListener: RoundClickListener? = null

    private val disposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Lazy so the first access happens after onAttach has injected viewModelFactory; any earlier
     * access would fail on the uninitialized lateinit property.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PkMvpViewModel::class.java)
    }

    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var scene: Scene

    @Named
    @Inject
    lateinit var roomId: String

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PkMvpViewModel>

    /**
     * One instance is shared by every rank item view. A click logs the like event, submits the
     * like for the clicked uid, and reports a service event; a failing put is swallowed, so the
     * report is still sent with whatever fields were added.
     */
    private val likeClickCallback: PkMvpRankItemView.OnViewClickListener = object : PkMvpRankItemView.OnViewClickListener {
        override fun onViewClick(uid: String) {
            onMvpLike()
            viewModel.submitLike(uid)
            val customParams = JSONObject()
            val categoryParams = JSONObject()
            try {
                customParams.put("scene", if (scene == Scene.Playback) "playback" else "live")
                categoryParams.put("room_id", roomId)
                categoryParams.put("xiaoban_id", getGroupId())
                categoryParams.put("target_uid", uid)
                categoryParams.put("from_uid", getUserId())
            } catch (e: Exception) {
            }
            EventMonitor.reportServiceEvent("", "", null, null, customParams, categoryParams)
        }
    }

    /**
     * Stays null until the entry animation ends. The null check in startTimer keeps it to one
     * timer, even though both the end and the cancel callbacks call startTimer.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before viewModel is first read, because the lazy view model needs the
        // injected factory.
        ComponentFinder.findComponent(PkMvpFragmentInjector::class.java, this).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pk_mvp, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindMvpItems()
    }

    private fun bindMvpItems() {
        // The Boolean in the pair selects the branch: false builds the views and starts the entry
        // animation, and true only rebinds the views already shown.
        viewModel.mvpList.observe(viewLifecycleOwner,
            Observer<Pair<Boolean, List<MvpItem>>> { mvps ->
                if (!mvps.first) {
//                首次进入直动画显示mvp
                    val customParams = JSONObject()
                    val categoryParams = JSONObject()
                    try {
                        customParams.put("scene", if (scene == Scene.Playback) "playback" else "live")
                        categoryParams.put("room_id", roomId)
                        categoryParams.put("xiaoban_id", getGroupId())
                        categoryParams.put("mvp_count", mvps.second.size)
                        // Inside this branch the value is always false.
                        categoryParams.put("auto_refresh", mvps.first)
                    } catch (e: Exception) {
                    }
                    EventMonitor.reportServiceEvent("", "", null, null, customParams, categoryParams)
                    initMvpViews(mvps.second)
                    animBeforeMvpView()
                } else {
                    // This rebinds by child position in pkRankArea. A missing child gives null
                    // through the safe cast, so that entry is skipped.
                    mvps.second.forEachIndexed { index, user ->
                        if (index <= 3) {
                            val liked = user.userId == getUserId()
                            (pkRankArea.getChildAt(index) as? PkMvpRankItemView)?.bindData(
                                likeClickCallback,
                                liked,
                                user,
                                true
                            )
                        }
                    }
                }
            })
        // Any error closes the panel at once, with no fade-out.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            onMvpShowEnd()
            PkLogger.e("PkMVP hide by error", it)
        })
        viewModel.loadMvpList(roomId)
    }

    private fun initMvpViews(mvps: List<MvpItem>) {
        // An empty list shows the placeholder and skips the show event, but the caller still runs
        // the entry animation and the timer.
        if (mvps.isEmpty()) {
            showEmptyView()
            return
        }
        onMvpShow()
        hideEmptyView()
        // The area is cleared first, so a second unflagged result replaces the items instead of
        // appending duplicates.
        pkRankArea.removeAllViews()
        mvps.forEachIndexed { index, user ->
            if (index <= 3) {
                val rankItemView = PkMvpRankItemView(context!!)
                val liked = user.userId == getUserId()
                rankItemView.bindData(likeClickCallback, liked, user, false)
                // The current user's item goes to the front. For example, the list [A, B, me]
                // gives the children [me, A, B].
                if (liked) {
                    pkRankArea.addView(rankItemView, 0)
                } else {
                    pkRankArea.addView(rankItemView)
                }
            }
        }
    }

    private fun animBeforeMvpView() {
        // The star plays at once, then after 1500 ms it rises by 90 dp over 330 ms, in step with
        // the content animation's 1500 ms delay.
        pkMvpLottie?.let {
            it.imageAssetsFolder = "mvpstar"
            it.visibility = View.VISIBLE
            it.setAnimation(R.raw.mvpstar)
            it.removeAllAnimatorListeners()
            it.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    SoundEffectPlayer.getInstance()
                        .playSound(R.raw.pk_mvp_show_effect) //mvp星星飞入声音
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

            })
            it.animate().translationY(-(it.context.dip(90f)).toFloat())
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(330).setStartDelay(1500).start()
        }
        pkMvpLottie?.playAnimation()


        contentAnim()
    }

    /**
     * After a 1500 ms delay, this fades the content from 0 to 1 over 350 ms while sliding it up
     * into place over 330 ms.
     */
    private fun contentAnim() {
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.interpolator = LinearInterpolator()
        alphaAnimator.addUpdateListener {
            pkMvpContent?.alpha = alphaAnimator.animatedValue as Float
        }
        alphaAnimator.duration = 350
        val sizeAnimator = ValueAnimator.ofFloat(0f, 1f)
        sizeAnimator.interpolator = AccelerateDecelerateInterpolator()
        sizeAnimator.addUpdateListener {
            // The offset runs from half of mvpView's height plus half of the content's height down
            // to 0. For example, with heights of 600 and 200 px it starts at 400 px and is 200 px
            // when the fraction is 0.5.
            pkMvpContent?.let { pmc ->
                // 从字面上看，translationY是相对于原地位置的translation
                pmc.translationY =
                    (1 - sizeAnimator.animatedFraction) * (mvpView.measuredHeight / 2 + pkMvpContent.measuredHeight / 2)

            }
        }
        sizeAnimator.duration = 330
        sizeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // The final visual state is forced, and the refresh timer starts only while the
            // content view still exists.
            override fun onAnimationEnd(animation: Animator?) {
                pkMvpContent?.let {
                    it.alpha = 1f
                    it.scaleX = 1f
                    it.scaleY = 1f
                    startTimer()
                }
            }

            // A cancelled animation takes the same path, so the timer still starts.
            override fun onAnimationCancel(animation: Animator?) {
                pkMvpContent?.let {
                    it.alpha = 1f
                    it.scaleX = 1f
                    it.scaleY = 1f
                    startTimer()
                }
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        val set = android.animation.AnimatorSet()
        set.playTogether(alphaAnimator, sizeAnimator)
        set.startDelay = 1500
        set.start()

    }

    private fun startTimer() {
        if (countDownTimer == null) {
            // The timer runs for 8000 ms and ticks every 1000 ms; each tick requests a list
            // flagged as a refresh, and onFinish starts the fade-out.
            countDownTimer = object : CountDownTimer(8000, 1000) {
                override fun onFinish() {

                    // This fades the whole panel over 180 ms; both the end and the cancel
                    // callbacks close the fragment, so it is removed either way.
                    mvpView.animate().alpha(0f).setDuration(180).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            onMvpShowEnd()
                            PkLogger.i("PkMVP hide by animation end")
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            onMvpShowEnd()
                            PkLogger.i("PkMVP hide by animation cancel")
                        }
                    }).start()
                }

                @SuppressLint("")
                override fun onTick(millisUntilFinished: Long) {
                    viewModel.loadMvpList(roomId, true)
                }

            }.start()
        }
    }


    /**
     * The empty placeholder and the rank area are shown one at a time, never together.
     */
    private fun showEmptyView() {
        pkRankArea.setVisibility(View.GONE)
        pkRankEmptyUp.setVisibility(View.VISIBLE)
    }

    private fun hideEmptyView() {
        pkRankArea.setVisibility(View.VISIBLE)
        pkRankEmptyUp.setVisibility(View.GONE)
    }

    /**
     * This is reached from the error observer and from the fade-out. It removes this fragment from
     * its parent and then notifies hideListener.
     */
    private fun onMvpShowEnd() {
        LifecycleUtils.removeFromParent(this)
        hideListener?.onRoundClick()
    }

    /**
     * This records the window-show event tagged with the group id; it is called only when the list
     * is not empty.
     */
    private fun onMvpShow() {
        val params = Bundle()
        params.putString("xiaoban_id", getGroupId())
        appLog.onEvent("pk_mvp_window_show", params)
        PkUiLogger.log("onEvent:pk_mvp_window_show", params)
    }

    /**
     * This is called from likeClickCallback before the like is submitted.
     */
    private fun onMvpLike() {
        val params = Bundle()
        params.putString("xiaoban_id", getGroupId())
        appLog.onEvent("pk_mvp_like_click", params)
        PkUiLogger.log("onEvent:pk_mvp_like_click", params)
    }

    /**
     * This cancels the running animations and the countdown, so their callbacks no longer fire
     * against destroyed views. The timer is also set back to null, so a recreated view can start a
     * new one.
     */
    override fun onDestroyView() {
        disposable.dispose()
        viewModel.mvpList.removeObservers(this)
        pkMvpContent?.animate()?.cancel()
        pkMvpLottie?.cancelAnimation()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        super.onDestroyView()
    }

    private fun getGroupId(): String {
        return viewModel.xiaobanId
    }

    private fun getUserId(): String {
        // The user id supplier is invoked on every call, so comparisons use the current account.
        return ClassroomConfig2.get().accountInfo.userId.invoke()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PkMvpFragment = PkMvpFragment()
    }
}
