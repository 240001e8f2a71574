/*
 * Provides the base for QR-code payment screens. It inflates the layout, logs back and save
 * clicks, and leaves the ready, error, loading and binding hooks to subclasses. loadQrCode fetches
 * the QR image and an optional logo through ImageLoader. Each callback stores its bitmap in a
 * shared slot and waits at a CyclicBarrier on a pool thread. When every party has arrived, the
 * barrier action composites the logo onto the QR code on the main thread and hands the result to
 * nextOp.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.canvas.DimensionUtils
import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2
import com.android.ttcjpaysdk.integrated.counter.paymethod.RequestPoller
import kotlin.jvm.internal.Ref
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils
import org.json.JSONObject
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

abstract class QrCodeWrapper(contentView: View, resId: Int) : BaseViewHolder(contentView) {

    protected var qrCodeInfo: CounterResponse2? = null
    /**
     * Two threads let both image callbacks block at the barrier at the same time, which matches
     * the check in loadQrCode.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(2)
    var controller: RequestPoller? = null
    var isProcessing = false

    init {
        LayoutInflater.from(context).inflate(resId, contentView as ViewGroup)
    }

    abstract fun onQrCodeReady()
    abstract fun onQrCodeError()
    abstract fun showLoading(isLoading: Boolean)
    abstract fun bindQrCode(qrCodeInfo: CounterResponse2?)

    fun trackBackClick() {
        CJPayLayoutUtils.logEvent("wallet_cashier_scancode_back_click", JSONObject())
    }

    fun trackSaveClick() {
        CJPayLayoutUtils.logEvent("wallet_cashier_scancode_save_click", JSONObject())
    }

    /**
     * Stores the QR bitmap on both success and failure (failure may pass null), then holds a pool
     * thread at the barrier until all parties arrive.
     */
    private class QrCodeImageCallback(
        private val executor: ExecutorService,
        private val qrCodeRef: Ref.ObjectRef<Bitmap?>,
        private val barrier: CyclicBarrier
    ) : ImageLoader.BitmapListener {
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            executor.execute {
                qrCodeRef.element = bitmap
                barrier.await()
            }
        }

        override fun onBitmapFailed(bitmap: Bitmap?) {
            executor.execute {
                qrCodeRef.element = bitmap
                barrier.await()
            }
        }
    }

    /**
     * Performs the same handoff as QrCodeImageCallback, but writes into the logo slot.
     */
    private class LogoImageCallback(
        private val executor: ExecutorService,
        private val logoRef: Ref.ObjectRef<Bitmap?>,
        private val barrier: CyclicBarrier
    ) : ImageLoader.BitmapListener {
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            executor.execute {
                logoRef.element = bitmap
                barrier.await()
            }
        }

        override fun onBitmapFailed(bitmap: Bitmap?) {
            executor.execute {
                logoRef.element = bitmap
                barrier.await()
            }
        }
    }

    /**
     * Declared as an extension so the receiver pool is the one that runs the callback tasks.
     */
    fun ExecutorService.loadQrCode(qrCodeUrl: String, logoUrl: String, nextOp: (Bitmap) -> Unit) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return
        }
        // Sets the number of parties. With an empty logo URL only the QR callback arrives, so a
        // count of 1 trips the barrier on a single await.
        val count = if (TextUtils.isEmpty(logoUrl)) {
            1
        } else {
            2
        }
        // Every waiting party occupies a pool thread, so a pool of 1 with a count of 2 would block
        // forever with the second task queued. A receiver that is not a ThreadPoolExecutor cannot
        // be checked and is rejected.
        if (this !is ThreadPoolExecutor || this.maximumPoolSize < count) {
            return
        }
        // The callbacks and the barrier action share these slots. CyclicBarrier makes writes done
        // before await visible to the barrier action.
        val qrCodeRef = Ref.ObjectRef<Bitmap?>().also {
            it.element = null
        }
        val logoRef = Ref.ObjectRef<Bitmap?>().also {
            it.element = null
        }
        // Once every requested image has arrived, draw the logo onto the centre of the QR code on the main thread
        val barrier = CyclicBarrier(count, Runnable {
            // The barrier action runs on the last pool thread to arrive, so drawing and UI hooks
            // are posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                // This runs before the null check, so it fires even when the QR image failed.
                onQrCodeReady()
                val qrCode = qrCodeRef.element
                if (qrCode != null) {
                    val widthPx = DimensionUtils.dpToPx(200.0f, context)
                    val heightPx = DimensionUtils.dpToPx(200.0f, context)
                    val target = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(target)
                    val src = Bitmap.createScaledBitmap(qrCode, widthPx, heightPx, true)
                    canvas.drawBitmap(src, 0f, 0f, null)
                    val logo = logoRef.element
                    // With no logo (an empty URL or a failed load that passes null), the plain
                    // scaled QR code is delivered.
                    if (logo != null) {
                        val logoTarget = Bitmap.createScaledBitmap(
                            logo,
                            DimensionUtils.dpToPx(33.0f, context),
                            DimensionUtils.dpToPx(33.0f, context),
                            true
                        )
                        // Centres the logo. For example, with a 600 px square and a 99 px logo,
                        // both offsets are (600 - 99) / 2 = 250.5.
                        canvas.drawBitmap(
                            logoTarget,
                            (widthPx - logoTarget.width) / 2f,
                            (heightPx - logoTarget.height) / 2f,
                            null
                        )
                    }
                    canvas.save()
                    canvas.restore()
                    nextOp(target)
                } else {
                    // A null QR bitmap skips nextOp and shows the loading state instead.
                    showLoading(true)
                }
            }
        })
        // qrCodeUrl is already known to be non-empty here, so the QR load always starts.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            ImageLoader.instance.loadImageWithListener(qrCodeUrl, QrCodeImageCallback(this, qrCodeRef, barrier))
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.instance.loadImageWithListener(logoUrl, LogoImageCallback(this, logoRef, barrier))
        }
    }
}
