/*
 * Implements UserRepository by building a UserApi from the injected ServiceLocator on first access
 * and keeping the injected roomId.
 */
package com.edu.classroom.user.repo

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.user.repo.api.UserApi

import javax.inject.Inject
import javax.inject.Named

/**
 * User 模块仓库实现
 */
class UserRepositoryImpl  @Inject constructor(
    private val retrofit : ServiceLocator,
    @Named private val roomId: String,
) : UserRepository {
    /**
     * Created lazily, so getService runs once, when userApi is first read.
     */
    private val userApi : UserApi by lazy { retrofit.getService(UserApi::class.java) }
}
