/*
 * Exception whose message is the given error after "Channel error:", with no space between them.
 */
package edu.jalbelia.classroom.channel.channel

class ChannelException(error: String) : Exception("Channel error:$error")
