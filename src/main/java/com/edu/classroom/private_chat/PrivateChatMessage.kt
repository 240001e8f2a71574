/*
 * Value object that pairs a message id and chat status with its sender and receiver, and is
 * compared by all four fields.
 */
package com.edu.classroom.private_chat

class PrivateChatMessage(
        val id: String,
        val status: PrivateChatStatus,
        val sender: PrivateChatUser2,
        val receiver: PrivateChatUser2
) {

    /**
     * The same reference is equal; null or a non-message is not; otherwise id, status, sender and
     * receiver must all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other != null && other is PrivateChatMessage) {
                if (other.id != id
                        || other.status != status
                        || other.sender != sender
                        || other.receiver != receiver) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes only id and status, which equal messages always share, so it stays consistent
        // with equals.
        return id.hashCode() * 31 + status.hashCode()
    }

    override fun toString(): String {
        return "PrivateChatMessage(id=$id, status=$status, sender=$sender, receiver=$receiver)"
    }
}
