/*
 * RxJava mapping function that turns each Long it receives into a preload-info request to
 * ClassroomPreloadManager for the single room id fixed at construction. The result depends only on
 * roomId, so every emitted value triggers the same one-room request.
 */
package com.edu.android.daliketang.teach

import com.edu.android.daliketang.teach.classroom.ClassroomPreloadManager
import edu.drariza.common.PreloadRoomInfo
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class ClassRoomActivityLoadPreload(private val roomId: String) : Function<Long, ObservableSource<out Map<String, PreloadRoomInfo>>> {

    override fun apply(t: Long): ObservableSource<out Map<String, PreloadRoomInfo>> {
        // Delegates so that the same request can also be made by calling loadPreloadRooms
        // directly.
        return loadPreloadRooms(t)
    }

    fun loadPreloadRooms(t: Long): ObservableSource<out Map<String, PreloadRoomInfo>> {
        return ClassroomPreloadManager.requestPreloadInfo(listOf(roomId))
    }
}
