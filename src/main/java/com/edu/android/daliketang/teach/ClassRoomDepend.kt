/*
 * Implementation of TimeSource marked with IDependImpl whose methods delegate to the shared
 * CacheManager instance. getTimeMillis returns the cache size and sync clears the cache.
 */
package com.edu.android.daliketang.teach

import com.edu.android.common.module.depend.IDependImpl
import com.edu.android.common.module.depend.TimeSource
import com.edu.classroom.core.CacheManager

@IDependImpl
class ClassRoomDepend: TimeSource {

    override fun getTimeMillis(): Long {
        return CacheManager.getInstance().getCacheSize()
    }

    override fun sync() {
        return CacheManager.getInstance().clearCache()
    }
}
