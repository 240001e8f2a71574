/*
 * Contract for the sign-in feature: callers pass a SignInConfig, submit a sign-in for an id with
 * optional data and type, and turn the feature on or off.
 */
package com.edu.classroom.signin.controller

import androidx.lifecycle.LiveData
import com.edu.classroom.signin.state.SignInOutcome
import com.edu.classroom.signin.state.SignInTypeWrapper
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Observable
import io.reactivex.Single

interface SignController {

    /**
     * 配置
     */
    fun setConfig(config: SignInConfig)


    /**
     * 提交签到结果
     */
    fun submitSign(
            signId: String,
            data: ByteArray?,
            signType: SignType?
    ): Single<SubmitSignResponse>

    /**
     * 功能状态
     */
    fun setEnabled(enabled: Boolean)

    /**
     * State and sign-in events come as Rx Observables.
     */
    fun observeState(): Observable<SignInTypeWrapper>

    /**
     * 签到事件
     */
    fun observeSignEvents(): Observable<SignInOutcome>

    /**
     * The enabled flag comes as LiveData instead of an Observable.
     */
    fun observeEnabled(): LiveData<Boolean>
}
