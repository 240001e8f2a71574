/*
 * Stores room users' avatar bitmaps as PNG files through the generic CacheRepository. The
 * overrides supply the lookup key (the avatar URL), the file name (the user name plus .png), the
 * cache directory and the passed-through value (the user id). Reading and writing are handed to
 * the decode and save helpers. Each helper and cacheName first asks PatchProxy whether a redirect
 * handles the call, and if so returns that result instead of running its own body.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.storage.CacheRepository
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteDirs
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.RoomUserBaseInfo
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * Caches user avatars as PNG files in the keynote user image directory.
 */
@ClassroomUiScope
class AvatarStorage @Inject constructor(context: Context) : CacheRepository<RoomUserBaseInfo, Bitmap>(context) {
    override fun readFile(file: File): Bitmap {
        return decodeBitmap(file)
    }

    override fun writeFile(result: Bitmap, file: File): File {
        return saveBitmap(result, file)
    }

    override fun cacheKey(info: RoomUserBaseInfo): String {
        return getAvatarUrl(info)
    }

    override fun toKey(info: RoomUserBaseInfo): String {
        return getAvatarFileName(info)
    }

    /**
     * Resolved on every access, and creates the user image directory when it is missing so later
     * file writes have a parent.
     */
    override val cacheName: String
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37695)
            if (proxy.isSupported) {
                return proxy.result as String
            }
            val keynoteDirs = KeynoteDirs
            val file = keynoteDirs.getUserImageDir()
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath
        }

    override fun passThrough(info: RoomUserBaseInfo): Any {
        return getUserId(info)
    }

    fun getAvatarUrl(info: RoomUserBaseInfo): String {
        val proxy = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 37693)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            info.avatar_url
        }
    }

    /**
     * Separators are replaced so the name stays one file inside the cache directory, e.g.
     * user_name "a/b" gives "a/b.png", then "a_b.png".
     */
    fun getAvatarFileName(info: RoomUserBaseInfo): String {
        val proxy = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 37694)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            (info.user_name + ".png").replace('/', '_').replace('\\', '_')
        }
    }

    fun getUserId(info: RoomUserBaseInfo): Any {
        val proxy = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 37696)
        return if (proxy.isSupported) {
            // The redirect result is returned uncast, since the id is typed as Any.
            proxy.result
        } else {
            info.user_id
        }
    }

    fun decodeBitmap(file: File): Bitmap {
        val proxy = PatchProxy.proxy(arrayOf(file), this, changeQuickRedirect, false, 37697)
        return if (proxy.isSupported) {
            proxy.result as Bitmap
        } else {
            BitmapFactory.decodeFile(file.absolutePath)
        }
    }

    fun saveBitmap(bitmap: Bitmap, file: File): File {
        val proxy = PatchProxy.proxy(arrayOf(bitmap, file), this, changeQuickRedirect, false, 37698)
        return if (proxy.isSupported) {
            proxy.result as File
        } else {
            val fileOutputStream = FileOutputStream(file)
            // PNG is lossless, so the quality value of 100 is ignored; opening the stream
            // truncates any existing file first.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            file
        }
    }

    companion object {
        /**
         * Shared static field passed to every PatchProxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
