/*
 * Declares two GET calls on the same student-list path that emit a GetStudentListResponse as an
 * Observable: one takes a request object and the other takes only a room id.
 */
package edu.jalbelia.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.student.list.GetStudentListRequest
import edu.drariza.student.list.GetStudentListResponse
import io.reactivex.Observable

interface IStudentListApi {
    @GET("/classroom/tools/student_list/v1/get_student_list/")
    @Retry(2)
    fun queryStudentListInfo(@Body request: GetStudentListRequest): Observable<GetStudentListResponse>

    /**
     * The room id is sent as the room_id query parameter, so this call needs no request object.
     */
    @GET("/classroom/tools/student_list/v1/get_student_list/")
    @Retry(2)
    fun getStudentListInfo(@Query("room_id") roomId:String): Observable<GetStudentListResponse>

    companion object
}
