/*
 * Contract for fetching splash data remotely, resolving the cached image path and tracking show
 * counts.
 */
package com.edu.android.daliketang.splash

import io.reactivex.Completable

interface SplashRepository {
    fun fetchRemoteSplash(): Completable

    fun getLocalImagePath(splashInfo: SplashInfo): String

    fun getSplashInfo(): SplashInfo?

    fun canShow(splashInfo: SplashInfo): Boolean

    fun incrementShowTimes(): Int

}
