/*
 * Shows a single image, whose URL comes from the "imgurl" intent extra, in a LargeImageView held
 * at scale 1. shouldLoadData stores the URL and calls loadLargeImage, which downloads the file
 * through ShareImageHelper on the io scheduler and delivers it on the main thread wrapped in a
 * FileRegionDecoderSource. A missing URL or a failed download reveals the arLargeError panel,
 * whose button hides the panel and retries with the stored URL. onDestroy disposes the pending
 * download so its callbacks no longer fire.
 */
package com.edu.android.daliketang.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.util.ShareImageHelper
import com.edu.android.largeimage.LargeImageView
import com.edu.android.largeimage.decoder.FileRegionDecoderSource
import com.edu.android.largeimage.decoder.RegionDecoderSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@RouteUri
class ARLargeImgActivity : BaseActivity() {
    /**
     * Kept so the retry button can reload the same URL; null when the intent has no "imgurl"
     * extra.
     */
    private var imageUrl: String? = null
    /**
     * Holds only the latest subscription; each retry replaces it.
     */
    private var downloadDisposable: Disposable? = null
    override fun initViews() {
        super.initViews()
        setSlideEnabled(false)
        setTitle(resources.getString(R.string.about_ar_card))
        // Both hooks ignore the size and scale passed in, so the minimum and maximum scale stay
        // fixed at 1.
        findViewById<LargeImageView>(R.id.arLargeImg).setCriticalScaleValueHook(
            object : LargeImageView.CriticalScaleValueHook {
                override fun getMinScale(
                    largeImageView: LargeImageView,
                    width: Int,
                    height: Int,
                    scale: Float
                ): Float {
                    return 1f
                }

                override fun getMaxScale(
                    largeImageView: LargeImageView,
                    width: Int,
                    height: Int,
                    scale: Float
                ): Float {
                    return 1f
                }

            }
        )
        findViewById<TextView>(R.id.arLargeButton).setOnClickListener {
            findViewById<LinearLayout>(R.id.arLargeError).visibility = View.GONE
            loadLargeImage(imageUrl)
        }
    }

    /**
     * The download starts here, and the base class still decides the return value.
     */
    override fun shouldLoadData(bundle: Bundle?): Boolean {
        imageUrl = intent.getStringExtra("imgurl")
        loadLargeImage(imageUrl)
        return super.shouldLoadData(bundle)
    }

    override fun onPrepare() {
        super.onPrepare()
        setContentView(R.layout.mine_activity_ar_large_img)
    }


    private fun loadLargeImage(imageUrl: String?) {

        // Both callbacks run on the main thread, because downloadAndShow observes there, so they
        // can touch views directly.
        val onSuccess = { dr: RegionDecoderSource ->
            this@ARLargeImgActivity.findViewById<LargeImageView>(
                R.id.arLargeImg
            ).setImage(dr)
            this@ARLargeImgActivity.findViewById<LinearLayout>(R.id.arLargeError).visibility = View.GONE
        }
        val onError = { _: Throwable? ->
            this@ARLargeImgActivity.findViewById<LinearLayout>(R.id.arLargeError).visibility = View.VISIBLE
        }
        downloadAndShow(imageUrl, onSuccess, onError)
    }

    /**
     * The Disposable from subscribe is kept so onDestroy can dispose the running download.
     */
    @SuppressLint("CheckResult")
    private fun downloadAndShow(
        imageUrl: String?,
        onSuccess: (RegionDecoderSource) -> Unit,
        onError: (Throwable?) -> Unit
    ) {
        // A null URL goes straight to onError with a null Throwable, so the error panel shows
        // without any download.
        if (imageUrl == null) {
            onError(null)
            return
        }
        downloadDisposable = ShareImageHelper
            .downloadImage(imageUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    onSuccess(FileRegionDecoderSource(it))
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * The base onStop is not called here; the call is handed to LargeImgActivityHook instead.
     */
    override fun onStop() {
        LargeImgActivityHook.dispatchPreDraw(this)
    }

    /**
     * Public so that code outside the class can reach the base onStop, which super only allows
     * from inside.
     */
    fun superOnStop() {
        super.onStop()
    }

    override fun onDestroy() {
        downloadDisposable?.dispose()
        super.onDestroy()
    }
}
