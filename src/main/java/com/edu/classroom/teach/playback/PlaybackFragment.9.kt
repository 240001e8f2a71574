package com.edu.classroom.teach.playback

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.follow.ui.contract.FollowOwner
import com.edu.classroom.signin.contract.SignInOwner
import com.edu.classroom.teach.playback.viewmodel.KeynoteViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackFollowViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackPkViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackViewModel
import com.edu.classroom.teach.playback.viewmodel.QuizViewModel
import com.edu.classroom.teach.playback.viewmodel.RingViewModel
import com.edu.classroom.teach.playback.viewmodel.RtcViewModel
import com.edu.classroom.teach.playback.viewmodel.VoteViewModel
import com.google.gson.Gson

class PlaybackFragment : Fragment(), BuilderProvider, FollowOwner, SignInOwner {

    internal val playbackViewModel by lazy {
        // The factory only runs when this fragment's store has no PlaybackViewModel yet, so after
        // recreation the existing instance is returned and fresh arguments are ignored.
        ViewModelProviders.of(this,
            PlaybackViewModel.Factory(
                banch_id = playbackBancheId,
                teaching_package_id = tpId,
                teaching_id = playbackTeachingId,
                init_time = playbackInitTime,
                lessonType = lessonType,
                followGson = gson,
                followOwner = this@PlaybackFragment,
                initConfig = initConfig,
                startHint = startHint
            )).get(PlaybackViewModel::class.java)
    }

    private val pkViewModel by lazy {
        ViewModelProviders.of(
            this, PlaybackPkViewModel.Factory()
        ).get(PlaybackPkViewModel::class.java)
    }

    private val keynoteViewModel by lazy {
        ViewModelProviders.of(
            this,
            KeynoteViewModel.Factory(
                banche_id = playbackBancheId,
                teaching_id = playbackTeachingId,
                teaching_package_id = tpId
            )
        ).get(KeynoteViewModel::class.java)
    }

    /**
     * One instance is shared by the playback, vote, quiz and rtc view models; it is set during
     * construction, before any lazy body runs.
     */
    private val gson = Gson()

    private val playbackFollowViewModel by lazy {
        val followViewModel = ViewModelProviders.of(
            this,
            PlaybackFollowViewModel.Factory()
        ).get(PlaybackFollowViewModel::class.java)
        followViewModel
    }

    private val voteViewModel by lazy {
        ViewModelProviders.of(
            this,
            VoteViewModel.Factory(
                gson = gson,
                tpId = tpId,
                teachingId = teachingId,
                bancheId = playbackBancheId.orEmpty(),
                supervisionBizType = supervisionRoomId,
                supervisionBizId = supervisionUserId,
            )
        ).get(VoteViewModel::class.java)
    }

    private val quizViewModel by lazy {
        ViewModelProviders.of(
            this,
            QuizViewModel.Factory(
                gson = gson,
                tpId = tpId,
                teachingId = teachingId,
                bancheId = playbackBancheId.orEmpty(),
                supervisionBizType = supervisionRoomId,
                supervisionBizId = supervisionUserId
            )
        ).get(QuizViewModel::class.java)
    }

    private val rtcViewModel by lazy {
        ViewModelProviders.of(this,
            RtcViewModel.Factory(
                gson = gson,
                supervisionBizId = supervisionUserId,
                classroomId = tpId,
                teachingId = teachingId,
                userLoginInterface = initConfig?.userLoginInterface
            )
        ).get(RtcViewModel::class.java)
    }

    /**
     * First access must come after the fragment is attached, because requireActivity() throws
     * otherwise; the activity captured then is kept by this view model.
     */
    private val ringViewModel by lazy {
        ViewModelProviders.of(
            this,
            RingViewModel.Factory(
                supervisionRoomId = supervisionRoomId ?: "",
                activityContext = requireActivity()
            )
        ).get(RingViewModel::class.java)
    }

    // Playback 参数区
    private val playbackBancheId
        get() = arguments?.getString("banke_id", "").orEmpty()
    /**
     * Unlike the banche id this can still be null, when the fragment has no arguments at all.
     */
    private val playbackTeachingId
        get() = arguments?.getString("keci_id", "")
    /**
     * Gives "" when newInstance got no room id, and null only without arguments.
     */
    private val supervisionRoomId
        get() = arguments?.getString("supervision_room_id", "")
    private val supervisionUserId
        get() = arguments?.getString("supervision_user_id", "")

    /**
     * Read once on first use and cached, unlike the getters above which read the arguments on
     * every access.
     */
    internal val keshiId by lazy {
        arguments?.getString("keshi_id", "").orEmpty()
    }

    private val keshiType by lazy {
        arguments?.getString("keshi_type", "").orEmpty()
    }
    /**
     * Missing key and missing arguments both give 0L, the same as the newInstance default.
     */
    private val playbackInitTime
        get() = arguments?.getLong("init_time") ?: 0L

    companion object {

        // Builds the fragment with its launch arguments; the supervision ids are only stored when given.
        fun newInstance(
            bankeId: String,
            keciId: String,
            keshiId: String,
            initTime: Long = 0L,
            lessonId: String,
            keshiType: String,
            supervisionRoomId: String? = null,
            supervisionUserId: String? = null,
            enterFrom: String = ""
        ): PlaybackFragment {
            val fragment = PlaybackFragment()
            val bundle = Bundle().apply {
                putString("banke_id", bankeId)
                putString("keci_id", keciId)
                putString("keshi_id", keshiId)
                putLong("init_time", initTime)
                putString("lesson_id", lessonId)
                putString("keshi_type", keshiType)
                supervisionRoomId?.let { putString("supervision_room_id", it) }
                supervisionUserId?.let { putString("supervision_user_id", it) }
                putString("enter_from", enterFrom)
            }
            // Arguments are attached before the fragment is returned, so the getters and lazy
            // reads find them.
            fragment.arguments = bundle
            return fragment
        }

    }

}
