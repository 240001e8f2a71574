package com.edu.android.common.ntp

import com.edu.android.common.rxjava.ioToMainCompletable
import com.edu.classroom.base.ntp.NtpClock

import io.reactivex.Completable

/**
 * ntp 时间同步服务
 * 负责初始化ntp服务
 */
object NtpInitializer {
    fun init() {
        // Skips the work once NtpClock reports itself initialized.
        if (NtpClock.isInitialized()) {
            return
        }

        Completable.fromAction(NtpInitAction).ioToMainCompletable().subscribe()
    }
}
