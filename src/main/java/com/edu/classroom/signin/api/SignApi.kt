package com.edu.classroom.signin.api

import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Single

/**
 * buffer and photoType are nullable, so a submission may carry neither a signature nor a sign-in
 * method.
 */
interface SignApi {

    /**
     * 获取签到
     */
    fun getSignRecord(roomId: String, scene: Scene): Single<GetUserSignRecordResponse>

    /**
     * 提交签到
     * @param roomId 签到id
     * @param scene 签到场景
     * @param buffer 签名
     * @param photoType 签到方式
     */
    fun submitSign(
        roomId: String,
        scene: Scene,
        buffer: ByteArray?,
        photoType: SignType?
    ): Single<SubmitSignResponse>
}
