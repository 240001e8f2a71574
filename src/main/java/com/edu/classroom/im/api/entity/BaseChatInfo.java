/*
 * Base class for chat list entries. viewType carries @Ignore, so Room keeps it in memory only and
 * never stores it.
 */
package com.edu.classroom.im.api.entity;

import androidx.room.Ignore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseChatInfo {

  @Ignore
  public int viewType;

  public BaseChatInfo() {
  }

  public BaseChatInfo(int viewType) {
    this.viewType = viewType;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface ViewType {

  }
}
