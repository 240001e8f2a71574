package com.edu.classroom.comment.api.entity;

/**
 * Declares no constants, so it carries no values as it stands.
 */
public @interface CommentSubmitState {
}
