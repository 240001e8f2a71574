/*
 * Stores the latest splash info and counts how often it has been shown.
 */
package com.edu.android.daliketang.splash

interface SplashCache {
    fun getSplashInfo():SplashInfo?

    fun saveSplashInfo(splashInfo: SplashInfo)

    fun incrementShowTimes():Int

    fun canShow(splashInfo: SplashInfo):Boolean
}
