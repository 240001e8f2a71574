/*
 * Forwards a tap on the follow button, with its task, to the fragment's report listener, passing
 * the fixed value 3.
 */
package com.edu.android.daliketang.exam.fragment

import android.view.View

import com.edu.android.mycourse.api.model.FollowWechatPublicTask

class WechatFollowClickListener(val task: FollowWechatPublicTask, val fragment: HomeworkReportFragment, val isMiss: Boolean) : View.OnClickListener{
    override fun onClick(v: View?) {

        fragment.reportListener.onFollowWechat(task, 3)
    }
}
