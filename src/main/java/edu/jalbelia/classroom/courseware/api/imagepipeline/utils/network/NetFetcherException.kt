/*
 * Exception that adds a public errorCode to the message and optional cause, which defaults to
 * null.
 */
package edu.jalbelia.classroom.courseware.api.imagepipeline.utils.network

import com.meituan.robust.ChangeQuickRedirect

class NetFetcherException(val errorCode:Int, msg:String, e:Throwable? = null):Exception(msg,e) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
