package com.edu.android.daliketang.mycourse.repository

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.fetcher.TagDetailFetcher
import com.edu.android.daliketang.mycourse.repository.model.KeciTagInfo
import com.edu.android.daliketang.mycourse.repository.model.TagListData
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.ResultCallback
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 课程标签详情仓库类
 *
 * 负责获取和管理课程详情页中的标签数据，作为Repository层组件为上层UI提供标签数据支持
 * 采用懒加载模式初始化核心组件
 */
object TagDetailRepository {

    /**
     * 获取指定课时和课次的标签信息列表
     *
     * @param keshiId 课时ID
     * @param keciId 课次ID
     * @param page 页码，用于分页加载
     * @param pageSize 每页数据条数
     * @param callback 结果回调，用于返回标签列表数据或错误信息
     */
    fun getTagInfoList2(
        keshiId: String, keciId: String, page: Int, pageSize: Int,
        callback: ResultCallback<TagListData>?
    ) {
        // The request starts as soon as this returns. The observers keep no Disposable, so it
        // cannot be cancelled from here, and the callback may fire after the caller has gone away.
        fetcher.getTagInfoList(keshiId, keciId, page, pageSize)
            .subscribeOn(Schedulers.io()) // 指定在IO线程执行请求
            .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程处理结果
            .subscribe(TagListObserver(callback))
    }

    /**
     * 获取指定课次的标签详情信息
     *
     * @param keciId 课次ID
     * @param callback 结果回调，用于返回标签详情数据或错误信息
     * @return 无返回值，通过回调函数处理结果
     */
    fun getKeciTagInfo2(keciId: String, callback: ResultCallback<KeciTagInfo>) {
        fetcher.getKeciTagInfo(keciId)
            .subscribeOn(Schedulers.io()) // 指定在IO线程执行请求
            .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程处理结果
            .subscribe(KeciTagInfoObserver(callback))
    }

    /**
     * 删除指定的标签信息
     *
     * @param keshiId 课时ID
     * @param tagId 要删除的标签ID列表
     * @param callback 结果回调，用于返回删除操作的结果
     * @return 无返回值，通过回调函数处理结果
     */
    fun deleteTagInfo2(keshiId: String, tagId: Array<String>, callback: ResultCallback<BaseResponse>?) {
        fetcher.deleteTagInfo(keshiId, tagId)
            .subscribeOn(Schedulers.io()) // 指定在IO线程执行请求
            .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程处理结果
            .subscribe(DeleteTagInfoObserver(callback))
    }

    /**
     * 标签列表数据观察者类
     *
     * 实现SingleObserver接口，处理标签列表各种状态回调
     */
    class TagListObserver(private val listener: ResultCallback<TagListData>?) : SingleObserver<TagListData> {

        /**
         * 订阅开始回调
         *
         * @param d 网络请求的Disposable对象，可用于取消请求
         * @return 无返回值
         */
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * 请求成功回调
         *
         * @param data 标签列表数据
         * @return 无返回值
         */
        override fun onSuccess(data: TagListData) {
            // A response whose isSuccess is false reaches neither onSuccess nor onError, so the
            // callback never hears of it.
            if (data.isSuccess) {
                listener?.onSuccess(data)
            }
        }

        /**
         * 请求失败回调
         *
         * @param e 错误信息对象
         * @return 无返回值
         */
        override fun onError(e: Throwable) {
            // observeOn delivers errors on the main thread. With a null listener they are dropped.
            listener?.onError(e)
        }
    }

    /**
     * 课次标签详情数据观察者类
     *
     * 实现SingleObserver接口，处理课次标签详情各种状态回调
     */
    class KeciTagInfoObserver(private val listener: ResultCallback<KeciTagInfo>) : SingleObserver<KeciTagInfo> {

        /**
         * 订阅开始回调
         *
         * @param d 网络请求的Disposable对象，可用于取消请求
         * @return 无返回值
         */
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * 请求成功回调
         *
         * @param info 课次标签详情数据
         * @return 无返回值
         */
        override fun onSuccess(info: KeciTagInfo) {
            // Same rule as the list observer: a non-success reply produces no callback at all.
            if (info.isSuccess) {
                // The listener is non-null here, unlike in the other two observers.
                listener.onSuccess(info)
            }
        }

        /**
         * 请求失败回调
         *
         * @param e 错误信息对象
         * @return 无返回值
         */
        override fun onError(e: Throwable) {
            listener.onError(e)
        }
    }

    /**
     * 标签删除数据观察者类
     *
     * 实现SingleObserver接口，处理标签删除操作各种状态回调
     */
    class DeleteTagInfoObserver(private val listener: ResultCallback<BaseResponse>?) : SingleObserver<BaseResponse> {

        /**
         * 订阅开始回调
         *
         * @param d 网络请求的Disposable对象，可用于取消请求
         * @return 无返回值
         */
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * 请求成功回调
         *
         * @param result 删除操作结果
         * @return 无返回值
         */
        override fun onSuccess(result: BaseResponse) {
            // If the server reports a delete with isSuccess false, no callback runs. Only errors
            // raised by the stream reach onError.
            if (result.isSuccess) {
                listener?.onSuccess(result)
            }
        }

        /**
         * 请求失败回调
         *
         * @param e 错误信息对象
         * @return 无返回值
         */
        override fun onError(e: Throwable) {
            listener?.onError(e)
        }
    }

    /**
     * 标签详情数据获取器的懒加载实例
     *
     * 通过服务注册机制获取TagDetailFetcher的实现
     */
    private val fetcher: TagDetailFetcher by lazy {
        // Looked up once on first use by any method, then shared by all calls.
        ApiServiceHolder.getInstance().getService(TagDetailFetcher::class.java)
    }
}
