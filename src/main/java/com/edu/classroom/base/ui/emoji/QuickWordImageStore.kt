/*
 * Stores quick-word images as PNG files on external storage, supplying the naming, keying and file
 * conversion that CacheRepository needs for QuickWord entries. The folder path is recomputed on
 * each read of cacheName, and the folder is created then if it is missing.
 */
package com.edu.classroom.base.ui.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.storage.CacheRepository
import edu.drariza.chat.QuickWord
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

@ClassroomUiScope
class QuickWordImageStore @Inject constructor(context: Context) : CacheRepository<QuickWord, Bitmap>(context) {
    // Falls back to the external cache dir when external files dir is unavailable.
    override val cacheName: String
        get() {
            var dir = context.getExternalFilesDir(FOLDER_NAME)
            if (dir == null) {
                dir = File(context.externalCacheDir, FOLDER_NAME)
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath
        }

    override fun passThrough(data: QuickWord): Any {
        return data.word_key
    }

    override fun cacheKey(data: QuickWord): String {
        // The image URL keys the cache, while toKey names the file after word_key; for example,
        // word_key "hi" gives "hi.png".
        return data.url
    }

    override fun toKey(data: QuickWord): String {
        return "${data.word_key}.png"
    }

    override fun readFile(file: File): Bitmap {
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    override fun writeFile(result: Bitmap, file: File): File {
        val os = FileOutputStream(file)
        // PNG is lossless, so the quality value 100 has no effect on the output.
        result.compress(Bitmap.CompressFormat.PNG, 100, os)
        os.flush()
        os.close()
        return file
    }

    companion object {
        private const val FOLDER_NAME = "Emoji"
    }
}
