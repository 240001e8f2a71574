/*
 * Declares where courseware data comes from: an Rx stream for a room's courseware and a suspending
 * batch fetch of pages.
 */
package com.edu.classroom.courseware.repo

import edu.drariza.page.GetRoomCoursewareResponse
import edu.drariza.page.Page
import io.reactivex.Observable

public interface CoursewareRepository {

    /**
     *  拉题件数据
     */
    public fun getRoomCourseware(roomId: String): Observable<GetRoomCoursewareResponse>

    /**
     *  获取题件page
     */
    public suspend fun fetchPages(
            roomId: String,
            coursewareId: String,
            pageIdList: List<String>
    ): Map<String, Page>
}
