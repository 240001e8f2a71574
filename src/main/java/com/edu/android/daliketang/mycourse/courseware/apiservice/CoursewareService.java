/*
 * Declares two form-encoded POST calls for courseware data, each returning an RxJava Single of
 * untyped Object and carrying a Retry(2) annotation.
 */
package com.edu.android.daliketang.mycourse.courseware.apiservice;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

import io.reactivex.Single;

public interface CoursewareService {
    @POST("/ev/courseware/v1/get_interactive_status/")
    @FormUrlEncoded
    @Retry(2)
    Single<Object> getInteractiveStatus(@Field("room_id") String roomId, @Field("courseware_id") String coursewareId, @Field("page_id") String pageId, @ExtraInfo Object extraInfo);

    /**
     * The form key here is course_ware_id, not courseware_id as in the status call, so the two
     * spellings must not be unified.
     */
    @POST("/ev/courseware/v1/courseware_list/")
    @FormUrlEncoded
    @Retry(2)
    Single<Object> getCourseWare(@Field("classroom_id") String classroomId, @Field("course_ware_id") String courseWareId, @ExtraInfo Object extraInfo);
}
