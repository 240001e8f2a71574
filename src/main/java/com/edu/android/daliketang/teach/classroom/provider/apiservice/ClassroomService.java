package com.edu.android.daliketang.teach.classroom.provider.apiservice;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.daliketang.teach.entity.BoardEnterResult;
import com.edu.android.network.ExitResult;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.courseware.keynote.model.CoursewareList;

import io.reactivex.u;

public interface ClassroomService {

    @POST(a = "/ev/room/v1/student_enter/")
    @FormUrlEncoded
    @Retry(2)
    u<BoardEnterResult> enterClassroom(@Field(a = "keci_id") String keci_id);

    @POST(a = "/ev/room/v1/student_get_next_room/")
    @FormUrlEncoded
    @Retry(2)
    u<BoardEnterResult> getNextClassroom(@Field(a = "keci_id") String keci_id, @Field(a = "room_id") String room_id);

    /**
     * Parameters here run room_id then keci_id, the reverse of getNextClassroom, so take care with
     * argument order at call sites.
     */
    @POST(a = "/ev/room/v1/exit/")
    @FormUrlEncoded
    @Retry(2)
    u<ExitResult> exitClassroom(@Field(a = "room_id") String room_id, @Field(a = "keci_id") String keci_id);

    @POST(a = "/ev/courseware/v1/courseware_list/")
    @FormUrlEncoded
    @Retry(2)
    u<CoursewareList> getCourseWare(@Field(a = "classroom_id") String classroomId, @Field(a = "course_ware_id") String courseWareId);
}
