/*
 * An exception that carries a numeric code along with its message, and compares by code and
 * content.
 */
package edu.jalbelia.classroom.classgame.wrap.api

import com.meituan.robust.ChangeQuickRedirect

data class GameWrapperException(val code: Int, val content: String) : Exception(content){
    companion object
    {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
