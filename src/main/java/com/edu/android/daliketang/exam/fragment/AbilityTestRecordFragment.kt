/*
 * Shows the user's ability test history as a single, non-paged list and opens a report when a
 * record is tapped. initData shows the loading view and calls loadData. loadData fetches the
 * history on an IO thread and hands either the list or null to setData on the main thread.
 * Pull-to-refresh is turned off, and refresh and loadMore do nothing, so the first fetch is the
 * only load. The subscription is held in disposable until onDestroy disposes it. The empty and
 * error views get their own image and text before the base class shows them.
 */
package com.edu.android.daliketang.exam.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bytedance.router.h
import com.edu.android.common.adapter.BaseRecycleViewAdapter
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.BaseRefreshFragment
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.AbilityTestRecordAdapter
import com.edu.android.daliketang.exam.entity.AbilityTestRecord
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AbilityTestRecordFragment : BaseRefreshFragment<TypedItem>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by loadData and disposed in onDestroy, so a late result cannot reach setData after the
     * fragment is gone.
     */
    private var disposable: Disposable? = null

    override fun initView() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7358)
        if (patch.isSupported) {
            return
        }
        super.initView()
        // Matches the empty refresh() below; otherwise a pull gesture would call refresh(), which
        // does nothing here.
        setEnableRefresh(false)
        recyclerView.setBackgroundColor(Color.parseColor("#F9F9FA"))
        this.rootView.setBackgroundColor(Color.parseColor("#F6F6F6"))
    }

    override fun initData(savedInstanceState: Bundle?) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7359)
        if (patch.isSupported) {
            return
        }
        showLoadView()
        loadData()
    }

    override fun createAdapter(): BaseRecycleViewAdapter<TypedItem> {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7360)
        if (patch.isSupported) {
            return patch.result as BaseRecycleViewAdapter<TypedItem>
        }
        return AbilityTestRecordAdapter()
    }

    override fun loadData() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7361)
        if (patch.isSupported) {
            return
        }
        // Failures are not reported directly here. The error consumer passes null to setData, the
        // same entry point a successful list uses.
        this.disposable = ExamRepository.fetchAbilityTestHistory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<List<AbilityTestRecord>> { list -> setData(list) }, Consumer<Throwable> { setData(null) })
    }

    override fun refresh() {}

    override fun loadMore(page: Int) {}

    override fun onItemClick(view: View?, item: TypedItem?) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(view, item), this, changeQuickRedirect, false, 7362)
        if (patch.isSupported) {
            return
        }
        // Drops a tap that comes too soon after the previous one, so a quick double tap does not
        // open the report twice.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return
        }
        // The adapter holds TypedItem, so any item that is not an AbilityTestRecord is ignored.
        if (item !is AbilityTestRecord) {
            return
        }
        // Passes enter_from=record, enter_type=3, an empty banke_id and the tapped record's
        // examinationId to the exam/AbilityTest/reportV2 route.
        h.a(activity as Context?, "exam/AbilityTest/reportV2").a("enter_from", "record").a("enter_type", 3).a("banke_id", "").a("examination_id", item.examinationId).a()
    }

    override fun onDestroyView() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7368)
        if (patch.isSupported) {
            return
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7363)
        if (patch.isSupported) {
            return
        }
        super.onDestroy()
        // Still null if loadData never ran.
        if (this.disposable != null) {
            this.disposable!!.dispose()
        }
    }

    override fun showEmptyView() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7364)
        if (patch.isSupported) {
            return
        }
        // The image and text are set before super.showEmptyView(), so the view is already filled
        // in when the base class shows it.
        this.errorView.setImageResource(R.drawable.ic_empty)
        this.errorView.setText("你还没有测试记录")
        super.showEmptyView()
    }

    override fun showErrorView() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7365)
        if (patch.isSupported) {
            return
        }
        this.errorView.setImageResource(R.drawable.ic_network_error)
        this.errorView.setText("网络异常")
        super.showErrorView()
    }
}
