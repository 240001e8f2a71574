/*
 * Loads an image from a URI into this view and saves a centred crop of it to another URI, each on
 * the io scheduler with results handed back on the main thread. The load fills the bitmap field
 * that a save then reads, so a save with nothing loaded yet fails. Errors from either call, and a
 * successful save's URI, reach the listener as a CropResult.
 */
package com.edu.android.daliketang.media.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shows the image to crop. The crop window is the largest one of the options' ratio (the whole image when the ratio
 * is free) in the middle of the image; saving writes that part, resized as asked, to the output URI off the main
 * thread and tells the listener.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    enum class CropShape { RECTANGLE, OVAL }

    enum class Guidelines { OFF, ON_TOUCH, ON }

    enum class RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /**
     * Results built here set only one side: a success carries the saved URI and a null error, and
     * a failure carries the exception and a null uri.
     */
    class CropResult(val uri: Uri?, val error: Exception?) {
        val isSuccessful: Boolean
            get() = error == null
    }

    private var options = CropImageOptions()
    private var bitmap: Bitmap? = null
    private var listener: OnCropImageCompleteListener? = null

    /**
     * A null argument resets to default options rather than keeping the previous ones; crop reads
     * them only when a save runs.
     */
    fun setCropImageOptions(options: CropImageOptions?) {
        this.options = options ?: CropImageOptions()
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        this.listener = listener
    }

    /**
     * A null uri does nothing. The bitmap field and the shown image are set together on the main
     * thread, and an open or decode failure reaches the listener as a failed result.
     */
    fun setImageUriAsync(uri: Uri?) {
        if (uri == null) return
        Single.fromCallable { decode(uri) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                bitmap = loaded
                setImageBitmap(loaded)
            }, { e -> listener?.onCropImageComplete(this, CropResult(null, e as? Exception ?: Exception(e))) })
    }

    fun saveCroppedImageAsync(
        saveUri: Uri?, format: Bitmap.CompressFormat?, quality: Int,
        reqWidth: Int, reqHeight: Int, sizeOptions: RequestSizeOptions?
    ) {
        // The bitmap is read on the calling thread, so a load that finishes while the save runs
        // does not change what this save crops.
        val source = bitmap
        Single.fromCallable {
            if (source == null || saveUri == null) throw IllegalStateException("no image or no output")
            var cropped = crop(source)
            // Only RESIZE_EXACT with both sizes above zero rescales, stretching the crop to
            // exactly reqWidth by reqHeight; every other option keeps the crop's own size.
            if (sizeOptions == RequestSizeOptions.RESIZE_EXACT && reqWidth > 0 && reqHeight > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true)
            }
            // use closes the stream even when compress throws. A null format falls back to JPEG.
            context.contentResolver.openOutputStream(saveUri)!!.use {
                cropped.compress(format ?: Bitmap.CompressFormat.JPEG, quality, it)
            }
            saveUri
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uri -> listener?.onCropImageComplete(this, CropResult(uri, null)) },
                { e -> listener?.onCropImageComplete(this, CropResult(null, e as? Exception ?: Exception(e))) })
    }

    /**
     * A null stream (through !!) and an unreadable image both become exceptions, so the caller has
     * one error path.
     */
    private fun decode(uri: Uri): Bitmap =
        context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("not an image: $uri")

    private fun crop(source: Bitmap): Bitmap {
        // A free ratio, or a ratio side of zero or less, keeps the whole image.
        if (!options.fixAspectRatio || options.aspectRatioX <= 0 || options.aspectRatioY <= 0) return source
        var width = source.width
        // Full width is tried first. A 1000x600 image at 4:3 gives height 750, too tall, so height
        // becomes 600 and width 600*4/3 = 800, placed at x 100, y 0.
        var height = width * options.aspectRatioY / options.aspectRatioX
        if (height > source.height) {
            height = source.height
            width = height * options.aspectRatioX / options.aspectRatioY
        }
        return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    }
}
