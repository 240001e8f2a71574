/*
 * Preloads what a user examination needs before it is shown: question and analysis images go to
 * Fresco's disk cache, and audio is fed through RxJava chains into the audio player's preloader.
 * Question-body audio is always preloaded as question id and audio pairs, handed the primary CDN
 * prefix, while explanation audio ids are preloaded only when withAudio is true. Because the
 * object's init block runs on first access, initPreloader is called before any preload method, and
 * the LaTeX fallback-font flag is set from settings at the same time. The mapping and filter steps
 * are stateless singleton function objects.
 */
package com.edu.android.daliketang.exam.util

import android.annotation.SuppressLint
import android.net.Uri
import com.edu.android.daliketang.audioplayer.initPreloader
import com.edu.android.daliketang.audioplayer.preloadUrlAudioResources
import com.edu.android.daliketang.audioplayer.preloadVidAudioResources
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.ExamSection
import com.edu.android.exam.api.QuestionMeta2
import com.edu.android.exam.api.UserExamination
import com.edu.android.settings.SettingsConfig
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

object ExamResourcePreloader {

  init {
    initPreloader()
    LatexConfiguration.useFallbackFonts = SettingsConfig.isLatexImage()
  }

  fun preloadExamination(examination: UserExamination, withAudio: Boolean) {
    preloadImages(examination)
    preloadAudio(examination, withAudio)
  }

  fun preloadImages(examination: UserExamination) {
    examination.sections.forEach { section ->
      section.questions.forEach { question ->
        question.quesMeta.images.forEach { path ->
          prefetchImage(examination.eaCdnPrefix, examination.eaCdnPrefixBk, path)
        }
        // Analysis images are optional; a null analysis or image list simply adds nothing.
        question.quesTree.analysis?.imgList?.forEach { path ->
          prefetchImage(examination.eaCdnPrefix, examination.eaCdnPrefixBk, path)
        }
      }
    }
  }

  /**
   * Suppresses the lint warning for ignored call results on the two chains below, whose results
   * are not kept.
   */
  @SuppressLint("CheckResult")
  private fun preloadAudio(examination: UserExamination, withAudio: Boolean) {
    Flowable.fromIterable(examination.sections)
        // 把大题映射成题目集合
        .flatMap(GroupToQuestions)
        // 题目映射成题干
        .map(QuestionToBody)
        // 过滤掉没有音频的题
        .filter(NonEmptyBodyFilter)
        // 题目映射成（id->题干音频）
        .map(BodyToPair)
        // 预加载题干音频
        .preloadUrlAudioResources(examination.eaCdnPrefix) { throwable -> throwable.printStackTrace() }

    // Explanation audio is skipped entirely unless the caller asks for it.
    if (withAudio) {
      Flowable.fromIterable(examination.sections)
        // 把大题映射成题目集合
        .flatMap(AudioGroupToQuestions)
        // 题目映射成音频讲解
        .map(QuestionToAudioUrl)
        // 过滤掉空音频
        .filter(NonEmptyStringFilter)
        // 预加载讲解音频
        .preloadVidAudioResources { it.printStackTrace() }
    }
  }

  private fun prefetchImage(eaCdnPrefix: String, eaCdnPrefixBk: String, path: String) {
    // Each path gets a backup address under eaCdnPrefixBk next to the primary one under
    // eaCdnPrefix, e.g. prefixes "A/" and "B/" with "x.png" give "A/x.png" and "B/x.png".
    // Fresco's request holds one source, so the backup is prefetched as a request of its own.
    val fallback = eaCdnPrefixBk + path
    val fallbackUri = Uri.parse(fallback)
    val uri = Uri.parse(eaCdnPrefix + path)
    listOf(uri, fallbackUri).forEach {
      val imageRequest = ImageRequestBuilder
          .newBuilderWithSource(it)
          .build()
      Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null)
    }
  }

  private object GroupToQuestions : Function<ExamSection, Flowable<ExamData>> {
    override fun apply(t: ExamSection): Flowable<ExamData> {
      return Flowable.fromIterable(t.questions)
    }
  }

  private object QuestionToBody : Function<ExamData, QuestionMeta2> {
    override fun apply(t: ExamData): QuestionMeta2 {
      return t.quesMeta
    }
  }

  private object NonEmptyBodyFilter : Predicate<QuestionMeta2> {
    override fun test(t: QuestionMeta2): Boolean {
      // Null or empty audio is dropped here, which is what keeps the non-null assertion in
      // BodyToPair from throwing for any item that reaches it.
      return !t.audio.isNullOrEmpty()
    }
  }

  private object BodyToPair : Function<QuestionMeta2, Pair<String, String>> {
    override fun apply(t: QuestionMeta2): Pair<String, String> {
      return t.quesId to t.audio!!
    }
  }

  private object AudioGroupToQuestions : Function<ExamSection, Flowable<ExamData>> {
    override fun apply(t: ExamSection): Flowable<ExamData> {
      return Flowable.fromIterable(t.questions)
    }
  }

  private object QuestionToAudioUrl: Function<ExamData, String> {
    override fun apply(t: ExamData): String {
      // Any missing link in the chain yields an empty string, which NonEmptyStringFilter then
      // drops.
      return t.correctData?.commentInfo?.audioComment?.audioId ?: ""
    }
  }

  private object NonEmptyStringFilter : Predicate<String> {
    override fun test(t: String): Boolean {
      return t.isNotEmpty()
    }
  }
}
