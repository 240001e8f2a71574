/*
 * Gives the classroom screen a teach info built from the keci_id and keshi_id launch extras
 * instead of a fetched one, returned as an already-completed Single. Both ids are read lazily from
 * the intent. Every method first checks PatchProxy for a replacement registered on
 * changeQuickRedirect and returns that result instead when one is present.
 */
package com.edu.android.daliketang.teach

import com.bytedance.router.annotation.RouteUri
import com.edu.classroom.teach.entity.TeachInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single

@RouteUri
class OldClassroomTestActivity : ClassRoomActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Cached after the first read. A missing or non-String keci_id throws IllegalArgumentException
     * when loadTeachInfo first reads it.
     */
    private val keciIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("keci_id") as? String)
                ?: throw IllegalArgumentException("keci_id is null")
    }
    /**
     * Unlike keci_id, an absent or non-String keshi_id is tolerated and becomes an empty string.
     */
    private val keshiIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("keshi_id") as? String) ?: ""
    }

    override fun loadTeachInfo(): Single<TeachInfo> {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 9254, arrayOf<Class<*>>(), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 9254, arrayOf<Class<*>>(), Single::class.java) as Single<TeachInfo>
        }
        // The room id is left empty and the flag false, the reverse of NewClassroomTestActivity,
        // and the last argument is fixed at 1 rather than read from the intent.
        return Single.just(TeachInfo("", false, getKeciId(), getKeshiId(), "", 0, "", 1))
    }

    private fun getKeciId(): String {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 9252, arrayOf<Class<*>>(), String::class.java)) PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 9252, arrayOf<Class<*>>(), String::class.java) as String else keciIdLazy.value
    }

    private fun getKeshiId(): String {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 9253, arrayOf<Class<*>>(), String::class.java)) PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 9253, arrayOf<Class<*>>(), String::class.java) as String else keshiIdLazy.value
    }
}
