/*
 * Fetches the class-finish award for a user id through a service obtained from the injected
 * ServiceLocator. One instance is kept per ClassroomUiScope. fetchStimulateModel suspends on the
 * call's await, so it has to run inside a coroutine.
 */
package com.edu.classroom.stimulate.common.network

import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.stimulate.common.StimulateRepository
import com.edu.classroom.stimulate.common.fetcher.ClassFinishAwardFetcher
import com.edu.classroom.stimulate.common.model.ClassFinishAward
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import javax.inject.Inject

@ClassroomUiScope
class ClassFinishAwardRepository @Inject constructor(): StimulateRepository {
    /**
     * Field-injected after the constructor runs, so fetchStimulateModel works only once the
     * injector has filled this instance.
     */
    @Inject
    lateinit var retrofit: ServiceLocator

    override suspend fun fetchStimulateModel(uid: String): ClassFinishAward {
        val result = PatchProxy.proxy(arrayOf<Any>(uid), this, changeQuickRedirect, false, 39432)
        if (result.isSupported) {
            return result.result as ClassFinishAward
        }
        return retrofit.getService(ClassFinishAwardFetcher::class.java)
            .getClassFinishAwardAsync(uid).await()
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
