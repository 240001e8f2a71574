/*
 * Converts a Bitmap into an okio ByteString holding its PNG encoding. Like the other helpers here,
 * it first offers its arguments to PatchProxy and returns that result when it is supported.
 * Otherwise it compresses into memory and wraps the bytes, returning null on any failure.
 */
package com.edu.classroom.base.utils

import android.graphics.Bitmap
import com.edu.classroom.base.log.LogHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import okio.ByteString
import okio.ByteString.Companion.readByteString
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Returns null instead of throwing when compression or copying fails; the failure is logged
 * through LogHolder.
 */
fun Bitmap.toByteString(): ByteString? {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 25382)
    if (result.isSupported) {
        return result.result as ByteString?
    }
    var byteString: ByteString? = null
    try {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality argument of 100 here.
        this.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytesFromCamera = baos.toByteArray()
        baos.close()
        // Reads exactly the encoded length back out, so the ByteString holds the whole PNG and
        // nothing more.
        byteString = ByteArrayInputStream(bytesFromCamera).readByteString(bytesFromCamera.size)
    } catch (e: Throwable) {
        LogHolder.e("ByteStringUtils: Bitmap toByteString fail", e)
    }
    return byteString
}
