/*
 * Declares the Retrofit endpoints a student client uses to enter a classroom, move to the next
 * room, leave a room and fetch a courseware list. Each method POSTs form-encoded fields and
 * returns an RxJava Single, and all four carry @Retry(2).
 */
package com.edu.android.daliketang.teach.classroom.provider.apiservice;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.daliketang.teach.entity.BoardEnterResult;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.courseware.keynote.model.CoursewareList;

import io.reactivex.Single;

public interface ClassroomService {

    @POST("/ev/room/v1/student_enter/")
    @FormUrlEncoded
    @Retry(2)
    Single<BoardEnterResult> enterClassroom(@Field("keci_id") String keci_id);

    @POST("/ev/room/v1/student_get_next_room/")
    @FormUrlEncoded
    @Retry(2)
    Single<BoardEnterResult> getNextClassroom(@Field("keci_id") String keci_id, @Field("room_id") String room_id);

    /**
     * Takes room_id before keci_id, the reverse of getNextClassroom's parameter order, so callers
     * must pass the arguments in this order.
     */
    @POST("/ev/room/v1/exit/")
    @FormUrlEncoded
    @Retry(2)
    Single<BaseResponse> exitClassroom(@Field("room_id") String room_id, @Field("keci_id") String keci_id);

    @POST("/ev/courseware/v1/courseware_list/")
    @FormUrlEncoded
    @Retry(2)
    Single<CoursewareList> getCourseWare(@Field("classroom_id") String classroomId, @Field("course_ware_id") String courseWareId);
}
