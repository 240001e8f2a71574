/*
 * Shares into the timeline scene and reports share type 2, marked as a SocializeType value.
 */
package com.edu.android.daliketang.share.handler.wx

import com.edu.android.course.api.bean.SocializeType
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

internal class WxTimelineShareHandler : BaseWxShareHandler() {
    @SocializeType
    override fun getShareType(): Int = 2
    override val scene: Int get() = SendMessageToWX.Req.WXSceneTimeline
}
