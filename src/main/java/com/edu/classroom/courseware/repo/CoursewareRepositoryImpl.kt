/*
 * Implements the courseware repository by building request objects and sending them through a
 * courseware API taken from the injected service locator. Both methods send the default network
 * config with their request. Page fetches run on the IO dispatcher.
 */
package com.edu.classroom.courseware.repo

import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import edu.drariza.page.GetRoomCoursewareRequest
import edu.drariza.page.GetRoomCoursewareResponse
import edu.drariza.page.MGetPageRequest
import edu.drariza.page.Page
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class CoursewareRepositoryImpl @Inject constructor(
        private val retrofit: ServiceLocator
) : CoursewareRepository {
    /**
     * The API service is looked up once, on first access, and both methods reuse it after that.
     */
    private val coursewareApiLazy = lazy {
        retrofit.getService(CoursewareApi::class.java)
    }

    private val coursewareApi: CoursewareApi
        get() = coursewareApiLazy.value

    override fun getRoomCourseware(roomId: String): Observable<GetRoomCoursewareResponse> {
        val getRoomCoursewareReq = GetRoomCoursewareRequest.Builder().room_id(roomId).build()
        return coursewareApi.getRoomCourseware(getRoomCoursewareReq, NetworkDefaults.getDefaultConfig())
    }

    /**
     * This runs on Dispatchers.IO, so callers may invoke it from the main thread. The coroutine
     * suspends until the response arrives.
     */
    override suspend fun fetchPages(
            roomId: String,
            coursewareId: String,
            pageIdList: List<String>
    ): Map<String, Page> = withContext(Dispatchers.IO) {
        val pageRequest = MGetPageRequest.Builder()
                .room_id(roomId)
                .courseware_id(coursewareId)
                .page_id_list(pageIdList)
                .build()
        val mGetPageResponse =
                coursewareApi.getUploadPageAsync(pageRequest, NetworkDefaults.getDefaultConfig()).await()
        // The response's page map is returned as is, without being checked against pageIdList.
        mGetPageResponse.page_map
    }
}
