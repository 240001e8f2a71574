/*
 * Compresses a bitmap to a newly created JPEG file at quality 90 and returns a Uri for that file,
 * shaped as an RxJava Function so it can serve as a map step.
 */
package com.edu.android.daliketang.photosearch.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import com.edu.android.daliketang.photosearch.util.createPhotoFile
import com.facebook.common.util.UriUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function
import java.io.FileOutputStream

/**
 * Save bitmap to file and return the uri.
 * */
class SaveBitmap(private val bitmap: Bitmap) : Function<Bitmap, Uri> {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun apply(t: Bitmap): Uri {
    return save(t)
  }

  fun save(t: Bitmap): Uri {
    // A supported patch result replaces the whole method, its result cast to Uri.
    val result = PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 14814)
    if (result.isSupported) {
      return result.result as Uri
    }
    val file = createPhotoFile(Bitmap.CompressFormat.JPEG)
    // use closes the stream even when compress throws.
    FileOutputStream(file).use {
      t.compress(Bitmap.CompressFormat.JPEG, 90, it)
    }
    return UriUtil.getUriForFile(file)
  }
}
