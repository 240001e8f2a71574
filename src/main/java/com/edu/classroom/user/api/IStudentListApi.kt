/*
 * Retrofit service for the student list. Both methods call the same GET path and return an
 * Observable of GetStudentListResponse. One passes the room id as the room_id query parameter; the
 * other sends a GetStudentListRequest as the body.
 */
package com.edu.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.student.list.GetStudentListRequest
import edu.drariza.student.list.GetStudentListResponse
import io.reactivex.Observable

interface IStudentListApi {

  @Retry(2)
  @GET("/classroom/tools/student_list/v1/get_student_list/")
  fun getStudentListInfo(@Query("room_id") roomId: String): Observable<GetStudentListResponse>

  @Retry(2)
  @GET("/classroom/tools/student_list/v1/get_student_list/")
  fun queryStudentListInfo(@Body request: GetStudentListRequest): Observable<GetStudentListResponse>

  companion object
}
