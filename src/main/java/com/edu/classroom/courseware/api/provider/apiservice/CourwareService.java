/*
 * Declares a POST endpoint that sends a classroom id and a courseware id as form-encoded fields,
 * with an extra-info object passed alongside, and emits the courseware list as one RxJava Single.
 */
package com.edu.classroom.courseware.api.provider.apiservice;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.classroom.courseware.api.provider.entity.CoursewareListResult;

import io.reactivex.Single;

public interface CourwareService {
    @POST("/ev/courseware/v1/courseware_list/")
    @FormUrlEncoded
    Single<CoursewareListResult> getCourseWare(@Field("classroom_id") String classroomId, @Field("course_ware_id") String courseWareId, @ExtraInfo Object obj);
}
