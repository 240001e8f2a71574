package com.edu.classroom.page.api

import edu.drariza.page.PageData
import io.reactivex.Observable

/**
 * The classroom's current page (courseware, quiz, game, ...) as the FSM pushes it; a new subscriber gets the
 * latest page first.
 */
interface PageManager {

    fun observePageData(): Observable<PageData>

    /** The same stream under the names some callers use. */
    fun pageDataObservable(): Observable<PageData> = observePageData()

    fun observePages(): Observable<PageData> = observePageData()

    fun getPageData(): Observable<PageData> = observePageData()

    val pages: Observable<PageData>
        get() = observePageData()
}
