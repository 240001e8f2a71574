// Stand-in for the media chooser's media query (com.ss.android.ugc.aweme.mediachoose.helper.MediaQueryHelper), outside
// code that can't be had, written from PixaloopHelper's call queryMedia(context, false, 100, 0) (by guess: videos or
// pictures, how many, from which place): the phone's newest pictures (or videos) from the media store.
package com.ss.android.ugc.aweme.mediachoose.helper

import android.content.Context
import android.provider.MediaStore

object MediaQueryHelper {
    @JvmStatic
    fun queryMedia(context: Context, video: Boolean, limit: Int, offset: Int): List<MediaModel> {
        val uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT)
        val result = ArrayList<MediaModel>()
        context.contentResolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use {
            if (!it.moveToPosition(offset)) return result
            do {
                result += MediaModel(it.getString(0), it.getString(1), it.getInt(2), it.getInt(3))
            } while (result.size < limit && it.moveToNext())
        }
        return result
    }
}
