/*
 * Keeps the photo wall's state, photo list and photo count as LiveData for the UI. Two inputs
 * drive it once startWatching runs: the FSM field "photo_wall" feeds onFsmStatus, and
 * on_wall_photos messages feed onWallPhotos. onFsmStatus compares each event with the stored
 * status and wall id to decide whether to fetch photos through the injected repository and which
 * state to post. Fetched wall photos re-enter through onWallPhotos. photoConf supplies the url
 * parts that turn each Photo into a PhotoItem. Likes pass straight through to the like manager.
 */
package com.edu.classroom.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.wall.adapter.PhotoWallLikeManager
import com.edu.classroom.wall.adapter.PhotoWallRepository
import com.edu.classroom.wall.data.state.IdleState
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.PhotoPageState
import com.edu.classroom.wall.data.state.PhotoWallState
import com.edu.classroom.wall.data.state.UploadedPhotosState
import edu.drariza.common.FsmField
import edu.drariza.wall.OnWallPhotos
import edu.drariza.wall.Photo
import edu.drariza.wall.PhotoConf
import edu.drariza.wall.PhotoWallData
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The live room's photo wall: follows the wall's FSM field (open, stop collecting, close) and the
 * channel's on_wall_photos messages, and keeps the wall's state, photos and photo count.
 */
open class LivePhotoWallManager(
    private val roomId: String,
    private val fsmManager: FsmEventHub,
    private val messageDispatcher: MessageDispatcher,
    private val photoWallLikeManager: PhotoWallLikeManager
) : PhotoWallRepository {

    /**
     * Set by field injection after construction. loadPhoto and FSM-triggered fetches read it, so
     * it must be set before startWatching, or Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var photoWallRepo: com.edu.classroom.wall.repo.PhotoWallRepository

    private val wallState = MutableLiveData<PhotoWallState>(IdleState)
    private val photos = MutableLiveData<MutableList<PhotoItem>>(mutableListOf())
    private val photoCount = MutableLiveData(0)
    private val disposables = CompositeDisposable()
    /**
     * The last url configuration seen. A message without photo_conf keeps the previous one.
     */
    private var photoConf: PhotoConf? = null

    protected var visible = false
    /**
     * The previous event's FSM status. It stays FieldStatusUnknown until the first event, which is
     * what makes that first event fetch photos.
     */
    protected var status: FsmField.FieldStatus = FsmField.FieldStatus.FieldStatusUnknown
    protected var currentState: PhotoWallState? = null
    /**
     * Empty until the first FSM event; a null photo_wall_id also maps to empty.
     */
    protected var photoWallId = ""

    init {
        // the room's like manager follows the wall's FSM field from the wall's making on: its total shows and the student's taps are sent
        photoWallLikeManager.startLikes()
    }

    private val wallPhotosObserver = object : MessageObserver<OnWallPhotos> {
        override fun onMessage(message: OnWallPhotos?) = onWallPhotos(message)
    }

    override fun getWallState(): LiveData<PhotoWallState> = wallState

    override fun getPhotos(): LiveData<MutableList<PhotoItem>> = photos

    override fun getPhotoCount(): LiveData<Int> = photoCount

    override fun getLikeCount(): LiveData<Int> = photoWallLikeManager.likeCount

    override fun like() = photoWallLikeManager.syncLikes()

    override fun startWatching() {
        messageDispatcher.subscribeType("on_wall_photos", wallPhotosObserver)
        disposables.add(fsmManager.subscribe<CommonFieldData<PhotoWallData>>("LivePhotoWallManager", "photo_wall") {
            if (it != null) onFsmStatus(it.status, it.data)
        })
    }

    override fun stopWatching() {
        messageDispatcher.unsubscribe("on_wall_photos")
        // clear() rather than dispose() leaves the CompositeDisposable usable, so startWatching
        // can subscribe again later.
        disposables.clear()
    }

    /**
     * After unsubscribing, resets the LiveData to idle with no photos, so observers of a released
     * manager see an empty wall.
     */
    override fun release() {
        stopWatching()
        closePhotoWall()
    }

    /** Uploads the photo to the open wall, then shows the student's committed photos. */
    override fun loadPhoto(photoId: String): Completable =
        photoWallRepo.uploadPhoto(roomId, photoWallId, photoId).ignoreElement()
            .andThen(Completable.fromAction { requestWallPhotos(FsmField.FieldStatus.PhotoWallOpen, photoWallId) })

    protected open fun onWallPhotos(onWallPhotos: OnWallPhotos?) {
        if (onWallPhotos == null) return
        // photoConf must be updated before mapping, because toPhotoItem reads the field. A message
        // bringing a new conf and photos gets its urls from the new conf.
        photoConf = onWallPhotos.photo_conf ?: photoConf
        val items = onWallPhotos.photos.map(::toPhotoItem).toMutableList()
        photos.postValue(items)
        // The count is this message's list size, not a running total.
        photoCount.postValue(items.size)
    }

    protected open fun onFsmStatus(status: FsmField.FieldStatus, data: PhotoWallData) {
        // Fields the channel leaves out decode as null; they stand for the protocol's defaults.
        val wallChanged = (data.photo_wall_id ?: "") != photoWallId
        photoWallId = data.photo_wall_id ?: ""
        // Fetches on the first event and whenever the wall id changes. Example: the first event is
        // Open for wall "w1", and status is Unknown. The student's committed photos for "w1" are
        // requested, and because Unknown differs from Open, UploadedPhotosState(false, null) is
        // posted. A second Open for "w1" does neither.
        if (this.status == FsmField.FieldStatus.FieldStatusUnknown || wallChanged) {
            requestWallPhotos(status, photoWallId)
        }
        when (status) {
            // Only the transition into Open posts a state, so a repeated Open does not undo an
            // UploadedPhotosState posted by a fetch.
            FsmField.FieldStatus.PhotoWallOpen -> if (this.status != status) setPhotoWallOpen(false)
            // Runs on every StopCollect event, not only the transition, so each new page or
            // maximized photo is posted.
            FsmField.FieldStatus.PhotoWallStopCollect -> setMaximizedPhoto(data.cur_page_no, data.maximize_photo_id)
            FsmField.FieldStatus.PhotoWallClose -> closePhotoWall()
            else -> {}
        }
        // Stored last, so the comparisons above see the previous status.
        this.status = status
    }

    /** While the wall collects, the student's committed photos are fetched; once it stops, the wall's own. */
    protected fun requestWallPhotos(status: FsmField.FieldStatus, photoWallId: String) {
        // The fetch results post state from the subscription callbacks. An Open fetch with no own
        // photos posts nothing, and the error callbacks post nothing either.
        when (status) {
            FsmField.FieldStatus.PhotoWallOpen ->
                photoWallRepo.listOwnCommittedPhotos(roomId, photoWallId).applySchedulers().subscribeBy(disposables, {
                    val own = it.own_photos.map(::toPhotoItem).toMutableList()
                    if (own.isNotEmpty()) setState(UploadedPhotosState(true, own))
                }, {})
            FsmField.FieldStatus.PhotoWallStopCollect ->
                photoWallRepo.listPhotosOnWall(roomId, photoWallId).applySchedulers().subscribeBy(disposables, { onWallPhotos(it.on_wall_photos) }, {})
            else -> {}
        }
    }

    protected fun setPhotoWallOpen(hasUpload: Boolean) = setState(UploadedPhotosState(hasUpload, null))

    /**
     * Example: page null and photo id "" give PhotoPageState(0, null).
     */
    protected fun setMaximizedPhoto(page: Int?, photoId: String?) =
        setState(PhotoPageState(page ?: 0, photoId?.takeIf { it.isNotEmpty() }))

    protected fun closePhotoWall() {
        setState(IdleState)
        photos.postValue(mutableListOf())
        photoCount.postValue(0)
    }

    /**
     * currentState changes at once; wallState's observers get the value only when the main thread
     * delivers the post.
     */
    private fun setState(state: PhotoWallState) {
        currentState = state
        wallState.postValue(state)
    }

    /**
     * Example: domain "cdn/", uri "a.jpg" and thumbnail_suffix "_s" give the thumbnail
     * "cdn/a.jpg_s". Without a conf, both urls are the bare uri.
     */
    private fun toPhotoItem(photo: Photo): PhotoItem {
        val conf = photoConf
        val base = (conf?.domain ?: "") + photo.photo_uri
        return PhotoItem(photo.photo_id, photo.user_basic_info, base + (conf?.thumbnail_suffix ?: ""), base + (conf?.suffix ?: ""))
    }
}
