/*
 * Loads the list of complaint options for a video homework item and submits the chosen options for
 * it, keyed by vWorkId. Construction starts loadReportConfig at once, so the options request is in
 * flight as soon as the view model exists. Both requests share loadingLive, which is set true
 * before the call and false on success or failure. Results reach observers through read-only
 * LiveData views: options-loading errors go to errorState, and a successful submit sets
 * submittedState. Each outcome is reported with a status code and elapsed milliseconds, and every
 * method and callback skips its body when PatchProxy reports isSupported.
 */
package com.edu.android.daliketang.videohomework.question.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.base.videohomwork.VhResultReporter
import com.edu.android.base.videohomwork.datasource.VideoHomeworkFetcher
import com.edu.android.base.videohomwork.model.VideoComplainConfig
import com.edu.android.base.videohomwork.model.VideoComplainRequest
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.network.exception.ApiServerException
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoReportViewModel(private val vWorkId: String) : DisposableViewModel() {
    private val loadingLive = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = loadingLive

    private val errorLive = MutableLiveData<Throwable>()
    val errorState: LiveData<Throwable>
        get() = errorLive

    private val reportItemsLive = MutableLiveData<List<VideoComplainConfig>>()
    val reportItemsState: LiveData<List<VideoComplainConfig>> = reportItemsLive

    /**
     * Resolved on first access, which is the init call below, so the service is looked up during
     * construction.
     */
    private val fetcher: VideoHomeworkFetcher by lazy {
        ApiServiceHolder.getInstance().getService(VideoHomeworkFetcher::class.java)
    }

    private val submittedLive = MutableLiveData<Boolean>()
    val submittedState: LiveData<Boolean> = submittedLive

    init {
        loadReportConfig()
    }

    fun loadReportConfig() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                16778
            ).isSupported
        ) {
            return
        }
        loadingLive.value = true
        // start times the request; a start at 1000 ms and completion at 1350 ms report 350.
        val start = System.currentTimeMillis()
        val disposable = fetcher.getReportConfig().io2Main()
            .subscribe({
                if (PatchProxy.proxy(
                        arrayOf<Any>(it),
                        this,
                        changeQuickRedirect,
                        false,
                        16781
                    ).isSupported
                ) {
                    return@subscribe
                }
                loadingLive.value = false
                // loadingState turns false before the items are published, and observers of
                // reportItemsState receive it.configs as delivered.
                reportItemsLive.value = it.configs
                VhResultReporter.reportVideoComplainConfig(
                    0,
                    System.currentTimeMillis() - start
                )
            }, {
                if (PatchProxy.proxy(
                        arrayOf<Any>(it),
                        this,
                        changeQuickRedirect,
                        false,
                        16782
                    ).isSupported
                ) {
                    return@subscribe
                }
                // ApiServerException is kept out of errorState, so only other failures reach
                // observers; loading still ends and the failure is still reported.
                if (it !is ApiServerException) {
                    errorLive.value = it
                }
                loadingLive.value = false
                // Status 1 marks failure and carries the throwable, while the success path reports
                // 0 without one.
                VhResultReporter.reportVideoComplainConfig(
                    1,
                    System.currentTimeMillis() - start,
                    it
                )
            })
        // Tracked in disposables together with any submit subscription.
        disposables.add(disposable)
    }

    /**
     * Sends vWorkId with the given items in one VideoComplainRequest. Calling it again while a
     * request is pending starts a second request.
     */
    fun submitReport2(items: List<VideoComplainConfig>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(items),
                this,
                changeQuickRedirect,
                false,
                16779
            ).isSupported
        ) {
            return
        }
        loadingLive.value = true
        val start = System.currentTimeMillis()
        val disposable =
            fetcher.submitReport(VideoComplainRequest(vWorkId, items)).io2Main()
                .subscribe({
                    if (PatchProxy.proxy(
                            arrayOf<Any>(it),
                            this,
                            changeQuickRedirect,
                            false, 16783
                        ).isSupported
                    ) {
                        return@subscribe
                    }
                    loadingLive.value = false
                    // submittedState only ever becomes true here and is never reset.
                    submittedLive.value = true
                    VhResultReporter.reportSubmitVideoComplain(
                        0,
                        System.currentTimeMillis() - start
                    )
                }, {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(it),
                            this,
                            changeQuickRedirect,
                            false,
                            16784
                        ).isSupported
                    ) {
                        return@subscribe
                    }
                    // A failed submit sets neither errorState nor submittedState, so observers
                    // learn of it only through loadingState turning false. Because loadingLive is
                    // shared with loadReportConfig, whichever of two overlapping requests finishes
                    // first clears it.
                    loadingLive.value = false
                    VhResultReporter.reportSubmitVideoComplain(
                        1,
                        System.currentTimeMillis() - start,
                        it
                    )
                })
        disposables.add(disposable)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
