/*
 * Turns raw 16-bit PCM byte chunks into a stream of length-prefixed Opus packets, using a native
 * encoder handle created at construction. encodeAll either encodes each chunk as it is, or joins
 * the chunks to the bytes kept from the previous call and cuts them into 1280-byte frames,
 * carrying any remainder forward to the next call. Each packet is written as a 2-byte
 * little-endian length followed by the encoded bytes. The public methods share one lock, so
 * encodeAll, reset and release never interleave.
 */
package com.bytedance.edu.opus

import com.android.et.english.utils.OpusUtils

import java.nio.ByteBuffer
import java.nio.ByteOrder

class OpusEncoder(sampleRateInHz: Int, channelConfig: Int = 1, complexity: Int = 3) {

    private var encoderHandle: Long = OpusUtils.createEncoder(sampleRateInHz, channelConfig, complexity)

    // Bytes left over from the last call that did not fill a whole 1280-byte frame
    private var pendingBytes: ByteArray = ByteArray(0)

    @Synchronized
    fun encodeAll(byteList: List<ByteArray>): ByteArray {
        var result = ByteArray(0)
        // The first chunk's length picks the path for the whole list; an empty list makes first()
        // throw NoSuchElementException.
        val bufferSize = byteList.first().size
        // When that length is a multiple of 5, every chunk is encoded on its own and the same
        // array also receives the encoded output.
        if (bufferSize % 5 == 0) {
            byteList.forEach { originByte ->
                val shortResult = OpusUtils.encode(
                    encoderHandle,
                    originByte.toShortArray(),
                    0,
                    originByte
                )
                if (shortResult > 0) {
                    result += getHeaderBytes2(shortResult) + originByte.copyOfRange(
                        0,
                        shortResult
                    )
                } else {
                    throw RuntimeException("OpusUtils.encode len = $shortResult, bufferSize = $bufferSize")
                }
            }
        } else {
            // Otherwise the pending bytes and all chunks are joined; for example, 300 pending plus
            // two 1000-byte chunks give 2300 bytes, so one 1280-byte frame (640 samples) is
            // encoded and 1020 bytes are kept.
            val sourceBytes: ByteArray = byteList.fold(pendingBytes) { accumulator: ByteArray, byteArr ->
                accumulator + byteArr
            }
            val encodeByteBuff = ByteArray(1280)
            var index = 0
            while (index + 1280 <= sourceBytes.size) {
                val originByte = sourceBytes.toShortArray(index, 1280)
                val shortResult = OpusUtils.encode(
                    encoderHandle,
                    originByte,
                    0,
                    encodeByteBuff
                )
                if (shortResult > 0) {
                    result += getHeaderBytes2(shortResult) + encodeByteBuff.copyOfRange(
                        0,
                        shortResult
                    )
                } else {
                    throw RuntimeException("OpusUtils.encode len = $shortResult, bufferSize = $bufferSize")
                }
                index += 1280
            }
            // Whatever does not fill a whole frame waits for the next call or for reset.
            pendingBytes = sourceBytes.copyOfRange(index, sourceBytes.size)
        }

        return result
    }

    /**
     * Packet length as a 2-byte little-endian short; for example, 300 becomes the bytes 0x2C then
     * 0x01.
     */
    private fun getHeaderBytes2(length: Int): ByteArray {
        return ByteBuffer.allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(length.toShort())
            .array()
    }

    /**
     * Reads size/2 samples in native byte order starting at offset, and an odd trailing byte is
     * ignored.
     */
    private fun ByteArray.toShortArray(offset: Int = 0, size: Int = this.size): ShortArray {
        val shortArr = ShortArray(size / 2)
        ByteBuffer.wrap(this, offset, size)
            .order(ByteOrder.nativeOrder())
            .asShortBuffer()
            .get(shortArr)

        return shortArr
    }


    @Synchronized
    fun release(){
        OpusUtils.destroyEncoder(encoderHandle)
        // The handle is zeroed once the native encoder has been destroyed.
        encoderHandle = 0
    }

    @Synchronized
    fun reset() {
        // Only the carried-over bytes are dropped, and the native encoder is left as it is.
        pendingBytes = ByteArray(0)
    }
}
