/*
 * Shows a PK MVP ranking popup and then closes it by itself. After injection in onAttach, it
 * observes the view model's MVP list and error LiveData and requests the list for roomId. A
 * non-auto-refresh result builds up to four rank rows, reports an event and plays the lottie
 * intro, then fades and slides the content in after 1500 ms. When that slide ends, an 8 second
 * countdown polls for refreshed lists about once a second and rebinds the existing rows. When the
 * countdown finishes, or on any error, the fragment removes itself and notifies hideListener.
 */
package edu.jalbelia.classroom.pk.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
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

import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.player.AudioPlayer
import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.pk.core.PkLogConfig
import edu.jalbelia.classroom.pk.ui.di.PkFragmentComponent2
import edu.jalbelia.classroom.pk.ui.log.PkLogger
import edu.jalbelia.classroom.pk.ui.view.widget.PkMvpRankItemView
import edu.jalbelia.classroom.pk.ui.viewmodel.PkMvpItem
import edu.jalbelia.classroom.pk.ui.viewmodel.PkMvpViewModel

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject
import javax.inject.Named

import kotlinx.android.synthetic.main.classroom_fragment_pk_mvp.*

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.g
import org.json.JSONObject

/**
 * Has no constructor arguments; all inputs come from injection in onAttach and from the view
 * model.
 */
class PkMvpFragment : Fragment(), AnkoLogger {

    companion object {

        @JvmStatic
        fun newInstance(): PkMvpFragment {
            return PkMvpFragment()
        }
    }

    @Inject
    lateinit var appLog: AppLog

    /**
     * Non-null while polling runs; startTimer uses it as a guard against a second timer, and
     * onDestroyView cancels and clears it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Used in every list load and event report; it is only set after onAttach injection.
     */
    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var scene: Scene

    /**
     * Called from onMvpShowEnd after this fragment asks for its own removal, both on timeout and
     * on load error.
     */
    var hideListener: HideListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PkMvpViewModel>

    /**
     * disposable管理delegate
     */
    private val disposable by lazy { CompositeDisposable() }

    /**
     * viewModel管理delegate
     */
    private val viewModel by lazy {
        // Created on first access, which must come after onAttach because viewModelFactory is
        // injected there; groupId also reads through it.
        val model = ViewModelProviders.of(this, viewModelFactory).get(PkMvpViewModel::class.java)
        return@lazy model
    }

    /**
     * All rank rows share this listener. A click logs the like, asks the view model to submit it
     * for the clicked uid and reports the room, group, target and sender ids.
     */
    private val likeClickCallback = object : PkMvpRankItemView.OnViewClickListener {
        override fun onViewClick(uid: String) {
            onMvpLike()
            viewModel.submitLike(uid)

            val data = JSONObject()
            val params = JSONObject()
            // A failing put is swallowed, and the report is still sent with whatever fields were
            // set before it.
            try {
                // Any scene other than Playback is reported as live.
                data.put("scene", if (scene == Scene.Playback) "playback" else "live")
                params.put("room_id", roomId)
                params.put("xiaoban_id", groupId)
                params.put("target_uid", uid)
                params.put("from_uid", userId)
            } catch (exception: Exception) {
            }
            EventReporter.report("", "", null, null, data, params)
        }
    }

    /**
     * Read from the view model each time rather than cached.
     */
    private val groupId: String
        get() = viewModel.getXiaobanId()

    /**
     * Read fresh from the global config each time; it is compared against item uids to mark the
     * current user's row.
     */
    private val userId: String
        get() = ClassroomConfig.get().userConfig().userIdProvider().invoke()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onActivityCreated, which uses roomId, scene and the view model.
        FragmentInjector.getComponent(PkFragmentComponent2::class.java, this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_fragment_pk_mvp, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Binding here needs the inflated view, because the observers use viewLifecycleOwner and
        // the synthetic view references.
        bindMvpItems()
    }

    /**
     * bind mvp数据展示
     */
    private fun bindMvpItems() {
        // 处理mvp列表 ui操作
        viewModel.getMvpListData().observe(viewLifecycleOwner, Observer {
            // Each emission pairs an autoRefresh flag with the list; polling loads from startTimer
            // pass true.
            val (autoRefresh, list) = it
            if (!autoRefresh) {
                val data = JSONObject()
                val params = JSONObject()
                try {
                    data.put("scene", if (scene == Scene.Playback) "playback" else "live")
                    params.put("room_id", roomId)
                    params.put("xiaoban_id", groupId)
                    params.put("mvp_count", list.size)
                    params.put("auto_refresh", autoRefresh)
                } catch (exception: Exception) {
                }
                EventReporter.report("", "", null, null, data, params)

                // The intro only runs for non-auto-refresh emissions, so polling never replays it.
                initMvpViews(list)
                animBeforeMvpView()
            } else {
                // Polling results update existing rows in place, by position, instead of
                // recreating them; getChildAt gives null past the child count, and the safe call
                // skips those rows.
                list.forEachIndexed { index, item ->
                    if (index <= 3) {
                        val isPlayer = item.uid == userId
                        val viewItem = pkRankArea.getChildAt(index) as? PkMvpRankItemView
                        viewItem?.bindRankItem(likeClickCallback, isPlayer, item, true)
                    }
                }
            }
        })

        // 请求报错处理
        viewModel.getErrorData().observe(viewLifecycleOwner, Observer {
            // Any load error, polling ones included, closes the popup immediately.
            onMvpShowEnd()
            PkLogConfig.error("PkMVP hide by error", it)
        })

        // Initial request; later requests come from the countdown with true as the second
        // argument.
        viewModel.loadMvpList(roomId)
    }

    /**
     * 初始mvpView，绑定rankItem
     */
    private fun initMvpViews(list: List<PkMvpItem>) {
        // An empty list shows the placeholder and skips onMvpShow, so no show event is logged; the
        // caller still runs the intro animations afterwards.
        if (list.isNullOrEmpty()) {
            showEmptyView()
            return
        } else {
            onMvpShow()
            hideEmptyView()
        }

        // Clears rows from any earlier non-refresh emission so rows are never duplicated.
        pkRankArea.removeAllViews()

        // Only indices 0 to 3 get a row, so six items give four rows.
        list.forEachIndexed { index, item ->
            if (index > 3) return@forEachIndexed
            PkMvpRankItemView(context).also {
                val isPlayer = item.uid == userId

                it.bindRankItem(likeClickCallback, isPlayer, item, false)

                // The current user's row is put on top; the others keep list order. For example,
                // [A, B, me, C] gives rows me, A, B, C.
                if (isPlayer) {
                    pkRankArea.addView(it, 0)
                } else {
                    pkRankArea.addView(it)
                }
            }
        }
    }

    /**
     * 页面展示lottie动画后显示主体内容
     */
    private fun animBeforeMvpView() {
        // The synthetic reference can be null once the view is gone, so the intro is skipped then.
        pkMvpLottie?.also {
            it.setImageAssetsFolder("mvpstar")
            it.visibility = View.VISIBLE
            it.setAnimation(R.raw.classroom_mvpstar)
            it.c()

            it.a(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)

                    // The sound plays when the animation actually starts, not when this method
                    // runs.
                    AudioPlayer.getInstance().play(R.raw.classroom_pk_mvp_show_effect)
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                }

            })
            // After 1500 ms the lottie slides up over 330 ms, matching the start delay of the
            // content animators in contentAnim.
            it.animate()
                    .translationY(-g.a(it.context, 90f).toFloat())
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(330)
                    .setStartDelay(1500)
                    .start()
        }

        pkMvpLottie?.a()

        contentAnim()
    }

    private fun contentAnim() {
        // Fades the content from transparent to opaque over 350 ms.
        val alphaAnim = ValueAnimator.ofFloat(0f, 1f)
        alphaAnim.apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                pkMvpContent?.alpha = alphaAnim.animatedValue as Float
            }
            duration = 350
        }

        val valueAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                pkMvpContent?.also {
                    // The offset shrinks from half the popup height plus half the content height
                    // down to zero. With heights 800 and 400, it starts 600 px down and reaches 0
                    // at fraction 1.
                    it.translationY = (1 - this.animatedFraction) * (
                            mvpView.measuredHeight / 2 +
                                    pkMvpContent.measuredHeight / 2)
                }
            }
            duration = 330
        }

        // Only the slide animator starts polling; ending or cancelling forces full opacity and
        // scale 1 first.
        valueAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                pkMvpContent?.also {
                    it.alpha = 1f
                    it.scaleX = 1f
                    it.scaleY = 1f

                    startTimer()
                }
            }

            // Android animators call end after cancel, so startTimer can be reached twice; its
            // null check keeps one timer.
            override fun onAnimationCancel(animation: Animator?) {
                pkMvpContent?.also {
                    it.alpha = 1f
                    it.scaleX = 1f
                    it.scaleY = 1f

                    startTimer()
                }
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        AnimatorSet().also {
            it.playTogether(alphaAnim, valueAnim)
            // Both content animators wait 1500 ms, letting the lottie play first.
            it.startDelay = 1500
            it.start()
        }
    }

    /**
     * mvp轮询开始
     */
    private fun startTimer() {
        // Returns early when a timer already exists, so each view keeps a single polling loop.
        if (countDownTimer != null) {
            return
        }

        // Runs for 8 s and ticks about every second, with the first tick right at start. Each tick
        // requests a list with autoRefresh true.
        countDownTimer = object : CountDownTimer(8000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                viewModel.loadMvpList(roomId, true)
            }

            override fun onFinish() {
                // When time runs out the whole popup fades over 180 ms; ending or cancelling the
                // fade both lead to removal.
                mvpView.animate()
                        .alpha(0f)
                        .setDuration(180)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                onMvpShowEnd()
                                PkLogConfig.info("PkMVP hide by animation end")
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                onMvpShowEnd()
                                PkLogConfig.info("PkMVP hide by animation cancel")
                            }
                        })
                        .start()
            }

        }.start()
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
     * Shared exit for timeout and errors; removal is requested before the listener hears of it.
     */
    private fun onMvpShowEnd() {
        FragmentUtils.remove(this)
        hideListener?.onHide()
    }

    /**
     * mvp 显示日志
     */
    private fun onMvpShow() {
        // Show event carries only the group id.
        val args = Bundle()
        args.putString("xiaoban_id", groupId)
        appLog.onEvent("pk_mvp_window_show", args)
        PkLogger.PkEventTracker.log("onEvent:pk_mvp_window_show", args)
    }

    /**
     * mvp 点赞日志
     */
    private fun onMvpLike() {
        val args = Bundle()
        args.putString("xiaoban_id", groupId)
        appLog.onEvent("pk_mvp_like_click", args)
        PkLogger.PkEventTracker.log("onEvent:pk_mvp_like_click", args)
    }

    override fun onDestroyView() {
        disposable.dispose()
        viewModel.getMvpListData().removeObservers(this)

        pkMvpContent
                ?.animate()?.cancel()

        pkMvpLottie
                ?.e()

        // Cancelling stops onTick loads and the final fade from touching destroyed views; clearing
        // the field lets a recreated view start a new timer.
        countDownTimer?.also {
            it.cancel()
            countDownTimer = null
        }

        super.onDestroyView()
    }

}
