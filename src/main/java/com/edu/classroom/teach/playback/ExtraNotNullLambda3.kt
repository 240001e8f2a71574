/*
 * Reads a required String argument from a Fragment under a given key and uses a supplied default
 * when none is found. It fails when both are absent. PatchProxy under number 17355 can supply the
 * value through accessDispatch instead.
 */
package com.edu.classroom.teach.playback

import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExtraNotNullLambda3(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?
) : () -> Any {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Example: a Boolean stored under key is not a String, so default is used; if default is null,
     * requireNotNull throws IllegalArgumentException with "<key> is null".
     */
    override fun invoke(): Any =
    if (PatchProxy.isSupport(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            17355,
            emptyArray<Class<Any>>(),
            Any::class.java
        )
    ) {
        // The dispatched value is returned as it comes, without a cast.
        PatchProxy.accessDispatch(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            17355,
            emptyArray(),
            Any::class.java
        )
    } else {
        // Only a String argument is taken; anything else falls back to the default
        requireNotNull(fragment.arguments?.get(key) as? String ?: default) { "$key is null" }
    }

}
