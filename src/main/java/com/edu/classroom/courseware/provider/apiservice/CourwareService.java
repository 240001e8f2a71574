/*
 * Declares the HTTP endpoint that fetches a courseware list, posting the classroom id and
 * courseware id as form fields and returning the parsed CoursewareListResult as one asynchronous
 * value.
 */
package com.edu.classroom.courseware.provider.apiservice;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.courseware.api.provider.entity.CoursewareListResult;

import io.reactivex.Single;

public interface CourwareService {

  @FormUrlEncoded
  @POST("/ev/courseware/v1/courseware_list/")
  @Retry(value = 2)
  Single<CoursewareListResult> getCourseWare(@Field("classroom_id") String classroomId,
      @Field("course_ware_id") String courseWareId);

}
