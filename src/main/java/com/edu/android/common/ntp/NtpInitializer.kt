package com.edu.android.common.ntp

import com.edu.android.common.rxjava.ioToMainCompletable

import io.reactivex.Completable

/**
 * ntp 时间同步服务
 * 负责初始化ntp服务
 */
object NtpInitializer {
    fun init() {
        // Skips the work once NtpClient reports itself initialized.
        if (NtpClient.isInitialized()) {
            return
        }

        ioToMainCompletable(Completable.fromAction(NtpInitAction)).d()
    }
}
