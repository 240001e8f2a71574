/*
 * Declares the HTTP endpoints the course module calls, as annotated interface methods that a
 * Retrofit-style client turns into requests. Each method returns an RxJava Single that yields one
 * parsed response object or an error. Paths fall into feed, trade, mine and exam groups. Simple
 * lookups send form fields or query parameters, while richer calls post a request object as the
 * body. Every response type extends BaseResponse and maps JSON keys to its fields through Gson
 * SerializedName annotations.
 */
package com.edu.android.daliketang.course.provider.apiservice;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.common.banner.BannerInfo;
import com.edu.android.daliketang.course.entity.EntranceExamStatusResponse;
import com.edu.android.daliketang.course.entity.ExperienceCourseDetailRequest;
import com.edu.android.daliketang.course.entity.experiencedetail.CreateConfirmOrderRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceResponse;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseResponse;
import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictRequest;
import com.edu.android.daliketang.course.provider.entity.AdDialogResponse;
import com.edu.android.daliketang.course.provider.entity.ExperienceCourseOrderResponse;
import com.edu.android.daliketang.course.provider.entity.GradeChannelResponse;
import com.edu.android.daliketang.course.provider.entity.BankeConflictResponse;
import com.edu.android.daliketang.course.provider.entity.BankeDetailResponse;
import com.edu.android.daliketang.course.provider.entity.CardListResponse;
import com.edu.android.daliketang.course.provider.entity.CollectionCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.ExperienceCourseDetailResponse;
import com.edu.android.daliketang.course.provider.entity.ExperienceCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.RecommendCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.RepurchaseCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.PreviewRecord;
import com.edu.android.daliketang.course.provider.entity.GoldCoinRewardResponse;
import com.edu.android.daliketang.course.provider.entity.TeacherInfoResponse;
import com.edu.android.daliketang.course.provider.entity.TransferCourseResponse;
import com.edu.android.daliketang.course.provider.entity.TransferCourseListResponse;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

import io.reactivex.Single;

public interface CourseService {

    /**
     * 首页 banner 接口
     */
    @POST("/ev/feed/v1/banner_list/")
    @FormUrlEncoded
    @Retry(2)
    Single<BannerInfo> getBanner(@Field("grade_id") String periodId,
                                 @Field("tab") String homeTab);

    /**
     * 播放量统计
     */
    @POST("/ev/feed/v1/add_watch_count/")
    @FormUrlEncoded
    @Retry(2)
    Single<BaseResponse> addWatchCount(@Field("uri") String uri);

    /**
     * 获取学段年级
     */
    @POST("/ev/feed/v1/grade_channel/")
    @Retry(2)
    Single<GradeChannelResponse> getPeriodGradeList();

    /**
     * 首页推荐列表
     */
    @POST("/ev/feed/v1/index_feed/")
    @FormUrlEncoded
    @Retry(2)
    Single<RecommendCoursesResponse> getRecommendCourses(@Field("grade_id") String periodId,
                                                         @Field("channel_id") String channelId);

    /**
     * 获取频道页课程列表
     */
    @POST("/ev/feed/v1/channel_feed/")
    @FormUrlEncoded
    @Retry(2)
    Single<CardListResponse> getChannelCourses(@Field("grade_id") String periodId,
                                               @Field("channel_id") String channelId,
                                               @Field("channel_type") String channelType);

    /**
     * 获取体验课数据
     */
    @POST("/ev/feed/v1/experience_feed/")
    @FormUrlEncoded
    @Retry(2)
    Single<ExperienceCoursesResponse> getExperienceCourses(@Field("grade_id") String periodId);

    /**
     * 获取体验课详情
     */
    @POST("/ev/feed/v1/experience_detail/")
    @Retry(2)
    Single<ExperienceCourseDetailResponse> getExperienceCourseDetail(@Body ExperienceCourseDetailRequest request);

    /**
     * 创建体验课确认订单
     */
    @POST("/ev/trade/v1/create_confirm_order/")
    @Retry(2)
    Single<ExperienceCourseOrderResponse> createConfirmOrder(@Body CreateConfirmOrderRequest request);

    /**
     * 获取精选合集课程列表
     */
    @POST("/ev/feed/v1/collection_banke_list/")
    @FormUrlEncoded
    @Retry(2)
    Single<CollectionCoursesResponse> getCollectionCourses(@Field("collection_id") String collectionId);

    /**
     * 获取老师页课程列表
     */
    @POST("/ev/feed/v1/teacher_banke_list/")
    @FormUrlEncoded
    @Retry(2)
    Single<CardListResponse> getTeacherCourses(@Field("teacher_id") String teacherId);

    /**
     * Form post of three fields that returns a BankeDetailResponse. The course detail comes from
     * banke_detail and the promotion list from promotions, and either is null when the JSON leaves
     * it out. specify_xiaoban is a boolean that travels beside xiaoban_id. A caller passing false
     * still passes a xiaobanId string, and how the pair is read is decided by the server, not
     * here.
     */
    @POST("/ev/feed/v1/banke_detail/")
    @FormUrlEncoded
    @Retry(2)
    Single<BankeDetailResponse> getBankeDetail(@Field("banke_id") String bankeId,
                                               @Field("specify_xiaoban") boolean specifyXiaoban,
                                               @Field("xiaoban_id") String xiaobanId);

    /**
     * 查询转化活动
     */
    @POST("/ev/mine/v1/repurchase_activity/")
    @Retry(2)
    Single<LinkPurchaseResponse> getLinkPurchase(@Body LinkPurchaseRequest request);

    /**
     * 转化活动结算价格
     */
    @POST("/ev/mine/v1/repurchase_activity_price/")
    @Retry(2)
    Single<LinkPurchasePriceResponse> getLinkPurchasePrice(@Body LinkPurchasePriceRequest request);

    /**
     * 获取老师详情
     * @param teacherId 老师 ID
     * @return 老师详情
     */
    @POST("/ev/feed/v1/teacher_info/")
    @FormUrlEncoded
    @Retry(2)
    Single<TeacherInfoResponse> getTeacherInfo(@Field("teacher_id") String teacherId);

    /**
     * 调班检测
     */
    @POST("/ev/mine/v1/check_banke_conflict/")
    @Retry(2)
    Single<BankeConflictResponse> getBankeConflict(@Body BankeConflictRequest request);

    /**
     * 获取插屏广告
     */
    @GET("/ev/feed/v1/dialog_info/")
    Single<AdDialogResponse> getAdDialog(@Query("grade_id") String periodId);

    /**
     * 获取可转班级列表
     * @param userId 用户id
     * @param bankeId 课程包id
     * @param xiaobanId 小班id
     * @param orderId 订单id
     */
    @GET("/ev/trade/v1/get_transfer_list/")
    Single<TransferCourseListResponse> getTransferCourseList(@Query("user_id") String userId,
                                                     @Query("banke_id") String bankeId,
                                                     @Query("xiaoban_id") String xiaobanId,
                                                     @Query("order_id") String orderId);
    /**
     * 转班请求接口
     * @param userId 用户id
     * @param srcBankeId 源课程包id
     * @param srcXiaobanId 源班级id
     * @param bankeId 目标课程包id
     * @param xiaobanId 目标班级id
     */
    @POST("/ev/trade/v1/transfer_class/")
    @FormUrlEncoded
    @Retry(2)
    Single<TransferCourseResponse> postTransferCourse(@Field("user_id") String userId,
                                                        @Field("src_banke_id") String srcBankeId,
                                                        @Field("src_xiaoban_id") String srcXiaobanId,
                                                        @Field("dst_banke_id") String bankeId,
                                                        @Field("dst_xiaoban_id") String xiaobanId);


    /**
     * 获取复购课程列表
     */
    @GET("/ev/trade/v1/repurchase_list/")
    Single<RepurchaseCoursesResponse> getRepurchaseCourses();

    /**
     * 查询入门测试状态
     */
    @POST("/ev/exam/v1/get_entrance_exam_status/")
    @FormUrlEncoded
    @Retry(2)
    Single<EntranceExamStatusResponse> getEntranceExamStatus(@Field("banke_id")String bankeId);

    @POST("/ev/exam/v1/submit_preview/")
    @Headers({"ReqFormat: 1"})
    @Retry(2)
    Single<GoldCoinRewardResponse> submitPreview(@Body PreviewRecord previewRecord);
}
