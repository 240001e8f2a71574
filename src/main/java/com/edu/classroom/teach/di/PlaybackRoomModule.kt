package com.edu.classroom.teach.di

import com.edu.classroom.wall.ui.injection.PhotoUserViewModule
import dagger.Module

/** The three-part classroom's playback room: the photo wall's item module, whose pair its component adds to the chat's item sets. */
@Module(includes = [PhotoUserViewModule::class])
abstract class PlaybackRoomModule

/** The companion classroom's playback room: its component binds nothing beyond its builder's instances and its parents. */
@Module
abstract class DefaultPlaybackGroupRoomModule
