/*
 * Drives the reward screen for one banke id: it loads reward sections and explanation items
 * through the fetchers and claims single reward entries, exposing results as LiveData fields.
 * Every request runs on the io scheduler, delivers on the main thread and adds its disposable to
 * one CompositeDisposable that onCleared disposes. claimReward reads rewardSections, so a claim
 * sends nothing until loadRewardList has succeeded; a successful claim replaces the matching
 * section in place and re-posts the list.
 */
package com.edu.android.daliketang.mycourse.reward.v2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardExplainV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardFetchV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardListV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardExplainItem
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardExplainResponse
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardFetchResponse
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardListResponse
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardSection
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class RewardV2ViewModel(private val bankeId: String,
                        private val rewardListApi: BankeRewardListV2Fetcher,
                        private val rewardFetchApi: BankeRewardFetchV2Fetcher,
                        private val rewardExplainApi: BankeRewardExplainV2Fetcher
) : ViewModel() {
    /**
     * Holds every in-flight subscription so onCleared can cancel them together.
     */
    private val disposables = CompositeDisposable()
    val listLoading = MutableLiveData<Boolean>()
    val rewardLoading = MutableLiveData<Boolean>()
    val listLoaded = MutableLiveData<Boolean>()
    val explainLoaded = MutableLiveData<Boolean>()
    val tipError = SingleLiveEvent<String>()
    val listError = SingleLiveEvent<String>()
    /**
     * Coin count and reward content text from a successful claim.
     */
    val rewardFetched = SingleLiveEvent<Pair<Int, String>>()
    val rewardSections = MutableLiveData<List<RewardSection>>()
    val explainItems = MutableLiveData<List<RewardExplainItem>>()
    /**
     * Section and item indexes passed to the last successful claimReward call.
     */
    val claimedPosition = MutableLiveData<Pair<Int, Int>>()

    public override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * On subscribe, listLoaded goes false and listLoading true; a transport failure posts a fixed
     * error text, while a server-side failure posts its errTips through handleListResponse.
     */
    fun loadRewardList() {
        rewardListApi.getRewardListV2(bankeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SingleObserver<RewardListResponse> {
                    override fun onSuccess(t: RewardListResponse) {
                        handleListResponse(t)
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        disposables.add(disposable)
                        listLoaded.postValue(false)
                        listLoading.postValue(true)
                    }

                    override fun onError(e: Throwable) {
                        listLoading.postValue(false)
                        listError.postValue("网络错误")
                    }
                })
    }

    /**
     * Uses the same rewardLoading flag and tipError channel as claimReward, so observers cannot
     * tell which request they belong to.
     */
    fun loadExplains() {
        rewardExplainApi.getExplains(bankeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<RewardExplainResponse> {
                    override fun onSuccess(t: RewardExplainResponse) {
                        handleExplainResponse(t)
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        disposables.add(disposable)
                        rewardLoading.postValue(true)
                    }

                    override fun onError(e: Throwable) {
                        rewardLoading.postValue(false)
                        tipError.postValue("获取提示失败！")
                    }
                })
    }

    /**
     * Returns without a request when sections are not loaded, either index is too large, the
     * section has no reward list, or the item's rewardStatus is 3; for example, with two sections
     * loaded, sectionIndex 2 stops at the first size check.
     */
    fun claimReward(sectionIndex: Int, itemIndex: Int) {
        val r = rewardSections.value?:return
        if (sectionIndex >= r.size) {
            return
        }
        val rewards = r[sectionIndex].rewardList?:return
        if (itemIndex >= rewards.size) {
            return
        }
        val rtyp = r[sectionIndex].rewardType
        val item = rewards[itemIndex]
        if (item.rewardStatus == 3) {
            return
        }
        // The server identifies the reward by the section's rewardType and the item's targetCount,
        // not by the indexes.
        rewardFetchApi.fetchRewardV2(bankeId, rtyp, item.targetCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<RewardFetchResponse> {
                    override fun onSuccess(t: RewardFetchResponse) {
                        handleFetchResponse(t, sectionIndex, itemIndex, rtyp)
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        disposables.add(disposable)
                        rewardLoading.postValue(true)
                    }

                    override fun onError(e: Throwable) {
                        rewardLoading.postValue(false)
                        tipError.postValue("领取失败")
                    }
                })
    }


    private fun handleListResponse(e: RewardListResponse) {
        Logger.d("RewardV2", "rewardListApi ->")
        Logger.d("RewardV2", e.toString())
        // Cleared before the success check so the indicator stops on both outcomes.
        listLoading.postValue(false)
        if (e.isSuccess()) {
            listLoaded.postValue(true)
            // Copies into a fresh ArrayList so rewardSections holds a mutable list, which
            // handleFetchResponse later casts and edits in place.
            val r = ArrayList<RewardSection>()
            r.addAll(e.rewardList)
            rewardSections.postValue(r)
        } else {
            // listLoaded stays false from onSubscribe in this branch.
            listError.postValue(e.errTips)
        }
    }

    private fun handleExplainResponse(e: RewardExplainResponse) {
        Logger.d("RewardV2", "rewardExplainApi ->")
        Logger.d("RewardV2", e.toString())
        rewardLoading.postValue(false)
        if (e.isSuccess()) {
            explainLoaded.postValue(true)
            explainItems.postValue(e.explains)
        } else {
            tipError.postValue(e.errTips)
        }
    }

    private fun handleFetchResponse(response: RewardFetchResponse, sectionIndex: Int, itemIndex: Int, rewardType: Int) {
        Logger.d("RewardV2", "rewardFetchApi ->")
        Logger.d("RewardV2", response.toString())
        rewardLoading.postValue(false)
        if (response.isSuccess()) {
            // Replaces every section whose rewardType matches the claimed one with the returned
            // rewardDetail, then posts the same list object again so observers see the change.
            rewardSections.let {data ->
                data.value?.forEachIndexed { idx, section ->
                    if (rewardType == section.rewardType) {
                        (rewardSections.value as MutableList<RewardSection>?)?.set(idx, response.rewardDetail)
                    }
                }
                data.postValue(data.value)
            }

            claimedPosition.postValue(Pair(sectionIndex, itemIndex))
            rewardFetched.postValue(Pair(response.coinCount, response.rewardContent))
            // Reports the shown reward with the coin count and the returned detail's name and
            // type.
            RewardReporter.reportRewardSuccessShow(bankeId, response.coinCount, response.rewardDetail.rewardName, response.rewardDetail.rewardType)
        } else {
            tipError.postValue(response.errTips)
        }
    }
}
