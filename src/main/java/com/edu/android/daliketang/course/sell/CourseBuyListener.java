package com.edu.android.daliketang.course.sell;

import io.reactivex.Completable;

import java.util.List;
import java.util.Map;

/**
 * 课代购买功能监听类
 * 1. 提供由 CourseBuyTaskFactory 创建的任务队列管理
 * 2. 提供结果回调函数, CourseBuy 会执行完所有任务, 再将执行结果回调出来
 */
public interface CourseBuyListener {

    /**
     * Receives the fragment as factory; the returned tasks replace the default ones.
     */
    List<Completable> buildTasks(CourseBuyTaskFactory task);

    /**
     * Passed to the order submit page.
     */
    int getWhereTo();

    /**
     * Called once with one of the fragment's CODE_ constants.
     */
    void onResult(int code);

    /**
     * Merged into every click_order event.
     */
    Map<String, Object> getTeaEventParams();

}
