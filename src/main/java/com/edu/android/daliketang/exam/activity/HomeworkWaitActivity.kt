/*
 * Shows a waiting screen for a homework exam. On creation it fetches the exam info for the
 * examination id in the intent and, depending on the result, inflates a follow-WeChat task card.
 * That card's button launches a mini program. If the launch reports true, needsRefresh is set, so
 * the next onResume reloads the data and refreshes the course list. onResume also shows a
 * gold-coin reward dialog once per instance. All subscriptions share one CompositeDisposable that
 * is disposed in onDestroy.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.exam.support.WechatHelper
import com.edu.android.exam.widget.GoldCoinRewardDialog
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.homework_wait_activity.*

@RouteUri("//exam/homework/wait")
class HomeworkWaitActivity : BaseActivity() {
    private var wechatTaskView: View? = null
    private var needsRefresh = false
    private var rewardShown = false

    private val disposables = CompositeDisposable()

    // A missing or non-String extra gives an empty id, and loadData then returns early without a
    // request.
    private val examinationId by lazy {
        intent?.extras?.get(EXAMINATION_ID) as? String ?: ""
    }
    private val goldCoinReward by lazy {
        intent?.extras?.get(GOLD_COIN_REWARD) as? GoldCoinRewardDetail
    }
    private val descriptionText by lazy {
        intent?.extras?.get(DESCRIPTION) as? String
    }
    private val bankeId by lazy {
        intent?.extras?.get(BANKE_ID) as? String ?: ""
    }

    override fun onPrepare() {
        setContentView(R.layout.homework_wait_activity)
    }

    override fun initViews() {
    }

    // Loading starts here directly rather than through the true path of the base class.
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        loadData()
        return false
    }

    override fun onResume() {
        super.onResume()
        //处理关注公众号 loadData走跳转-刷新-重新拉取数据
        if (needsRefresh) {
            // The flag is cleared before reloading, so later resumes skip the reload unless
            // another click sets it again.
            needsRefresh = false
            loadData()
            GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
        }
        //处理金币奖励
        goldCoinReward?.takeIf { !rewardShown && it.gotCoinCnt > 0 }?.let {
            TeaEventSender.sendEvent(
                "homework_reward_show", mapOf(
                    "banke_id" to bankeId,
                    "text" to descriptionText
                )
            )
            //首次需要展示奖励弹窗
            rewardShown = true
            val dialog = GoldCoinRewardDialog(this)
            dialog.setRewardDetail(it)
            dialog.show()
        }
    }

    override fun clearPreviousActivity() = true

    private fun loadData() {
        if (examinationId.isEmpty()) return
        loadingView.visibility = View.VISIBLE
        val single = ExamRepository.fetchExamInfoDirect(examinationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribeSuccessError(disposables, { response ->
            loadingView.visibility = View.GONE
            // The response is mutated in place: goldRules is copied onto examination.extraItems.
            response.examination.extraItems = response.goldRules
            showWechatTask(response.followWechatPublicTask)
        }, { throwable ->
            throwable.printStackTrace()
            loadingView.visibility = View.GONE
        })
    }

    private fun showWechatTask(task: FollowWechatPublicTask?) {
        // The card appears only when followStatus is exactly 1. A null task or any other status
        // hides an already inflated card, and does nothing if the card was never inflated.
        if (task == null || task.followStatus != 1) {
            wechatTaskView?.visibility = View.GONE
            return
        }
        // A ViewStub can only be inflated once, so the inflated view is cached and reused on
        // reloads.
        if (wechatTaskView == null) {
            wechatTaskView = findViewById<ViewStub>(R.id.wechatTaskViewStub).inflate()
        }

        val taskView = wechatTaskView!!
        taskView.findViewById<TextView>(R.id.tvTaskTitle).setText(R.string.exam_task_homework_correcting_title)
        taskView.findViewById<TextView>(R.id.tvTaskDesc).setText(R.string.exam_task_homework_correcting_desc)
        // source goes to launchMiniProgram and showScene goes to the tracking event, both as 2
        // here.
        taskView.findViewById<TextView>(R.id.btnFollowWechat)
            .setOnClickListener(FollowWechatClickListener(task, 2, 2))
    }

    companion object {
        private const val EXAMINATION_ID = "examination_id"
        private const val DESCRIPTION = "desc"
        private const val BANKE_ID = "banke_id"
        private const val GOLD_COIN_REWARD = "gold_coin_reward"
    }

    override fun onDestroy() {
        // Disposing drops pending fetch and launch callbacks, so they cannot touch views after
        // destruction.
        disposables.dispose()
        super.onDestroy()
    }

    // super.onStop is not called here. callSuperOnStop is the only route to it in this class.
    override fun onStop() {
        HomeworkWaitActivityPatch.finishAndDispatchPreDraw(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    //处理关注公众号
    inner class FollowWechatClickListener(
        private val task: FollowWechatPublicTask,
        private val source: Int,
        private val showScene: Int
    ) :
        View.OnClickListener {
        //处理关注公众号  跳转-刷新-重新拉取数据
        override fun onClick(v: View?) {
            val wechatHelper = WechatHelper
            // A true result marks the screen for refresh on the next onResume, and an error clears
            // the mark. The tracking event below is sent right after subscribing, whatever the
            // outcome.
            wechatHelper.launchMiniProgram(this@HomeworkWaitActivity, task, source, bankeId)
                .subscribeSuccessError(disposables, { result ->
                    needsRefresh = result
                }, { throwable ->
                    needsRefresh = false
                })
            TeaEventSender.sendEvent(
                "follow_wechat_account",
                mapOf("exam_id" to examinationId, "vx_show_scene" to showScene.toString())
            )
        }
    }
}
