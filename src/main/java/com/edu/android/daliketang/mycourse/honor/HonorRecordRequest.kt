/*
 * Pages through a banke's honor records for the user in myRank and builds the rows for
 * HonorRecordAdapter. request() fetches one page. On a non-empty result it replaces the stored
 * pager with one holding the server's total and the next page number, and appendRecords adds
 * header rows on page 1. getPager returns the stored pager, so the next load continues from it.
 */
package com.edu.android.daliketang.mycourse.honor

import android.text.TextUtils
import com.edu.android.common.manager.BaseListDataRequest
import com.edu.android.common.manager.interdaces.IPager
import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRecordRepository
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRecordResponse
import com.edu.android.daliketang.mycourse.honor.repository.model.HonorPager
import com.edu.android.daliketang.mycourse.honor.repository.model.HonorRecordDivider
import com.edu.android.daliketang.mycourse.honor.repository.model.HonorRecordKingTitle
import com.edu.android.network.exception.ApiServerException
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Named

class HonorRecordRequest @Inject constructor(
        @param:Named private val bankeId: String,
        @param:Named private val honorName: String,
        @param:Named private val myRank: BankeHonorRankDetail,
        private val repo: BankeHonorRecordRepository
) : BaseListDataRequest() {

    /**
     * Starts as a default HonorPager and is replaced only after a page returns records. Empty
     * pages and errors leave it unchanged.
     */
    private var pager = HonorPager()

    /**
     * Inside request, pager names the parameter, not the field. A null pager asks for offset 0 and
     * limit 20.
     */
    override fun request(pager: IPager?) {
        repo.fetchHonorRecord(
                bankeId, myRank.honorType, pager?.offset() ?: 0, pager?.limit() ?: 20
        ).subscribeOn(AndroidSchedulers.mainThread())
         .subscribe(object : SingleObserver<BankeHonorRecordResponse> {
             override fun onSubscribe(d: Disposable) {
             }

             override fun onSuccess(result: BankeHonorRecordResponse) {
                 val records = result.recordList
                 if (records.isNullOrEmpty()) {
                     setListData()
                 } else {
                     // Page numbers count from 1: a null pager gives cur 1, and a pager at cur 2
                     // gives cur 3.
                     this@HonorRecordRequest.pager = HonorPager(
                             result.total_record_count, if (pager == null) 1 else pager.cur() + 1
                     )
                     appendRecords(this@HonorRecordRequest.pager.cur(), result)
                 }
             }

             override fun onError(e: Throwable) {
                 if (e !is ApiServerException) {
                     setListData(
                             if (e.message.isNullOrEmpty())
                                 "网络异常"
                             else e.message!!
                     )
                 } else {
                     setListData("网络异常")
                 }
             }
         })
    }

    fun appendRecords(cur: Int, result: BankeHonorRecordResponse) {
        val list = mutableListOf<Any>()
        if (cur == 1) {
            // On page 1, the total honor count is written into the shared myRank object before it
            // is added as the header row. The header row therefore carries the count from the
            // latest first-page response.
            myRank.honorCount = result.total_honor_count
            list.add(myRank)
            list.add(HonorRecordDivider("divider"))
            // Only honorType 2 gets the title row. An empty honorName falls back to the fixed king
            // wording.
            if (myRank.honorType == 2) {
                list.add(HonorRecordKingTitle(
                        if (TextUtils.isEmpty(honorName))
                            "以下课程获得了\"王者\"称号"
                        else "以下课程获得了\"$honorName\"称号"
                ))
            }
        }
        if (result.recordList.isNotEmpty()) {
            list.addAll(result.recordList)
        }
        setListData(list)
    }

    override fun getPager(): IPager? {
        return pager
    }

}
