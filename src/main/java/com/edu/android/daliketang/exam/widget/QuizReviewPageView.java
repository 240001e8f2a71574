/*
 * Shows one reviewed quiz question inside a scroll view: a title, the question's images, an
 * analysis section and an optional audio player. setData rebuilds the page from an ExamContent,
 * loads each image through Fresco, and makes a tap open a full-screen preview once that image is
 * in Fresco's disk cache. Audio goes through the shared ClassQuizAudio player. The playing flag
 * records whether this page is bound to that player, and it decides whether progress updates,
 * pause resets and seeks touch the controls and whether a tap resumes or pauses the audio or
 * starts this question's audio. EnableStateListener keeps each image unclickable while its request
 * is loading.
 */
package com.edu.android.daliketang.exam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.framwork.core.utils.CollectionUtils;
import com.edu.android.daliketang.audioplayer.UniAudioPlayer;
import com.edu.android.daliketang.exam.R;
import com.edu.android.daliketang.exam.viewmodel.ClassQuizRecordViewModel;
import com.edu.android.exam.api.ExamContent;
import com.edu.android.exam.api.QuestionMeta2;
import com.edu.android.exam.api.RoomScreenType;
import com.edu.android.exam.support.ClassQuizAudio;
import com.edu.android.utils.ThrottledClickListener;
import com.edu.android.widget.ButtonLoadingView;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.ttvideoengine.TTVideoEngine;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class QuizReviewPageView extends ScrollView {
    private Context context;
    private LinearLayout imagesContainer;

    private ImageView audioIcon;
    private ButtonLoadingView audioLoading;
    private SeekBar audioSeekBar;
    /**
     * True while the user drags the seek bar, so player progress does not move the thumb under the
     * finger.
     */
    private boolean seeking;
    private UniAudioPlayer.PlayerListener audioListener;
    /**
     * Fallback target for previews when no callback is set; it is supplied through setPhotoView.
     */
    private FullScreenPhotoView photoView;

    /**
     * When set, image taps go here instead of to photoView.
     */
    private ClassQuizRecordViewModel.ImageShowCallback callback = null;

    /**
     * True when this page is bound to the shared audio player, either because the player's key
     * matched this question in setData or because a tap here started playback. Reset by setData,
     * completion and error.
     */
    private boolean playing = false;

    public void setPhotoView(FullScreenPhotoView photoView) {
        this.photoView = photoView;
    }

    public void setCallback(ClassQuizRecordViewModel.ImageShowCallback imageShowCallback) {
        this.callback = imageShowCallback;
    }

    public QuizReviewPageView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public QuizReviewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added with explicit match-parent params, so the page
        // fills the scroll view. Later lookups on this view work because the layout is already
        // attached.
        View view = inflater.inflate(R.layout.exam_quiz_review_page, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        imagesContainer = (LinearLayout)view.findViewById(R.id.quiz_imgs);
        audioIcon = findViewById(R.id.audio_icon);
        audioLoading = findViewById(R.id.audio_loading);
        audioSeekBar = findViewById(R.id.audio_seek);

        // One listener per page, handed to the shared player when this page binds to it.
        audioListener = new UniAudioPlayer.PlayerListener() {
            @Override
            public void onPrepared(@NotNull TTVideoEngine engine) {
                // Between prepare and start, the play icon is swapped for the loading animation.
                // onPlayStarted swaps them back with the pause icon.
                audioIcon.setVisibility(GONE);
                audioLoading.setVisibility(VISIBLE);
                audioLoading.startAnimation();
            }

            @Override
            public void onPlayStarted(@NotNull TTVideoEngine engine) {
                audioIcon.setVisibility(VISIBLE);
                audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_pause);
                audioLoading.stopAnimation();
                audioLoading.setVisibility(GONE);
            }

            @Override
            public void onPlayPaused(@NotNull TTVideoEngine engine) {
                // Only a bound page shows the start icon and zeroes its bar, so a pause reported
                // while this page is unbound leaves its controls alone.
                if (playing) {
                    audioIcon.setVisibility(VISIBLE);
                    audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_start);
                    audioSeekBar.setProgress(0);
                }
            }

            @Override
            public void onCompletion(@NotNull TTVideoEngine engine) {
                playing = false;
                audioIcon.setVisibility(VISIBLE);
                audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_start);
                audioSeekBar.setProgress(0);
            }

            @Override
            public void onError(@NotNull com.ss.ttvideoengine.utils.Error error) {
                audioIcon.setVisibility(VISIBLE);
                audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_start);
                audioLoading.stopAnimation();
                audioLoading.setVisibility(GONE);

                // Shows a toast saying that something went wrong and asking the user to retry. The
                // page is then unbound and the shared player released, so the next tap starts over
                // through playAudio.
                ToastUtils.showToast(getContext(), "出错了，请重试");

                playing = false;

                ClassQuizAudio.INSTANCE.release();
            }

            @Override
            public void onProgress(int progress) {
                // Dropped while dragging. onStopTrackingTouch applies the final position instead.
                if (seeking) {
                    return;
                }

                // Progress only moves the bar while this page is bound.
                if (playing) {

                    audioSeekBar.setProgress(progress);
                }
            }
        };
    }

    public void setIndexTitle(int index) {
        TextView title = findViewById(R.id.quizTitle);
        // For example, index 3 gives the title 第3题.
        title.setText("第" + index + "题");
    }

    private Unit previewAnalysisImage(String url) {
        // Same cache check and routing as previewImage, used for images inside the analysis
        // section.
        if (Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(url))) {
            if (callback != null) {
                callback.onImageShown(url ,0);
            } else {
                photoView.setVisibility(VISIBLE);
                photoView.setUri(url);
            }
        }
        return null;
    }

    public void setData(ExamContent examContent) {
        // Cleared first so a binding left over from the previous question shown in this view does
        // not carry over. It is set again below only if the player's key matches this question.
        playing = false;
        TextView title = findViewById(R.id.quizTitle);
        title.setText("第 " + examContent.getDisplayMode() + " 题");
        // Old image views are removed so rebinding does not stack a second set of images.
        imagesContainer.removeAllViews();
        QuestionMeta2 quesMeta2 = examContent.getQuesMeta();
        // Both sizes are given in dp and converted to pixels for the current density: a 16 dp side
        // margin and an 8 dp corner radius.
        int margin = (int)ToastUtils.dip2Px(context, 16.0f);
        float radius = ToastUtils.dip2Px(context, 8.0f);
        if (!CollectionUtils.isEmpty(examContent.getContentUrlInfos())) {
            for (int i = 0; i < examContent.getContentUrlInfos().size(); i++) {
                // Only the first image URL of each content entry is shown.
                String s = examContent.getContentUrlInfos().get(i).getImgUrls().get(0);
                SimpleDraweeView view = new SimpleDraweeView(context);
                // The ratio sets height from the matched-parent width. With a 984 px wide view,
                // half-screen rooms give 984 / 1.78 ≈ 553 px and others give 984 / 1.35 ≈ 729 px.
                if (examContent.getRoomScreenType() == RoomScreenType.RoomScreenTypeHalf) {
                    view.setAspectRatio(1.78f);
                } else {
                    view.setAspectRatio(1.35f);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, 0);
                view.setLayoutParams(params);
                // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, which
                // halves the memory of each decoded image.
                ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(s)).setImageDecodeOptions(new ImageDecodeOptionsBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build());

                // The listener disables the view until the image loads or fails. Passing the old
                // controller lets Fresco reuse it.
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setControllerListener(new EnableStateListener(view)).setAutoPlayAnimations(true).setOldController(view.getController());

                view.setController(controller.setImageRequest(request.build()).build());

                // The lambda captures this entry's URL, so each image previews its own picture.
                view.setOnClickListener(v -> previewImage(s, v));
                imagesContainer.addView(view);

                GenericDraweeHierarchy hierarchy = view.getHierarchy();
                // Retry and failure show the same drawable. The placeholder appears until the
                // first image arrives.
                hierarchy.setRetryImage(R.drawable.common_img_retry);
                hierarchy.setFailureImage(R.drawable.common_img_retry);
                hierarchy.setPlaceholderImage(R.drawable.common_img_holder);

                hierarchy.setRoundingParams(new RoundingParams().setCornersRadius(radius).setBorderWidth(1.0f).setBorderColor(context.getResources().getColor(R.color.border_color_b2)));
            }
        }
        QuizRecordAnalysisView analysisView = findViewById(R.id.analysisLayout);
        analysisView.bindQuizRecord(examContent, s -> previewAnalysisImage(s));
        View audioRoot = findViewById(R.id.audio_layout);
        // With no audio URL the whole audio block is hidden, and the early return leaves its
        // listeners unset.
        if (TextUtils.isEmpty(quesMeta2.getAudio())) {
            audioRoot.setVisibility(GONE);
            return;
        } else {
            audioRoot.setVisibility(VISIBLE);

            // The shared player still holds this question, for example after paging away and back.
            // The page takes over its callbacks, marks itself bound and shows pause or start to
            // match the player's state.
            if (examContent.getQuesMeta().getQuesId().equals(ClassQuizAudio.INSTANCE.getKey())) {
                ClassQuizAudio.INSTANCE.setCallback(audioListener);
                playing = true;
                // state 1: the audio of this question is playing
                if (ClassQuizAudio.INSTANCE.isPlaying()) {
                    audioIcon.setVisibility(VISIBLE);
                    audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_pause);
                } else {
                    audioIcon.setVisibility(VISIBLE);
                    audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_start);
                }
            } else {
                audioIcon.setVisibility(VISIBLE);
                audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_start);
            }
            // Restores the bar to the position the shared player reports for this question ID.
            audioSeekBar.setProgress(ClassQuizAudio.INSTANCE.queryState(examContent.getQuesMeta().getQuesId()));

            audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // When the page is unbound, a drag only moves the bar and nothing is seeked.
                    if (playing) {
                        ClassQuizAudio.INSTANCE.seekTo(seekBar.getProgress());
                    }
                    seeking = false;
                }
            });

            audioIcon.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // A bound page toggles the shared player. Otherwise the tap starts this
                    // question's audio, registers this page's listener and binds the page.
                    if (playing) {
                        // states 2 and 0: not playing, so resume
                        if (!ClassQuizAudio.INSTANCE.isPlaying()) {
                            audioIcon.setVisibility(VISIBLE);
                            // The pause icon is shown before play() so the tap gives feedback at
                            // once, before player callbacks arrive.
                            audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_pause);
                            ClassQuizAudio.INSTANCE.play();
                        } else {
                            ClassQuizAudio.INSTANCE.pause();
                            audioIcon.setVisibility(VISIBLE);
                            audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_start);
                        }
                    } else {
                        audioIcon.setVisibility(VISIBLE);
                        // onPrepared will then hide this icon behind the loading animation until
                        // playback starts.
                        audioIcon.setImageResource(R.drawable.exam_quiz_review_audio_pause);
                        ClassQuizAudio.INSTANCE.playAudio(audioListener, examContent.getQuesMeta().getQuesId(), examContent.getQuesMeta().getAudio());
                        playing = true;
                    }
                }
            });
        }
        }

    private void previewImage(String url, View v) {
        // The preview opens only if the image is already in Fresco's main disk cache under its
        // URL, so taps on images still loading do nothing. The callback wins over photoView, and
        // the index passed is always 0.
        if (Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(url))) {
            if (callback != null) {
                callback.onImageShown(url, 0);
            } else {
                photoView.setVisibility(VISIBLE);
                photoView.setUri(url);
            }
        }
    }

    /**
     * Ties a drawee's clickability to its load: disabled when a request is submitted, and enabled
     * again by either the final image or a failure, so a failed image can still be tapped.
     */
    public static class EnableStateListener implements ControllerListener {
        private SimpleDraweeView view;

        public EnableStateListener(SimpleDraweeView view) {
            this.view = view;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            view.setEnabled(false);
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo,
                                    Animatable animatable) {
            // The untyped image info is cast to ImageInfo before being passed to
            // enableAfterFinalImage.
            enableAfterFinalImage(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            handleIntermediateImage(id, (ImageInfo) imageInfo);
        }

        public void enableAfterFinalImage(String id, ImageInfo imageInfo,
                                          Animatable animatable) {
            view.setEnabled(true);
        }

        /**
         * Does nothing, so intermediate images leave the view disabled.
         */
        public void handleIntermediateImage(String id, ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            view.setEnabled(true);
        }

        /**
         * Release and intermediate failures leave the enabled state unchanged.
         */
        @Override
        public void onRelease(String id) {
        }

        @Override
        public void onIntermediateImageFailed(String id,
                      Throwable throwable) {
        }
    }
}
