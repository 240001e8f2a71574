/*
 * Forwards each chunk that a VideoCompiler data listener receives to a ChunkCallback, passing
 * bytes, offset, length and isEnd through unchanged.
 */
package com.edu.android.daliketang.videohomework.compile

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BytesForwarder(private val callback: ChunkCallback) : VideoCompiler.DataListener {

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  override fun onData(bytes: ByteArray, offset: Int, length: Int, isEnd: Boolean) {

    // When patchRedirect handles this call, the chunk is not passed on to callback.
    if (PatchProxy.proxy(arrayOf(bytes,offset,length,isEnd), this, patchRedirect, false, 16084).isSupported) {
      return
    }
    callback.onData(bytes, offset, length, isEnd)
  }

}
