/*
 * Dagger module whose companion supplies a @Named String: the server URL taken from
 * ClassroomConfig2's account info.
 */
package com.edu.classroom.message.text

import com.edu.classroom.base.config.ClassroomConfig2
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
interface ConfigModule {

    companion object {

        @Provides
        @Named
        fun provideServerUrl(): String {
            return ClassroomConfig2.get().accountInfo.getServerUrl()()
        }
    }
}
