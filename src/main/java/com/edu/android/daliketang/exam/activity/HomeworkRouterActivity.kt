/*
 * Routes into a homework flow whose loading starts as soon as shouldLoadData runs. A failure hides
 * the loading view and shows an error view, whose retry button reloads only when NetHelper reports
 * a network. onStop hands off to HomeworkRouterActivityPatch, and callSuperOnStop exposes the base
 * onStop.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.view.View
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.helper.NetHelper
import com.edu.android.daliketang.exam.R
import kotlinx.android.synthetic.main.exam_activity_homework_router.*

@RouteUri("//exam/homework/router")
class HomeworkRouterActivity : AbsHomeworkRouterActivity() {

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_homework_router)
    }

    override fun initViews() {
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        errorView.setRetryClickListener(View.OnClickListener { v ->
            if (NetHelper.checkNetwork(true)) {
                // The error view is hidden before reloading; when the network check fails it stays
                // as it is and nothing is retried.
                errorView.visibility = View.GONE
                loadDataWithAutoStart()
            }
        })
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        loadDataWithAutoStart()
        return false
    }

    override fun handleError(throwable: Throwable) {
        loadingView.visibility = View.GONE
        errorView.showErrorState()
    }

    override fun onStop() {
        HomeworkRouterActivityPatch.finishAndDispatchPreDraw(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
