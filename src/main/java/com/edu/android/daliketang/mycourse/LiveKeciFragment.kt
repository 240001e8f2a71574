/*
 * Watches MyLiveKeciViewModel, built from the keci_id argument, and reacts to each non-null
 * result. When the result's keciList has entries, it shows a LiveKeciRemindDialog in the child
 * fragment manager. When the list is empty, it runs a cache-size check off the main thread
 * instead, clears the caches if the combined size passes the threshold, and logs the outcome
 * through CacheCleanResultConsumer. Any reminder dialog left over in the child fragment manager is
 * removed before observing starts, so a stale dialog is not shown next to a new one.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.Logger
import com.edu.android.common.depends.Marker
import com.edu.android.common.helper.CacheManager
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.viewmodel.MyLiveKeciViewModel
import com.edu.android.daliketang.mycourse.widget.LiveKeciRemindDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class LiveKeciFragment : Fragment(), Marker {


    private val keciId: String by lazy {
        // A missing or non-String argument becomes an empty string, which later turns off the last
        // createDialog flag through isNotEmpty.
        arguments?.get("keci_id") as? String ?: ""
    }

    private lateinit var liveKeciViewModel: MyLiveKeciViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 移除残留的提醒弹窗
        val wrongDialog =
            childFragmentManager.findFragmentByTag(LiveKeciRemindDialog.F_TAG)

        wrongDialog?.let {
            // The commit runs synchronously and allows state loss, so the old dialog is gone
            // before the observer can show a new one, even after state has been saved.
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }

        // The factory ignores modelClass and always builds MyLiveKeciViewModel with keciId; the
        // unchecked cast only holds when that class is requested.
        liveKeciViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = MyLiveKeciViewModel(
                keciId
            ) as T

        }).get(MyLiveKeciViewModel::class.java)
        liveKeciViewModel.data.observe(this, Observer {
            it?.let {
                showLiveKeciDialog(it.keciList)
            }
        })
    }

    private fun showLiveKeciDialog(keciList: List<Keci>) {
        // An empty list shows no dialog; the cache check subscribes on Schedulers.io() with no
        // observeOn, so both the checker and the consumer run on an IO thread.
        if (keciList.isEmpty()) {
            //没有正在上课弹窗时，缓存超过1G后自动清理
            Observable.create(CacheSizeChecker)
                .subscribeOn(Schedulers.io()).subscribe(CacheCleanResultConsumer)
            return
        }
        val localActivity = activity
        // activity is null once the fragment is detached, and createDialog may return null; in
        // either case no dialog is shown.
        localActivity?.let {
            LiveKeciRemindDialog.createDialog(keciList, localActivity, keciId.isNotEmpty())
                ?.show(childFragmentManager)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object CacheSizeChecker :
        ObservableOnSubscribe<Int> {
        override fun subscribe(emitter: ObservableEmitter<Int>) {

            val cacheManager = CacheManager.getInstance()
            val playbackDbCacheSize = cacheManager.databaseSize
            val totalDiskCacheUsage = cacheManager.totalCacheAnalysis()
            Logger.d(CacheManager.TAG, "playbackDbSize $playbackDbCacheSize")
            // Example: disk usage 800,000,000 plus database 300,000,000 gives 1,100,000,000, which
            // is above the threshold, so the caches are cleared and 1 is emitted; a total exactly
            // equal to the threshold emits 0 because the test is strict.
            val totalCache = totalDiskCacheUsage + playbackDbCacheSize

            if (totalCache > 1073741824) {
                //自动清理存储超过1G
                cacheManager.clearAllCaches()
                emitter.onNext(1)
                // Both sizes in the event were measured before clearing, so they record what was
                // removed.
                val eventData = JSONObject()
                eventData.put("cache_size", totalDiskCacheUsage)
                eventData.put("playback_db_size", playbackDbCacheSize)
                com.bytedance.framwork.core.monitor.c.a("widgets", null, eventData, null)
            } else {
                emitter.onNext(0)
            }
            // Each branch emits one value and then completes, so every subscription delivers
            // exactly one result.
            emitter.onComplete()
        }
    }

    //清缓存的主要结果
    private object CacheCleanResultConsumer : io.reactivex.functions.Consumer<Int> {

        /**
         * Only 1 and 3 have their own messages; 0, null or any other value logs that no cleanup
         * was needed.
         */
        override fun accept(integer: Int?) {
            if (integer != null && integer == 1) {
                Logger.d(CacheManager.TAG, "自动清理缓存成功")
            } else if (integer != null && integer == 3) {
                Logger.d(CacheManager.TAG, "clean playback db success")
            } else {
                Logger.d(CacheManager.TAG, "缓存不超过1G，不需要清理")
            }
        }
    }



}
