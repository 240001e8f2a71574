package com.edu.android.daliketang.comment.entity;

public @interface CommentType {
}
