/*
 * Wraps the follow network API in RxJava Singles: fetching a room's full follow record, opening an
 * audio push stream, pushing numbered audio chunks and submitting a follow result. The API client
 * is created on the first read of api from ClassroomConfig2's network executor, and every request
 * method goes through that getter. initPushStream returns only the audio_id of its response, the
 * kind of value that pushStream and submitFollow take as audioId. Each method first offers its
 * call to PatchProxy and returns the patched result when isSupported is true.
 */
package com.edu.classroom.follow.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.follow.repo.fetcher.AudioFollowApi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.InteractiveScene
import edu.drariza.follow.FollowInitStreamRequest
import edu.drariza.follow.FollowPushStreamRequest
import edu.drariza.follow.FollowPushStreamResponse
import edu.drariza.follow.FollowSubmitRequest
import edu.drariza.follow.FollowSubmitResponse
import edu.drariza.follow.GetFullFollowRecordRequest
import edu.drariza.follow.GetFullFollowRecordResponse
import io.reactivex.Single
import javax.inject.Inject
import okio.ByteString

class AudioFollowRepo @Inject constructor() {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first readers get one AudioFollowApi
     * instance. Whichever branch runs, including a patched one, its value is cached for good.
     */
    private val apiLazy: Lazy<AudioFollowApi> = lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31344)
        if(result.isSupported){
            (result.result as AudioFollowApi)
        }else{
            ClassroomConfig2.get().networkExecutor.create(AudioFollowApi::class.java)
        }
    }

    /**
     * The getter is still offered to PatchProxy on every read, so a patch can swap the client even
     * after apiLazy has been initialised.
     */
    private val api: AudioFollowApi
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31335)
            if(result.isSupported){
                return (result.result as AudioFollowApi)
            }else{
                return apiLazy.value
            }
        }

    fun fetchFullRecord(roomId: String): Single<GetFullFollowRecordResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(roomId), this, changeQuickRedirect, false, 31337)
        if(result.isSupported){
            return (result.result as Single<GetFullFollowRecordResponse>)
        }else{
            // The Single is returned as built by the API, so no request is made until the caller
            // subscribes.
            return api.queryFullFollowRecord(GetFullFollowRecordRequest(roomId))
        }
    }

    fun submitFollow(followId: String, roomId: String, audioId: String, scene: InteractiveScene,
    ): Single<FollowSubmitResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(followId, roomId, audioId, scene), this, changeQuickRedirect, false, 31338)
        if(result.isSupported){
            return (result.result as Single<FollowSubmitResponse>)
        }else{
            // The request takes roomId before followId, the reverse of this method's parameter
            // order, so the arguments must stay in this position.
            return api.getFollowSubmitResult(FollowSubmitRequest(roomId, followId, audioId, scene))

        }
    }

    fun initPushStream(contentText: String, scene: InteractiveScene, roomId: String, contentId: String, followId: String
    ): Single<String> {
        val result = PatchProxy.proxy(arrayOf<Any>(contentText, scene, roomId, contentId, followId), this, changeQuickRedirect, false, 31339)
        if(result.isSupported){
            return (result.result as Single<String>)
        }else{
            // The request always carries the fixed value 16000 in its first field. The map keeps
            // only audio_id, so any other fields of the response are dropped here.
            return api.initPushStream(FollowInitStreamRequest(16000, contentText, scene, roomId, contentId, followId)).map{ it.audio_id }
        }
    }

    fun pushStream(audioId: String, roomId: String, seq: Int, followId: String, data: ByteArray, scene: InteractiveScene
    ): Single<FollowPushStreamResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(audioId, roomId, seq, followId, data, scene), this, changeQuickRedirect, false, 31340)
        if(result.isSupported){
            return (result.result as Single<FollowPushStreamResponse>)
        }else{
            // Spreading data into ByteString.of copies the bytes, so changing the caller's array
            // after this call does not change the request.
            return api.pushStream(FollowPushStreamRequest(audioId, followId, roomId, ByteString.of(*data), seq, scene))
        }
    }


    companion object {
        // Hot-fix redirect of the Robust runtime
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
