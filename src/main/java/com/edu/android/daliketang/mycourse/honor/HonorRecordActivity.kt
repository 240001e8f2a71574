/*
 * Shows the gold or king record list for one user in a banke. The title and the analytics event
 * are chosen by the honor type in the launch extras. shouldLoadData wires the injected
 * HonorRecordRequest and a HonorRecordAdapter into a ListManager and starts a refresh.
 */
package com.edu.android.daliketang.mycourse.honor

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.manager.ListManager
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail
import kotlinx.android.synthetic.main.activity_honor_record.*
import org.jetbrains.anko.AnkoLogger
import javax.inject.Inject

/*
 * 金币&称号 记录页
 */
@RouteUri("//mycourse/honor/record")
class HonorRecordActivity : DiActivity(), AnkoLogger {

    @Inject lateinit var recordRequest: HonorRecordRequest

    /**
     * Each lazy value reads its extra on first access, not when the activity is created. It throws
     * IllegalArgumentException if the extra is absent or of the wrong type, which happens as early
     * as initViews.
     */
    private val myRank: BankeHonorRankDetail by lazy {
        intent?.extras?.get("my_rank") as? BankeHonorRankDetail
                ?: throw IllegalArgumentException("my_rank is null")
    }
    private val bankeId by lazy {
        intent?.extras?.get("banke_id") as? String
                ?: throw IllegalArgumentException("banke_id is null")
    }
    private val honorName by lazy {
        intent?.extras?.get("honor_name") as? String
                ?: throw IllegalArgumentException("honor_name is null")
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_honor_record)
    }

    override fun initViews() {
        // honorType 1 gets the gold title. Any other type uses honorName: an empty name gets a
        // fixed title, and otherwise the name is appended to the fixed prefix.
        titleBar.setTitle(when {
            myRank.honorType == 1 -> "课程金币"
            honorName.isEmpty() -> "课程王者"
            else -> "课程$honorName"
        })
        reportRankShow()
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        ListManager.with(this, record_recycler)
                .adapter(HonorRecordAdapter(this.honorName))
                .dataRequest(recordRequest)
                .emptyImage(R.drawable.ic_empty_course)
                .emptyTip("暂无记录")
                .errorImage(R.drawable.ic_network_error)
                .errorTip("网络异常")
                .loadRefresh()
        return false
    }

    /**
     * Sends the gold event for honorType 1 and the king event for every other type. Both events
     * carry the banke id and the ranked user's id.
     */
    fun reportRankShow() {
        val map = mapOf(
                "banke_id" to bankeId, "target_user_id" to myRank.userId
        )
        if (myRank.honorType == 1) {
            TeaEventSender.sendEvent("gold_rank_detail_show", map)
        } else {
            TeaEventSender.sendEvent("king_rank_detail_show", map)
        }
    }

    // super.onStop() is not called here; stopSuper() runs it.
    override fun onStop() {
        HonorRecordPreDraw.applyPreDraw(this)
    }

    fun stopSuper() {
        super.onStop()
    }

}
