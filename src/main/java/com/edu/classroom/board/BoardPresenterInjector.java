/*
 * Static setter that writes a DoodleRepository directly into a BoardPacketLoader's repository
 * field; BoardPresenterFactory calls it after each construction.
 */
package com.edu.classroom.board;

import com.edu.classroom.board.repo.DoodleRepository;

import dagger.internal.InjectedFieldSignature;

public final class BoardPresenterInjector {
  @InjectedFieldSignature("com.edu.classroom.board.BoardPacketLoader.repository")
  public static void injectRepository(BoardPacketLoader instance,
      DoodleRepository repository) {
    instance.repository = repository;
  }
}
