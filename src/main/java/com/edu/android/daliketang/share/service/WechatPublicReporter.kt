/*
 * Wraps the recent-click POST in a Single that reports a "before_goto_wechatpub" monitor event
 * under "share" when the request finishes, with category 0 on success and 1 on error.
 */
package com.edu.android.daliketang.share.service

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.share.bean.RecentClickType
import com.edu.android.network.BaseResponse
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyExtra
import com.edu.android.utils.logging.applyMetric
import io.reactivex.Single

object WechatPublicReporter{
    /**
     * Created on first access, so the service lookup runs only when the first report is made.
     */
    private  val service by lazy {
        ApiServiceHolder.getInstance().getService(WechatPublicService::class.java)
    }

    fun reportBeforeGotoWechatPublic2(@RecentClickType type:Int, instance_id: String): Single<BaseResponse>{
        // Taken when the method is called, not on subscribe, so the duration metric also covers
        // any delay before the caller subscribes.
        val startTime = System.currentTimeMillis()
        // Both side effects only observe the outcome, so the returned Single still emits the
        // response or the error; a null error message is reported as an empty string.
        return service.reportBeforeGotoWechatPublic(type, instance_id).doOnSuccess{
            MonitorReporter.report("share",
                MonitorEvent.Builder
                    .create("before_goto_wechatpub")
                    .applyCategory("before_goto_wechatpub" to 0)
                    .applyMetric("before_goto_wechatpub_dtration" to (System.currentTimeMillis() - startTime))
                    .applyExtra("id" to instance_id, "type" to type)
                    .build())
        }.doOnError { e->
            MonitorReporter.report("share",
                MonitorEvent.Builder
                    .create("before_goto_wechatpub")
                    .applyCategory("before_goto_wechatpub" to 1)
                    .applyMetric("before_goto_wechatpub_dtration" to (System.currentTimeMillis() - startTime))
                    .applyExtra("id" to instance_id, "type" to type, "msg" to (e.message ?: ""))
                    .build())
        }
    }

}
