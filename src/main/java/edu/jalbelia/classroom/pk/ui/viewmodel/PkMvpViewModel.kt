/*
 * Loads the MVP list for a room through PkManager and publishes it as LiveData, paired with a flag
 * that tells observers whether the update came from a refresh. Each list request is delayed by a
 * time taken from TimeUtils2, switched with io2Main and tied to the inherited disposables, and
 * failures are posted to errorData. A like updates the cached list in place and republishes it
 * before the server call, so the UI shows the like without waiting for a response. Each load also
 * reports an analytics event carrying the room id and the getXiaobanId value.
 */
package edu.jalbelia.classroom.pk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.event.EventReporter
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.rx.io2Main
import edu.jalbelia.classroom.base.rx.subscribeBy
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.base.utils.TimeUtils2
import edu.jalbelia.classroom.pk.core.PkManager
import edu.drariza.pk.MVP
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.json.JSONObject

class PkMvpViewModel @Inject constructor(private val pkManager: PkManager) :
    DisposableViewModel(), CoroutineScope {

    private val scope = MainScope()

    /**
     * The first element is the isRefresh flag from getMvpList, or true after a local like; the
     * second is the converted item list.
     */
    private val mvpListLiveData = MutableLiveData<Pair<Boolean, List<PkMvpItem>>>()
    val mvpListData: LiveData<Pair<Boolean, List<PkMvpItem>>> = mvpListLiveData

    private val errorLiveData = MutableLiveData<Throwable>()
    val errorData: LiveData<Throwable> = errorLiveData

    fun getXiaobanId(): String {
        return pkManager.getXiaobanId()
    }

    fun getMvpList(roomId: String, isRefresh: Boolean = false) {
        val delayTime = TimeUtils2.getDelayTime()
        // If getMvpList returns null, nothing is subscribed and neither data nor an error is
        // posted, but the analytics event below is still reported.
        pkManager.getMvpList()?.delay(delayTime, TimeUnit.MILLISECONDS)?.let {
            it.io2Main().subscribeBy(
                disposables, { list ->
                    mvpListLiveData.value = isRefresh to list.map { mvp -> convertMvp(mvp) }
                }, { error ->
                    errorLiveData.value = error
                }
            )
        }

        // Any exception thrown while building or sending the event is caught and dropped, so
        // reporting cannot interrupt list loading.
        try {
            JSONObject().apply {
                put("scene", "live")
            }.also {
                EventReporter
                    .report("pk", "get_mvplist",
                        null, null, it, JSONObject().apply {
                            put("room_id", roomId)
                            put("xiaoban_id", getXiaobanId())
                        })
            }
        } catch (ignored: Exception) {
        }
    }

    fun submitLike(userId: String) {
        // Update the local list right away, then send the like to the server
        if (mvpListLiveData.value != null) {
            // Items are changed in place, so every entry whose userId matches gains one like and
            // is marked liked; for example, likes 4 becomes 5.
            mvpListLiveData.value?.second?.forEach {
                if (userId == it.userId) {
                    it.likes = it.likes + 1
                    it.liked = true
                }
            }
            // Setting the value again, even with the same list object, notifies observers; the
            // flag is set to true here.
            mvpListLiveData.value = true to (mvpListLiveData.value?.second ?: throw NullPointerException())
        }
        // On success the response is ignored. On failure, only errors that are not
        // ApiServerException show a toast, and the local increment stays as it is.
        pkManager.submitLike(userId)?.let {
            it.io2Main().subscribeBy(
                disposables, { response ->
                }, { error ->
                    if (error !is ApiServerException) {
                        ToastHelper.ToastManager.getInstance().getToast()
                            .show(ClassroomConfig.getConfig().applicationContext, "网络错误，请检查网络")
                    }
                })
        }
    }

    private fun convertMvp(mvp: MVP): PkMvpItem {
        return PkMvpItem(
            mvp.user_id,
            mvp.user_name,
            mvp.avatar_url,
            mvp.likes,
            mvp.liked
        )
    }

    /**
     * The coroutine context is the one from the MainScope created in this class.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
