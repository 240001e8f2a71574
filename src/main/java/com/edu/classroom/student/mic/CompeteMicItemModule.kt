/*
 * Adds two entries to a Dagger multibound set of layout-id to ViewHolderFactory pairs, one for
 * video items and one for audio items. Each provider reads the device id from ClassroomConfig2,
 * lower-cases it with the default locale, and compares it with "half". On a match it picks the
 * half-size layout; otherwise it picks the regular one. The factory is built the same way in both
 * branches.
 */
package com.edu.classroom.student.mic

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.user.api.UserController
import com.edu.classroom.view.CompeteMicAudioViewHolderFactory
import com.edu.classroom.view.CompeteMicVideoHolderFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import java.util.Locale

@Module
interface CompeteMicItemModule {

    companion object {
        // The "half" configuration uses the half-size item layouts
        @Provides
        @IntoSet
        fun provideVideoItem(userManager: UserController): Pair<Int, ViewHolderFactory> {
            // Example: a device id of "HALF" lower-cases to "half" and yields
            // compete_mic_half_video_item, while any other id yields compete_mic_video_item. The
            // choice is made each time Dagger invokes this provider.
            when (ClassroomConfig2.get().deviceId.toLowerCase(Locale.getDefault())) {
                "half" -> return R.layout.compete_mic_half_video_item to CompeteMicVideoHolderFactory(
                        ClassroomConfig2.get().context, userManager)
                else -> return R.layout.compete_mic_video_item to CompeteMicVideoHolderFactory(
                        ClassroomConfig2.get().context, userManager)
            }
        }

        @Provides
        @IntoSet
        fun provideAudioItem(): Pair<Int, ViewHolderFactory> {
            // Same selection as the video provider, except that the audio factory receives only
            // the context.
            when (ClassroomConfig2.get().deviceId.toLowerCase(Locale.getDefault())) {
                "half" -> return R.layout.compete_mic_half_auido_item to CompeteMicAudioViewHolderFactory(
                        ClassroomConfig2.get().context)
                else -> return R.layout.compete_mic_auido_item to CompeteMicAudioViewHolderFactory(
                        ClassroomConfig2.get().context)
            }
        }
    }
}
