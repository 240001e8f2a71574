/*
 * Follow state carrying new content text, handed to onContentUpdate.
 */
package com.edu.classroom.follow.control.state

class ContentUpdate(val content: String) : FollowState()
