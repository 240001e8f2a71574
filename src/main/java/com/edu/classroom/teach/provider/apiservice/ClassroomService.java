/*
 * Declares the classroom lifecycle endpoints as Retrofit-style methods, each returning an RxJava
 * Single parsed into an entity type. They cover getting a room strategy, entering a classroom,
 * moving to the next room, exiting, listing rooms to preload and uploading room data. Entering,
 * the next-room call and exiting carry Retry(2); the strategy and upload calls carry Retry(1);
 * preloadRoomList has no Retry annotation.
 */
package com.edu.classroom.teach.provider.apiservice;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.base.network.ApiResponse;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.entity.PreloadRoomListResponse;
import com.edu.classroom.teach.entity.RoomDataUploadRequest;
import com.edu.classroom.teach.entity.RoomStatus;
import com.edu.classroom.teach.entity.RoomStrategyRequest;
import com.edu.classroom.teach.entity.RoomStrategyResponse;

import io.reactivex.Single;

public interface ClassroomService {
    /**
     * The request object travels as the JSON body, while classroomVersion is appended as the
     * classroom_version query parameter.
     */
    @POST("/ev/room/v1/get_strategy")
    @Retry(1)
    Single<RoomStrategyResponse> getRoomStrategy(@Body RoomStrategyRequest roomStrategyRequest,
                                                    @Query("classroom_version") String classroomVersion);

    @FormUrlEncoded
    @POST("/ev/room/v1/student_enter/")
    @Retry(2)
    Single<LessonInfo> enterClassroom(@Field("keci_id") String lessonId,
                                      @Field("keshi_id") String courseId,
                                      @ExtraInfo Object classroomVersion);

    @FormUrlEncoded
    @POST("/ev/room/v1/student_get_next_room/")
    @Retry(2)
    Single<LessonInfo> getNextClassroom(@Field("keci_id") String lessonId,
                                        @Field("room_id") String roomId,
                                        @Field("keshi_id") String courseId);

    @FormUrlEncoded
    @POST("/ev/room/v1/exit/")
    @Retry(2)
    Single<ApiResponse> exitClassroom(
            @Field("room_id") String roomId,
            @Field("keci_id") String lessonId);

    /**
     * This posts with no body and no parameters.
     */
    @POST("/ev/room/v1/preload_room_list")
    Single<PreloadRoomListResponse> preloadRoomList();

    @POST("/ev/roomdata/v1/upload/")
    @Retry(1)
    Single<RoomStatus> roomDataUpload(@Body RoomDataUploadRequest roomDataUploadRequest);
}
