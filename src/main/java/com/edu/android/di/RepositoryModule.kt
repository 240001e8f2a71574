/*
 * Dagger module that hands ApiServiceHolder.getInstance() to the graph, where @Singleton keeps one
 * instance.
 */
package com.edu.android.di

import com.edu.android.common.api.ApiServiceHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object RepositoryModule {

    @Provides
    @Singleton
    fun provideRemoteRepository(): ApiServiceHolder = ApiServiceHolder.getInstance()

}
