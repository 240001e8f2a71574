/*
 * Reports whether an explanation has no playable phonetic audio, using Explanation.findPhonetic to
 * pick the entry it checks.
 */
package com.edu.android.exam.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ExplanationChecker {

    @JvmStatic
    fun isPhoneticBlank(explanation: Explanation?): Boolean {
        val o = PatchProxy.proxy(arrayOf<Any?>(explanation), null, changeQuickRedirect, true, 18449)
        if (o.isSupported) {
            return o.result as Boolean
        }
        // A null explanation, no phonetic entry, or a null or empty audioUrl each count as blank.
        return explanation == null || explanation.findPhonetic()?.audioUrl.isNullOrEmpty()
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
