/*
 * Binds one on-mic user into a recycled list row: a label with the name and class or group-teacher
 * role, and a voice wave driven by the view model's per-user volume LiveData. bindMicUser first
 * removes the observer from the previous bind, using the stored userId, observer and viewModel,
 * and then stores the new ones. Volume is observed only when a lifecycle owner is found, the
 * up-mic state is success and the scene is not playback. Half display mode changes the label
 * layout; the two text setters apply and undo that layout in turn.
 */
package edu.jalbelia.classroom.view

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
import edu.jalbelia.classroom.CompeteMicViewModel
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.core.Scene
import edu.drariza.common.UserRoomRole
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicState
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

internal class CompeteMicAudioViewHolder(private val context: Context, override val containerView: View) :
        RecyclerView.ViewHolder(containerView), CompeteMicAudioItem.Holder, LayoutContainer {

    /**
     * The exact instance is kept so that unbindObserver can remove it from the same user's
     * LiveData.
     */
    private var micLevelObserver: Observer<Int>? = null
    private var viewModel: CompeteMicViewModel? = null
    private var userId: String? = null
    private val infoView: TextView  = containerView.findViewById(R.id.linkmic_info_tv)
    /**
     * This is captured from the layout at construction so setNameText can restore it after
     * setUpMicText centred the label on a recycled row.
     */
    private val nameGravity = infoView.gravity
    private val voiceWaveView: VoiceWaveView = containerView.findViewById(R.id.linkmic_audio_voice)
    private val selfUserId = ClassroomConfig.get().userConfig.userIdProvider.invoke()
    /**
     * Any capitalisation of "half" counts, because the value is lower-cased with the default
     * locale.
     */
    private val halfMode = ClassroomConfig.get().displayMode.toLowerCase(Locale.getDefault()) == "half"

    fun bindMicUser(
        onMicUser: OnMicUser,
        scene: Scene,
        viewModel: CompeteMicViewModel
    ) {
        // This must run before the fields are overwritten; otherwise the old user's observer could
        // no longer be found and would keep driving this row.
        unbindObserver()
        this.viewModel = viewModel
        this.userId = onMicUser.user_id
        // When no owner is found, nothing in the row is updated.
        val lifecycleOwner = FragmentUtils.findLifecycleOwner(voiceWaveView)
        if (lifecycleOwner != null) {
            //显示 正在等待连麦
            infoView.setText(R.string.classroom_class_room_compete_mic_waiting_title)
            //显示名字和角色。
            updateNameLabel(onMicUser, onMicUser.user_id == selfUserId, scene)
            // For any other state, the wave keeps the visibility that updateNameLabel gave it.
            if (onMicUser.up_mic_info.state == UpMicState.UpMicStateSuccess) {
                if (scene === Scene.Playback) {
                    voiceWaveView.visibility = View.GONE
                } else {
                    micLevelObserver = object : Observer<Int> {
                        override fun onChanged(integer: Int) {
                            setVolumeLevel(integer)
                        }
                    }
                    // Observing with the lifecycle owner also ends delivery when that owner is
                    // destroyed.
                    viewModel.apertureProvider
                            .getVolumeLiveData(onMicUser.user_id)
                            .observe(lifecycleOwner, micLevelObserver!!)
                }
            }
        }
    }

    override fun unbindObserver() {
        //移除 LiveData 的观察者
        val userId = userId
        val observer = micLevelObserver
        // With nothing registered there is nothing to remove.
        if (userId == null || observer == null || viewModel == null) {
            return
        }
        viewModel?.apertureProvider?.getVolumeLiveData(userId)?.removeObserver(observer)
    }

    private fun updateNameLabel(user: OnMicUser, show: Boolean, scene: Scene) {
        // The group-teacher role replaces the group short name with a fixed string.
        var className = user.group_short_name
        if (user.role == UserRoomRole.UserRoomRoleGroupTeacher) {
            className = context.resources
                .getString(R.string.classroom_class_room_compete_mic_role_group_teacher)
        }
        // show is true for the current user's own row, which hides the wave and uses the up-mic
        // text.
        if (show) {
            voiceWaveView.visibility = View.GONE
            setUpMicText(className)
        } else {
            voiceWaveView.visibility = if (scene === Scene.Playback) View.GONE else View.VISIBLE
            val nameText: String = user.user_name
            setNameText(nameText, className)
        }
    }

    private fun setNameText(text: String, className: String) {
        if (halfMode) {
            // For example, name "Lin" and class "A1" give "Lin A1", and the colour and bold spans
            // cover only 0..3, the name itself.
            val span = if (!TextUtils.isEmpty(className)) {
                SpannableString(text+" "+className)
            } else {
                SpannableString(text)
            }
            span.setSpan(ForegroundColorSpan(Color.parseColor("#1E1E1E")), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            infoView.text = span
            val params: LinearLayout.LayoutParams = infoView.layoutParams as LinearLayout.LayoutParams
            params.gravity = Gravity.NO_GRAVITY
            infoView.gravity = nameGravity
            params.marginStart = org.jetbrains.anko.g.a(context, 8)
            infoView.layoutParams = params
        } else {
            // Outside half mode the class goes in full-width brackets, so "Lin" and "A1" give
            // "Lin（A1）".
            val text = if (!TextUtils.isEmpty(className)) {
                text + "（" + className + "）"
            } else {
                text
            }
            infoView.text = text
        }
    }

    private fun setUpMicText(className: String) {
        var text: String = context.resources.getString(R.string.classroom_compete_mic_up_me)
        if (!TextUtils.isEmpty(className)) {
            text = text + "（" + className + "）"
        }
        val span = SpannableString(text)
        val color = if (halfMode) {
            Color.parseColor("#FCAC47")
        } else {
            Color.parseColor("#10A4FF")
        }
        // Centring and a zero margin here are undone by setNameText when the holder is rebound to
        // another user.
        if (halfMode) {
            val params = infoView.layoutParams as LinearLayout.LayoutParams
            params.marginStart = 0
            infoView.gravity = Gravity.CENTER_HORIZONTAL
            infoView.layoutParams = params
        }
        // Only the first character takes the colour.
        span.setSpan(ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        infoView.text = span
    }

    private fun setVolumeLevel(level: Int) {
        var level = level
        // Out-of-range volumes are clamped to 0..100 and then scaled, so 150 gives 1.0, 45 gives
        // 0.45 and -3 gives 0.
        if (level < 0) {
            level = 0
        } else if (level > 100) {
            level = 100
        }
        voiceWaveView.setLevel(level.toFloat() / 100)
    }

}
