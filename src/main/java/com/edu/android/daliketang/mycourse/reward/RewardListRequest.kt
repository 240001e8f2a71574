/*
 * Loads one banke's reward list for the reward screen and hands the result to the base list
 * request through setListData. Results are observed on the Android main thread, so every
 * setListData call runs there. A non-empty list is passed as data. A null or empty list calls the
 * no-argument form, and errors pass a message string. The pager argument is ignored and getPager
 * returns null, so each request loads the whole list in one call.
 */
package com.edu.android.daliketang.mycourse.reward

import com.edu.android.common.manager.BaseListDataRequest
import com.edu.android.common.manager.interdaces.IPager
import com.edu.android.daliketang.mycourse.reward.repository.BankeRewardListRepository
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardListResponse
import com.edu.android.network.exception.ApiServerException
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Named

class RewardListRequest @Inject constructor(
        @Named private val bankeId: String,
        @Named private val xiaobanId: String,
        private val repository: BankeRewardListRepository
) : BaseListDataRequest() {
    override fun request(pager: IPager?) {
        repository.loadRewardList(bankeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<BankeRewardListResponse> {
                    override fun onSuccess(t: BankeRewardListResponse) {
                        // A null list and an empty list both end in setListData() with no
                        // arguments.
                        if (t.bankeRewardList != null) {
                            if (t.bankeRewardList.isNotEmpty()) {
                                setListData(t.bankeRewardList)
                            } else {
                                setListData()
                            }
                        } else {
                            setListData()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // ApiServerException always gets the fixed message. Other errors use their
                        // own message when it is non-empty, else the same fixed text.
                        if (e is ApiServerException) {
                            setListData("网络异常")
                        } else {
                            setListData(if (!e.message.isNullOrEmpty()) e.message else "网络异常")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }

    /**
     * With no pager, the list has no further pages to load.
     */
    override fun getPager(): IPager? {
        return null
    }
}
