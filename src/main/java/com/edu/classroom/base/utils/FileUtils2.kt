/*
 * File helpers for deleting paths and saving bitmaps. saveBitmapToFile writes a JPEG into a
 * bitmap_to_file folder under the app cache directory through compressBitmapToFile. When asked, it
 * then registers the file with the gallery through insertImageToGallery. Each step reports failure
 * as a null or false return, not an exception. Each method first defers to PatchProxy and returns
 * early when that is supported.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.io.FileOutputStream

object FileUtils2 {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 删除指定文件
     * 1、如果是文件，且 recursiveDel 为 true，直接删除。
     * 2、如果是文件夹，则递归遍历删除里面文件
     * parameter { recursiveDel: 是否递归删除, 如果为true则递归删除包括文件夹 }
     */
    @JvmStatic
    fun deleteFile(path: String?, recursiveDel: Boolean) {
        // The Boolean is passed to the proxy as byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(path, if (recursiveDel) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 25433).isSupported) {
            return
        } else if (path == null || path.isEmpty()) {
            return
        } else {
            try {
                val file = File(path)
                // Children are always deleted with recursiveDel true, whatever the caller passed.
                // So deleteFile(dir, false) empties a directory but keeps the directory itself.
                if (file.isDirectory) {
                    val files = file.listFiles()
                    for (lastFile in files) {
                        deleteFile(lastFile.absolutePath, true)
                    }
                }
                // A directory is removed only if its listing is empty after the child deletions;
                // if any child failed to delete, the directory stays.
                if (recursiveDel) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else {
                        val childs = file.listFiles()
                        //Java通过.listFiles()获取某个目录下的所有文件或文件夹的话，如果当前目录是一个空目录则返回长度为0的数组
                        if (childs.isEmpty()) {
                            file.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are printed and swallowed, so the caller gets no sign that a deletion
                // failed.
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun saveBitmapToFile(
        bitmap: Bitmap,
        context: Context,
        fileName: String? = null,
        insertToAlbum: Boolean = false
    ): File? {
        val result = PatchProxy.proxy(arrayOf<Any?>(bitmap, context, fileName, if (insertToAlbum) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 25434)
        if (result.isSupported) {
            return result.result as File?
        }
        // The target folder is the cache directory, then the configured dirNameProvider() name,
        // then bitmap_to_file.
        val parentDir = File(StorageUtils.getCacheDirectory(context), ClassroomConfig2.get().settings.dirNameProvider())
        val folder = File(parentDir, "bitmap_to_file")
        // Proceeds only if the folder exists or can be created. The isDirectory check then rejects
        // a plain file that already sits at that path.
        return if (folder.exists() || folder.mkdirs()) {
            if (folder.isDirectory) {
                // Without a name the file is called after the current millisecond time, for
                // example 123.jpg. The extension matches the JPEG format used below.
                val actualFileName = fileName ?: "${System.currentTimeMillis()}.jpg"
                val file = File(folder, actualFileName)
                try {
                    compressBitmapToFile(file, bitmap, false)
                } catch (e: Exception) {
                    // A write failure returns null; a partly written file may remain on disk.
                    return null
                }
                if (insertToAlbum) {
                    // Null is returned when gallery insertion fails, even though the file on disk
                    // was written.
                    if (!insertImageToGallery(file, context, actualFileName)) {
                        return null
                    }
                }
                file
            } else
                null
        } else null
    }


    @JvmStatic
    private fun compressBitmapToFile(file: File, bitmap: Bitmap, isPng: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(file, bitmap, if (isPng) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 25436).isSupported) {
            return
        } else {
            // An existing file is deleted before the new stream is opened.
            if (file.exists()) {
                file.delete()
            }
            val fos = FileOutputStream(file)
            try {
                if (isPng) {
                    // Quality 80 has no effect for PNG, which is lossless; the JPEG branch uses
                    // full quality.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
                // The stream is flushed, and it is closed in finally even when compress throws.
                // The exception still reaches saveBitmapToFile, which turns it into null.
                fos.flush()
            } finally {
                fos.close()
            }
        }
    }

    @JvmStatic
    private fun insertImageToGallery(file: File, context: Context, fileName: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(file, context, fileName), null, changeQuickRedirect, true, 25437)
        if (result.isSupported) {
            return result.result as Boolean
        }
        try {
            // MediaStore.insertImage adds the image to the system gallery; any exception makes the
            // method report false.
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
        } catch (e: Exception) {
            return false
        }
        // On KitKat and later the file is scanned, and on completion the scanned URI is broadcast
        // with ACTION_MEDIA_SCANNER_SCAN_FILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, object : MediaScannerConnection.OnScanCompletedListener {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onScanCompleted(path: String?, uri: Uri?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(path, uri), this, changeQuickRedirect, false, 25438).isSupported) {
                        return
                    }
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    mediaScanIntent.data = uri
                    context.sendBroadcast(mediaScanIntent)
                }
            })
        } else {
            // Below KitKat, an ACTION_MEDIA_MOUNTED broadcast for the parent folder is sent
            // instead.
            val fileParent = file.parent
            val contentFile = File(fileParent)
            val intent = Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(contentFile.absoluteFile))
            context.sendBroadcast(intent)
        }
        // True is returned once insertImage succeeds; the scan and its broadcast finish
        // asynchronously afterwards.
        return true
    }
}
