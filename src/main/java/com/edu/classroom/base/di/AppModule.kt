/*
 * Supplies process-wide objects to Dagger by reading each one from the configuration returned by
 * ClassroomConfig2.get(); AppComponent exposes these providers to other components.
 */
package com.edu.classroom.base.di

import android.content.Context
import com.edu.classroom.base.account.AccountInfo
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.setting.SettingConfig
import dagger.Module
import dagger.Provides

@Module
object AppModule {
    /**
     * With no scope annotation, Dagger calls each provider on every request, so the result follows
     * whatever ClassroomConfig2.get() holds at that moment.
     */
    @Provides
    fun provideContext() : Context{
        return ClassroomConfig2.get().context
    }

    @Provides
    fun provideNetworkService() : ServiceLocator{
        return ClassroomConfig2.get().networkExecutor
    }

    @Provides
    fun provideAccountService() : AccountInfo{
        return ClassroomConfig2.get().accountInfo
    }

    @Provides
    fun provideSettingService() : SettingConfig{
        return ClassroomConfig2.get().settings
    }

    @Provides
    fun provideThreadConfig() : ExecutorProvider {
        return ClassroomConfig2.get().threadConfig
    }
}
