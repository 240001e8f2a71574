package com.edu.classroom.tools.grouping.ui

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.edu.android.daliketang.R
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel
import edu.drariza.common.GroupState
import edu.drariza.common.UserBasicInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.reflect.KMutableProperty0

/**
 * The grouping screen of a small-group class: when the teacher groups the class, it shows the student's group name,
 * then its members one after another (the second waits for the members' info, or a timeout), then counts down to the
 * class together and goes away.
 */
class GroupingFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GroupingViewModel>

    @Inject
    lateinit var newViewModelFactory: ViewModelFactory<LiveSignInViewModel>

    @Inject
    lateinit var logger: EventSink

    private val viewModel: GroupingViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(GroupingViewModel::class.java)
    }

    val disposables = CompositeDisposable()
    var animationScaleExpand: ValueAnimator? = null
    var animationScaleShrink: ValueAnimator? = null
    var titleAnimator: ValueAnimator? = null

    var mFirstMemberInfo: UserBasicInfo? = null
    private var mSecondMemberInfo: UserBasicInfo? = null
    var mIsShownSecondMember = false
    var mIsWaitingSecondMember = false
    var titleFinishTime = 0L
    /** 1 while the second member's loading dot shows, 0 once the name is in. */
    var flagLoading = 0
    /** 1 while the third member's name is coming, 0 once it is in. */
    var flagLoading2 = 0
    /** 0 ends the countdown at its next tick. */
    var finishSingal = -1
    private var groupId: String? = null

    override fun onAttach(context: Context) {
        ComponentFinder.findComponent(GroupingComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_grouping_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.groupState?.observe(viewLifecycleOwner, Observer { onGroupState(it) })
    }

    private fun onGroupState(state: GroupState) {
        val info = state.group_basic_info ?: return
        val members = state.user_info_list.mapNotNull { it.user_basic_info }.filter { it.user_id != ClassroomConfig2.get().accountInfo.userId() }
        if (info.group_id == groupId) {
            // The members' info came after the group: the second name waited for it.
            if (mFirstMemberInfo == null) updateMembers(members)
            if (mIsWaitingSecondMember && mFirstMemberInfo != null) {
                mIsWaitingSecondMember = false
                mIsShownSecondMember = true
                showSecondName(true, false) { flagLoading = 0; view?.findViewById<TextView>(R.id.second_user_dot_tv)?.visibility = View.INVISIBLE }
            }
            return
        }
        groupId = info.group_id
        GroupingLogger.i("grouping show ${info.group_id}")
        logger.onEvent("grouping_show")
        updateMembers(members)
        mIsShownSecondMember = false
        mIsWaitingSecondMember = false
        finishSingal = -1
        val root = view ?: return
        root.visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.group_name).text = info.group_name
        root.findViewById<TextView>(R.id.group_instruction_tv).text = ""
        listOf(R.id.member_name1, R.id.member_name2, R.id.member_name3).forEach { root.findViewById<TextView>(it).text = "" }
        titleAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(TITLE_DURATION).apply {
            addUpdateListener { root.findViewById<View>(R.id.group_name).alpha = it.animatedValue as Float }
            start()
        }
        root.findViewById<TextView>(R.id.member_name1).text = getString(R.string.classroom_grouping_me)
        ApiRxUtils.subscribeBy(Observable.timer(TITLE_DURATION, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()),
            disposables, WaitOtherMemberInfoArrived(this), WaitOtherMemberInfoError)
        ApiRxUtils.subscribeBy(Observable.timer(TITLE_DURATION + WAIT_MEMBER_TIMEOUT, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()),
            disposables, WaitOtherMemberInfoTimeout(this), WaitOtherMemberInfoTimeoutError)
    }

    private fun updateMembers(members: List<UserBasicInfo>) {
        mFirstMemberInfo = members.getOrNull(0)
        mSecondMemberInfo = members.getOrNull(1)
    }

    fun isActivityFinish(): Boolean = activity?.isFinishing != false

    /** The second line: the first teammate's name, or a placeholder when the info did not come; its dot shows while loading. */
    fun showSecondName(withName: Boolean = false, loading: Boolean = false, cb: () -> Unit) {
        val root = view ?: return
        flagLoading = 1
        root.findViewById<TextView>(R.id.second_user_dot_tv).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.member_name2).text =
            if (withName) mFirstMemberInfo?.user_name else getString(R.string.classroom_grouping_teammate)
        if (!loading) cb()
    }

    /** The third line: the second teammate's name, or a placeholder. */
    fun showThirdName(withName: Boolean = false, loading: Boolean = false, cb: () -> Unit) {
        val root = view ?: return
        flagLoading2 = 1
        val name = if (withName) mSecondMemberInfo?.user_name else null
        root.findViewById<TextView>(R.id.member_name3).text = name ?: getString(R.string.classroom_grouping_teammate)
        if (!loading) cb()
    }

    /** The group is complete: the instruction counts down to the class together. */
    fun showSuccess() {
        val root = view ?: return
        // The same words as each tick of the countdown (CountdownTickAction).
        root.findViewById<TextView>(R.id.group_instruction_tv).text = "一起上课（${COUNTDOWN}s）"
        viewModel.startStimulate()
        animationScaleExpand = ValueAnimator.ofFloat(1f, 1.1f).setDuration(SCALE_DURATION).apply {
            addListener(CountdownAnimatorListener(this@GroupingFragment))
            start()
        }
        animationScaleShrink = ValueAnimator.ofFloat(1.1f, 1f).setDuration(SCALE_DURATION).apply {
            startDelay = SCALE_DURATION
            addListener(AnimationStartListener { GroupingLogger.i("grouping countdown") })
            start()
        }
    }

    /** The countdown is over: the screen goes away until the next grouping. */
    fun onEnd() {
        disposables.clear()
        cancelAnimators(EndExpandProperty(this), EndShrinkProperty(this), EndTitleProperty(this))
        view?.visibility = View.GONE
        logger.onEvent("grouping_end")
    }

    private fun cancelAnimators(vararg animators: KMutableProperty0<*>) {
        animators.forEach {
            (it.get() as ValueAnimator?)?.cancel()
            @Suppress("UNCHECKED_CAST")
            (it as KMutableProperty0<ValueAnimator?>).set(null)
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        cancelAnimators(DestroyViewExpandProperty(this), DestroyViewShrinkProperty(this), DestroyViewTitleProperty(this))
        super.onDestroyView()
    }

    companion object {
        private const val TITLE_DURATION = 1000L
        private const val WAIT_MEMBER_TIMEOUT = 2000L
        private const val SCALE_DURATION = 300L
        private const val COUNTDOWN = 4
    }
}
