/*
 * Decides whether a new CocosInfo needs a fresh preload, comparing only the first entry of each
 * cocos_urls list.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.CocosInfo

object CocosInfoUtils {
    @JvmStatic
    fun isCocosUrlChanged(oldInfo: CocosInfo?, newInfo: CocosInfo): Boolean {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(oldInfo, newInfo), null, redirectPatch,
                    true, 28840)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
        }
        // A null list and an empty list both give null here, so old [a, b] against new [a, c]
        // counts as unchanged, while a missing old info always counts as changed.
        return oldInfo == null || oldInfo.cocos_urls?.firstOrNull() != newInfo.cocos_urls?.firstOrNull()
    }

    private var redirectPatch: ChangeQuickRedirect? = null
}
