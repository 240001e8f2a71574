/*
 * Stores bitmaps as PNG files in one folder under the app cache directory, one file per URL, named
 * by the MD5 hex digest of the URL. put and get both derive the file name through toMd5Key; put
 * writes the file and get decodes it. Two sweeps bound the folder: one deletes files older than a
 * day, the other keeps only the 20 newest by modification time. get runs the count sweep before
 * every read, and trim runs both sweeps; ImageLoader calls trim once when it starts.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

class DiskCache {

    private val maxFileCount = 20
    /**
     * One day in milliseconds: 1 × 24 × 60 × 60 × 1000 = 86,400,000, well within Int range.
     */
    private val maxAgeMillis = 1 * 24 * 60 * 60 * 1000
    private var cacheDir: String? = null

    init {
        try {
            val context = CJPayContext.getInstance().getContext()
            val str = context?.cacheDir?.absolutePath
            cacheDir = str + "/CJPayImageLoader"
        } catch (e: Exception) {

        }

    }

    fun put(url: String?, bitmap: Bitmap?) {
        try {
            // A recycled bitmap cannot be compressed, so it is skipped; a null bitmap reaches the
            // let below and nothing is written.
            if (bitmap?.isRecycled == true) {
                return
            }
            val key = toMd5Key(url)
            val file = File(cacheDir, key)
            val dir = file.parentFile
            // The folder may not exist yet on the first write, or after the cache directory has
            // been cleared.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
            // compress throws.
            bitmap?.let { b -> FileOutputStream(file).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun get(url: String?): Bitmap? {
        // The count sweep runs before the lookup, so the file for this URL may be deleted here if
        // it is among the oldest beyond the 20 kept.
        removeOldestFiles()
        var key: String? = null
        try {
            key = toMd5Key(url)
            //根据md5进行本地文件的获取
            val file = File(cacheDir, key)
            if (file.exists()) {
                //若文件存在，则及进行流的读取
                val bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                if (bitmap != null && !bitmap.isRecycled) {
                    //若bitmap存在则返回给调用方
                    return bitmap
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (key != null) {
                // A file that throws while being read is deleted, so later calls fall through to a
                // download.
                deleteFile("$cacheDir/$key")
            }
        }
        return null
    }

    private fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        return if (file.isFile && file.exists()) {
            file.delete()
        } else false
    }

    /**
     * Empty or null input gives an empty name. Each digest byte is masked to 0..255 and written as
     * two hex digits: byte 0x0A gives "a", which is padded to "0a", so a hashed key has 32
     * characters.
     */
    private fun toMd5Key(key: String?): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        var cacheKey: String
        try {
            val digest = MessageDigest.getInstance("MD5")
            val messageDigest = digest.digest(key!!.toByteArray())
            // Create Hex String
            val hexString = StringBuilder()
            for (b in messageDigest) {
                var shaHex = Integer.toHexString(b.toInt() and 0xFF)
                if (shaHex.length == 1) {
                    shaHex = "0$shaHex"
                }
                hexString.append(shaHex)
            }
            cacheKey = hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            cacheKey = ""
            e.printStackTrace()
        }

        return cacheKey
    }

    /**
     * 清理本地缓存：删除过期文件，并删除超出数量上限的最旧文件
     */
    fun trim() {
        removeExpiredFiles()
        removeOldestFiles()
    }

    private fun removeExpiredFiles() {
        try {
            val file = File(cacheDir)
            if (!file.isDirectory || !file.exists()) {
                return
            }
            val list = file.listFiles()
            list.forEach {
                val outOfTime = System.currentTimeMillis() - it.lastModified()
                // Age is measured from the last modification, so a file rewritten by put counts as
                // new again.
                if (outOfTime > maxAgeMillis) {//大于设置的过期 则删除
                    it.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeOldestFiles() {
        try {
            val file = File(cacheDir)
            if (!file.isDirectory || !file.exists()) {
                return
            }

            val children = file.listFiles().toList() as ArrayList<File>
            // Files are sorted oldest first, so the first size − 20 entries are the oldest; with
            // 23 files, the three oldest are deleted.
            val sortedList = children.sortByModified()
            if (sortedList != null && sortedList.size > maxFileCount) {
                val needDeleteCount = sortedList.size - maxFileCount
                for (i in 0 until needDeleteCount) {
                    sortedList[i].delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun ArrayList<File>?.sortByModified(): ArrayList<File>? {
        if (this == null || this.size <= 0) {
            return this
        }

        Collections.sort(this, ModifiedTimeComparator)
        return this
    }

    private object ModifiedTimeComparator : Comparator<File> {
        /**
         * Sorts ascending by lastModified, and equal times compare as 0; Collections.sort is
         * stable, so files with equal times keep their listing order.
         */
        override fun compare(file: File, file1: File): Int {
            return if (file.lastModified() < file1.lastModified()) {
                -1
            } else if (file.lastModified() == file1.lastModified()) {
                0
            } else {
                1
            }
        }
    }
}
