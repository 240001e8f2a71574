/*
 * Subjective paper screen that plays a question's video through the trial lesson route, opens a
 * camera activity by class name and uploads the image it returns, and styles the page title.
 * Camera and photo picks both come back through onActivityResult, which uploads the image first
 * and then sends a tracking event for the source that was used. Tracking parameters come from the
 * base fragment's getTeaParams and transTeaParams2List.
 */
package com.edu.android.daliketang.exam.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import com.bytedance.router.Router
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.model.VideoResource
import com.edu.android.exam.api.Question
import com.google.gson.Gson
import org.jetbrains.anko.b

class SubjectivePaperFragment : AbsSubjectivePaperFragment() {

    override fun playVideo(question: Question?) {
        // Returns without navigating when the question, its video or the video id is null or
        // empty.
        val videoId = question?.video?.videoId ?: return
        if (TextUtils.isEmpty(videoId)) return
        val courseResource = VideoResource().apply {
            setvId(videoId)
            isSupportPlaySpeed = true
        }
        // question_id and video_scene are added to the map from getTeaParams, and the map is then
        // serialized with Gson.
        val teaParam = this.getTeaParams().apply {
            put("question_id", question.questionId)
            put("video_scene", "subjective")
        }
        Router.buildRoute(context, "//course/trial_lesson")
            .withParam("trial_lesson_info", courseResource)
            .withParam("tea_param", Gson().toJson(teaParam))
            .withParam("is_portrait", (question.video?.playDirection ?: 0) == 2)
            .open()
    }

    override fun onCameraUpload() {
        val intent = Intent().setClassName(requireContext(), "com.edu.daliketang.camera.CameraActivity")
        val teaParams = this.transTeaParams2List()
        intent.putExtra("tea_keys", teaParams.first)
        intent.putExtra("tea_values", teaParams.second)
        // Request code 10000; onActivityResult also accepts 10001.
        startActivityForResult(intent, 10000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000 || requestCode == 10001) {
                // A missing intent or extra counts as false, so the result is treated as an album
                // pick; uploadImage may receive a null Uri.
                val displayPath = data?.getBooleanExtra("is_camera", false) ?: false
                uploadImage(data?.data, displayPath)
                if (displayPath) {
                    // 拍照 埋点
                    TeaEventSender.sendEvent("exercise_click_camera", this.getTeaParams())
                } else {
                    // 从相册选择 埋点
                    TeaEventSender.sendEvent("exercise_click_photo", this.getTeaParams())
                }
            }
        }
    }

    override fun getTitleText(position: Int): SpannableStringBuilder {
        val spannableStringBuilder = super.getTitleText(position)
        // Styles the text before the first '/', for example "3" in "3/10", with an absolute size
        // span from requireContext().b(18) and bold below.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(
                requireContext().b(
                    18
                )
            ), 0, spannableStringBuilder.indexOf('/'), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.indexOf('/'), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
