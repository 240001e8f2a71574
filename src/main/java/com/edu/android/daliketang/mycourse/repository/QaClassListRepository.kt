/*
 * Turns a bankeId into a Single list of Keshi. The injected fetcher's response passes through a
 * stateless mapper object that extracts qaKeciList, and the chain is subscribed on the IO
 * scheduler.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.QaClassListFetcher
import com.edu.android.daliketang.mycourse.repository.model.AQLessonListResponse
import com.edu.android.mycourse.api.model.Keshi
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * 答疑课程列表仓库类
 *
 * 负责管理答疑课程列表数据的获取和处理，作为Repository层组件为上层UI提供数据访问抽象
 *
 * @property fetcher QA课程列表数据获取器
 */
class QaClassListRepository @Inject constructor(private val fetcher: QaClassListFetcher) {

    /**
     * 根据班课ID获取课时列表
     *
     * @param bankeId 班课ID参数
     * @return 封装课时列表的Single流，包含成功数据或错误信息
     */
    fun getKeshiList(bankeId: String): Single<List<Keshi>> {
        // subscribeOn moves the fetcher's upstream work onto IO even though it comes last; with no
        // observeOn, callers receive results on that IO thread.
        return fetcher.getQaKeciList(bankeId)
            .map(QaKeciListMapper)
            .subscribeOn(Schedulers.io())
    }

    /**
     * QA课程列表数据映射器
     *
     * 负责将网络层的响应模型转换为应用层使用的课时列表模型
     * 实现了单例模式，保证映射逻辑的唯一实例
     */
    private object QaKeciListMapper : Function<AQLessonListResponse, List<Keshi>> {
        override fun apply(t: AQLessonListResponse): List<Keshi> {
            // No filtering or reordering happens here, so callers see the list in the response's
            // order.
            return t.qaKeciList
        }
    }
}
