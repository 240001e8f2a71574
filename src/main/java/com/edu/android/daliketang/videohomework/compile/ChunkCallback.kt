/*
 * Receives output as a byte array slice, given by offset and length, plus an isEnd flag.
 */
package com.edu.android.daliketang.videohomework.compile

interface ChunkCallback {
  fun onData(bytes: ByteArray, offset: Int, length: Int, isEnd: Boolean)
}
