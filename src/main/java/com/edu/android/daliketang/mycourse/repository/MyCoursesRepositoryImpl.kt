/*
 * Implements the courses contract by sending the request to the fetcher's V2 asynchronous call. It
 * suspends until the response arrives and returns that response whole.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.MyCoursesFetcher
import com.edu.android.daliketang.mycourse.repository.model.MyBankeListRequest
import com.edu.android.daliketang.mycourse.repository.model.MyCoursesResponse
import javax.inject.Inject

class MyCoursesRepositoryImpl @Inject constructor(
        private val fetcher: MyCoursesFetcher
) : MyCoursesRepository {
    override suspend fun getMyCourses(request: MyBankeListRequest): MyCoursesResponse {
        // Errors from the fetcher are thrown at await into the calling coroutine.
        return fetcher.getMyCoursesAsyncV2(request).await()
    }
}
