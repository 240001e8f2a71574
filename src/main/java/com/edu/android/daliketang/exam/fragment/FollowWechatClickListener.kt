/*
 * Handles taps on the follow-account button by launching the WeChat mini program for the task and
 * sending a follow event; a true launch result makes the owning fragment refresh its task card on
 * its next resume.
 */
package com.edu.android.daliketang.exam.fragment

import android.view.View
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.exam.support.WechatHelper
import com.edu.android.mycourse.api.model.FollowWechatPublicTask

class FollowWechatClickListener(
    private val fragment: AbsReportFragment,
    private val task: FollowWechatPublicTask,
    private val showScene: Int,
    private val teaParams: HashMap<String, Any>) : View.OnClickListener {
    override fun onClick(view: View) {
        WechatHelper.launchMiniProgram(fragment.requireContext(),task,showScene, fragment.bankeId )
            .subscribeSuccessError(fragment.disposables, { onSuccess ->
                // 结果为true时，回到页面后刷新
                fragment.needRefreshBankeDetail = onSuccess
            }, {
                // A launch error clears any pending refresh.
                fragment.needRefreshBankeDetail = false
            })
        TeaEventSender.sendEvent("follow_wechat_account", teaParams)
    }
}
