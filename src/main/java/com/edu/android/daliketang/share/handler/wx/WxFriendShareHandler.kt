/*
 * Shares into a one-to-one chat session and reports share type 1 to listeners.
 */
package com.edu.android.daliketang.share.handler.wx

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

internal class WxFriendShareHandler : BaseWxShareHandler() {
    override fun getShareType(): Int = 1
    override val scene: Int get() = SendMessageToWX.Req.WXSceneSession
}
