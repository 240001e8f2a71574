/*
 * Decides whether a view currently renders as a single flat colour, which is treated as blank. The
 * detector captures the view through ScreenShotUtils, compares every pixel row against a row
 * filled with the top-left pixel's colour, and emits true only when all rows match. The returned
 * Single always succeeds: a failed capture or a failed scan becomes false. Each outcome is logged
 * and sent to the monitor with a status code: 0 for blank, 1 for not blank, 2 for a scan or
 * reporting failure, and 3 for a capture failure.
 */
package com.edu.classroom.base.utils

import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.edu.classroom.base.log.LogHolder
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.util.Arrays

object BlankBitmapDetector {

    fun detectBlankAsync(view: View): Single<Boolean> {
        // Nothing runs until subscription, and each subscriber triggers its own capture and scan.
        return Single.create(BlankCheckOnSubscribe(view))
    }

    internal class BlankCheckOnSubscribe(private val view: View) : SingleOnSubscribe<Boolean> {
        override fun subscribe(emitter: SingleEmitter<Boolean>) {
            ScreenShotUtils.captureBitmap(view, ScreenShotConfig(0.16666667f)).subscribe(
                SuccessConsumer(emitter),
                ErrorConsumer(emitter)
            )
        }

        internal class SuccessConsumer(private val emitter: SingleEmitter<Boolean>) : Consumer<Bitmap?> {
            override fun accept(bitmap: Bitmap?) {
                handleBitmap(bitmap)
            }

            private fun handleBitmap(bitmap: Bitmap?) {
                // A null bitmap counts as not blank and is not reported at all.
                val isBlank: Boolean = bitmap != null && isBlank(bitmap)
                emitter.onSuccess(isBlank)
            }
        }

        internal class ErrorConsumer(private val emitter: SingleEmitter<Boolean>) : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                handleError(t)
            }

            private fun handleError(t: Throwable) {
                // The capture error becomes a false result, so subscribers never receive onError;
                // -1 sizes mark that no bitmap existed.
                emitter.onSuccess(false)
                reportError(-1, -1, 3, t)
            }

        }
    }

    private fun isBlank(bitmap: Bitmap): Boolean {
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        val startTimeNanos: Long = SystemClock.elapsedRealtimeNanos()
        return try {
            // An empty bitmap is reported as a normal status 1 result, not as an error.
            if (width<= 0 || height <= 0) {
                finish(false, width, height, startTimeNanos)
            } else {
                val firstPixelColor: Int = bitmap.getPixel(0, 0)
                // This reference row holds only the top-left colour, so a row matches only if
                // every pixel in it has exactly that colour, alpha included.
                val firstRowColors: IntArray = IntArray(width).also { array ->
                    Arrays.fill(array, firstPixelColor)
                }

                val currentRowColors: IntArray = IntArray(width)
                var isBlank: Boolean = true
                for (y in 0 until height) {
                    // Each row is read into one reused buffer with stride equal to width, so only
                    // one row of pixels is held at a time.
                    bitmap.getPixels(currentRowColors, 0, width, 0, y, width, 1)
                    // The loop stops at the first mismatch: in a 100x50 bitmap with one odd pixel
                    // in row 30, rows 0 to 29 match, the loop breaks at y = 30, and the result is
                    // false.
                    if (!Arrays.equals(firstRowColors, currentRowColors)) {
                        isBlank = false
                        break
                    }
                }

                finish(isBlank, width, height, startTimeNanos)
            }
        }catch (t: Throwable) {
            // A failure while reading pixels is reported as status 2 and treated as not blank.
            reportError(width, height, 2, t)
            false
        }
    }

    private fun finish(isBlank: Boolean, bitmapWidth: Int, bitmapHeight: Int, startTimeNanos: Long): Boolean {
        return try {
            reportResult(isBlank, bitmapWidth, bitmapHeight, startTimeNanos)
            // The result is returned only if reporting it does not throw; otherwise the caller
            // gets false and a status 2 report.
            isBlank
        } catch (t: Throwable) {
            reportError(bitmapWidth, bitmapHeight, 2, t)
            false
        }
    }

    private fun reportResult(isBlank: Boolean, bitmapWidth: Int, bitmapHeight: Int, startTimeNanos: Long) {
        // The duration is in nanoseconds and covers the pixel scan and the start of reporting.
        val durationNanos: Long = SystemClock.elapsedRealtimeNanos() - startTimeNanos
        val blankStatus: Int = if (isBlank) 0 else 1
        LogHolder.i("detect bitmap blank", Bundle().apply {
            putInt("status", blankStatus)
            putInt("width", bitmapWidth)
            putInt("height", bitmapHeight)
            putLong("duration", durationNanos)
        })

        try {
            val category: JSONObject = JSONObject().put("blank_detect_result", blankStatus)
            val value: JSONObject = JSONObject().put("blank_detect_duration", durationNanos)

            // Monitor failures are swallowed so that they cannot change the detection result.
            MonitorReporter.monitorEvent("classroom_screenshot_service", category, value)
        } catch (ignored: Throwable) {

        }
    }

    private fun reportError(bitmapWidth: Int, bitmapHeight: Int, blankStatus: Int, tr: Throwable) {
        LogHolder.e("detect bitmap blank", tr, Bundle().apply {
            putInt("status", blankStatus)
            putInt("width", bitmapWidth)
            putInt("height", bitmapHeight)
        })

        // monitor error detect blank
        try {
            val category: JSONObject = JSONObject().put("blank_detect_result", blankStatus)
            MonitorReporter.monitorEvent("classroom_screenshot_service", category)
        } catch (ignored: Throwable) {

        }

    }
}
