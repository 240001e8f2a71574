/*
 * Shows a loading view while the router base class loads data with auto start and no animation. On
 * failure it switches to an error view with close and retry buttons.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import androidx.core.view.isVisible
import com.bytedance.router.annotation.RouteUri
import com.edu.android.daliketang.exam.interactive.R
import kotlinx.android.synthetic.main.exam_activity_interactive_router.*

@RouteUri("//exam/interactive/router")
class InteractiveRouterActivity : AbsHomeworkRouterActivity() {

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_interactive_router)
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        setWithoutAnim(true)
        loadDataWithAutoStart()
        return false
    }

    override fun initViews() {
        btnClose.setOnClickListener {
            finish()
        }

        btnRetry.setOnClickListener {
            // Retry switches back to the loading view before reloading, so a second failure shows
            // the error group again through handleError.
            errorGroup.isVisible = false
            loadingGroup.isVisible = true
            loadDataWithAutoStart()
        }
    }

    override fun handleError(throwable: Throwable) {
        errorGroup.isVisible = true
        loadingGroup.isVisible = false
    }

    override fun onStop() {
        // super.onStop runs only through callSuperOnStop.
        InteractiveRouterActivityPatch.finishAndDispatchPreDraw(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
