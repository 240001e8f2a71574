/*
 * Supplies one typeface, built from a font file under the app's gecko offline resource directory,
 * through the secondary slot of TypefaceProvider, while the primary and tertiary slots always
 * return null. buildFontPath works out the file path, and the typeface is created lazily on the
 * first getSecondaryTypeface call. Any failure along the way is logged to ClassroomLogger with
 * diagnostic extras and yields null rather than throwing.
 */
package com.edu.android.daliketang.teach.font

import android.graphics.Typeface
import android.os.Bundle
import com.bytedance.geckox.utils.k
import com.edu.android.common.app.BaseApplication
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.ui.typeface.TypefaceProvider
import java.io.File

class TeachFontProvider : TypefaceProvider {
    /**
     * Lazy stores the result of its first evaluation, including null after a caught exception, so
     * a failed load is not retried for as long as this provider lives.
     */
    private val defaultTypefaceLazy: Lazy<Typeface?> = lazy {
        try {
            Typeface.createFromFile(buildFontPath(""))
        } catch (e: Exception) {
            ClassroomLogger.e("typeface_create_fail", e, Bundle().apply {
                putString("font_name", "")
            })
            null
        }
    }

    private fun getTypeface(): Typeface? = defaultTypefaceLazy.value

    override fun getPrimaryTypeface(): Typeface? = null

    override fun getSecondaryTypeface(): Typeface? = getTypeface()

    override fun getTertiaryTypeface(): Typeface? = null

    // Resolves the font file inside the gecko "ev_font" channel; null when the channel path is unavailable.
    private fun buildFontPath(fontName: String): String? {
        try {
            val rootDirFile = File(BaseApplication.applicationContext.filesDir, "gecko_offline_res_x")
            // A null result goes to the run block, which logs and returns null; a non-null result
            // is used as a directory, and the font name is appended after File.separator.
            val geckoPath = k.a(
                    rootDirFile,
                    ClassroomConfig2.get().geckoConfig.accessKey(),
                    "ev_font"
            ) ?: run {
                ClassroomLogger.e(
                        "font_channel_path_error",
                        null,
                        Bundle().apply {
                            putString("font_name", fontName)
                            putString("files_dir", BaseApplication.applicationContext.filesDir?.path)
                            putString("gecko_root_dir", "gecko_offline_res_x")
                            putBoolean("gecko_directory_exist", rootDirFile.exists())
                            if (rootDirFile.isDirectory) {
                                // Lists each child of the root directory together with that
                                // child's own children: folders a (holding x and y) and b (holding
                                // z) give "a:(x, y), b:(z)". A child whose listing is null adds an
                                // empty entry, and a null root listing becomes the text "null".
                                putString("child_file", rootDirFile.listFiles()?.joinToString {
                                    it.listFiles()?.joinToString(
                                            prefix = it.name + ":(",
                                            postfix = ")"
                                    ) { child -> child.name } ?: ""
                                }.toString())
                            }
                            putString("gecko_key", ClassroomConfig2.get().geckoConfig.accessKey())
                        }
                )
                return null
            }
            return geckoPath + File.separator + fontName
        } catch (e: Exception) {
            ClassroomLogger.e(
                    "font_channel_path_error", e, Bundle().apply {
                putString("font_name", fontName)
                putString("files_dir", BaseApplication.applicationContext.filesDir?.path)
                putString("gecko_root_dir", "gecko_offline_res_x")
                putString("gecko_key", ClassroomConfig2.get().geckoConfig.accessKey())
            }
            )
            return null
        }
    }
}
