/*
 * Turns a socialize type into a share handler, then either launches ShareWaitActivity with the
 * message or reports failure straight to the listener. Handlers are created lazily, one per type,
 * and reused across calls. Because of that reuse, startShare attaches the caller's listener to a
 * shared instance just before the activity starts.
 */
package com.edu.android.daliketang.share.bitmap

import android.content.Context
import android.content.Intent
import com.edu.android.course.api.bean.SocializeType
import com.edu.android.daliketang.share.ShareConfig
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.daliketang.share.activity.ShareWaitActivity
import com.edu.android.daliketang.share.bean.BaseMessage
import com.edu.android.daliketang.share.handler.BaseShareHandler
import com.edu.android.daliketang.share.handler.ClipboardShareHandler
import com.edu.android.daliketang.share.handler.platform.QQShareHandler
import com.edu.android.daliketang.share.handler.platform.QQZoneShareHandler
import com.edu.android.daliketang.share.handler.wx.WxFriendShareHandler
import com.edu.android.daliketang.share.handler.wx.WxTimelineShareHandler

/**
 * 分享分发器
 * 根据分享类型创建对应的处理器,并启动分享方法
 */
object ShareDispatcher {
    /**
     * 根据socializeType获取对应的ShareHandler 处理类，然后启动分享
     */

    private val handlerCache = HashMap<Int, BaseShareHandler?>()
    /**
     * Unknown types store null in the cache. Because a null entry fails the cache check, every
     * later lookup for such a type reruns the when and again yields null.
     */
    fun getHandler(@SocializeType socializeType: Int): BaseShareHandler? {
        var handler = handlerCache[socializeType]
        if (handler == null) {
            when (socializeType) {
                1 -> {
                    handler = WxFriendShareHandler()
                }
                2 -> {
                    handler = WxTimelineShareHandler()
                }
                3 -> {
                    handler = QQShareHandler()
                }
                4 -> {
                    handler = QQZoneShareHandler()
                }
                5 -> {
                    handler = ClipboardShareHandler()
                }
                else -> {
                }
            }
            handlerCache[socializeType] = handler
        }
        return handler
    }

    fun startShare(
        context: Context,
        @SocializeType socializeType: Int,
        msg: BaseMessage,
        listener: ShareListener
    ) {
        val handler = getHandler(socializeType)
        if (handler == null) {
            // Code -1 is not the sentinel, so ShareEventReporter shows its generic failure message
            // for unknown types.
            listener.onFail(socializeType, -1, "unknown socializeType: $socializeType")
        } else if (handler.isAvailable()) {
            // The listener is set on the cached handler, so it replaces whatever listener an
            // earlier startShare left for the same type.
            handler.listener = listener
            val shareWaitIntent = Intent(context, ShareWaitActivity::class.java)
            shareWaitIntent.putExtra("socialize_type", socializeType)
            // putExtra accepts a BaseMessage only if it is Serializable or Parcelable.
            shareWaitIntent.putExtra("share_message", msg)
            context.startActivity(shareWaitIntent)
        } else {
            // The sentinel code lets listeners tell an uninstalled platform apart from other
            // failures.
            listener.onFail(
                socializeType,
                ShareConfig.sentinelCode,
                "not install socializeType: $socializeType"
            )
        }
    }

}
