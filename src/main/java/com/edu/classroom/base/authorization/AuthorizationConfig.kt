/*
 * Wraps the token provider used for authorization. Builder.build() throws IllegalArgumentException
 * until tokenProvider has been assigned.
 */
package com.edu.classroom.base.authorization

import com.edu.classroom.base.config.ClassroomConfigDsl

/**
 * Desc: 鉴权信息配置
 */
class AuthorizationConfig private constructor(builder: Builder) {
    val tokenProvider: TokenProvider = builder.tokenProvider
    @ClassroomConfigDsl
    class Builder {
        lateinit var tokenProvider: TokenProvider
        fun build(): AuthorizationConfig {
            if (!::tokenProvider.isInitialized) {
                throw IllegalArgumentException("token provider is required")
            }
            return AuthorizationConfig(this)
        }
    }
}
