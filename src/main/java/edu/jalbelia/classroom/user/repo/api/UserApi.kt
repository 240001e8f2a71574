/*
 * Declares one POST call that sends a GetUserListRequest to the v2 user-list path and emits one
 * GetUserListResponse as a Single.
 */
package edu.jalbelia.classroom.user.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.student.list.GetUserListRequest
import edu.drariza.student.list.GetUserListResponse
import io.reactivex.Single

interface UserApi {
    @Retry(2)
    @POST("/classroom/tools/student_list/v2/get_user_list/")
    fun getUserList(@Body request: GetUserListRequest): Single<GetUserListResponse>
}
