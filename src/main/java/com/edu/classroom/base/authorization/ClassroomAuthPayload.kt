package com.edu.classroom.base.authorization

import com.jwt.token.JwtPayload

/**
 * Desc: 信息在JWT token中
 */

class ClassroomAuthPayload(
        iss: String,
        iat: Long,
        val aid: Int,
        /**
         * 上课的人的id
         */
        val user_id: String,
        val user_name: String,
        /**
         * 身份
         */
        val role_key: String,
        val room_id: String,
        val issued_at: Long,
        val expires_at: Long,
) : JwtPayload(iss, iat)
