package com.edu.classroom.teach.di

import com.edu.classroom.stimulate.trisplit.provider.GoldRankListModule
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule
import dagger.Module

/**
 * The three-part classroom's live room: the item modules of its gold rank list and photo wall, whose pairs its
 * component collects into the rank list's and photo list's item sets.
 */
@Module(includes = [GoldRankListModule::class, PhotoUserViewModule::class])
abstract class StudentLiveRoomModule
