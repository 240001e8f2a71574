/*
 * Writes a data source straight into the dataSource field of a VideoHomeworkRepositoryImpl;
 * RepositoryFactory.create() calls it right after construction.
 */
package com.edu.android.base.videohomwork.service;

import com.edu.android.base.videohomwork.datasource.VideoHomeworkRepository;

import dagger.internal.InjectedFieldSignature;

public final class RepositoryInjector {

  @InjectedFieldSignature("com.edu.android.base.videohomwork.service.VideoHomeworkRepositoryImpl.dataSource")
  public static void injectDataSource(
      VideoHomeworkRepositoryImpl instance, VideoHomeworkRepository dataSource) {
    // A null dataSource is stored as given.
    instance.dataSource = dataSource;
  }
}
