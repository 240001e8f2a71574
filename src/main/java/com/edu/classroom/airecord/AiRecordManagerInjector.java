/*
 * Holds the field-injection step for AiRecordRoomController. injectPlayback assigns the given
 * SyncVideoManager straight to the instance's syncVideoManager field with no checks, replacing any
 * earlier value.
 */
package com.edu.classroom.airecord;

import com.edu.classroom.playback.SyncVideoManager;

import dagger.internal.InjectedFieldSignature;

/**
 * AI录课
 *
 */
public final class AiRecordManagerInjector {
  @InjectedFieldSignature("com.edu.classroom.airecord.AiRecordRoomController.syncVideoManager")

  public static void injectPlayback(AiRecordRoomController instance, SyncVideoManager playback) {
    instance.syncVideoManager = playback;
  }
}
