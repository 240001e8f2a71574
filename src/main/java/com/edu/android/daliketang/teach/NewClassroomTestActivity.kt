/*
 * Gives the classroom screen a teach info built from launch extras instead of a fetched one:
 * loadTeachInfo wraps the room id and teach type into an already-completed Single. Each extra is
 * read lazily from the intent the first time it is needed. Every method first asks PatchProxy
 * whether a replacement is registered on changeQuickRedirect, and if so returns that result
 * instead of running its own body.
 */
package com.edu.android.daliketang.teach

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.classroom.teach.entity.TeachInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single

@RouteUri
class NewClassroomTestActivity : ClassRoomActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Evaluated on first access and cached. A missing or non-String room_id throws
     * IllegalArgumentException at that point, so a bad launch fails when loadTeachInfo runs, not
     * when the activity is built.
     */
    private val roomIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("room_id") as? String)
                ?: throw IllegalArgumentException("room_id is null")
    }
    /**
     * The same rule applies as for room_id: an absent extra, or one not boxed as an Int, throws on
     * first read.
     */
    private val teachTypeLazy: Lazy<Int> = lazy {
        (intent?.extras?.get("teach_type") as? Int)
                ?: throw IllegalArgumentException("teach_type is null")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 9246, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 9246, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        // This is written before super.onCreate so that any read of keci_id during the base
        // class's onCreate already sees it.
        intent.putExtra("keci_id", "123")
        super.onCreate(savedInstanceState)
    }

    override fun loadTeachInfo(): Single<TeachInfo> {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 9247, arrayOf<Class<*>>(), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 9247, arrayOf<Class<*>>(), Single::class.java) as Single<TeachInfo>
        }
        // Single.just emits at once without any I/O. Both lazies are resolved here, so this is
        // where a missing extra surfaces.
        return Single.just(TeachInfo(getRoomId(), true, "", "", "", 0, "", getTeachType()))
    }

    private fun getRoomId(): String {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 9244, arrayOf<Class<*>>(), String::class.java)) PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 9244, arrayOf<Class<*>>(), String::class.java) as String else roomIdLazy.value
    }

    private fun getTeachType(): Int {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 9245, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)) PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 9245, arrayOf<Class<*>>(), Int::class.javaPrimitiveType) as Int else teachTypeLazy.value
    }
}
