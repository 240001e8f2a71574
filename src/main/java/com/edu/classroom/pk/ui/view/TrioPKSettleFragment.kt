/*
 * Shows the three-member mini-group PK settlement screen. When the view model emits a user id, it
 * starts refreshing the settlement and runs a timed sequence: the curtain animation, the result
 * panel, lights, shine and flowers, and finally hides the screen. Settlement responses fill in the
 * group name, win count, percentile and up to three member cards. Like taps on a card pass that
 * user id to the view model and log whether the liked user is the current account. The injected
 * factory must be set in onAttach before the lazy view model is first read, and every timer is
 * held in one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.edu.classroom.pk.ui.view

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.ui.inject.TrioPKSettleFragmentInjector
import com.edu.classroom.pk.ui.view.widget.GradientTextView
import com.edu.classroom.pk.ui.view.widget.TrioPKUserView
import com.edu.classroom.pk.ui.viewmodel.TrioPkSettleViewModel
import com.google.android.flexbox.FlexboxLayout
import edu.drariza.pk.GetMiniGroupSettleResultResponse
import edu.drariza.pk.MemberInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.jetbrains.anko.AnkoLogger

// 小组 PK 结算页面
class TrioPKSettleFragment : Fragment(), AnkoLogger {

    @Inject
    lateinit var settleViewModelFactory: ViewModelFactory<TrioPkSettleViewModel>

    @Inject
    lateinit var appLog: EventSink

    /**
     * Cleared, not disposed, in onDestroyView, so a recreated view can add new timers to the same
     * container; a disposed container would dispose later additions immediately.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Lazy because settleViewModelFactory is only set by injection in onAttach; the first read
     * happens in observeDataChange, which runs after that.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            settleViewModelFactory
        ).get(TrioPkSettleViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills both lateinit fields; reading either one before this call throws.
        ComponentFinder.findComponent(
            TrioPKSettleFragmentInjector::class.java,
            this
        ).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trio_pk_settle, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers bind to viewLifecycleOwner, so they stop with the view rather than with the
        // fragment.
        observeDataChange()
        initUserViewLikeListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    fun observeDataChange() {
        // Each user id emission starts a refresh and replays the whole animation sequence, adding
        // a new set of timers to compositeDisposable.
        viewModel.userIdLiveData.observe(viewLifecycleOwner, Observer {
            viewModel.startRefreshGroupSettle()
            showViewAndAnim()
        })
        viewModel.countdownLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.groupPKCountDown).apply {
                text = "${it}秒后自动返回直播间..."
            }
        })
        viewModel.settleResultLiveData.observe(viewLifecycleOwner, Observer {
            showGroupInfo(it)
        })
    }

    private fun initUserViewLikeListener() {
        // Walks the first three children of the users container; a child that is missing or is not
        // a TrioPKUserView gets no listener, because of the safe cast.
        repeat(3) {
            val child = requireView().findViewById<FlexboxLayout>(R.id.groupPKUsersContainer)
                .getChildAt(it)
            (child as? TrioPKUserView)?.setLikeListener { userId ->
                viewModel.setUserId(userId)
                // Reads the current account id on every tap, so the result matches whoever is
                // logged in at click time.
                val likeType = if (userId == ClassroomConfig2.get().accountInfo.userId.invoke()) {
                    "self"
                } else {
                    "other"
                }
                val params = Bundle()
                params.putString("like_type", likeType)
                appLog.onEvent("mini_group_finish_like_click", params)
            }
        }
    }

    private fun showGroupInfo(response: GetMiniGroupSettleResultResponse) {
        requireView().findViewById<GradientTextView>(R.id.gruopPKName).apply {
            text = response.mini_group_name
        }
        requireView().findViewById<TextView>(R.id.groupPKWinsCount).apply {
            text = response.win_cnt.toString()
        }
        requireView().findViewById<TextView>(R.id.groupPKPercent).apply {
            text = "超过了${response.over_percent}%的队伍"
        }
        showUsersView(response.memberInfo_list)
    }

    /**
     * Builds the display order: other members first, then the current user inserted. With [A,
     * self, B] the others are [A, B], and self goes to index 1, giving [A, self, B]. With [self,
     * A] the others are [A], and self goes to index 0, giving [self, A].
     */
    private fun showUsersView(users: List<MemberInfo>) {
        // An empty list returns early, so the cards keep their previous bindings and visibility.
        if (users.isEmpty()) {
            return
        }
        val result = mutableListOf<MemberInfo>()
        var selfUser: MemberInfo? = null
        // Only the first three members are considered. If more than one of them has the current
        // user's id, the last one wins and the earlier ones are dropped.
        users.take(3).forEach {
            if (it.user_id == ClassroomConfig2.get().accountInfo.userId.invoke()) {
                selfUser = it
            } else {
                result.add(it)
            }
        }
        selfUser?.let {
            if (result.size == 2) {
                // 自己在中间
                result.add(1, it)
            } else {
                // 否则自己在第一位
                result.add(0, it)
            }
        }
        // Slot i is shown only when result has an entry i. With two members, the third slot is set
        // to GONE.
        repeat(3) {
            val child = requireView().findViewById<FlexboxLayout>(R.id.groupPKUsersContainer)
                .getChildAt(it)
            if (result.size > it) {
                // 显示并绑定数据
                child.visibility = View.VISIBLE
                (child as? TrioPKUserView)?.bindMemberInfo(result[it])
            } else {
                // 隐藏
                child.visibility = View.GONE
            }
        }

    }

    /**
     * Timeline measured from the user id emission: curtain at 0 ms, result panel at 500 ms, lights
     * and shine at 1000 ms, flowers at 1680 ms, everything hidden at 11000 ms.
     */
    private fun showViewAndAnim() {
        requireView().findViewById<LottieAnimationView>(R.id.groupPKCurtainLottie).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<LottieAnimationView>(R.id.groupPKCurtainLottie).playAnimation()
        // Observable.timer emits on RxJava's computation scheduler, so observeOn moves the view
        // work onto the main thread.
        val settleTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                requireView().findViewById<ConstraintLayout>(R.id.groupPKContainer).apply {
                    visibility = View.VISIBLE
                }
            }, SettleTimerErrorConsumer)
        val lightsTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                requireView().findViewById<LottieAnimationView>(R.id.groupPKLightsLottie).apply {
                    playAnimation()
                }
                requireView().findViewById<LottieAnimationView>(R.id.groupPKShineLottie).apply {
                    playAnimation()
                }
            }, LightsTimerErrorConsumer)
        val flowersTimer = Observable.timer(1680, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                requireView().findViewById<LottieAnimationView>(R.id.groupPKFlowersLottie).apply {
                    playAnimation()
                }
            }, FlowersTimerErrorConsumer)
        val hideTimer = Observable.timer(11000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                hideAllView()
            }, HideSettleTimerErrorConsumer)
        // Registering the timers lets onDestroyView cancel any that are still pending, so their
        // callbacks never call requireView after the view is gone.
        compositeDisposable.add(settleTimer)
        compositeDisposable.add(lightsTimer)
        compositeDisposable.add(flowersTimer)
        compositeDisposable.add(hideTimer)
    }

    /**
     * Hides only the result panel and the curtain; the lights, shine and flowers views keep their
     * current state.
     */
    private fun hideAllView() {
        requireView().findViewById<ConstraintLayout>(R.id.groupPKContainer).apply {
            visibility = View.GONE
        }
        requireView().findViewById<LottieAnimationView>(R.id.groupPKCurtainLottie).apply {
            visibility = View.GONE
        }
    }

    companion object {
        /**
         * Singleton consumers shared by every fragment instance; each one logs a fixed message
         * naming its timer stage, along with the throwable.
         */
        object SettleTimerErrorConsumer : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                PkLogger.e("TrioPKSettleFragment show settle view timer error", e)
            }
        }

        object LightsTimerErrorConsumer : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                PkLogger.e("TrioPKSettleFragment show lights view timer error", e)
            }
        }

        object FlowersTimerErrorConsumer : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                PkLogger.e("TrioPKSettleFragment show flowers view timer error", e)
            }
        }

        object HideSettleTimerErrorConsumer : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                PkLogger.e("TrioPKSettleFragment hide settle view timer error", e)
            }
        }
    }

}
