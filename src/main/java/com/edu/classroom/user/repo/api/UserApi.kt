/*
 * Declares the user-list endpoint: getUserList posts a GetUserListRequest as the JSON-mapped body
 * and emits a single GetUserListResponse through an RxJava Single, so callers subscribe to start
 * the request.
 */
package com.edu.classroom.user.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import edu.drariza.student.list.GetUserListRequest
import edu.drariza.student.list.GetUserListResponse

import io.reactivex.Single

/**
 * Retrofit-style service interface; instances come from ServiceLocator.getService rather than
 * being implemented by hand.
 */
interface UserApi {
    /**
     * 获取用户列表
     */
    @POST("/classroom/tools/student_list/v2/get_user_list/")
    @Retry(2)
    fun getUserList(
        @Body request: GetUserListRequest,
    ): Single<GetUserListResponse>
}
