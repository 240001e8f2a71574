/*
 * Runs the vote requests through VoteApi with RxJava. Each method builds a request from its
 * arguments, performs the call on the io scheduler and hands the result to the optional callbacks
 * on the Android main thread. Both methods first check PatchProxy and return its Disposable when
 * isSupported.
 */
package com.edu.classroom.vote.store

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.vote.api.VoteApi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordRequest
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteRequest
import edu.drariza.vote.SubmitVoteResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VoteRepositoryImpl @Inject constructor() : VoteRepository {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created once per repository from the classroom network executor, then shared by both
     * methods.
     */
    private val voteApi = ClassroomConfig2.get().networkExecutor.create(VoteApi::class.java)

    override fun submitVote(roomId: String, voteId: String, selection: List<Int>, scene: InteractiveScene, onSuccess: ((SubmitVoteResponse) -> Unit)?, onError: ((Throwable?) -> Unit)?): Disposable {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(roomId, voteId, selection, scene, onSuccess, onError), this, patchRedirect, false, 46392)
        if(patchResult.isSupported){
            return patchResult.result as Disposable
        }
        // The scene travels in the request as interactive_scene, next to the room, vote and
        // selected options.
        return voteApi
                .submitVote(SubmitVoteRequest.Builder()
                        .room_id(roomId)
                        .vote_id(voteId)
                        .select_options(selection)
                        .interactive_scene(scene)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A response without a vote record counts as a failure
                    if (it.user_vote_record != null) {
                        onSuccess?.invoke(it)
                    } else {
                        // Here onError gets null rather than a Throwable, so an error callback
                        // must handle a null argument, as the Throwable? type allows.
                        onError?.invoke(null)
                    }
                }, Consumer {
                    // Network and other stream errors are printed, then passed on unchanged.
                    it.printStackTrace()
                    onError?.invoke(it)
                })
    }

    override fun getVoteRecord(roomId: String, voteId: String, onSuccess: ((GetUserVoteRecordResponse) -> Unit)?, onError: ((Throwable?) -> Unit)?): Disposable {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(roomId, voteId, onSuccess, onError), this, patchRedirect, false, 46393)
        if(patchResult.isSupported){
            return patchResult.result as Disposable
        }
        return voteApi
                .getVoteRecord(GetUserVoteRecordRequest.Builder()
                        .room_id(roomId)
                        .vote_id(voteId)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The response is passed on whatever it contains; unlike submitVote, no
                    // user_vote_record check is made here.
                    onSuccess?.invoke(it)
                }, Consumer {
                    it.printStackTrace()
                    onError?.invoke(it)
                })
    }

}
