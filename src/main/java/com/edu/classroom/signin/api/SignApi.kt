package com.edu.classroom.signin.api

import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Single

/**
 * data and signType are nullable, so a submission may carry neither a signature nor a sign-in
 * method.
 */
interface SignApi {

    /**
     * 获取签到
     */
    fun getSignRecord(type: String, fromType: Scene): Single<GetUserSignRecordResponse>

    /**
     * 提交签到
     * @param type 签到id
     * @param fromType 签到场景
     * @param data 签名
     * @param signType 签到方式
     */
    fun submitSign(
        type: String,
        fromType: Scene,
        data: ByteArray?,
        signType: SignType?
    ): Single<SubmitSignResponse>
}
