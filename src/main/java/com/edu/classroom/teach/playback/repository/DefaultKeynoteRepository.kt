/*
 * Serves coursewares for the older playback screen, checking device storage before the network,
 * and fetches page files. A courseware that storage can read is returned with no request;
 * otherwise the room's courseware list is fetched and searched for the id. Page downloads and
 * saves turn failures or missing input into plain results or deferred work.
 */
package com.edu.classroom.teach.playback.repository

import com.edu.android.daliketang.mycourse.courseware.keynote.NetKeynoteDownloader
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.courseware.api.provider.apiservice.CourwareService
import com.edu.classroom.courseware.api.provider.entity.CourseWare
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteStorage
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A courseware kept on the device (KeynoteStorage) is read from it; else the room's courseware list is fetched and the
 * courseware of the id taken from it. Page files come through the keynote downloader.
 */
class DefaultKeynoteRepository : KeynoteRepository {

    /**
     * Created on the first storage miss, since only the fetch branch reads it; Kotlin's lazy is
     * synchronized, so one service serves every call.
     */
    private val service: CourwareService by lazy {
        ClassroomConfig2.get().networkExecutor.create(CourwareService::class.java)
    }

    override fun getCourseWare(classroomId: String, courseWareId: String): Single<CourseWare> =
        Single.defer {
            // Inside defer, the storage read runs at each subscription on the io thread, not when
            // the method is called. A missing or empty courseware list, or one without the id,
            // ends the Single with NoSuchElementException.
            KeynoteStorage.read(courseWareId)?.let { Single.just(it) }
                ?: service.getCourseWare(classroomId, courseWareId, NetworkDefaults.getDefaultConfig()).map { result ->
                    result.coursewareList.orEmpty().firstOrNull { it.courseWareId == courseWareId }
                        ?: throw NoSuchElementException("room $classroomId has no courseware $courseWareId")
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun downloadKeynotePage(page: KeynotePage?): Single<Boolean> {
        // A null page or a page without pageAddr answers false at once and starts no download.
        val url = page?.pageAddr ?: return Single.just(false)
        // A missing background address is sent as an empty string. Any download error is turned
        // into false, so subscribers never see an error from this Single.
        return NetKeynoteDownloader().download(url, page.pageBkAddr ?: "", page.coursewareId)
            .map { true }
            .onErrorReturnItem(false)
    }

    /**
     * The store runs only when the Completable is subscribed, on the io thread; nothing is saved
     * without a subscriber.
     */
    override fun saveCourseWare(courseWare: CourseWare): Completable =
        Completable.fromAction { KeynoteStorage.store(courseWare) }.subscribeOn(Schedulers.io())
}
