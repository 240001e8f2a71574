/*
 * Static setters that assign ClassVideoViewModel's three dependency fields. VideoSessionFactory
 * calls them after constructing the view model with its URL. Each annotation names the field its
 * method writes.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.repo.ClassVideoRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;

import dagger.internal.InjectedFieldSignature;

public final class VideoSessionMembersInjector {
   /**
    * The bus parameter is written into the field named messageDispatcher.
    */
   @InjectedFieldSignature("com.edu.classroom.classvideo.ClassVideoViewModel.messageDispatcher")
   public static void injectMessageBus(ClassVideoViewModel instance, MessageDispatcher messageBus) {
      instance.messageDispatcher = messageBus;
   }

   /**
    * The event hub is written into fsmManager, replacing any value that was there before.
    */
   @InjectedFieldSignature("com.edu.classroom.classvideo.ClassVideoViewModel.fsmManager")
   public static void injectStateMachine(ClassVideoViewModel instance, FsmEventHub stateMachine) {
      instance.fsmManager = stateMachine;
   }

   @InjectedFieldSignature("com.edu.classroom.classvideo.ClassVideoViewModel.repo")
   public static void injectRepository(ClassVideoViewModel instance, ClassVideoRepository repository) {
      instance.repo = repository;
   }
}
