package com.edu.android.common.module.depend;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.edu.android.common.adapter.AdapterItemView;

/**
 * 课程模块依赖接口
 */
public interface CourseDepend {

    /**
     * 获取课程Fragment Class
     */
    Class<? extends Fragment> getFragmentClass();

    /**
     * 创建课程首页课程卡片视图
     * @param context 上下文
     * @param viewType 试图类型
     * @return AdapterItemView
     */
    AdapterItemView createCourseCard(Context context, int viewType);

    /**
     * 课程被购买时调用
     *
     */
    void onCoursePurchased(String... ids);

    /**
     * ids is varargs, so a call may pass zero ids.
     */
    interface CourseChangeListener {
        /**
         * 课程被购买时调用
         *
         */
        void onCoursePurchased(String... ids);
    }

    /**
     * Register and unregister the same listener object.
     */
    void addOnCourseChangeListener(CourseChangeListener listener);
    void removeOnCourseChangeListener(CourseChangeListener listener);

    /**
     * 触发课程的摸底入口变化
     * @param show 是否显示课程的摸底入口
     * @param isCourseExam 是否是课程的摸底
     */
    void onCourseEntranceExamChanged(boolean show,boolean isCourseExam);

    /**
     * show and isCourseExam are passed together, so listeners can tell which entrance changed.
     */
    interface CourseEntranceExamListener {
        /**
         * 课程摸底入口可展现状态发生变化
         *
         * @param show true 可展示 false 不可展示
         * @param isCourseExam 是否是课程的摸底
         */
        void onCourseEntranceExamChanged( boolean show,boolean isCourseExam);
    }

    void addOnCourseEntranceChangeListener(CourseEntranceExamListener listener);
    void removeOnCourseEntranceChangeListener(CourseEntranceExamListener listener);
}
