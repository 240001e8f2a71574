/*
 * Helpers for exam text that resolve image paths against a CDN prefix and collect the pictures
 * embedded in rich text as upload entries.
 */
package com.edu.android.daliketang.exam.util

import android.net.Uri
import android.text.Spannable
import com.edu.android.exam.api.UploadImage
import com.edu.android.utils.AppInfoHelper
import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.span.CustomImageSpan
import org.jetbrains.anko.dip

fun String.getAbsoluteUrl(prefix: String): String {
  val imageUri = Uri.parse(this)
  // Only scheme-less strings get the prefix, e.g. "a/b.png" with prefix "P/" gives "P/a/b.png",
  // while a string that already has a scheme is returned unchanged.
  val imgUrl = if (imageUri.scheme.isNullOrEmpty()) {
    "$prefix$this"
  } else {
    this
  }
  return imgUrl
}

fun Spannable.getImages(): List<UploadImage> {
  return this.getSpans(0, this.length, CustomImageSpan::class.java)
      .filter {
        // LaTeX formula images and anything not wider and taller than 50dp are left out.
        it.imageType != ImageType.LATEX
            && it.width > AppInfoHelper.appContext.dip(50)
            && it.height > AppInfoHelper.appContext.dip(50)
      }
      .map {
        UploadImage("", it.imageUrl, it.width, it.height)
      }
}
