/*
 * Each create call returns a new CommentConfig holding its field defaults.
 */
package com.edu.classroom.base.settings

class CommentConfigFactory {
    fun create(): CommentConfig {
        return CommentConfig()
    }
}
