/*
 * Assigns a PhotoWallRepository to the photoWallRepo field of any PhotoWallLikeManagerBase, so one
 * method serves every subclass passed in.
 */
package com.edu.classroom.wall;

import com.edu.classroom.wall.repo.PhotoWallRepository;

import dagger.internal.InjectedFieldSignature;

public final class WallRepositoryInjector {
  @InjectedFieldSignature("com.edu.classroom.wall.PhotoWallLikeManagerBase.photoWallRepo")
  public static void injectPhotoWallRepo(PhotoWallLikeManagerBase instance,
      PhotoWallRepository photoWallRepo) {
    instance.photoWallRepo = photoWallRepo;
  }
}
