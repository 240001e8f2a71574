package com.edu.classroom.teach.di

import com.edu.classroom.stimulate.half.provider.RankItemModule
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule
import dagger.Module

/** The name under which the half classroom's components bind the classroom type. */
const val CLASSROOM_TYPE_NAMED = "classroom_type"

/** The name under which the playback components bind the room id. */
const val ROOM_ID_NAMED = "room_id"

/**
 * The half classroom's live room: the item modules of its gold rank list and photo wall, whose pairs its
 * component collects into the chat's and rank list's item sets.
 */
@Module(includes = [RankItemModule::class, PhotoUserViewModule::class])
abstract class LiveHalfRoomModule

/** The half classroom's playback room: the same item modules as its live room. */
@Module(includes = [RankItemModule::class, PhotoUserViewModule::class])
abstract class PlaybackHalfRoomModule
