/*
 * RecyclerView holder for one on-mic user in the compete-mic audio list, showing a name label and
 * a voice-wave meter. bindUser first releases the previous binding. It then fills the label and,
 * for a user whose mic state is success outside playback, observes that user's volume LiveData
 * from viewModel.apertureProvider. release removes that observer, using the currentUserId and
 * viewModel kept from the last bind. halfMode, taken from deviceId, switches the label to
 * span-styled text with its own gravity and margins.
 */
package com.edu.classroom.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.edu.android.daliketang.R
import com.edu.classroom.CompeteMicViewModel
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.core.Scene
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.drariza.common.UserRoomRole
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicState

import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

class CompeteMicAudioViewHolder(private val context: Context,
                                override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    CompeteMicAudioViewItem.Unbindable {
    /**
     * Kept so release can remove the exact instance it added; it is not cleared afterwards.
     */
    private var micObserver: Observer<Int>? = null
    private val infoView: TextView = containerView.findViewById(R.id.linkmic_info_tv)
    /**
     * Captured at construction so setNameText can restore the original gravity after setSelfLabel
     * centred the text in half mode on a reused holder.
     */
    private val nameGravity = infoView.gravity
    private val voiceWaveView: VoiceWaveView = containerView.findViewById(R.id.linkmic_audio_voice)
    /**
     * Read once per holder and compared with each bound user_id to choose the self label.
     */
    private val selfUserId = ClassroomConfig2.get().accountInfo.userId.invoke()
    /**
     * True only when deviceId, lowercased with the default locale, equals "half".
     */
    private val halfMode = ClassroomConfig2.get().deviceId.toLowerCase(Locale.getDefault()) == "half"
    private var currentUserId: String? = null
    private var viewModel: CompeteMicViewModel? = null

    /**
     * release must run before currentUserId and viewModel are replaced, or the old user's observer
     * would never be removed. If no lifecycle owner is found, binding stops after recording the
     * user and before any text or observer is set.
     */
    fun bindUser(onMicUser: OnMicUser, scene: Scene, viewModel: CompeteMicViewModel) {
        if (PatchProxy.proxy(arrayOf<Any?>(onMicUser, scene, viewModel), this, changeQuickRedirect, false, 46102).isSupported) {
            return
        }
        release()
        this.viewModel = viewModel
        currentUserId = onMicUser.user_id
        val owner = LifecycleUtils.findLifecycleOwner(voiceWaveView) ?: return
        infoView.setText(R.string.class_room_compete_mic_waiting_title)
        bindUserInfo(onMicUser, onMicUser.user_id == selfUserId, scene)
        // Only the success state subscribes; other states keep the wave visibility set by
        // bindUserInfo and add no observer.
        when (onMicUser.up_mic_info.state) {
            UpMicState.UpMicStateSuccess -> {
                if (scene == Scene.Playback) {
                    voiceWaveView.visibility = View.GONE
                } else {
                    // Goes through the static onVolumeChanged rather than calling setVolumeLevel
                    // directly.
                    micObserver = Observer { volume -> onVolumeChanged(this, volume) }
                    val liveData = viewModel.apertureProvider.getVolumeByUid(onMicUser.user_id)
                    // Observation is tied to the owner's lifecycle as well as to release.
                    liveData.observe(owner, micObserver!!)
                }
            }
            else -> {
            }
        }

    }

    /**
     * Does nothing unless a user id, an observer and a view model are all present from an earlier
     * bind.
     */
    override fun release() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46103).isSupported) {
            return
        }
        currentUserId?.let { uid ->
            micObserver?.let {
                viewModel?.apply {
                    apertureProvider.getVolumeByUid(uid)?.removeObserver(it)
                }
            }
        }
    }

    /**
     * A group teacher's group short name is replaced by a role string. Your own row always hides
     * the wave, while other rows hide it only in playback.
     */
    private fun bindUserInfo(user: OnMicUser, isSelf: Boolean, scene: Scene) {
        if (PatchProxy.proxy(arrayOf<Any?>(user, isSelf, scene), this, changeQuickRedirect, false, 46104).isSupported) {
            return
        }
        var groupShortName = user.group_short_name
        if (user.role == UserRoomRole.UserRoomRoleGroupTeacher) {
            groupShortName = context.resources.getString(R.string.class_room_compete_mic_role_group_teacher)
        }
        if (isSelf) {
            voiceWaveView.visibility = View.GONE
            setSelfLabel(groupShortName)
        } else {
            voiceWaveView.visibility = if (scene == Scene.Playback) View.GONE else View.VISIBLE
            setNameText(user.user_name, groupShortName)
        }
    }

    /**
     * Half mode, example: name "Li" and group "A" give "Li A", with the bold colour span over
     * 0..2, covering the name only. Otherwise it gives "Li（A）" with full-width parentheses. An
     * empty group gives just the name.
     */
    private fun setNameText(name: String, groupName: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, groupName), this, changeQuickRedirect, false, 46105).isSupported) {
            return
        }

        if (halfMode) {
            val builder = if (TextUtils.isEmpty(groupName)) SpannableString(name) else SpannableString("$name $groupName")
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#1E1E1E")), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            infoView.text = builder
            val params = infoView.layoutParams as LinearLayout.LayoutParams
            params.gravity = Gravity.NO_GRAVITY
            infoView.gravity = nameGravity
            // Reverses setSelfLabel's zero margin and centred gravity for a reused holder.
            params.marginStart = org.jetbrains.anko.g.a(context, 8)
            infoView.layoutParams = params
        } else {
            val groupNameString = if (TextUtils.isEmpty(groupName)) name else "$name\uff08$groupName\uff09"
            infoView.text = groupNameString
        }
    }

    /**
     * Only the first character (0 to 1) gets the highlight colour. Half mode also uses a different
     * colour, centres the text and clears the start margin.
     */
    private fun setSelfLabel(groupName: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(groupName), this, changeQuickRedirect, false, 46106).isSupported) {
            return
        }
        val upMe = context.resources.getString(R.string.compete_mic_up_me)
        val textToCenter = if (TextUtils.isEmpty(groupName)) upMe else "$upMe\uff08$groupName\uff09"
        val tSb = SpannableString(textToCenter)
        var textToSelfColor = Color.parseColor("#10A4FF")
        val textToSelfIndex = 1
        if (halfMode) {
            textToSelfColor = Color.parseColor("#FCAC47")
            val params = infoView.layoutParams as LinearLayout.LayoutParams
            params.marginStart = 0
            infoView.gravity = Gravity.CENTER_HORIZONTAL
            infoView.layoutParams = params
        }
        tSb.setSpan(ForegroundColorSpan(textToSelfColor), 0, textToSelfIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        infoView.text = tSb
    }

    /**
     * Clamps to 0..100 and scales to 0..1: for example, -5 gives 0.0, 37 gives 0.37 and 150 gives
     * 1.0.
     */
    private fun setVolumeLevel(rawVolume: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(rawVolume), this, changeQuickRedirect, false, 46107).isSupported) {
            return
        }
        var volume = rawVolume
        when {
            volume < 0 -> {
                volume = 0
            }
            volume > 100 -> {
                volume = 100
            }
        }

        val level = volume.toFloat() / 100
        voiceWaveView.setVolumeLevel(level)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Static forwarder used by the volume observer created in bindUser.
         */
        @JvmStatic
        fun onVolumeChanged(holder: CompeteMicAudioViewHolder, volume: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(holder, volume), null, changeQuickRedirect, true, 46108).isSupported) {
                return
            }
            holder.setVolumeLevel(volume)
        }
    }
}
