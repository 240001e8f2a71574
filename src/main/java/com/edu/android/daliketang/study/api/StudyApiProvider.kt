/*
 * Forwards each StudyApi call to an implementation loaded by reflection on first use, falling back
 * to local defaults when that class can't be loaded or built. Every method first logs an error if
 * no implementation exists, then delegates or returns a do-nothing host or an empty-string live
 * tab response.
 */
package com.edu.android.daliketang.study.api

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.mycourse.api.CourseTabHost
import io.reactivex.Single

object StudyApiProvider : StudyApi {

    /**
     * Lazy runs this once; any Exception from lookup, construction or the cast becomes null
     * instead of propagating.
     */
    private val apiImplLazy = lazy<StudyApi?> {
        try {
            Class.forName("com.edu.android.daliketang.mycourse.apiprovider.MyCourseApiImpl")
                .newInstance() as StudyApi
        } catch (e: Exception) {
            null
        }
    }

    private val apiImpl by apiImplLazy


    /**
     * 自己实现所有方法的类
     */
    private val defaultMyCourseDependLazy = lazy<CourseTabHost> {
        // getTabs returns one list kept across calls, getFragmentClass gives null, and the other
        // methods do nothing.
        object : CourseTabHost {
            private val tabs: MutableList<CourseTabHost.Refreshable> = mutableListOf()

            override fun getTabs(): MutableList<CourseTabHost.Refreshable> = tabs

            override fun show() {
            }

            override fun hide() {
            }

            override fun showFragment(manager: FragmentManager, keciId: String) {
            }

            override fun release() {
            }

            override fun refreshCourses() {
            }

            override fun refreshGoldCount() {
            }

            override fun openTask(context: Context, studyTask: StudyTask) {
            }

            override fun getFragmentClass(): Class<out Fragment>? = null
        }
    }

    private val defaultMyCourseDepend by defaultMyCourseDependLazy

    override fun provideMyCourseDepend(): CourseTabHost {
        checkApiAvailable()
        // The elvis right side is evaluated only without an implementation, so the default host is
        // built only then.
        return apiImpl?.provideMyCourseDepend() ?: defaultMyCourseDepend
    }

    override fun getLiveTabInfo(): Single<LiveKeciListResponse> {
        checkApiAvailable()
        return apiImpl?.getLiveTabInfo() ?: Single.just(
            LiveKeciListResponse(
                LiveTabInfo("", "")
            )
        )
    }

    override fun init() {
        checkApiAvailable()
        // Without an implementation this does nothing beyond the log line.
        apiImpl?.init()
    }

    private fun checkApiAvailable() {
        if (apiImpl == null) {
            Logger.e("学习服务相关服务未打进apk")
        }
    }

}
