/*
 * Posts a list of watch report entries to the room data upload endpoint and returns the room
 * status in the response, through one shared instance.
 */
package com.edu.classroom.teach.provider

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.teach.entity.RoomStatus
import com.edu.classroom.teach.entity.WatchReportEntry
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Sends the room's data reports (the upload the classroom service names) and reads the room status they answer.
 */
class ReportRepository private constructor() {

    /**
     * Gson sends this as a JSON object whose single field "entries" holds the list.
     */
    class UploadRequest(@SerializedName("entries") val entries: List<WatchReportEntry>)

    interface ReportApi {
        @POST("/ev/roomdata/v1/upload/")
        fun roomDataUpload(@Body request: UploadRequest): Single<RoomStatus>
    }

    /**
     * Built on first report, so the network executor must be configured by then.
     */
    private val api by lazy { ClassroomConfig2.get().networkExecutor.create(ReportApi::class.java) }

    /**
     * Subscribes on the io thread with no observeOn, so callers choose the thread they observe on.
     */
    fun report(entries: List<WatchReportEntry>): Single<RoomStatus> =
        api.roomDataUpload(UploadRequest(entries)).subscribeOn(Schedulers.io())

    companion object {
        // The synchronized lazy yields one instance across threads.
        private val repository by lazy { ReportRepository() }

        // JvmStatic lets Java call ReportRepository.getInstance() directly.
        @JvmStatic
        fun getInstance() = repository
    }
}
