/*
 * Contract for fetching a courseware file by URL and backup URL as a Single.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote

import io.reactivex.Single
import java.io.File

interface KeynoteDownloader {
    fun download(url: String, bkUrl: String = "", courseWareId:String): Single<File>
}
