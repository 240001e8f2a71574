/*
 * Base for chat list entries, carrying a view type that Room keeps out of its tables.
 */
package com.edu.android.im.entity;

import androidx.room.Ignore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseChatInfo {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    @Ignore
    public @ViewType
    int viewType;

}
