/*
 * Connects a music-picking scene to the editor's preview player and the shared VideoEditViewModel.
 * Construction builds EditMusicScene with callbacks for selecting, previewing, confirming and
 * changing voice or music volume, then inserts it into the parent scene. dispatchCreate must run
 * before dispatchStart or any callback, because they use the lateinit view model. Selecting a song
 * builds preview params, copies them into musicState and restarts playback from zero, and
 * musicStateFlow publishes the chosen song.
 */
package com.edu.android.daliketang.videohomework.ui.music

import androidx.lifecycle.ViewModelProvider
import com.bytedance.livedata.LogicComponent
import androidx.lifecycle.Observer
import com.bytedance.livedata.BaseValue
import com.bytedance.objectcontainer.c
import com.bytedance.objectcontainer.e
import com.bytedance.scene.group.GroupScene
import com.edu.android.base.videohomwork.model.MusicSong
import com.edu.android.common.activity.AbsActivity
import com.edu.android.daliketang.videohomework.edit.VideoEditViewModel
import com.edu.android.daliketang.videohomework.ui.music.util.MusicDownloader
import com.edu.android.daliketang.videohomework.ui.music.util.MusicUtils
import com.ss.android.ugc.aweme.editor.volume.VEVolumeChangeOp
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewApi
import dmt.av.video.PreviewControlOp
import dmt.av.video.VEPreviewMusicParams
import java.io.File

class EditMusicComponent(
  private val diContainer: e,
  private val parentScene: GroupScene,
  private val sceneIndex: Int
) : LogicComponent<MusicPlayerView>(), c, MusicPlayerView {

  /**
   * Assigned in dispatchCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var viewmodel: VideoEditViewModel
  private var playPending: Boolean = false
  private var currentMusicPath: String? = null
  override val scope: MusicPlayerView
    get() = asMusicListener()
  /**
   * Shared with musicScene, which receives this same instance, so both sides see changes made
   * here.
   */
  private val musicState: MusicPlayParams = MusicPlayParams()
  override fun p(): e = diContainer

  private val activity = parentScene.E() as AbsActivity

  /**
   * Resolved from the container on first use rather than at construction; NONE means the
   * initializer takes no lock.
   */
  private val previewPlayer: EditPreviewApi by lazy(LazyThreadSafetyMode.NONE) {
    p().a(EditPreviewApi::class.java, null)
  }

  private val musicScene: EditMusicScene

  /**
   * The lambdas only capture methods here; musicStateFlow is initialized after this block in
   * declaration order, so the callbacks must not fire during construction.
   */
  init {
    musicScene = EditMusicScene(
      musicState,
      p(),
      { rawPath, music -> selectMusic(rawPath, music) },
      { startPreview() },
      {
        notifyMusicChanged()
      },
      { volume -> setVoiceVolume(volume) },
      { volume -> setMusicVolume(volume) }
    )
    parentScene.a(sceneIndex, musicScene, "MusicScene")
  }

  val musicStateFlow: BaseValue<ChooseMusicResultBean> =
    BaseValue(ChooseMusicResultBean.empty())

  fun asMusicListener() = this as MusicPlayerView

  override fun dispatchCreate() {
    super.dispatchCreate();
    viewmodel = ViewModelProvider(activity).get(VideoEditViewModel::class.java)
  }

  override fun dispatchStart() {
    super.dispatchStart()
    // On each list update the scene shows the songs; only the first entry is checked for a
    // preselection, and its file path is the music directory joined with the song id.
    viewmodel.musicList.observe(activity, object : Observer<MutableList<MusicSong>> {
      override fun onChanged(musics: MutableList<MusicSong>) {
        musicScene.showSongs(musics)
        if (musics.isNotEmpty() && musics[0].selected) {
          applyMusicParams(
            musics[0],
            MusicUtils.createPreviewParams(
              File(MusicDownloader.musicDir, musics[0].id).absolutePath,
              musics[0].id, musicState.minVolume
            )
          )
        }
      }
    })
  }

  private fun startPreview() {
    // Without a current song there is nothing to restart, so no state or player change happens.
    if (musicState.currentMusic == null) {
      return
    }
    // Clears the published choice and musicState and gives the player empty music params before
    // seeking to 0 and playing.
    musicStateFlow.setValue(ChooseMusicResultBean.empty())
    currentMusicPath = musicState.localPath
    playPending = false
    resetMusicState()
    previewPlayer.setMusic(VEPreviewMusicParams())
    onPlaybackChanged(false)

    val manager = previewPlayer.getPlayerCommands()
    manager.setValue(PreviewControlOp.createSeek(0L))
    manager.setValue(PreviewControlOp.createPlay())

    viewmodel.submitting.setValue(true)
  }

  private fun resetMusicState() {
    musicState.apply {
      currentMusic = null
      localPath = null
      title = ""
      progressRatio = 0f
      position = 0
      origin = ""
      looping = true
    }
  }

  private fun selectMusic(
    rawPath: String,
    music: MusicSong
  ) {
    // Picking the already-current song is ignored, so playback is not restarted and nothing is
    // republished.
    if (music.id == musicState.currentMusic?.id) {
      return
    }
    applySelection(rawPath, music)
    musicStateFlow.setValue(ChooseMusicResultBean(false, "", music, rawPath))
  }

  private fun applySelection(
    rawPath: String,
    music: MusicSong
  ) {

    val params = MusicUtils.createPreviewParams(
      rawPath,
      music.id,
      musicState.minVolume
    )
    previewPlayer.setMusic(params)
    currentMusicPath=musicState.localPath
    applyMusicParams(music, params)
    // The value is scaled to a whole percentage and truncated, for example 0.375 becomes 37.
    musicScene.onMusicProgress((params.e * 100).toInt())

    // The same value is applied as the music volume and stored as minVolume by applyMusicParams.
    val volume = VEVolumeChangeOp.ofMusic(params.e)
    previewPlayer.changeVolume(volume)

    val manager = previewPlayer.getPlayerCommands()
    // Pause, seek to 0, then play, so the new music starts from its beginning.
    manager.setValue(PreviewControlOp.createPause())
    manager.setValue(PreviewControlOp.createSeek(0L))
    manager.setValue(PreviewControlOp.createPlay())

    viewmodel.submitting.setValue(true)
  }

  private fun applyMusicParams(
    music: MusicSong,
    params: VEPreviewMusicParams
  ) {
    musicState.apply {
      currentMusic = music
      localPath = params.a
      title = params.f
      position = params.g.toInt()
      looping = true
      // Caps the duration at 60_000: d is used when positive, otherwise c; d=90_000 gives 60_000,
      // and d=0 with c=45_000 gives 45_000.
      duration = if (params.d > 0) {
        minOf(params.d, 60_000)
      } else {
        minOf(params.c, 60_000)
      }
      index = params.c
      minVolume = params.e
    }
  }

  /**
   * Shows the panel and sets enabled to false; notifyMusicChanged sets it back to true.
   */
  override fun setPlaying(forward: Boolean) {
    viewmodel.enabled.setValue(false)
    musicScene.showPanel()

  }

  override fun pausePlayback() {
    musicScene.hidePanel()
  }

  open fun onPlaybackChanged(isPlaying: Boolean) {
  }

  private fun notifyMusicChanged() {
      viewmodel.enabled.setValue(true)
      // Pairs the current song, which is null after startPreview, with false.
      viewmodel.selectedMusic.setValue(Pair<MusicSong?, Boolean>(musicState.currentMusic, false))
  }

  private fun setMusicVolume(volume: Float) {
    // Music volume changes are dropped until a local path is set; voice volume changes are always
    // applied.
    if (musicState.localPath != null) {
      val volumeOp=VEVolumeChangeOp.ofMusic(volume)
      previewPlayer.changeVolume(volumeOp)
      musicState.minVolume = volume
    }
  }

  private fun setVoiceVolume(volume:Float) {
    val volumeOp=VEVolumeChangeOp.ofVoice(volume)
    previewPlayer.changeVolume(volumeOp)
    musicState.maxVolume=volume
  }

  override fun resumePlayback() {
    // The reloaded list arrives through the musicList observer registered in dispatchStart.
    viewmodel.loadMusic()
  }
}
