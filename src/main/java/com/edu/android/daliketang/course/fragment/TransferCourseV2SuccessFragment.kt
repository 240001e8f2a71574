/*
 * Shows the result screen after a class transfer. initData reads the transfer response and both
 * class IDs from the hosting activity's intent, renders the HTML transfer message, and shows the
 * tutor block only when the response reports a tutor. Two click handlers, each gated by
 * ClickIntervalChecker, either copy the tutor contact ID and try to open an external app, or
 * refresh courses and route to the course tab. Both handlers log through teaOperate, which reads
 * bankeId and targetBankeId, so those fields come from initData.
 */
package com.edu.android.daliketang.course.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.pay.bean.response.TransferCourseV2Response
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.ClickIntervalChecker

class TransferCourseV2SuccessFragment : BaseFragment() {

    /**
     * 换班返回的数据
     */
    var response: TransferCourseV2Response? = null

    /**
     * 源班课ID
     */
    var bankeId: String = ""

    /**
     * 目标班课ID
     */
    var targetBankeId: String = ""

    override fun initView() {
        // empty
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_transfer_success_v2, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Any failure here, including a missing "banke_id" or "target_banke_id" extra hitting a !!
        // check, is swallowed. Fields assigned before the failure keep their values: if only
        // "banke_id" is missing, response is set, targetBankeId stays "", the tips text is not
        // set, and the tutor block below still uses response.
        try {
            response = activity?.intent?.getParcelableExtra("response")
            bankeId = activity?.intent?.getStringExtra("banke_id")!!
            targetBankeId = activity?.intent?.getStringExtra("target_banke_id")!!
            // A null or empty transferMsg leaves the tips view untouched; API 24 and newer use the
            // flag-taking fromHtml overload, older devices the single-argument one.
            val transferMsg = if (response?.transferMsg.isNullOrEmpty()) {
                null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(response?.transferMsg, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(response?.transferMsg)
            }

            transferMsg?.let {
                requireView().findViewById<TextView>(R.id.tips).text = it
            }
        } catch (e: Exception) {
            // 参数缺失或解析失败时忽略
        }

        kotlin.run {
            val info = response?.info
            // The tutor container ends up visible only when info is non-null and isHasTutor is
            // true; a null response, null info or no tutor all hide it.
            if (info != null) {
                if (info.isHasTutor) {
                    requireView().findViewById<FrameLayout>(R.id.tutor_container).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.title).text = info.messageTitle
                    requireView().findViewById<TextView>(R.id.content).text =
                        response?.info?.messageContent

                    requireView().findViewById<TextView>(R.id.wechat)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Taps that arrive before ClickIntervalChecker reports the
                                // interval as elapsed are dropped, so one burst of taps copies and
                                // launches once.
                                if (!ClickIntervalChecker.isIntervalElapsed()) {
                                    return
                                }
                                teaOperate("copy_wechat")
                                val wechatManager =
                                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                wechatManager.setPrimaryClip(
                                    ClipData.newPlainText(
                                        null,
                                        response?.info?.wechatId
                                    )
                                )
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed or has no launcher activity; then the else branch runs
                                // instead of startActivity.
                                val intent =
                                    activity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm")
                                if (intent != null) {
                                    startActivity(intent)
                                } else {
                                    n.a(activity, "请先下载微信")
                                }
                            }

                        })
                } else {
                    requireView().findViewById<FrameLayout>(R.id.tutor_container).visibility =
                        View.GONE
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.tutor_container).visibility =
                    View.GONE
            }
        }



        requireView().findViewById<TextView>(R.id.go_class_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    // Asks the course host to refresh courses, logs "go_detail", then builds a
                    // "//launch" route with mycourseTab set to true.
                    GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                    teaOperate("go_detail")
                    val intent =
                        h.a(activity, "//launch").a("mycourseTab", true)
                            .b()
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity
                    // and clears those above it rather than stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            })
    }

    /**
     * 换班完成页面埋点
     */
    private fun teaOperate(operate: String) {
        // Every event has the same name plus both class IDs and the operation, e.g. a copy tap
        // sends operation "copy_wechat"; the IDs are empty strings if initData did not fill them.
        TeaEventSender.sendEvent(
            "change_banke_finish_operate", mutableMapOf<String, Any>().apply {
                put("banke_id", bankeId)
                put("target_banke_id", targetBankeId)
                put("operation", operate)

            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
