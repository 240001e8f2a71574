/*
 * Owns the splash cache directory and decides when to fetch remote splash data. init must run
 * first, because it registers the foreground listener and creates splashDir, which is lateinit.
 * Each switch to the foreground then calls fetchSplashInfo once the privacy prompt flag is stored
 * as true, and that method rate-limits the repository call.
 */
package com.edu.android.daliketang.splash

import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.utils.EnvironmentUtils
import java.io.File

/**
 * 闪屏页业务管理类
 */
object SplashManager {
    lateinit var splashDir: File
    private var hasFetched: Boolean = false
    private var lastFetchTime: Long = 0L
    val repository: SplashRepository by lazy {
        SplashRepositoryImpl()
    }

    private val splashCallback = object : ActivityStack.ForegroundListener {
        override fun onForeground() {
            if (PreferenceStore.getAppPrefs(BaseApplication.getInstance())
                    .getBoolean("privacy_protection_shown", false)
            ) {
                fetchSplashInfo()
            }
        }

        override fun onBackground() {
        }
    }

    fun init() {
        ActivityStack.addForegroundListener(splashCallback)
        splashDir = File(EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true), "splash")
        splashDir.mkdirs()
    }

    fun fetchSplashInfo() {
        if (!hasFetched || System.currentTimeMillis() - lastFetchTime > 1000 * 60 * 60) {
            // 1.每次启动拉一次；2.距上次拉取超过 60 分钟时回到前台再拉一次
            repository.fetchRemoteSplash().subscribe({}, {})
            hasFetched = true
            lastFetchTime = System.currentTimeMillis()
        }
    }

}
