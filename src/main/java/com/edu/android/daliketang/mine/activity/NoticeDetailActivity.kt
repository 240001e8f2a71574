/*
 * Shows a paged list of notices for the referer type given in the launch intent, loading pages
 * through NoticeDetailRepository and rendering them with NoticeDetailAdapter. Each load goes
 * through loadNotices, whose type code picks the starting cursor and how the result changes the
 * list: replace it for a first fetch or refresh, append to it for a load-more. The cursor and
 * hasMore fields carry paging state between calls: after every non-empty page the cursor moves to
 * the last letter's score, and the next load-more sends that value. The refresh layout's gestures,
 * the empty image, the loading view, the error group and the new-notices banner are switched on or
 * off by each outcome.
 */
package com.edu.android.daliketang.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.adapter.NoticeDetailAdapter
import com.edu.android.daliketang.mine.bean.NoticeDataList
import com.edu.android.daliketang.mine.repository.impl.NoticeDetailRepository
import com.edu.android.network.provider.ResultCallback
import com.edu.android.utils.ClickIntervalChecker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.notice_detail_layout.*

/**
 * 消息盒子详情页
 */
@RouteUri("//site_letters")
class NoticeDetailActivity : BaseActivity() {

    // Paging position sent to the repository; set by loadNotices before a first fetch or refresh,
    // and otherwise left at the last letter score of the previous non-empty page.
    private var cursor = 0L

    // Copied from the server's isHasMore, but only when a page is non-empty; an empty page leaves
    // the old value.
    private var hasMore = false

    // Read once on first access; a missing or non-Int extra throws IllegalArgumentException, and
    // the first access is the initial loadNotices call from shouldLoadData.
    private val refererType: Int by lazy {
        intent?.extras?.get("referer_type") as? Int
            ?: throw IllegalArgumentException("referer_type is null")
    }

    // Starting cursor for a first fetch without restore; falls back to 0 when the extra is absent
    // or not a Long.
    private val score: Long by lazy {
        intent?.extras?.get("score") as? Long ?: 0L
    }

    private lateinit var adapter: NoticeDetailAdapter

    override fun onPrepare() {
        setContentView(R.layout.notice_detail_layout)
    }

    override fun initViews() {
        titleBar?.setTitle("消息盒子")
        // When offline, finishLoadMore stops the footer animation, because no request will arrive
        // to finish it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_error)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                return@setOnLoadMoreListener
            }
            loadNotices(2)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_error)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                return@setOnRefreshListener
            }
            loadNotices(3)
        }
        // The banner is hidden before the network check, so an offline tap still dismisses it
        // without reloading.
        findViewById<TextView>(R.id.moreNoticeView).setOnClickListener {
            moreNoticeView.visibility = View.GONE
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_error)
                return@setOnClickListener
            }
            loadNotices(1, true)
        }
        // Taps closer together than ClickIntervalChecker allows are ignored, so rapid retries do
        // not stack up requests.
        findViewById<TextView>(R.id.errorBtn).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            loadNotices(1)
        }
        adapter = NoticeDetailAdapter(this)
        findViewById<RecyclerView>(R.id.noticeRecyclerView).adapter = adapter
        noticeRecyclerView.setHasFixedSize(true)
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // Starts the first fetch from the score extra.
        loadNotices(1)
        return true
    }

    /**
     * @param type 1 first fetch 2 fetch more 3 refresh
     * @param restore true 时从游标 0 开始加载，否则从 score 开始
     */
    private fun loadNotices(type: Int, restore: Boolean = false) {
        // Type 2 takes neither branch and keeps the cursor from the previous page. Example: score
        // 500 makes the first fetch use cursor 500; if that page's last letter has score 420, the
        // next load-more sends 420.
        when (type) {
            1 -> {
                cursor = if (restore) 0 else score
                loadingView.visibility = View.VISIBLE
            }
            3 -> {
                cursor = 0
            }
            else -> {
            }
        }
        NoticeDetailRepository.fetchNoticeDetail(refererType, cursor, object : ResultCallback<NoticeDataList> {
            override fun onSuccess(data: NoticeDataList) {
                errorGroup.visibility = View.GONE
                loadingView.visibility = View.GONE
                emptyIv.visibility = View.GONE
                data.letters.let {
                    if (it.isNotEmpty()) {
                        hasMore = data.isHasMore
                        when (type) {
                            1 -> {
                                if (hasMore) {
                                    refreshLayout.setEnableLoadMore(true)
                                    refreshLayout.setEnableRefresh(true)
                                } else {
                                    // Once no more pages exist, the final letter of the list is
                                    // flagged isPinned before it reaches the adapter.
                                    it.last().isPinned = true
                                    refreshLayout.setEnableRefresh(true)
                                    refreshLayout.setEnableLoadMore(false)
                                }
                                // The new-notices banner appears only on a first fetch; a refresh
                                // always hides it.
                                if (data.isHasNew) {
                                    moreNoticeView.visibility = View.VISIBLE
                                } else {
                                    moreNoticeView.visibility = View.GONE
                                }
                                adapter.setItems(it)
                            }
                            2 -> {
                                refreshLayout.finishLoadMore()
                                if (!hasMore) {
                                    it.last().isPinned = true
                                    refreshLayout.setEnableLoadMore(false)
                                }
                                adapter.addItems(it)
                            }
                            3 -> {
                                if (hasMore) {
                                    refreshLayout.setEnableLoadMore(true)
                                } else {
                                    it.last().isPinned = true
                                    refreshLayout.setEnableLoadMore(false)
                                }
                                moreNoticeView.visibility = View.GONE
                                refreshLayout.finishRefresh()
                                adapter.setItems(it)
                            }
                        }
                        // Advances the paging position for the next load-more.
                        cursor = it.last().score
                    } else {
                        // An empty refresh must still stop the header animation and clear the old
                        // list, otherwise stale letters would stay on screen.
                        if (3 == type) {
                            refreshLayout.finishRefresh()
                            adapter.clearItems()
                        }
                        if (3 == type || 1 == type) {
                            moreNoticeView.visibility = View.GONE
                            refreshLayout.setEnableLoadMore(false)
                            emptyIv.visibility = View.VISIBLE
                        }
                        // An empty load-more leaves the current list as it is and only stops the
                        // footer and turns paging off.
                        if (2 == type) {
                            refreshLayout.finishLoadMore()
                            refreshLayout.setEnableLoadMore(false)
                        }
                    }
                }
            }

            // Both gestures are disabled, so the error button, which retries as a first fetch, is
            // the way back; a successful non-empty first fetch turns refresh and load-more on
            // again.
            override fun onError(throwable: Throwable?) {
                moreNoticeView.visibility = View.GONE
                refreshLayout.run {
                    finishRefresh()
                    finishLoadMore()
                    setEnableLoadMore(false)
                    setEnableRefresh(false)
                }
                emptyIv.visibility = View.GONE
                loadingView.visibility = View.GONE
                errorGroup.visibility = View.VISIBLE
            }

        })
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    // Passes this instance to NoticeDetailActivityHook rather than calling super.onStop here.
    override fun onStop() {
        NoticeDetailActivityHook.dispatchPreDraw(this)
    }

    // The stop hook calls back into this to reach the base onStop.
    fun callSuperOnStop() {
        super.onStop()
    }

}
