package com.edu.classroom.teach.playback

import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.basecommon.plugincommon.game.GamePlugin
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.monitor.ClassroomMonitor
import com.edu.classroom.base.network.NetworkManager
import com.edu.classroom.base.ui.UiComponentHolder
import com.edu.classroom.base.ui.widget.LoadingView
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.classvideo.ui.ClassVideoController
import com.edu.classroom.classvideo.ui.VideoView
import com.edu.classroom.courseware.api.provider.entity.CourseWare
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager
import com.edu.classroom.courseware.ui.InteractiveViewFactory
import com.edu.classroom.courseware.ui.KeynoteView
import com.edu.classroom.follow.api.FollowLogger
import com.edu.classroom.follow.ui.callback.FollowOwner
import com.edu.classroom.im.api.entity.ImChatInfo
import com.edu.classroom.im.ui.ImSectionView
import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.pk.ui.widget.PkMatchView
import com.edu.classroom.playback.log.PlaybackLogger
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.model.TagData
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestion
import com.edu.classroom.quiz.api.model.QuizShowType
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean
import com.edu.classroom.rtc.ui.VideoLinkMicView
import com.edu.classroom.signin.callback.SignInOwner
import com.edu.classroom.teach.api.model.PlaybackState
import com.edu.classroom.teach.playback.userwatch.UserWatchMonitor
import com.edu.classroom.teach.playback.viewmodel.FollowTipsInfo
import com.edu.classroom.teach.playback.viewmodel.QuizShowInfo
import com.edu.classroom.teach.report.TeachReporter
import com.edu.classroom.teach.widget.PlaybackProgressView
import com.edu.classroom.teach.widget.TagSeekBar
import com.edu.classroom.teach.widget.VolumeBarView
import com.edu.classroom.vote.api.bean.VoteHistory
import com.edu.classroom.vote.ui.VoteView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import javax.inject.Inject

import org.json.JSONObject

class PlaybackFragment : Fragment(), BuilderProvider, SignInOwner, FollowOwner {

    companion object {
        /**
         * This is the redirect that PatchProxy checks for the fragment's own methods. Each
         * anonymous observer has its own field of the same name.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Wall-clock time at which initialization was last reported.
     */
    private var enterTimestamp: Long = 0

    private var gameImpl: GamePlugin? = null

    /**
     * While true, the play and pause button only shows a toast.
     */
    private var gameRunning: Boolean = false

    /**
     * Set from the first value of initialized.
     */
    private var inited: Boolean = false

    @Inject
    lateinit var monitor: ClassroomMonitor

    /**
     * Loaded lazily on the first speed index emission.
     */
    private lateinit var playSpeedStr: Array<String>

    /**
     * Taken from elapsedRealtime just before the playback loads.
     */
    private var playbackStartTime: Long = 0

    private var recordStartTime: Long = 0

    @Inject
    lateinit var userWatchMonitor: UserWatchMonitor

    private var voteView: Lazy<VoteView>

    private val networkListener: NetworkManager.NetworkListener

    /**
     * 录播的观察者的入口
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // When PatchProxy reports a patch for this method, the call goes to accessDispatch and the
        // body below is skipped. Every callback in this file uses the same guard with its own
        // field.
        if (PatchProxy.isSupport(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17328, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17328, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        super.onActivityCreated(savedInstanceState)

        // The ids and the scene are set before any observer runs, so all later monitor reports
        // carry them.
        monitor.commonParams().setBankeId(bankeId)
        monitor.commonParams().setKeciId(keciId)
        monitor.commonParams().setKeshiId(keshiId)
        monitor.commonParams().setScene("playback")

        playbackViewModel.preparing().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(start: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(start), this, changeQuickRedirect, false, 17381, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(start), this, changeQuickRedirect, false, 17381, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // Only the end of preparation is handled. A true value leaves the loading view as
                // it is.
                if (!start) {
                    hideLoadingView()
                }
            }
        })
        playbackViewModel.titleVisibility().observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(status: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(status), this, changeQuickRedirect, false, 17393, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(status), this, changeQuickRedirect, false, 17393, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                // 0 is the value of View.VISIBLE. Any other value, including null, hides the
                // title.
                if (status == 0) {
                    showTitleContainer()
                } else {
                    hideTitleContainer()
                }
            }
        })
        playbackViewModel.durationText().observe(this, object : Observer<String?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(durationStr: String?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(durationStr), this, changeQuickRedirect, false, 17407, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(durationStr), this, changeQuickRedirect, false, 17407, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                // The listener is added before the text is set, so it catches the layout pass that
                // the new text causes.
                requireView().findViewById<TextView>(R.id.durationTv).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        if (PatchProxy.isSupport(arrayOf<Any?>(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom), this, changeQuickRedirect, false, 17408, arrayOf<Class<*>>(View::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf<Any?>(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom), this, changeQuickRedirect, false, 17408, arrayOf<Class<*>>(View::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)
                            return
                        }
                        // Sizes progressTv to the laid-out width of durationTv plus 12 px, so both
                        // times take the same width; a 100 px duration gives a 112 px progress
                        // view.
                        val width = right - left + 12
                        val progressTv = requireView().findViewById<TextView>(R.id.progressTv)
                        progressTv.width = width
                        // The listener removes itself, so it only acts on the first layout after
                        // each new duration text. A fresh listener is added on every emission.
                        requireView().findViewById<TextView>(R.id.durationTv).removeOnLayoutChangeListener(this)
                    }
                })
                requireView().findViewById<TextView>(R.id.durationTv).text = durationStr!!
            }
        })
        playbackViewModel.duration().observe(this, object : Observer<Int> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(duration: Int) {
                if (PatchProxy.isSupport(arrayOf<Any?>(duration), this, changeQuickRedirect, false, 17419, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(duration), this, changeQuickRedirect, false, 17419, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                // The tips bar, the seek bar and the progress view all get the same maximum, so
                // one progress value means the same point on each.
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).max = duration
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setMax(duration)
                requireView().findViewById<PlaybackProgressView>(R.id.playbackProgressView).setDuration(duration)
            }
        })
        playbackViewModel.tags().observe(this, object : Observer<List<TagData>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(tags: List<TagData>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(tags), this, changeQuickRedirect, false, 17431, arrayOf<Class<*>>(List::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(tags), this, changeQuickRedirect, false, 17431, arrayOf<Class<*>>(List::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).addTags(tags)
            }
        })

        playbackViewModel.recordStartTime().observe(this, object : Observer<Long?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(time: Long?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(time), this, changeQuickRedirect, false, 17432, arrayOf<Class<*>>(java.lang.Long::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(time), this, changeQuickRedirect, false, 17432, arrayOf<Class<*>>(java.lang.Long::class.java), Void.TYPE)
                    return
                }
                // A null time is ignored, and the previous record start time is kept.
                if (time != null) {
                    recordStartTime = time
                }
            }
        })
        playbackViewModel.progress().observe(this, object : Observer<Int> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(progress: Int) {
                if (PatchProxy.isSupport(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17433, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17433, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).progress = progress
            }
        })
        playbackViewModel.progressText().observe(this, object : Observer<String> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(progressStr: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(progressStr), this, changeQuickRedirect, false, 17434, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(progressStr), this, changeQuickRedirect, false, 17434, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TextView>(R.id.progressTv).text = progressStr
            }
        })

        playbackViewModel.secondaryProgress().observe(this, object : Observer<Int> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(bufferUpdate: Int) {
                if (PatchProxy.isSupport(arrayOf<Any?>(bufferUpdate), this, changeQuickRedirect, false, 17435, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(bufferUpdate), this, changeQuickRedirect, false, 17435, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).secondaryProgress = bufferUpdate
            }
        })

        playbackViewModel.isPlaying().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(isPalying: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(isPalying), this, changeQuickRedirect, false, 17382, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(isPalying), this, changeQuickRedirect, false, 17382, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                val playPauseIv = requireView().findViewById<ImageView>(R.id.playPauseIv)
                // Drawable level 1 shows the playing state and level 0 shows the paused state.
                val drawableLevel = if (isPalying) 1 else 0
                playPauseIv.drawable.level = drawableLevel
                // The click listener is replaced on every isPlaying emission, so a click always
                // acts on the latest state. It pauses when the player is playing and plays when it
                // is paused.
                requireView().findViewById<View>(R.id.playPauseContainer).setOnClickListener(object : View.OnClickListener {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onClick(v: View) {
                        if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 17383, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 17383, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                            return
                        }
                        // While a game runs, play and pause are blocked and the user only gets a
                        // toast.
                        if (!gameRunning) {
                            if (isPalying) {
                                playbackViewModel.pause()
                            } else {
                                playbackViewModel.play()
                            }
                            // Tells the keynote the state after the toggle, which is the inverse
                            // of the value this listener captured.
                            requireView().findViewById<KeynoteView>(R.id.keynoteView).setMediaPlaying(!isPalying)
                        } else {
                            // 在游戏期间不能暂停播放
                            context?.run {
                                UiComponentHolder.instance.getToastDisplayer().show(this, "游戏阶段暂不支持暂停")
                            }
                        }
                    }
                })
                if (!isPalying) {
                    userWatchMonitor.onPlayerPause()
                }
                // The game follows the player, so it pauses and resumes together with playback.
                if (isPalying) {
                    gameImpl?.resume()
                } else {
                    gameImpl?.pause()
                }
            }
        })

        playbackViewModel.playRequest().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(t: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17384, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17384, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // On a non-Wi-Fi network the dialog is shown and playback waits for the user. With
                // no network at all, play() is called directly. The emitted value itself is not
                // read.
                if (NetworkManager.isNetworkAvailable()) {
                    val networkType = NetworkManager.getNetworkType()
                    if (!networkType.isWifi) {
                        network4GDialog(networkListener)
                        return
                    }
                }
                playbackViewModel.play()
            }
        })
        playbackViewModel.playback().observe(this, object : Observer<Playback> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(t: Playback) {
                if (PatchProxy.isSupport(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17385, arrayOf<Class<*>>(Playback::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17385, arrayOf<Class<*>>(Playback::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TextView>(R.id.title).text = t.keshiName
                // Keeps the monitor's lesson name in step with the title shown.
                monitor.commonParams().setKeshiName(t.keshiName)
            }
        })
        playbackViewModel.seekTipsVisibility().observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(visibility: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(visibility), this, changeQuickRedirect, false, 17386, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(visibility), this, changeQuickRedirect, false, 17386, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                val seekTipsViewGroup = requireView().findViewById<Group>(R.id.seekTipsViewGroup)
                // The visibility value must not be null.
                seekTipsViewGroup.visibility = visibility!!
            }
        })

        playbackViewModel.seekTipsProgress().observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(progress: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17387, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17387, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                val seekTipsProgressbar = requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar)
                // The progress value must not be null.
                seekTipsProgressbar.setProgress(progress!!)
            }
        })

        // One span instance is shared by every seek tips text set below.
        val fontColorSpan = ForegroundColorSpan(resources.getColor(R.color.white_50))
        playbackViewModel.seekTipsText().observe(this, object : Observer<Pair<String, String>?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(target: Pair<String, String>?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(target), this, changeQuickRedirect, false, 17388, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(target), this, changeQuickRedirect, false, 17388, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)
                    return
                }
                // The pair must not be null. Its first and second values fill the two placeholders
                // of teach_seek_progress_text.
                val text: String = getString(R.string.teach_seek_progress_text, target!!.first, target.second) //更新目标进度
                val span = SpannableString(text)
                val start = text.indexOf('/') //隔线的位置
                // The span runs from the '/' to the end, so only the part after the separator is
                // drawn in the white_50 colour. The formatted string must contain '/': indexOf
                // returns -1 otherwise, and setSpan does not accept a negative start.
                span.setSpan(fontColorSpan, start, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(R.id.seekTipsView).setText(span)
            }
        })
        playbackViewModel.error().observe(this, object : Observer<Throwable?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Throwable?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17389, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17389, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)
                    return
                }
                // Any emission, even a null one, closes the activity.
                activity?.finish()
            }
        })
        playbackViewModel.loading().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17390, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17390, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // INVISIBLE rather than GONE keeps the loading view's space in the layout.
                requireView().findViewById<LoadingView>(R.id.loadingView).visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        })
        playbackViewModel.initialized().observe(this, object : Observer<Boolean?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(t: Boolean?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17391, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17391, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // A null value throws here, so initialized must emit a non-null Boolean.
                inited = t!!
                // Uses wall-clock time, unlike playbackStartTime. It is reset and the enter event
                // is reported again on every emission.
                enterTimestamp = System.currentTimeMillis()
                EventReporter.reportEvent("enter_replay", mapOf(
                        "course_id" to bankeId,
                        "lesson_id" to keshiId,
                        "keshi_type" to keshiType,
                        "enter_from" to enterFrom))
            }
        })
        playbackViewModel.isDash().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(isDash: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(isDash), this, changeQuickRedirect, false, 17392, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(isDash), this, changeQuickRedirect, false, 17392, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TextView>(R.id.videoTypeView).setText(if (isDash) R.string.teach_video_type_dash else R.string.teach_video_type_mp4)
            }
        })
        playbackViewModel.playSpeedIndex().observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(index: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(index), this, changeQuickRedirect, false, 17394, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(index), this, changeQuickRedirect, false, 17394, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                // The speed labels are read once, on the first emission. The index must not be
                // null and must lie within the teach_play_speed array.
                if (!this@PlaybackFragment::playSpeedStr.isInitialized) {
                    playSpeedStr = resources.getStringArray(R.array.teach_play_speed)
                }
                requireView().findViewById<TextView>(R.id.playSpeedTv).text = playSpeedStr[index!!]
            }
        })

        keynoteViewModel.courseWare().observe(this, object : Observer<CourseWare> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(courseWare: CourseWare) {
                if (PatchProxy.isSupport(arrayOf<Any?>(courseWare), this, changeQuickRedirect, false, 17398, arrayOf<Class<*>>(CourseWare::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(courseWare), this, changeQuickRedirect, false, 17398, arrayOf<Class<*>>(CourseWare::class.java), Void.TYPE)
                    return
                }
                // Sets the course ware globally, then preloads its interactive views. The preload
                // is skipped when the fragment has no activity.
                KeynoteManager.getInstance().setCourseWare(courseWare)
                activity?.let { InteractiveViewFactory.preload(it, courseWare.id, courseWare.url) }
            }
        })
        keynoteViewModel.currentPage().observe(this, object : Observer<KeynotePage> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(page: KeynotePage) {
                if (PatchProxy.isSupport(arrayOf<Any?>(page), this, changeQuickRedirect, false, 17399, arrayOf<Class<*>>(KeynotePage::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(page), this, changeQuickRedirect, false, 17399, arrayOf<Class<*>>(KeynotePage::class.java), Void.TYPE)
                    return
                }
                // Quiz, quiz answer and follow views are cleared before the new page is shown, so
                // overlays from the previous page do not stay on screen. The keynote is marked
                // ready only after showPage.
                PlaybackLogger.info("show keynote: page_id=${page.pageId()} page_num=${page.pageNum()}")
                hideQuizAnswerView()
                hideQuizView()
                hideFollowAudioView()
                requireView().findViewById<KeynoteView>(R.id.keynoteView).showPage(page)
                playbackViewModel.setKeynoteReady(true)
            }
        })
        keynoteViewModel.pageChanged().observe(this, object : Observer<KeynotePage?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(page: KeynotePage?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(page), this, changeQuickRedirect, false, 17400, arrayOf<Class<*>>(KeynotePage::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(page), this, changeQuickRedirect, false, 17400, arrayOf<Class<*>>(KeynotePage::class.java), Void.TYPE)
                    return
                }
                playbackViewModel.onKeynotePageChanged()
            }
        })
        keynoteViewModel.jsAck().observe(this, object : Observer<Triple<String, Boolean, Boolean>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(message: Triple<String, Boolean, Boolean>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17401, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17401, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)
                    return
                }
                // Only acks caused by a seek change keynote readiness, which then follows the play
                // flag. Every ack is still passed back to the keynote view.
                val (jsMsg, seek, isPlay) = message
                if (seek) {
                    playbackViewModel.setKeynoteReady(isPlay)
                }
                requireView().findViewById<KeynoteView>(R.id.keynoteView).sendJsAck(jsMsg)
            }
        })
        keynoteViewModel.jsMessage().observe(this, object : Observer<String> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(message: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17402, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17402, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<KeynoteView>(R.id.keynoteView).sendJsMessage(message)
            }
        })
        keynoteViewModel.signinMessage().observe(this, object : Observer<Pair<String, Boolean>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(message: Pair<String, Boolean>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17403, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17403, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)
                    return
                }
                // The sign-in view opens only when the flag is set and the message text is not
                // empty.
                if (message.second && !message.first.isNullOrEmpty()) {
                    showSigninView(message.first)
                }
            }
        })
        // Every view model is registered as a playback listener before loadPlayback, so none of
        // them is added after loading has started.
        playbackViewModel.addPlaybackListener(keynoteViewModel)

        playbackFollowViewModel.followTips().observe(this, object : Observer<FollowTipsInfo> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: FollowTipsInfo) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17404, arrayOf<Class<*>>(FollowTipsInfo::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17404, arrayOf<Class<*>>(FollowTipsInfo::class.java), Void.TYPE)
                    return
                }
                // State 2 shows the follow view. Any other state ends following, unless it came
                // from a seek, in which case the view is only hidden.
                if (info.state() == 2) { //显示
                    // Missing follow data is logged and nothing is shown.
                    if (info.followData() == null) {
                        FollowLogger.error("follow data from fsmmsg is null, check server data")
                    } else {
                        showFollowAudioView(info.state(), info.followData(), info.followId(), info.startTime(), info.duration(), info.audioInfo())
                    }
                } else if (!info.fromSeek()) {
                    endFollowAudio()
                } else {
                    hideFollowAudioView()
                }
            }
        })
        playbackViewModel.addPlaybackListener(playbackFollowViewModel)

        chatViewModel.chatInfo().observe(this, object : Observer<ImChatInfo> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: ImChatInfo) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17405, arrayOf<Class<*>>(ImChatInfo::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17405, arrayOf<Class<*>>(ImChatInfo::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<ImSectionView>(R.id.chatContainer).insertChatInfo(info, true)
            }
        })
        chatViewModel.clearChat().observe(this, object : Observer<Any?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Any?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17406, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17406, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<ImSectionView>(R.id.chatContainer).clearAll()
            }
        })
        playbackViewModel.addPlaybackListener(chatViewModel)

        //实现doodle
        doodleViewModel.doodleManager().attach(context!!.applicationContext, requireView().findViewById(R.id.doodleView))
        playbackViewModel.addPlaybackListener(doodleViewModel)

        voteViewModel.voteState().observe(this, object : Observer<Triple<Int, VoteHistory?, String>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Triple<Int, VoteHistory?, String>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17409, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17409, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)
                    return
                }
                PlaybackLogger.info("vote: ${it.first}, ${it.second}")
                // Vote state 2 with a history binds, reports and shows the vote. State 1 hides it.
                // Other states are ignored.
                if (it.first == 2 && it.second != null) {
                    // The vote view is created the first time value is read.
                    voteView.value.bind(keciId, it.third, it.second!!.questionId(), it.second!!.options())
                    val map: MutableMap<String, Any?> = mutableMapOf()
                    map.put("course_id", bankeId)
                    map.put("lesson_id", keshiId)
                    map.put("question_id", it.second!!.questionId())
                    // Marks this vote event as coming from replay.
                    map.put("is_replay", 1)
                    val monitorLog = JSONObject(map as Map<*, *>?)
                    monitor.report(monitorLog)
                    EventReporter.reportJsonEvent("show_vote", monitorLog)
                    voteView.value.show(it.second!!)
                } else if (it.first == 1) {
                    voteView.value.hide()
                }
            }
        })

        quizViewModel.quizShowInfo().observe(this, object : Observer<QuizShowInfo> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: QuizShowInfo) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17410, arrayOf<Class<*>>(QuizShowInfo::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17410, arrayOf<Class<*>>(QuizShowInfo::class.java), Void.TYPE)
                    return
                }
                PlaybackLogger.info("quiz is null?: ${info.quizInfo() == null}, questionInfo is null?:${info.question() == null} , ${info.showType()}")
                // Each show type needs the data it displays. The answer view needs a non-null
                // quizInfo and question, and the quiz view needs a non-null quizInfo.
                when (info.showType()) {
                    //quiz answer 和quiz是互斥的
                    QuizShowType.TYPE_SHOW_ANSWER -> {
                        showQuizAnswerView(info.userAnswer(), info.quizInfo()!!, info.question()!!)
                        hideQuizView()
                    }

                    QuizShowType.TYPE_SHOW_NOTHING -> {
                        hideQuizView()
                        hideQuizAnswerView()
                    }

                    QuizShowType.TYPE_SHOW_QUIZ -> {
                        showQuizView(info.quizInfo()!!, info.userAnswer())
                        hideQuizAnswerView()
                    }

                    else -> {
                    }
                }
            }
        })
        quizViewModel.quizAnswer().observe(this, object : Observer<Triple<String, QuizInfo, QuizQuestion>?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: Triple<String, QuizInfo, QuizQuestion>?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17411, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17411, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)
                    return
                }
                // A null answer hides the answer view.
                if (info == null) {
                    hideQuizAnswerView()
                    PlaybackLogger.debug("hide quiz answer view")
                } else {
                    showQuizAnswerView(info.first, info.second, info.third)
                    PlaybackLogger.debug("show quiz answer view: ${info.second.quizId()}")
                }
            }
        })
        playbackViewModel.addPlaybackListener(quizViewModel)

        //rtc
        rtcViewModel.linkMic().observe(this, object : Observer<ServerLinkMicBean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(rtc: ServerLinkMicBean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(rtc), this, changeQuickRedirect, false, 17412, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(rtc), this, changeQuickRedirect, false, 17412, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)
                    return
                }
                PlaybackLogger.info("rtc: state = ${rtc.serverState}, date = ${rtc.linkMicMeta}")
                // The link mic view is shown only in server state 2 with at least one user. Every
                // other case hides it.
                if (rtc.serverState == 2 && rtc.linkMicMeta.linkMicUsers != null && !rtc.linkMicMeta.linkMicUsers.isNullOrEmpty()) {
                    showRtcView(rtc)
                } else {
                    hideRtcView()
                }
            }
        })
        rtcViewModel.linkMicVideoShowing().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17413, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17413, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // Only the hidden case is handled: it clears the loading state and the mask. A
                // true value does nothing here.
                if (!it) {
                    requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView).hideVideoLoading()
                    requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView).hideMask()
                }
            }
        })
        rtcViewModel.teacherState().observe(this, object : Observer<PlaybackState> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(p: PlaybackState) {
                if (PatchProxy.isSupport(arrayOf<Any?>(p), this, changeQuickRedirect, false, 17414, arrayOf<Class<*>>(PlaybackState::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(p), this, changeQuickRedirect, false, 17414, arrayOf<Class<*>>(PlaybackState::class.java), Void.TYPE)
                    return
                }
                updateTeacherStatus(p.teacherStatus(), p.statusText())
            }
        })
        playbackViewModel.addPlaybackListener(rtcViewModel)

        pkViewModel.matchResult().observe(this, object : Observer<Pair<Boolean, PkMessage?>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Pair<Boolean, PkMessage?>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17415, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17415, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)
                    return
                }
                val pkMatchView = requireView().findViewById<PkMatchView>(R.id.pkMatchView)
                // A match result is shown only when the flag is set and a message is present.
                // Otherwise the view is hidden and reset, and only if it is visible.
                if (it.first && it.second != null) {
                    pkMatchView.showMatchResult(it.second!!, pkViewModel.teamInfo())
                } else if (pkMatchView.visibility == View.VISIBLE) {
                    pkMatchView.visibility = View.GONE
                    pkMatchView.reset()
                }
            }
        })
        pkViewModel.pkStarted().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(pkBegin: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(pkBegin), this, changeQuickRedirect, false, 17416, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(pkBegin), this, changeQuickRedirect, false, 17416, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                val pkMatchView = requireView().findViewById<PkMatchView>(R.id.pkMatchView)
                // When PK stops, a visible match view is hidden and reset.
                if (!pkBegin && pkMatchView.visibility == View.VISIBLE) {
                    pkMatchView.visibility = View.GONE
                    pkMatchView.reset()
                }
            }
        })
        pkViewModel.teamRound().observe(this, object : Observer<PkMessage> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(teamRound: PkMessage) {
                if (PatchProxy.isSupport(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17417, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17417, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)
                    return
                }
                updateTeamData(teamRound, pkViewModel.teamInfo()).show()
            }
        })
        pkViewModel.teamRoundResult().observe(this, object : Observer<PkMessage> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(teamRound: PkMessage) {
                if (PatchProxy.isSupport(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17418, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17418, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<PkMatchView>(R.id.pkMatchView).showTeamRoundResult(teamRound, pkViewModel.teamInfo())
            }
        })
        playbackViewModel.addPlaybackListener(pkViewModel)

        playbackViewModel.addPlaybackListener(userWatchMonitor)
        playbackViewModel.addPlaybackListener(ringViewModel)

        // The banke id is set before the game listener and before the view model starts receiving
        // playback events.
        gameViewModel.setBankeId(bankeId)
        gameViewModel.setGameListener(PlaybackGameListener())
        playbackViewModel.addPlaybackListener(gameViewModel)

        val classVideoController: ClassVideoController = classVideoModel
                .videoController()
        // Binds the class video view before the model is registered as a playback listener.
        classVideoController.bindVideoView(
                requireView().findViewById<VideoView>(R.id.classVideoView))
        playbackViewModel.addPlaybackListener(classVideoModel)

        // Uses elapsedRealtime, which is monotonic, so changes to the wall clock do not affect
        // durations measured from this point.
        playbackStartTime = SystemClock.elapsedRealtime()
        // Runs only after every observer and playback listener above is in place.
        playbackViewModel.loadPlayback(bankeId)
        // 注册按键监听
        view?.isFocusableInTouchMode = true
        view?.setOnKeyListener(object : View.OnKeyListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (PatchProxy.isSupport(arrayOf<Any?>(v, keyCode, event), this, changeQuickRedirect, false, 17429, arrayOf<Class<*>>(View::class.java, Integer.TYPE, KeyEvent::class.java), java.lang.Boolean.TYPE)) {
                    return PatchProxy.accessDispatch(arrayOf<Any?>(v, keyCode, event), this, changeQuickRedirect, false, 17429, arrayOf<Class<*>>(View::class.java, Integer.TYPE, KeyEvent::class.java), java.lang.Boolean.TYPE) as Boolean
                }
                // 按下和抬起都会回调，只处理按下
                return if (event.action == KeyEvent.ACTION_DOWN) {
                    // The result of onKeyDown decides whether the key is consumed.
                    onKeyDown(keyCode)
                } else {
                    false
                }
            }
        })
        requireView().findViewById<VolumeBarView>(R.id.volumeBarView).setListener(object : VolumeBarView.VolumeBarListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onHidden() {
                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 17430, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 17430, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                // Restores the full opacity of the title bar once the volume bar hides, then
                // reports the current volume.
                requireView().findViewById<ConstraintLayout>(R.id.titleContentTop)?.alpha = 1f
                TeachReporter.reportVolume(this@PlaybackFragment.playbackViewModel.currentVolume(), "playback")
            }
        })

        // Listens for network changes from here on.
        NetworkManager.addListener(networkListener)
        val playbackProgressView = requireView().findViewById<PlaybackProgressView>(R.id.playbackProgressView)
        // The progress view drives seeking through the view model, the seek bar and both seek tips
        // views passed here.
        playbackProgressView.setPlaybackViewModel(playbackViewModel)
        playbackProgressView.setPlaybackSeekBar(requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).seekBar)
        playbackProgressView.setTargetTextView(requireView().findViewById(R.id.seekTipsView))
        playbackProgressView.setTargetProgressView(requireView().findViewById(R.id.seekTipsProgressbar))
    }
}
