/*
 * Loads the PK MVP list from the manager and publishes it as LiveData, paired with a refresh flag,
 * and applies likes locally before sending them. The manager is started when the ViewModel is
 * built. loadMvpList delays the manager's result, maps each MVP to an MvpItem, posts either the
 * list or the error, and then reports a monitoring event. submitLike updates the matching items in
 * the current list, republishes it with the flag set to true, and then sends the like.
 */
package com.edu.classroom.pk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.rx.io2Main
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.SubscriptionDelay
import com.edu.classroom.pk.core.classmode.PkManager
import edu.drariza.pk.MVP
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.json.JSONObject

class PkMvpViewModel @Inject internal constructor(private val pkManager: PkManager) : DisposableViewModel(), CoroutineScope {
    /**
     * The coroutine context comes from a MainScope, so coroutines launched here use the main
     * dispatcher.
     */
    private val coroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * The first value is true for refresh loads and always true after a local like. The second
     * value is the items.
     */
    private var mutableMvpList = MutableLiveData<Pair<Boolean, List<MvpItem>>>()
    val mvpList: LiveData<Pair<Boolean, List<MvpItem>>> = mutableMvpList

    private var errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorData

    init {
        pkManager.start()
    }

    val xiaobanId: String
        get() = pkManager.currentGroupId

    fun loadMvpList(roomId: String, isRefresh: Boolean = false) {
        val randomSubscriptionDelay = SubscriptionDelay.randomDelayMillis()
        // If getMvpList returns null, nothing is loaded and no error is posted, but the event
        // below is still reported.
        pkManager.getMvpList()
                ?.delay(randomSubscriptionDelay, TimeUnit.MILLISECONDS)
                ?.io2Main()
                ?.subscribe(disposables, {
                    mutableMvpList.value = Pair(isRefresh, it.map { it.toMvpItem() })
                }, {
                    errorData.value = it
                })
        // monitoring failures must not affect loading the list
        try {
            EventMonitor.reportServiceEvent("pk", "get_mvplist", null, null, JSONObject().apply {
                put("scene", "live")
            }, JSONObject().apply {
                put("room_id", roomId)
                // The group id is read through xiaobanId when the event is sent.
                put("xiaoban_id", xiaobanId)
            })
        } catch (e: Exception) {
        }
    }

    fun submitLike(userId: String) {
        if (mutableMvpList.value != null) {
            //本地先mock+1
            mutableMvpList.value?.second?.forEach {
                if (userId == it.userId) {
                    it.likeCount++
                    it.hasLiked = true
                }
            }

            // The same list is reassigned so that observers are notified. The !! relies on the
            // null check above.
            mutableMvpList.value = Pair(true, mutableMvpList.value?.second!!)
        }
        pkManager.sendLike(userId)
                ?.io2Main()
                ?.subscribe(disposables, {

                }, {
                    // ApiServerException failures stay silent, and any other failure shows a
                    // network toast. The local increment is kept in both cases.
                    if (it !is ApiServerException) {
                        UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "网络错误，请检查网络")
                    }
                })
    }

    private fun MVP.toMvpItem() = MvpItem(user_id, user_name, avatar_url, likes, liked)
}
