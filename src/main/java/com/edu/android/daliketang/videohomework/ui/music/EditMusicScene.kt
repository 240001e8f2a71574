/*
 * Drives a slide-up panel that lists songs, lets the user pick or cancel one, and sets two volume
 * levels. The owner feeds songs in through showSongs and toggles the panel with showPanel and
 * hidePanel. These must run after onActivityCreated, because they touch views bound there. Picking
 * a song resolves it to a local file, downloading it through MusicDownloader when the file is
 * absent, and reports the path through onChooseMusic; cancelling and a failed download both go
 * through onCancelSelectedMusic. Volumes leave as fractions through the two volume callbacks, and
 * each seek bar locks the other while it is dragged.
 */
package com.edu.android.daliketang.videohomework.ui.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.bytedance.objectcontainer.c
import com.bytedance.objectcontainer.e
import com.bytedance.scene.Scene
import com.edu.android.base.videohomwork.model.MusicSong
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.ui.music.util.MusicDownloader
import com.google.android.material.tabs.TabLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.ugc.aweme.animation.DefaultStickerInterpolator
import java.io.File

/**
 * Results leave only through the constructor callbacks and the presenter: a chosen file path with
 * its song, a cancel, the panel having hidden, and voice and music volume fractions.
 */
class EditMusicScene(
    private val mModel: MusicPlayParams,
    private val diContainer: e,
    private val onChooseMusic: (String, MusicSong) -> Unit,
    private val onCancelSelectedMusic:() -> Unit,
    private val onMusicViewHide: () -> Unit,
    private val onVoiceVolumeChanged: (Float) -> Unit,
    private val onMusicVolumeChanged: (Float) -> Unit
) : Scene(), c {

    companion object {
        /**
         * Checked at the top of most methods and listeners. While it stays null, every such call
         * runs its own body; when it is set and PatchProxy reports the call as supported, the body
         * is skipped.
         */
        private var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns the container given to the constructor; the presenter is looked up from it.
     */
    override fun p(): e = diContainer

    private lateinit var musicContainer: ConstraintLayout
    private lateinit var touchOutside: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var chooseMusicButton: TextView
    private lateinit var chooseVolumeButton: TextView
    private lateinit var musicCancel: ImageView
    private lateinit var musicGroup: Group
    private lateinit var volumeGroup: Group
    private lateinit var loadingGroup: Group
    private lateinit var osSeekbar: SeekBar
    private lateinit var bmSeekbar: SeekBar
    private lateinit var tabLayout: TabLayout

    private lateinit var backgroundMusicText: TextView

    /**
     * Holds the list last passed to showSongs with reset set to true. showPanel checks its size,
     * and hidePanel rebuilds the adapter list from a copy of it.
     */
    val songs = mutableListOf<MusicSong>()

    /**
     * Resolved on first use from the injected container without synchronization, so it must be
     * touched from a single thread. A tap outside the panel uses it to pause playback, and the
     * delayed check after showPanel uses it to resume.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        p().a(MusicPlayerView::class.java, null)
    }

    private val adapter by lazy { MusicListApdater() }

    /**
     * One animator is shared across every showPanel call. Its listeners are replaced on each call,
     * so repeated calls never stack callbacks.
     */
    private val showAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 490L
            interpolator = DefaultStickerInterpolator()
        }
    }

    private val hideAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250L
        }
    }

    /**
     * Panel height in pixels, read from resources. Both animators use it as the hidden offset, so
     * the container rests at 0 when shown and at this value when hidden.
     */
    private val musicContainerHeight by lazy {
        requireApplicationContext().resources.getDimension(R.dimen.video_homework_panel_bg_height)
    }

    /**
     * Only inflates the layout; views are looked up later, in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        if (patchRedirect != null) {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, bundle), this, patchRedirect, false, 17341)
            if (result.isSupported) {
                return result.result as View
            }
        }
        return inflater.inflate(R.layout.scene_edit_music, container, false) as ConstraintLayout
    }

    /**
     * Cancels every pending download through MusicDownloader and whichever show or hide animation
     * is still running.
     */
    override fun Q() {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17342).isSupported) {
            return
        }
        super.Q()
        MusicDownloader.cancelAll()

        if (showAnimator.isRunning) {
            showAnimator.cancel()
        }

        if (hideAnimator.isRunning) {
            hideAnimator.cancel()
        }
    }

    /**
     * Binds every view, wires all listeners and hands the current songs to the adapter. Any method
     * that reads a lateinit view fails if it runs before this.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(bundle: Bundle?) {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(bundle), this, patchRedirect, false, 17343).isSupported) {
            return
        }
        super.onActivityCreated(bundle)

        musicContainer = requireViewById(R.id.musicContainer)
        touchOutside = requireViewById(R.id.touchOutside)
        recyclerView = requireViewById(R.id.recyclerView)
        chooseMusicButton = requireViewById(R.id.chooseMusicButton)
        chooseVolumeButton = requireViewById(R.id.chooseVolumeButton)
        musicCancel = requireViewById(R.id.musicCancel)
        musicGroup = requireViewById(R.id.musicGroup)
        volumeGroup = requireViewById(R.id.volumeGroup)
        loadingGroup = requireViewById(R.id.loadingGroup)
        osSeekbar = requireViewById(R.id.osSeekbar)
        bmSeekbar = requireViewById(R.id.bmSeekbar)
        tabLayout = requireViewById(R.id.musicTabLayout)
        backgroundMusicText = requireViewById(R.id.backgroundMusicText)

        // The panel starts on the music tab. selectMusicTab and selectVolumeTab read these flags
        // to skip work when their tab is already current.
        chooseMusicButton.isSelected = true
        chooseVolumeButton.isSelected = false
        chooseMusicButton.setOnClickListener {
            if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 17367).isSupported) {
                return@setOnClickListener
            }
            selectMusicTab()
        }
        chooseVolumeButton.setOnClickListener {
            if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 17369).isSupported) {
                return@setOnClickListener
            }
            selectVolumeTab()
        }
        // A tap outside the panel pauses playback.
        touchOutside.setOnClickListener {
            if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 17370).isSupported) {
                return@setOnClickListener
            }
            presenter.pausePlayback()
        }
        // swallow touches so they do not reach touchOutside
        musicContainer.setOnTouchListener(TouchBlocker)

        // Cancels downloads, then clears the adapter's current song before notifying the owner and
        // redrawing the list.
        musicCancel.setOnClickListener {
            if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 17371).isSupported) {
                return@setOnClickListener
            }
            MusicDownloader.cancelAll()
            adapter.clearCurrentMusic()
            onCancelSelectedMusic()
            adapter.notifyDataSetChanged()
        }

        osSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(seekBar, progress, fromUser), this, patchRedirect, false, 17372).isSupported) {
                    return
                }
                // Progress is divided by 100, so a progress of 50 reaches the callback as 0.5f.
                onVoiceVolumeChanged(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(seekBar), this, patchRedirect, false, 17373).isSupported) {
                    return
                }
                // While the voice bar is dragged, the music bar is disabled, so only one volume
                // changes at a time.
                bmSeekbar.isEnabled = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(seekBar), this, patchRedirect, false, 17374).isSupported) {
                    return
                }
                // The music bar is re-enabled only if a song is selected. This matches
                // selectVolumeTab, which leaves it disabled when there is none.
                mModel.currentMusic?.apply {
                    bmSeekbar.isEnabled = true
                }
            }

        })
        bmSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(seekBar, progress, fromUser), this, patchRedirect, false, 17375).isSupported) {
                    return
                }
                onMusicVolumeChanged(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(seekBar), this, patchRedirect, false, 17376).isSupported) {
                    return
                }
                osSeekbar.isEnabled = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(seekBar), this, patchRedirect, false, 17377).isSupported) {
                    return
                }
                // Unlike the music bar, the voice bar is re-enabled whenever the drag ends.
                osSeekbar.isEnabled = true
            }
        })

        // Adds a single fixed tab; no other tabs are created anywhere in this class.
        val tab = tabLayout.newTab()
        tab.setText("推荐")
        tabLayout.addTab(tab)

        // The layout must declare a LinearLayoutManager, because any other manager throws
        // ClassCastException at this cast.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.adapter = adapter
        recyclerView.animation = null
        // With item animations removed, the full redraws that notifyDataSetChanged triggers apply
        // immediately.
        recyclerView.itemAnimator = null

        // 适配器点击监听
        adapter.setListener(object : MusicListApdater.OnSongSelectedListener {
            // When a song is selected and a file named by its id already exists in
            // MusicDownloader.musicDir, that path goes straight to onChooseMusic. Otherwise
            // downloadSong fetches the file and reports the path later. Deselecting only notifies
            // the owner and redraws the list.
            override fun onSongSelected(selected: Boolean, musicSong: MusicSong) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(selected, musicSong), this, patchRedirect, false, 17368).isSupported) {
                    return
                }
                if (selected) {
                    val localFile = File(MusicDownloader.musicDir, musicSong.id)
                    if (localFile.exists()) {
                        onChooseMusic(localFile.absolutePath, musicSong)
                        adapter.notifyDataSetChanged()
                    } else {
                        // 触发线上请求
                        downloadSong(musicSong)
                    }
                } else {
                    onCancelSelectedMusic()
                    adapter.notifyDataSetChanged()
                }
            }

        })

        // Shows whatever songs holds at this point, which is empty unless showSongs ran earlier.
        adapter.submitList(songs)
    }


    /**
     * Switching tabs only flips the two button states and swaps which group is visible; a click on
     * the tab already shown does nothing.
     */
    private fun selectMusicTab() {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17344).isSupported) {
            return
        }
        if (!chooseMusicButton.isSelected) {
            chooseMusicButton.isSelected = true
            chooseVolumeButton.isSelected = false

            musicGroup.visibility = View.VISIBLE
            volumeGroup.visibility = View.GONE
        }
    }

    private fun selectVolumeTab() {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17345).isSupported) {
            return
        }
        if (!chooseVolumeButton.isSelected) {
            chooseVolumeButton.isSelected = true
            chooseMusicButton.isSelected = false

            musicGroup.visibility = View.GONE
            volumeGroup.visibility = View.VISIBLE
            // With no song chosen, the music bar is disabled and both it and its label are dimmed
            // to half opacity; otherwise both are restored to full opacity.
            if (mModel.currentMusic == null) {
                bmSeekbar.isEnabled = false
                bmSeekbar.alpha = 0.5f
                backgroundMusicText.alpha = 0.5f
            } else {
                bmSeekbar.isEnabled = true
                bmSeekbar.alpha = 1f
                backgroundMusicText.alpha = 1f
            }
        }
    }

    /**
     * With reset set to true, the list is copied into songs and the loading views are hidden. With
     * reset false, songs is left alone and only the given list is displayed. In both cases the
     * given list itself is reordered in place after any copy is taken.
     */
    fun showSongs(songs: MutableList<MusicSong>, reset: Boolean = true) {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(songs, reset), this, patchRedirect, false, 17346).isSupported) {
            return
        }
        if (reset) {
            this.songs.clear()
            this.songs.addAll(songs)
            loadingGroup.visibility = View.GONE
        }

        // the selected song is moved to the front
        songs.firstOrNull {
            it.selected
        }?.let {
            songs.remove(it)
            songs.add(0, it)
        }
        adapter.submitList(songs)
        adapter.notifyDataSetChanged()
    }

    /**
     * The song is marked as playing when the download starts. On success the flag is cleared and
     * the saved file's path goes to onChooseMusic. On failure a message is shown, the adapter
     * selection is cleared and the owner is told of a cancel, so the song is not left
     * half-selected.
     */
    fun downloadSong(musicSong: MusicSong) {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(musicSong), this, patchRedirect, false, 17348).isSupported) {
            return
        }
        MusicDownloader.download(musicSong, object : MusicDownloader.DownloadCallback {
            override fun onStart(info: DownloadInfo?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(info), this, patchRedirect, false, 17383).isSupported) {
                    return
                }
                musicSong.playing = true
                adapter.notifyDataSetChanged()
            }

            // Progress updates are ignored; the list only reflects the start and the end of a
            // download.
            override fun onProgress(info: DownloadInfo?) {}

            override fun onSuccessed(info: DownloadInfo?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(info), this, patchRedirect, false, 17384).isSupported) {
                    return
                }
                // If info is null, nothing happens, and the song keeps playing set to true.
                info?.apply {
                    musicSong.playing = false
                    onChooseMusic(File(savePath, name).absolutePath, musicSong)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFailed(info: DownloadInfo?, e: BaseException?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(info, e), this, patchRedirect, false, 17385).isSupported) {
                    return
                }
                n.a(E(), "配乐加载失败")
                adapter.clearCurrentMusic()
                onCancelSelectedMusic()
                adapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * Replaces the animator's listeners, then slides the container up from musicContainerHeight
     * below its resting place to 0.
     */
    fun showPanel() {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17349).isSupported) {
            return
        }
        showAnimator.removeAllUpdateListeners()
        showAnimator.removeAllListeners()
        showAnimator.addUpdateListener {
            if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(it), this, patchRedirect, false, 17378).isSupported) {
                return@addUpdateListener
            }
            val progress = it.animatedValue as Float
            // Example: at progress 0.25 the container sits 0.75 of the height below its resting
            // place, and at 1 it rests at 0.
            musicContainer.translationY = (1 - progress) * musicContainerHeight
        }
        showAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 17379).isSupported) {
                    return
                }
                super.onAnimationStart(animation)
                // Setting the start offset before making the view visible keeps it from flashing
                // in its final spot for a frame.
                musicContainer.translationY = musicContainerHeight
                musicContainer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 17380).isSupported) {
                    return
                }
                super.onAnimationEnd(animation)
                musicContainer.translationY = 0f
                musicContainer.visibility = View.VISIBLE
                // One second after the slide ends, playback resumes, but only if songs is still
                // empty.
                musicContainer.postDelayed({
                    if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17381).isSupported) {
                        return@postDelayed
                    }
                    if (songs.size == 0) {
                        presenter.resumePlayback()
                    }
                }, 1000)
            }
        })
        showAnimator.start()
    }

    /**
     * Mirrors showPanel: it replaces the listeners, then slides the container down from 0 to
     * musicContainerHeight over a shorter duration.
     */
    fun hidePanel() {
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17350).isSupported) {
            return
        }
        hideAnimator.removeAllUpdateListeners()
        hideAnimator.removeAllListeners()
        hideAnimator.addUpdateListener {
            if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any>(it), this, patchRedirect, false, 17362).isSupported) {
                return@addUpdateListener
            }
            val progress = it.animatedValue as Float
            // Example: at progress 0.4 the offset is 0.4 of the height, and it reaches the full
            // height at the end.
            musicContainer.translationY = progress * musicContainerHeight
        }
        hideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 17363).isSupported) {
                    return
                }
                super.onAnimationStart(animation)
                musicContainer.translationY = 0f
                musicContainer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 17364).isSupported) {
                    return
                }
                super.onAnimationEnd(animation)
                // Once the slide ends, the owner is told and the list scrolls back to its start.
                // It is then redrawn from a copy of songs with reset false, so the selected song
                // moves first without reordering songs itself. Last, the container is parked
                // off-screen and gone, ready for showPanel.
                onMusicViewHide()
                recyclerView.scrollToPosition(0)
                // 使用下面的方法刷新下列表
                showSongs(mutableListOf<MusicSong>().apply { addAll(songs)}, false)
                musicContainer.translationY = musicContainerHeight
                musicContainer.visibility = View.GONE
            }
        })
        hideAnimator.start()
    }

    fun onMusicProgress(progress: Int) {
    }

    /**
     * Returns true for every event, so all touches on the view it is attached to are consumed.
     */
    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            return true
        }
    }

}
