/*
 * Loads one honor ranking for a banke and rank type as a single list with no paging. request()
 * subscribes to the repository and switches results to the main thread. It then passes the
 * xiaobanName to the optional name binder, the rank list to the base list request and the caller's
 * own entry to the view. Any failure becomes one error message shown through setListData.
 */
package com.edu.android.daliketang.mycourse.honor

import com.edu.android.common.manager.BaseListDataRequest
import com.edu.android.common.manager.interdaces.IPager
import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRankRepository
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankResponse
import com.edu.android.network.exception.ApiServerException
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class BankeHonorRankRequest(
        private val bankeId: String,
        private val rankType: Int,
        private val repo: BankeHonorRankRepository,
        val viewBind: HonorRankView,
        val nameBinder: HonorNameBinder?
) : BaseListDataRequest() {

    /**
     * The pager argument is ignored, so every call fetches the whole ranking again.
     */
    override fun request(pager: IPager?) {
        repo.fetchHonorRank(bankeId, rankType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<BankeHonorRankResponse> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(result: BankeHonorRankResponse) {
                        if (result.xiaobanName.isNotEmpty()) {
                            nameBinder?.bindName(result.xiaobanName)
                        }
                        if (result.rankList != null) {
                            if (result.rankList.isNotEmpty()) {
                                setListData(result.rankList)
                                // The caller's own rank is shown only when the list has entries,
                                // and it is skipped when myRank is null.
                                result.myRank?.also { viewBind.showMineInfo(it) }
                            } else {
                                setListData()
                            }
                        } else {
                            setListData()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Server-side API errors always show the fixed text. Other errors show
                        // their own message, or the fixed text when that message is null or empty.
                        if (e is ApiServerException) {
                            setListData("网络异常")
                        } else {
                            setListData(
                                    if (e.message.isNullOrEmpty())
                                        "网络异常"
                                    else e.message!!
                            )
                        }
                    }
                })
    }

    /**
     * No pager is kept, so the ranking is treated as a single page.
     */
    override fun getPager(): IPager? {
        return null
    }

}
