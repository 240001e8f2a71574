/*
 * Sends the user on to the quality-course detail screen with the orientation chosen from network
 * state and a video-list request. shouldLoadData picks the path: a connected non-WIFI network goes
 * straight to portrait, while WIFI or no connection first loads the list. A successful load picks
 * landscape and a failed one picks portrait. Each route ends by finishing this activity, and the
 * request's subscription is kept so it can be disposed in onDestroy.
 */
package com.edu.android.daliketang.mycourse

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.bytedance.router.h
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.daliketang.mycourse.repository.QualityClassRepository
import com.edu.android.daliketang.mycourse.repository.model.QualityVideoListResponse
import com.edu.android.widget.LoadingView
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 素养精品课详情页路由Activity
 */
@RouteUri("//course/quality/router")
class SuyangRouterActivity : BaseActivity() {

    /**
     * Read on first use, not at creation: a missing or non-String extra throws
     * IllegalArgumentException only when loadQualityVideos or routeToDetail first touches it.
     */
    private val banKeId by lazy {
        intent?.extras?.get("banke_id") as? String 
            ?: throw IllegalArgumentException("banke_id is null")
    }

    private val keCiId by lazy {
        intent?.extras?.get("keci_id") as? String 
            ?: throw IllegalArgumentException("keci_id is null")
    }

    /**
     * Holds the list request's subscription, added in onSubscribe, so onDestroy can cancel a
     * pending load.
     */
    private val disposables = CompositeDisposable()

    override fun onPrepare() {
        setContentView(R.layout.activity_suyang_router)
    }

    /**
     * Always returns true. For example, on a cellular connection it routes to portrait without any
     * request, and on WIFI it waits for the request's outcome.
     */
    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // 检查网络状态
        if (NetworkMonitor.isConnected()) {
            val networkType = NetworkMonitor.getNetworkType()
            if (!networkType.isWifi()) {
                // 非WIFI网络下直接跳转到竖屏
                routeToDetail("portrait")
                return true
            }
        }
        // WIFI网络或无网络情况,先加载视频列表
        loadQualityVideos()
        return true
    }

    private fun loadQualityVideos() {
        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        loadingView.visibility = View.VISIBLE
        
        // The response body is never read; only whether the call succeeds or fails decides the
        // orientation.
        QualityClassRepository.getQualityVideoList2(banKeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<QualityVideoListResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                @SuppressLint("SetTextI18n", "SimpleDateFormat")
                override fun onSuccess(response: QualityVideoListResponse) {
                    // Skips view lookups and routing if the activity was destroyed before the
                    // result arrived on the main thread.
                    if (this@SuyangRouterActivity.isDestroyed) return

                    val loadingView = findViewById<LoadingView>(R.id.loadingView)
                    loadingView.visibility = View.GONE

                    // 加载成功跳转到横屏
                    routeToDetail("landscape")
                }

                override fun onError(e: Throwable) {
                    if (this@SuyangRouterActivity.isDestroyed) return

                    findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                    // 加载失败默认跳转到竖屏
                    routeToDetail("portrait")
                }

            })
        }

    /**
     * Passes both ids and the orientation in the chain on h, then finishes this activity.
     */
    private fun routeToDetail(orientation: String) {
        h
            .a(this, "//course/quality/detail")
            .a("banke_id", banKeId)
            .a("keci_id", keCiId)
            .a("orientation", orientation)
            .a()

        finishActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Does not call super.onStop here; superOnStop exposes the parent's onStop to outside callers.
     */
    override fun onStop() {
        SuyangRouterActivityHook.fixEnterTransition(this)
    }

    // 供外部调用父类的 onStop
    fun superOnStop() {
        super.onStop()
    }
}
