/*
 * Assigns a PhotoWallRepository directly to the photoWallRepo field of a LivePhotoWallManager,
 * after that object has been constructed.
 */
package com.edu.classroom.wall;

import com.edu.classroom.wall.repo.PhotoWallRepository;

import dagger.internal.InjectedFieldSignature;

public final class WallFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.wall.LivePhotoWallManager.photoWallRepo")
  public static void injectPhotoWallRepo(LivePhotoWallManager instance,
      PhotoWallRepository photoWallRepo) {
    instance.photoWallRepo = photoWallRepo;
  }
}
