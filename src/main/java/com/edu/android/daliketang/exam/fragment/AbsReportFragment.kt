/*
 * Exam report screens share this base, which runs a WeChat clock-in share, its coin reward, and a
 * follow-account task card. shareToWX sends analytics events and starts the share through
 * ExamShareHelper. On success it calls fetchClockInReward, whose response resets the button label
 * through the subclass's updateButtonText. setClockInInfo has to run before sharing or calling
 * getShareWXSpan, since both read clockInInfo and clockInStatus. Network calls run on the io
 * scheduler, deliver on the main thread and are held in disposables, which onDestroy clears;
 * onResume reloads the task card after FollowWechatClickListener asks for a refresh.
 */
package com.edu.android.daliketang.exam.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import com.edu.android.daliketang.exam.dialog.ExamShareHelper
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.provider.FollowWechatProvider
import android.text.style.TypefaceSpan
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.exam.api.ClockInType
import com.edu.android.exam.api.StudentInfo
import com.edu.android.exam.dialog.GoldRewardDialog
import com.edu.android.exam.support.WechatHelper
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.facebook.widget.text.span.BetterImageSpan

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.json.JSONObject

abstract class AbsReportFragment : BaseFragment() {
    open var bankeId: String = ""
        set(value) {
            field = value
        }

    /**
     * Keeps the info for sharing and the span, and copies its status into clockInStatus, which
     * falls back to 0 when the info is null; fetchClockInReward later overwrites that copy with 1
     * once the server reports it.
     */
    fun setClockInInfo(clockInInfo: StudentInfo?) {
        this.clockInInfo = clockInInfo
        clockInStatus = clockInInfo?.clockInStatus ?: 0
    }

    /**
     * Set by FollowWechatClickListener from the mini program launch result and consumed once in
     * onResume.
     */
    internal var needRefreshBankeDetail = false

    /**
     * FollowWechatClickListener adds its launch subscription here too, so onDestroy cancels it
     * along with this fragment's requests.
     */
    var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * shareToWX and showWechatTaskLayout add keys to the map read from here before sending events
     * with it.
     */
    abstract val teaParams: HashMap<String, Any>

    /**
     * Called on the main thread after a reward response to reset the share button label.
     */
    abstract fun updateButtonText(text: CharSequence)

    /**
     * Each outcome is logged with code 0 for success and 1 for null info, failure, cancel or
     * missing WeChat, plus the time since EventLogger.noticeStartTime on the uptime clock.
     */
    fun shareToWX() {
        val extraLog = JSONObject().put("exam_type", EventLogger.noticeName)
        if (clockInInfo == null) {
            EventLogger.logReportShareToWx(
                1,
                EventLogger.noticeStartTime,
                SystemClock.uptimeMillis() - EventLogger.noticeStartTime,
                extraLog,
                "ExamResultResponse/clockInInfo is null"
            )
            return
        }
        val shareListener = object : ShareListener {
            override fun onStart(code: Int, msg: String?) {
            }

            // Only a successful share asks the server for the clock-in reward.
            override fun onSuccess(code: Int) {
                EventLogger.logReportShareToWx(
                    0,
                    EventLogger.noticeStartTime,
                    SystemClock.uptimeMillis() - EventLogger.noticeStartTime,
                    extraLog
                )
                fetchClockInReward()
                TeaEventSender.sendEvent(
                    "homework_finish_mark_vx_click",
                    teaParams
                )
            }

            override fun onFail(code: Int, subCode: Int, errorMsg: String) {
                EventLogger.logReportShareToWx(
                    1,
                    EventLogger.noticeStartTime,
                    SystemClock.uptimeMillis() - EventLogger.noticeStartTime,
                    extraLog,
                    errorMsg,
                    subCode
                )
                // The share can end after the fragment detaches, so the toast is skipped when
                // there is no context.
                context?.also {
                    ToastUtils.showToast(it, getString(R.string.exam_share_error))
                }
            }

            override fun onCancel(code: Int) {
                EventLogger.logReportShareToWx(
                    1,
                    EventLogger.noticeStartTime,
                    SystemClock.uptimeMillis() - EventLogger.noticeStartTime,
                    extraLog,
                    "report cancelled"
                )
                context?.also {
                    ToastUtils.showToast(it, getString(R.string.exam_share_cancel))
                }
            }
        }
        // 判断是否是第一次打卡
        var isFirstTime = false
        // The first-time flag is stored in preferences, so across app runs only the first share
        // made while the status is 2 reports yes or 1. The preference is set to false here, before
        // the share outcome is known, so a failed or cancelled first share still uses it up.
        if (clockInStatus == 2) {
            val teaPrefs = PreferenceStore.getTeaPrefs(context)
            if (teaPrefs.getBoolean("is_first_clock_in", true)) {
                teaPrefs.edit().putBoolean("is_first_clock_in", false).apply()
                isFirstTime = true
            }
        }
        val markClickParams = teaParams
        markClickParams.put("is_first_time", if (isFirstTime) "yes" else "no")
        TeaEventSender.sendEvent("homework_mark_vx_click", markClickParams)
        val shareClickParams = teaParams
        shareClickParams.put("is_first_time", if (isFirstTime) 1 else 0)
        TeaEventSender.sendEvent("exercise_report_share_click", shareClickParams)
        if (WechatHelper.isWxInstalled()) {
            requireContext().let {
                ExamShareHelper.shareClockInInfo(it, clockInInfo!!, shareListener)
            }
        } else {
            EventLogger.logReportShareToWx(
                1,
                EventLogger.noticeStartTime,
                SystemClock.uptimeMillis() - EventLogger.noticeStartTime,
                extraLog,
                "wechat is not installed"
            )
            ToastUtils.showToast(
                context,
                R.string.wx_not_install
            )
        }
    }

    /**
     * 1 blocks another reward request, and 2 enables the first-time check and the coin span; any
     * other value takes neither path.
     */
    private var clockInStatus = 0

    /**
     * Needs a context because every path shows a toast or a dialog.
     */
    private fun fetchClockInReward() {
        if (context == null) {
            return
        }
        // 打卡过了，弹出提示
        if (clockInStatus == 1) {
            ToastUtils.showToast(
                context,
                getString(R.string.exam_clock_in_finished)
            )
            return
        }
        // The loading dialog is dismissed in both the success and the error branch.
        showLoadingDialog()
        disposables.add(
            ExamRepository
            .fetchClockInReward(
                examinationId, clockInType
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissLoadingDialog()
                // A reported status of 1 is stored, so a later share hits the early return above
                // instead of calling the server again.
                if (it.clockInStatus == 1) {
                    clockInStatus = 1
                    updateButtonText(getString(R.string.exam_report_share_wechat))
                }
                // A positive coin count shows the reward dialog; zero or less falls back to the
                // same finished toast used when the user has already clocked in.
                if (it.coinCount > 0) {
                    updateButtonText(getString(R.string.exam_report_share_wechat))
                    GoldRewardDialog(
                        requireContext(),
                        it.coinCount,
                        GoldRewardDialog.Type.CLOCKIN
                    ).show()
                    TeaEventSender.sendEvent(
                        "homework_mark_success_show",
                        teaParams
                    )
                } else {
                    ToastUtils.showToast(
                        context, getString(R.string.exam_clock_in_finished)
                    )
                }
            }, {
                // Errors are printed and shown as the finished toast, with no retry.
                it.printStackTrace()
                dismissLoadingDialog()
                ToastUtils.showToast(
                    context,
                    getString(R.string.exam_clock_in_finished)
                )
            })
        )
    }

    /**
     * The coin icon and count are added only when the status is 2; otherwise the plain label is
     * returned.
     */
    fun getShareWXSpan(): SpannableStringBuilder {
        val spanBuilder =
            SpannableStringBuilder(
                resources.getString(
                    R.string.exam_report_share_wechat
                )
            )
        if (this.clockInInfo == null || this.clockInInfo!!.clockInStatus != 2) {
            return spanBuilder
        }
        // The # is a placeholder that the image span on the last character replaces with a 20dp
        // coin icon.
        spanBuilder.append("  #")
        val coinDrawable = resources.getDrawable(R.drawable.coin_60)
        coinDrawable.setBounds(
            0,
            0,
            requireContext().dip(20),
            requireContext().dip(20)
        )
        spanBuilder.setSpan(
            BetterImageSpan(
                coinDrawable,
                BetterImageSpan.ALIGN_CENTER
            ),
            spanBuilder.length - 1,
            spanBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Only the + character gets the normal style and the 20sp size.
        spanBuilder.append(" +")
        spanBuilder.setSpan(
            StyleSpan(
                Typeface.NORMAL
            ),
            spanBuilder.length - 1,
            spanBuilder.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spanBuilder.setSpan(
            AbsoluteSizeSpan(requireContext().sp(20)),
            spanBuilder.length - 1,
            spanBuilder.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        // Example: with coinCount "10" the appended text is " 10", and both spans cover only the
        // last two characters, leaving the space unstyled.
        val coinString = this.clockInInfo!!.coinCount
        spanBuilder.append(" $coinString")
        spanBuilder.setSpan(
            TypefaceSpan(dinFont),
            spanBuilder.length - coinString.length,
            spanBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanBuilder.setSpan(
            AbsoluteSizeSpan(requireContext().sp(20)),
            spanBuilder.length - coinString.length,
            spanBuilder.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spanBuilder
    }

    /**
     * Stores userExamStatus first so refreshTask can redraw with the same status; returns quietly
     * when the layout is absent.
     */
    fun showWechatTaskLayout(task: FollowWechatPublicTask?, userExamStatus: Int) {
        this.userExamStatus = userExamStatus
        val wechatTaskLayout = view?.findViewById<View>(R.id.wechatTaskLayout)
        if (wechatTaskLayout == null) {
            return
        }
        // The card is hidden when userExamStatus is 6 or more, the task is missing, or
        // followStatus is anything but 1.
        if (userExamStatus >= 6 || task == null || task.followStatus != 1) {
            wechatTaskLayout.visibility = View.GONE
            return
        }
        wechatTaskLayout.visibility = View.VISIBLE
        // showScene goes to the mini program launcher, while vx_show_scene goes into the click
        // event parameters. Status 1 gives them 3 and 2; every other status gives 2 and 3.
        var showScene = 2
        val teaParams = this.teaParams
        if (userExamStatus == 1) {
            wechatTaskLayout.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivWechatTaskIcon).scaleX = 0.76f
            requireView().findViewById<ImageView>(R.id.ivWechatTaskIcon).scaleY = 0.76f
            requireView().findViewById<TextView>(R.id.tvTaskTitle).setText(R.string.exam_period_overdue_notice_text)
            requireView().findViewById<TextView>(R.id.tvTaskDesc).visibility = View.GONE
            showScene = 3
            teaParams.put("vx_show_scene", 2)
        } else {
            requireView().findViewById<TextView>(R.id.tvTaskTitle).setText(R.string.exam_task_homework_correcting_title)
            requireView().findViewById<TextView>(R.id.tvTaskDesc).setText(R.string.exam_task_homework_correcting_desc)
            teaParams.put("vx_show_scene", 3)
        }
        // Each call sets a new listener, replacing the old one with the latest task and scene.
        requireView().findViewById<TextView>(R.id.btnFollowWechat)
            .setOnClickListener(FollowWechatClickListener(this,task,showScene,teaParams))
    }

    abstract val examinationId: String

    @ClockInType
    abstract val clockInType: Int

    /**
     * If the font fails to load, dinFont keeps Typeface.DEFAULT and the coin count uses that
     * typeface.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            dinFont = ResourcesCompat.getFont(requireContext(), R.font.din_font)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before refreshing, so one return from the mini program triggers
        // exactly one refresh of the task card and the course list.
        if (needRefreshBankeDetail) {
            needRefreshBankeDetail = false
            refreshTask()
            GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear cancels pending requests but keeps the container usable, unlike dispose.
        disposables.clear()
    }

    private var clockInInfo: StudentInfo? = null
    var dinFont = Typeface.DEFAULT
    private var userExamStatus = 0

    /**
     * Reuses the last userExamStatus given to showWechatTaskLayout, since this request supplies
     * only the task; on error the card is left as it was.
     */
    private fun refreshTask() {
        FollowWechatProvider
            .getFollowWechatTask(examinationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSuccessError(disposables, {
                showWechatTaskLayout(it.followWechatPublicTask, userExamStatus)
            }, {
                it.printStackTrace()
            })
    }
}
