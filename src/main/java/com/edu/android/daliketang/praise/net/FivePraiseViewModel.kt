/*
 * Holds the praise service calls for an activity. fetchScenes requests the scene config on the IO
 * scheduler and publishes only successful responses to scenesResult on the main thread.
 * saveHadShow sends the "shown" report and ignores its result.
 */
package com.edu.android.daliketang.praise.net

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.praise.net.entity.FivePraiseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FivePraiseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Created on first access; FivePraiseDependImpl observes it, and only fetchScenes writes to
     * it.
     */
    val scenesResult: MutableLiveData<FivePraiseResponse> by lazy {
        MutableLiveData<FivePraiseResponse>()
    }
    private val service: FivePraiseService =
        ApiServiceHolder.getInstance().getService(FivePraiseService::class.java) as FivePraiseService

    @SuppressLint("CheckResult")
    fun fetchScenes() = service.requestServerFilter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<FivePraiseResponse> {
                //获取配置成功即缓存
                if (it.isSuccess) {
                    // Setting .value is allowed here because observeOn moved delivery to the main
                    // thread.
                    scenesResult.value = it
                }
            }, Consumer<Throwable> {
                // 请求失败不做处理
            })

    /**
     * Fire-and-forget: subscribe() with no consumers drops both the response and any error.
     */
    fun saveHadShow() = service.requestServerSaveHadShow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
}
