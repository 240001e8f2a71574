/*
 * Supplies a new, empty map from string keys to long values on each call, as a singleton
 * no-argument function object.
 */
package edu.jalbelia.classroom.quiz.ui.widget

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object BeginTimeMapSupplier : () -> HashMap<String, Long> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): HashMap<String, Long> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28876)
        if (result.isSupported) {
            return result.result as HashMap<String, Long>
        }
        return HashMap()
    }
}
