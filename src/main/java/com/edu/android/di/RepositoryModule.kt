package com.edu.android.di

import com.edu.android.common.repository.RemoteRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object RepositoryModule {

    @Provides
    @Singleton
    fun provideRemoteRepository(): RemoteRepository = RemoteRepository.getInstance()

}
