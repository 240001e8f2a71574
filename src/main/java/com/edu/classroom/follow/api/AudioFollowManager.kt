package com.edu.classroom.follow.api

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.follow.api.model.ReadContent
import com.edu.classroom.follow.repo.fetcher.AudioFollowListFetcher
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * The older playback screen's read-aloud contents: loadCourseWare fetches the follow list of a
 * courseware once, and getReadContent finds the content a page of it shows; observeStatus emits the
 * courseware id each time a list has been loaded (nothing before the first).
 */
class AudioFollowManager @Inject constructor() {

    private val fetcher: AudioFollowListFetcher by lazy {
        ClassroomConfig2.get().networkExecutor.create(AudioFollowListFetcher::class.java)
    }

    /** Read contents by courseware id, then by page id; a courseware is present once its load has begun. */
    private val contents = HashMap<String, Map<String, ReadContent>>()

    private val status = BehaviorSubject.create<String>()

    fun loadCourseWare(courseWareId: String) {
        synchronized(contents) {
            if (contents.containsKey(courseWareId)) {
                return
            }
            contents[courseWareId] = emptyMap()
        }
        fetcher.getFollowList(courseWareId)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                synchronized(contents) {
                    contents[courseWareId] = response.followList.orEmpty().associateBy { it.pageId }
                }
                status.onNext(courseWareId)
            }, {
                // a failed load is tried again by the next page of this courseware
                synchronized(contents) { contents.remove(courseWareId) }
            })
    }

    fun getReadContent(pageId: String, courseWareId: String): ReadContent? =
        synchronized(contents) { contents[courseWareId]?.get(pageId) }

    fun observeStatus(): Observable<String> = status.hide()
}
