/*
 * Handles taps on a keci review row by dispatching on reviewType. The listener set in init reads
 * reviewType, the ids, outCount and reportInfo at tap time. Type 2 opens the quiz review route and
 * type 3 opens the report or shows a status toast. Any other value does nothing.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.UserKeciReportInfo
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.extensions.LayoutContainer

class KeciRecordViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    // 回顾类型
    private var reviewType = 0

    private lateinit var bankeId: String

    private lateinit var keciId: String

    /**
     * When this is zero or less, a type 2 tap does nothing and sends no event.
     */
    private var outCount = 0

    private lateinit var xiaobanId: String

    private var reportInfo: UserKeciReportInfo? = null


    init {
        containerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                when (reviewType) {
                    1 -> {
                    }
                    2 -> {
                        if (outCount > 0){
                            var dics : HashMap<String, Any> = HashMap()
                            dics["course_id"] = bankeId
                            dics["keci_id"] = keciId
                            TeaEventSender.sendEvent("enter_test_review", dics)
                            // keshi_id is sent as an empty string and type as 1.
                            Router.build(v.context, "//exam/quiz_review")
                                .withParam("keshi_id", "").withParam(
                                    "keci_id",
                                    keciId
                                ).withParam("type", 1).withParam(
                                    "xiaoban_id",
                                    xiaobanId
                                ).withParam(
                                    "out_count", outCount
                                ).withParam("banke_id", bankeId).open()
                        }
                    }
                    3 -> {
                        // isNullOrEmpty is also true for a null reportInfo, so the else branch
                        // runs only with a non-null reportInfo and a non-empty schema. Statuses 3
                        // and 1 each have their own toast; any other status, or a null reportInfo,
                        // shows the generating message.
                        if (reportInfo?.schema.isNullOrEmpty()){
                          if (reportInfo?.status == 3){
                              ToastUtils.showToast(containerView.context,R.string.mycourse_without_keci_report)
                          }else if (reportInfo?.status == 1){
                              ToastUtils.showToast(containerView.context,R.string.mycourse_generate_time_report)
                          }else{
                              ToastUtils.showToast(containerView.context,R.string.mycourse_generating_keci_report)
                          }
                        }else{
                            UrlOpener.openUrl(reportInfo!!.schema)
                        }
                        // This is sent after either branch; with a null reportInfo, toString gives
                        // the text "null" as report_status.
                        TeaEventSender.sendEvent("learning_report_click", mapOf("keci_id" to keciId,"report_status" to reportInfo?.status.toString()))
                    }
                }
            }
        })
    }
}
