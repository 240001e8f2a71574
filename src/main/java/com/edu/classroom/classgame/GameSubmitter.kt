package com.edu.classroom.classgame

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.classgame.api.GameInfoProvider
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Submits a class game of the class (game id, class id) and keeps the result page the server answers
 * with (title, url) in [GameInfoProvider]; it completes on the main thread.
 */
object GameSubmitter {

    class GameSubmitResponse {
        @SerializedName("title")
        var title: String = ""

        @SerializedName("url")
        var url: String = ""
    }

    interface GameSubmitApi {
        @FormUrlEncoded
        @POST("/ev/game/v1/submit/")
        fun submit(@Field("game_id") gameId: String, @Field("xiaoban_id") xiaobanId: String): Single<GameSubmitResponse>
    }

    fun submit(gameId: String, xiaobanId: String): Completable =
        Single.defer { ClassroomConfig2.get().networkExecutor.getService(GameSubmitApi::class.java).submit(gameId, xiaobanId) }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { GameInfoProvider.put(GameInfoProvider.GameInfo(gameId, it.title, it.url)) }
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
}
