/*
 * Static setters that write dependencies straight into fields of a BaseGameFragment. Each
 * annotation records the fully qualified field that its method writes. The fields are plain
 * assignments, so they hold their earlier values until the setters run.
 */
package com.edu.classroom.classgame.ui;

import android.os.Bundle;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;

import dagger.internal.InjectedFieldSignature;

public final class GameFragmentMembersInjector {
   /**
    * Writes the field named in the annotation; the fragment's field must therefore be visible from
    * this package.
    */
   @InjectedFieldSignature("com.edu.classroom.classgame.ui.BaseGameFragment.modelFactory")
   public static void injectModelFactory(BaseGameFragment instance, ViewModelFactory<ClassGameViewModel> modelFactory) {
      instance.modelFactory = modelFactory;
   }

   @InjectedFieldSignature("com.edu.classroom.classgame.ui.BaseGameFragment.scene")
   public static void injectScene(BaseGameFragment instance, Scene scene) {
      instance.scene = scene;
   }

   @InjectedFieldSignature("com.edu.classroom.classgame.ui.BaseGameFragment.appLog")
   public static void injectAppLog(BaseGameFragment instance, EventSink appLog) {
      instance.appLog = appLog;
   }

   @InjectedFieldSignature("com.edu.classroom.classgame.ui.BaseGameFragment.commonBundle")
   public static void injectCommonBundle(BaseGameFragment instance, Bundle commonBundle) {
      instance.commonBundle = commonBundle;
   }

   @InjectedFieldSignature("com.edu.classroom.classgame.ui.BaseGameFragment.gestureDetectHelper")
   public static void injectGestureDetectHelper(BaseGameFragment instance, TouchGestureDispatcher gestureDetectHelper) {
      // Overwrites any helper already set; calling it again replaces the earlier value.
      instance.gestureDetectHelper = gestureDetectHelper;
   }
}
