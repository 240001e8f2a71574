package com.edu.classroom.teach.playback.repository

import com.edu.classroom.courseware.api.provider.entity.CourseWare
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import io.reactivex.Completable
import io.reactivex.Single

/** The older playback screen's coursewares: fetched or kept ones, answered on the main thread, and their page files. */
interface KeynoteRepository {
    fun getCourseWare(classroomId: String, courseWareId: String): Single<CourseWare>

    /** Emits whether the page's file was fetched (a page that names no file, or whose download failed, gives false). */
    fun downloadKeynotePage(page: KeynotePage?): Single<Boolean>

    fun saveCourseWare(courseWare: CourseWare): Completable
}
