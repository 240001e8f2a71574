// Stand-in for the media library's GL texture helpers (com.ss.android.medialib.gl), a renderer's helpers: an external
// (camera/video) texture is made and deleted through GLES20 on the calling thread's GL context.
package com.ss.android.medialib.gl

import android.opengl.GLES11Ext
import android.opengl.GLES20

object TextureUtils {
    @JvmStatic
    fun createTexture(): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        return ids[0]
    }

    @JvmStatic
    fun deleteTexture(id: Int) {
        GLES20.glDeleteTextures(1, intArrayOf(id), 0)
    }
}
