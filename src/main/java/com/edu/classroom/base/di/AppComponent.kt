/*
 * Declares a Dagger singleton component that hands out process-wide objects, built from AppModule,
 * so other components in this process can depend on it and reuse them.
 */
package com.edu.classroom.base.di

import android.content.Context
import com.edu.classroom.base.account.AccountInfo
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.setting.SettingConfig
import dagger.Component
import javax.inject.Singleton

/**
 * @desc App级别的Component，提供给本进程的其他Component依赖，从而方便获取全局的对象实例
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun getContext():Context

    fun getNetworkService(): ServiceLocator

    fun getAccountService() : AccountInfo

    fun getSettingService(): SettingConfig

    fun getThreadConfig(): ExecutorProvider


    companion object ComponentHolder {
        /**
         * Built on first access and then reused; Kotlin's default lazy synchronizes that first
         * creation across threads.
         */
        val Component: AppComponent by lazy {
            AppComponentImpl.createComponent()
        }
    }

}
