/*
 * Shows the result of a bundle class transfer. newInstance packs counts, tip, parent order id and
 * the transfer list as JSON into arguments; initData reads them back, renders the counts, sends a
 * result-view event and asks the course host to refresh its courses. Both analytics events reuse
 * the order id and JSON string stored by initData, so they must be sent after it runs. The button
 * sends a finish event and reopens the launch route on the my-course tab.
 */
package com.edu.android.daliketang.course.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.pay.bean.TransferClassOriginInfo
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.GsonHolder
import kotlinx.android.synthetic.main.course_transfer_bundle_course_success.*

/**
 * 捆绑转换结果页面
 */
class TransferBundleCourseSuccessFragment : BaseFragment() {

    // Assigned from arguments in initData and sent unparsed as an event parameter.
    var transInfoListStr: String? = null
    var orderId: String? = ""

    companion object {
        fun newInstance(usedTimes: Int, leftTimes: Int,
                        tip: String?, orderId: String?, transInfoList: List<TransferClassOriginInfo>?): TransferBundleCourseSuccessFragment {
            val bundle = Bundle()
            bundle.putInt("used_count", usedTimes)
            bundle.putInt("left_count", leftTimes)
            bundle.putString("tip", tip)
            bundle.putString("parent_order_id", orderId)
            // Gson turns a null list into the text "null", so the key is always present.
            bundle.putString("trans_info_list", GsonHolder.gson.toJson(transInfoList))
            val fragment = TransferBundleCourseSuccessFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_transfer_bundle_course_success, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).titleView.text = ""
        }

        // These are null only when arguments is null, and the text below would then show "null".
        val leftCount = arguments?.getInt("left_count")
        val usedCount = arguments?.getInt("used_count")
        val tip = arguments?.getString("tip")
        orderId = arguments?.getString("parent_order_id")
        transInfoListStr = arguments?.getString("trans_info_list")

        // For example, used 1 and left 2 shows "已使用1次转班机会，剩余2次", with the 2 in blue.
        val tipText = "已使用${usedCount}次转班机会，剩余<font color='#10A4FF'>${leftCount}</font>次"
        tips.text = Html.fromHtml(tipText)
        // Without a tip, the view keeps its layout text.
        tip?.let {
            tip_tv.text = it
        }

        // Runs after orderId and transInfoListStr are assigned so the event carries them.
        teaChangeBankeResultView()

        //捆绑转换成功刷新课程列表
        (GraphHolder.getGraph() as CourseProvider2).getCourseHost().refreshCourses()
    }

    override fun initView() {
        select_btn.setOnClickListener {
            teaChangeBankeFinishOperate()
            val intent = h.a(activity, "//launch")
                .a("mycourseTab", true)
                .b()
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing launch activity and
            // reuses it rather than stacking another.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            )
            startActivity(intent)
        }
    }

    /**
     * 捆绑转换结果展示埋点
     */
    fun teaChangeBankeResultView() {
        val params = mutableMapOf<String, Any?>().apply {
            put("parent_order_id", orderId)
            put("trans_info_list", transInfoListStr)
        }
        TeaEventSender.sendEvent("change_banke_result_view", params)
    }

    /**
     * 捆绑转换最终页面点击埋点
     */
    fun teaChangeBankeFinishOperate() {
        val params = mutableMapOf<String, Any?>().apply {
            put("parent_order_id", orderId)
            put("trans_info_list", transInfoListStr)
            put("operation", "view_new_banke")
        }
        TeaEventSender.sendEvent("change_banke_finish_operate", params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
