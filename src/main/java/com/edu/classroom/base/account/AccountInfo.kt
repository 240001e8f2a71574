/*
 * Describes the current account as string suppliers: a Builder collects the blocks, and build()
 * copies them into a read-only AccountInfo. Each property is a function, so callers invoke it to
 * read the current value instead of a value fixed at build time. Only the user id is required; the
 * other blocks default to empty strings.
 */
package com.edu.classroom.base.account

import com.edu.classroom.base.config.ClassroomConfigDsl

class AccountInfo private constructor(builder: AccountInfo.Builder) {

    /**
     * Reading _userId here cannot throw, because build() is the only shown caller of the private
     * constructor and checks initialization first.
     */
    val userId: () -> String = builder._userId

    val userName: () -> String = builder.userName

    val userAlias: () -> String = builder.userAlias

    val userAvatar: () -> String = builder.userAvatar

    /** The account's session id, which the message channel sends; empty unless the builder sets it. */
    val sid: () -> String = builder.sid

    @ClassroomConfigDsl
    class Builder {

        /**
         * 必需接入方提供
         */
        internal lateinit var _userId: () -> String

        var userName: () -> String = { "" }
            private set

        var userAlias: () -> String = { "" }
            private set

        var userAvatar: () -> String = { "" }
            private set

        /**
         * Unlike the other optional blocks, sid has a public setter and no set…Block method, so it
         * is assigned directly.
         */
        var sid: () -> String = { "" }

        fun setUserIdBlock(block: () -> String) {
            _userId = block
        }

        fun setUserNameBlock(block: () -> String) {
            userName = block
        }

        fun setUserAliasBlock(block: () -> String) {
            userAlias = block
        }

        fun setUserAvatarBlock(block: () -> String) {
            userAvatar = block
        }


        fun build(): AccountInfo {
            if (!this::_userId.isInitialized) {
                throw IllegalArgumentException("userId is required")
            } else {
                return AccountInfo(this)
            }
        }
    }
}
