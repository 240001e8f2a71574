package com.edu.classroom.teach.playback

import android.graphics.Rect
import androidx.fragment.app.Fragment
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.follow.ui.api.FollowOwner
import com.edu.classroom.quiz.ui.widget.AbsQuizView
import com.edu.classroom.signin.api.SignInOwner
import com.edu.classroom.teach.playback.userwatch.UserWatchMonitor
import com.edu.classroom.teach.playback.viewmodel.ChatViewModel
import com.edu.classroom.teach.playback.viewmodel.ClassVideoViewModel
import com.edu.classroom.teach.playback.viewmodel.DoodleViewModel
import com.edu.classroom.teach.playback.viewmodel.KeynoteViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackFollowViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackGameViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackPkViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackViewModel
import com.edu.classroom.teach.playback.viewmodel.QuizViewModel
import com.edu.classroom.teach.playback.viewmodel.RingViewModel
import com.edu.classroom.teach.playback.viewmodel.RtcViewModel
import com.edu.classroom.teach.playback.viewmodel.VoteViewModel
import com.edu.classroom.vote.ui.VoteView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PlaybackFragment : Fragment(), BuilderProvider, FollowOwner, SignInOwner {

    /**
     * Must be assigned before the first read, or access throws.
     */
    private lateinit var playSpeedStr: Array<String>

    /**
     * The injected factories are lateinit, so reading any of them before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var classVideoVMFactory: ViewModelFactory<ClassVideoViewModel>

    @Inject
    lateinit var doodleVMFactory: ViewModelFactory<DoodleViewModel>

    @Inject
    lateinit var chatVMFactory: ViewModelFactory<ChatViewModel>

    @Inject
    lateinit var followVMFactory: ViewModelFactory<PlaybackFollowViewModel>

    @Inject
    lateinit var keynoteVMFactory: ViewModelFactory<KeynoteViewModel>

    @Inject
    lateinit var quizVMFactory: ViewModelFactory<QuizViewModel>

    @Inject
    lateinit var voteVMFactory: ViewModelFactory<VoteViewModel>

    @Inject
    lateinit var rtcVMFactory: ViewModelFactory<RtcViewModel>

    @Inject
    lateinit var gameVMFactory: ViewModelFactory<PlaybackGameViewModel>

    @Inject
    lateinit var pkVMFactory: ViewModelFactory<PlaybackPkViewModel>

    @Inject
    lateinit var playbackVMFactory: ViewModelFactory<PlaybackViewModel>

    @Inject
    lateinit var ringVMFactory: ViewModelFactory<RingViewModel>

    @Inject
    lateinit var userWatchMonitor: UserWatchMonitor

    /**
     * Holds the fragment's subscriptions. Once it is disposed, any disposable added later is
     * disposed at once, so it cannot be reused after teardown.
     */
    val compositeDisposable = CompositeDisposable()
    private var inited: Boolean = false
    private var titleAnimateRunning: Boolean = false
    private var gameNotSupport: Boolean = false
    private var isInScreenshot: Boolean = false

    private var enterTimestamp: Long = 0

    /**
     * Null until assigned. The Lazy wrapper delays building the view until its value is first
     * read.
     */
    private var voteView: Lazy<VoteView>? = null

    private var quizView: Lazy<AbsQuizView>? = null
    private var unfinishedDialog: CommonDialog? = null

    /**
     * Each rect is computed on the first read of its Lazy and then cached, so later layout changes
     * are not picked up unless a new Lazy is assigned.
     */
    private var teacherRect: Lazy<Rect>? = null
    private var videoViewRect: Lazy<Rect>? = null
    private var gameViewRect: Lazy<Rect>? = null
}
