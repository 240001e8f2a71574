/*
 * Identifies a private chat participant by uid and an optional position, with equality and hashing
 * over both fields.
 */
package com.edu.classroom.private_chat

import edu.drariza.common.Position

class PrivateChatUser2(val uid: String, val position: Position? = null) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivateChatUser2) return false

        if (uid != other.uid) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        // A null position contributes 0, so two users with the same uid and no position get equal
        // hashes.
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrivateChatUser(uid=$uid, position=$position)"
    }

}
