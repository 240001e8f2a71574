/*
 * Static setters that assign VideoManagerImpl's three dependency fields. VideoPlayerFactory calls
 * them right after construction. Each annotation gives the field its method writes, which differs
 * from the method's name.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.classvideo.api.VideoPlayerControl;
import com.edu.classroom.context.PlaybackWrapperRegistry;

import dagger.internal.InjectedFieldSignature;

public final class VideoPlayerMembersInjector {
   /**
    * The name says session store, but the registry is written into playStatusHandler.
    */
   @InjectedFieldSignature("com.edu.classroom.classvideo.VideoManagerImpl.playStatusHandler")
   public static void injectSessionStore(VideoManagerImpl instance, PlaybackWrapperRegistry sessionStore) {
      instance.playStatusHandler = sessionStore;
   }

   @InjectedFieldSignature("com.edu.classroom.classvideo.VideoManagerImpl.videoHelper")
   public static void injectConfig(VideoManagerImpl instance, VideoPlayerControl config) {
      instance.videoHelper = config;
   }

   /**
    * The name says remote API, but the MediaDataState goes into videoMessageHelper.
    */
   @InjectedFieldSignature("com.edu.classroom.classvideo.VideoManagerImpl.videoMessageHelper")
   public static void injectRemoteApi(VideoManagerImpl instance, MediaDataState remoteApi) {
      instance.videoMessageHelper = remoteApi;
   }
}
