/*
 * Contract for a suspending load of the user's courses from a banke list request.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.model.MyBankeListRequest
import com.edu.android.daliketang.mycourse.repository.model.MyCoursesResponse

interface MyCoursesRepository {
    suspend fun getMyCourses(request: MyBankeListRequest): MyCoursesResponse
}
