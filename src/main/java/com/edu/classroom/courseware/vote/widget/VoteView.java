/*
 * A four-option vote panel that drives one vote at a time. show() resets the panel for a vote and
 * asks the server whether the user already answered; if so, or in playback, it jumps straight to
 * the result. Tapping an option selects it and enables submit, and submit shows the result and
 * posts the answer. hide() posts a chosen but unsent option, then resets, so a selection made
 * before the vote closes is still sent. A separate shrink button slides the whole panel sideways
 * and back with one shared animator.
 */
package com.edu.classroom.courseware.vote.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.edu.android.common.utils.ViewUtils;
import com.edu.android.daliketang.R;
import com.edu.android.network.BaseResponse;
import com.edu.classroom.courseware.sound.SoundPlayer;
import com.edu.classroom.courseware.vote.provider.VoteProvider;
import com.edu.classroom.courseware.vote.provider.VoteRecordResponse;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VoteView extends RelativeLayout
{
    public interface VoteListener
    {
        void onSubmitStart(String voteId);

        void onSubmitSuccess();

        void onSubmitError(Throwable th);
    }

    // index 0 is unused; options A-D live at 1..4
    private TextView[] optionViews = new TextView[5];
    private ImageView answerStatus;
    private ImageView shrinkButton;
    private TextView submitButton;

    private ObjectAnimator slideAnimator;
    /**
     * True while the panel is slid out; the click handler flips it before toggleShrink(), so both
     * the animator direction and the end listener's icon read the new state.
     */
    private boolean expanded = false;

    private String voteId;
    private String lessonId;
    private String roomId;
    /**
     * 1..4 for options A-D; 0 means nothing chosen, which hide() treats as nothing to send and
     * showResult() shows as a missed answer.
     */
    private int selectedOption;
    /**
     * Compared with selectedOption for both isRight and the result colours; a value outside 1..4
     * marks no option as right.
     */
    private int correctOption;
    /**
     * Set once an answer is sent or a prior record is found; it blocks further option taps and the
     * auto-submit in hide().
     */
    private boolean submitted;
    private boolean playbackMode;
    private VoteListener voteListener;

    /**
     * Only the record query is added here, so reset() cancels a pending lookup but not a submit
     * already in flight.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public VoteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.courseware_view_vote, this);

        optionViews[1] = (TextView)findViewById(R.id.vote_option_a);
        optionViews[2] = (TextView)findViewById(R.id.vote_option_b);
        optionViews[3] = (TextView)findViewById(R.id.vote_option_c);
        optionViews[4] = (TextView)findViewById(R.id.vote_option_d);
        for (int i = 1; i < optionViews.length; i++) {
            // Final copy of the loop counter so each click lambda keeps its own option number.
            final int index = i;
            ViewUtils.setupClickable(optionViews[i]);
            optionViews[i].setOnClickListener(view -> {
                // After submitting, or when replaying, taps are ignored so the shown result cannot
                // be changed.
                if (playbackMode || submitted) {
                    return;
                }
                selectOption(index);
                // Shrinks to 90% and animates back to full size over 200 ms as tap feedback; the
                // pivot set in the post() below makes this scale from the centre.
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            });
        }

        // Animates translationX from 0 to a negative distance: start() slides the panel left and
        // reverse() brings it back to 0.
        slideAnimator = ObjectAnimator.ofFloat(this, "translationX",
                new float[] {0.0f, -UIUtils.b(context, 350.0f)});
        slideAnimator.setInterpolator(new AnticipateOvershootInterpolator(0.8f));
        slideAnimator.setDuration(300);
        // This listener touches shrinkButton, which is assigned further down; that works because
        // it only runs when an animation ends, after the constructor has finished.
        slideAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Re-enables the button that toggleShrink() disabled, so taps during the slide are
                // ignored, and points the arrow according to the new state.
                shrinkButton.setEnabled(true);
                shrinkButton.setImageResource(expanded ? R.drawable.teach_vote_triangle_right
                        : R.drawable.teach_vote_triangle_left);
            }
        });

        shrinkButton = (ImageView)findViewById(R.id.vote_shrink_btn);
        ViewUtils.setupClickable(shrinkButton);
        shrinkButton.setOnClickListener(view -> {
            expanded = !expanded;
            toggleShrink();
        });

        submitButton = (TextView)findViewById(R.id.vote_btn_submit);
        // The submit button is only enabled after a valid option is picked, so the result pops in
        // with sound before the request goes out.
        submitButton.setOnClickListener(view -> {
            showResult(true);
            submitAnswer();
        });

        answerStatus = (ImageView)findViewById(R.id.vote_answer_status);

        // Measured sizes exist only after layout, hence the post(); half the size centres the
        // pivot, for example a width of 120 gives pivotX 60, so scale animations grow from the
        // middle.
        post(() -> {
            answerStatus.setPivotX(answerStatus.getMeasuredWidth() >> 1);
            answerStatus.setPivotY(answerStatus.getMeasuredHeight() >> 1);
            for (int i = 1; i < optionViews.length; i++) {
                optionViews[i].setPivotX(optionViews[i].getMeasuredWidth() >> 1);
                optionViews[i].setPivotY(optionViews[i].getMeasuredHeight() >> 1);
            }
        });
    }

    /**
     * Must be called for each new vote; it restores every piece of state a previous vote or result
     * may have changed before querying the record.
     */
    public void show(String lessonId, String roomId, String voteId, int correctOption)
    {
        this.lessonId = lessonId;
        this.roomId = roomId;
        this.voteId = voteId;
        this.correctOption = correctOption;
        // Clears any highlight; 0 is outside 1..4, so this never enables submit, and the line
        // below disables it explicitly.
        selectOption(0);

        submitButton.setVisibility(VISIBLE);
        answerStatus.setVisibility(INVISIBLE);

        shrinkButton.setImageResource(R.drawable.teach_vote_triangle_left);
        shrinkButton.setEnabled(true);
        submitButton.setVisibility(VISIBLE);
        submitButton.setEnabled(false);

        this.expanded = false;
        // A previous vote may have left the panel slid out, so the slide is stopped and the offset
        // forced back to 0.
        if (slideAnimator != null) {
            slideAnimator.cancel();
            setTranslationX(0);
        }

        this.submitted = false;
        this.setVisibility(VISIBLE);

        // Results arrive on the main thread; errors are ignored, leaving the panel open for a
        // fresh answer.
        VoteProvider.getInstance().getVoteRecord(roomId, voteId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VoteRecordResponse>()
                {
                    @Override
                    public void onSuccess(VoteRecordResponse response) {
                        // In playback the result is shown even without a vote, and a selection of
                        // 0 then shows the missed icon; this path skips the pop animation and
                        // sound.
                        if (response.isVoted() || playbackMode) {
                            submitted = true;
                            selectedOption = response.getSelectOption();
                            showResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t)
                    {

                    }

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Returns whether an answer was sent or found, read before reset() clears the vote;
     * submitAnswer() passes voteId to the request before reset() nulls it.
     */
    public boolean hide()
    {
        this.setVisibility(GONE);
        if (!submitted && selectedOption != 0) {
            submitAnswer();
        }

        boolean status = submitted;
        reset();
        return status;
    }

    public void reset() {
        voteId = null;
        selectedOption = 0;
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Marks the vote as submitted before the request so hide() and option taps see it at once;
     * listener callbacks run on the main thread.
     */
    private void submitAnswer()
    {
        submitted = true;
        boolean isRight = correctOption == selectedOption;
        if (voteListener != null) {
            voteListener.onSubmitStart(voteId);
        }

        VoteProvider.getInstance().submitVote(roomId, voteId, selectedOption, isRight).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>()
                {
                    @Override
                    public void onSuccess(BaseResponse exitResult) {
                        if (voteListener != null) {
                            voteListener.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        if (voteListener != null) {
                            voteListener.onSubmitError(t);
                        }
                    }
                });

    }

    /**
     * With animation, the status icon pops from scale 0 to 1 over 300 ms and the right or wrong
     * sound plays at the end; without it the icon simply appears at full size.
     */
    private void showResult(boolean animation)
    {
        submitButton.setVisibility(GONE);
        answerStatus.setVisibility(VISIBLE);
        if (animation) {
            answerStatus.setScaleX(0f);
            answerStatus.setScaleY(0f);
            answerStatus.animate().scaleX(1).scaleY(1).setDuration(300).
                    setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            // No sound when nothing was chosen.
                            if (selectedOption > 0) {
                                if (correctOption == selectedOption) {
                                    SoundPlayer.getInstance().play(R.raw.vote_right);
                                } else {
                                    SoundPlayer.getInstance().play(R.raw.vote_error);
                                }
                            }
                        }
                    }).start();
        } else {
            answerStatus.setScaleX(1f);
            answerStatus.setScaleY(1f);
        }

        for (int i = 1; i < optionViews.length; i++) {
            // Clears the selected state set by selectOption(), so only the result backgrounds and
            // colours below decide the look.
            optionViews[i].setSelected(false);

            // The right option is marked whether or not it was chosen; for example, with correct
            // option 2 and selection 3, B gets the right background, C the wrong one, and A and D
            // stay plain.
            if (i == correctOption) {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_right_bg);
                optionViews[i].setTextColor(0xFFFFFFFF);
            } else if (i == selectedOption) {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_wrong_bg);
                optionViews[i].setTextColor(0xFFFFFFFF);
            } else {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_bg);
                optionViews[i].setTextColor(getResources().getColor(R.color.font_color_f0));
            }
        }

        if (selectedOption <= 0) {
            answerStatus.setImageResource(R.drawable.courseware_answer_miss_icon);
        } else if (correctOption == selectedOption) {
            answerStatus.setImageResource(R.drawable.courseware_answer_right_icon);
        } else {
            answerStatus.setImageResource(R.drawable.courseware_answer_wrong_icon);
        }
    }

    private void toggleShrink()
    {
        // Disabled until the animator's end listener turns it back on, so a second tap cannot
        // reverse a slide halfway.
        shrinkButton.setEnabled(false);
        if (expanded) {
            slideAnimator.start();
        } else {
            slideAnimator.reverse();
        }
    }

    /**
     * Also restores plain backgrounds, undoing result colours, and enables submit only for 1..4
     * outside playback; it never disables the button, which show() does.
     */
    private void selectOption(int option)
    {
        this.selectedOption = option;
        for (int i = 1; i < optionViews.length; i++) {
            optionViews[i].setBackgroundResource(R.drawable.courseware_option_bg);
            optionViews[i].setSelected(i == option);
            optionViews[i].setTextColor(getResources().getColor(
                    i == option ? R.color.font_color_f4 : R.color.font_color_f0));
        }
        if (!playbackMode && option >= 1 && option <= 4) {
            submitButton.setEnabled(true);
        }
    }

    public String getVoteId()
    {
        return voteId;
    }

    public void setPlaybackMode(boolean playback)
    {
        this.playbackMode = playback;
    }

    public void setVoteListener(VoteListener l)
    {
        this.voteListener = l;
    }
}
