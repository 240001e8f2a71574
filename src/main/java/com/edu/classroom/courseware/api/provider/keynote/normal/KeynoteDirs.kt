/*
 * Resolves the keynote storage folders (images, user images, per-keynote folders and the
 * courseware_pb cache folder), all under the directory StorageUtils.getFilesDirectory returns for
 * the ClassroomConfig2 context. Each method first asks PatchProxy. If it reports a supported
 * patch, the method returns the patch result, or for ensureDir skips its body. Only getKeynoteDir
 * can create its folder, so callers of the other getters must call ensureDir before writing, as
 * CoursewareCache's saver does.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.StorageUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

object KeynoteDirs {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getImageDir(): File {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 29288)
        if (patch.isSupported) {
            return patch.result as File
        }
        // The folder is not created here. The leading slash in the child name does not make the
        // path absolute, because File joins it under the parent.
        val keynoteDir = File(
            StorageUtils.getFilesDirectory(
                ClassroomConfig2.get().context,
                true
            ), "/keynote/images/"
        )
        return keynoteDir
    }

    fun getUserImageDir(): File {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 29289)
        if (patch.isSupported) {
            return patch.result as File
        }
        return File(
            StorageUtils.getFilesDirectory(
                ClassroomConfig2.get().context,
                true
            ), "/keynote/user_image/"
        )
    }

    fun getKeynoteDir(keynoteName: String?, isCreate: Boolean = true): File {
        val patch =
            PatchProxy.proxy(
                arrayOf(
                    keynoteName,
                    isCreate
                ), this, changeQuickRedirect, false, 29290
            )
        if (patch.isSupported) {
            return patch.result as File
        }
        // A null or empty name gives the shared keynote root, so getKeynoteDir(null) and
        // getKeynoteDir("") both point at .../keynote/.
        val dirName =
            if (keynoteName.isNullOrEmpty()) "/keynote/" else "/keynote/${keynoteName}"
        val keynoteDir =
            File(StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, true), dirName)
        if (isCreate) {
            if (!keynoteDir.exists()) {
                keynoteDir.mkdirs()
            }
        }
        return keynoteDir
    }

    fun getCoursewarePbDir(): File {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 29293)
        if (patch.isSupported) {
            return patch.result as File
        }
        val keynoteDir = File(
            StorageUtils.getFilesDirectory(
                ClassroomConfig2.get().context,
                true
            ), "/keynote/courseware_pb/"
        )
        return keynoteDir
    }

    fun ensureDir(dirFile: File) {
        val patch = PatchProxy.proxy(arrayOf(dirFile), this, changeQuickRedirect, false, 29294)
        if (patch.isSupported) {
            return
        }
        // mkdirs also creates any missing parents. Its result is not checked, so a failed creation
        // goes unnoticed here.
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }
}
