package com.edu.android.daliketang.mycourse.repository

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.fetcher.QualityClassFetcher
import com.edu.android.daliketang.mycourse.repository.model.QualityVideoListResponse
import com.edu.android.daliketang.mycourse.repository.model.WatchData
import com.edu.android.daliketang.mycourse.repository.model.WatchDataRequest
import com.edu.android.daliketang.mycourse.repository.model.WatchDataResponse
import com.edu.android.network.BaseResponse
import io.reactivex.Single

/**
 * 优质课程仓库类
 *
 * 负责管理优质课程数据的获取和处理，作为Repository层组件为上层提供数据访问抽象
 * 采用懒加载模式初始化核心组件
 */
object QualityClassRepository {

    /**
     * 获取优质课程视频列表的响应式数据流
     *
     * @param bankeId 班课ID参数
     * @return 封装优质视频列表的Single流，包含成功数据或错误信息
     */
    fun getQualityVideoList2(bankeId: String): Single<QualityVideoListResponse> {
        // No scheduler is set here, so the caller chooses the threads for subscription and
        // results.
        return fetcher.getQualityVideoList(bankeId)
    }

    /**
     * 上传用户观看数据的响应式数据流
     *
     * @param duration 观看时长
     * @param bankeId 班课ID
     * @param keciId 课次ID
     * @param keshiId 课时ID
     * @param watchData 观看行为数据列表
     * @return 封装上传结果的Single流，包含成功状态或错误信息
     */
    fun uploadWatchData2(duration: Int, bankeId: String, keciId: String, keshiId: String, watchData: List<WatchData>?)
            : Single<WatchDataResponse> {
        // watchData may be null and goes into the request unchanged.
        val request = WatchDataRequest(duration, bankeId, keciId, keshiId, watchData)
        return fetcher.uploadWatchData(request)
    }

    /**
     * 通过 submitLike 接口提交请求，其余参数使用接口默认值
     *
     * @param bankeId 班课ID
     * @return 封装请求结果的Single流，包含成功状态或错误信息
     */
    fun loadQualityClassList(bankeId: String): Single<BaseResponse> {
        return fetcher.submitLike(instanceId = bankeId)
    }

    /**
     * 通过 cancelLike 接口提交请求，其余参数使用接口默认值
     *
     * @param bankeId 班课ID
     * @return 封装请求结果的Single流，包含成功状态或错误信息
     */
    fun loadQualityClassPage(bankeId: String): Single<BaseResponse> {
        return fetcher.cancelLike(instanceId = bankeId)
    }

    /**
     * 优质课程数据获取器的懒加载实例
     *
     * 通过服务注册机制获取QualityClassFetcher的实现
     */
    private val fetcher: QualityClassFetcher by lazy {
        // Resolved on first use by any method, then reused. Kotlin's default lazy is synchronized,
        // so concurrent first calls share one instance.
        ApiServiceHolder.getInstance().getService(QualityClassFetcher::class.java)
    }
}
