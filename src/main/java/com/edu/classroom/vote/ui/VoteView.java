/*
 * A classroom voting panel with four answer options, a submit button, a result icon and a side
 * button that slides the panel sideways. showVote loads a vote and fills in the ids and right
 * answer. Live mode then checks the server for an earlier vote, while playback mode skips the
 * network. A tap on an option goes through selectOption, and submit goes through submitAnswer,
 * which sends the choice (or only shows the result in playback) and then draws the result with
 * showResult. dismissVote hides the panel, auto-submits a pending live choice and clears state
 * through reset, so a later showVote starts fresh. The shared fields selectedOption, rightOption,
 * submitted and voteId carry state between these steps, and VoteListener callbacks report progress
 * to the owner.
 */
package com.edu.classroom.vote.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.m;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.monitor.EventMonitor;
import com.edu.classroom.base.network.BaseResponse;
import com.edu.classroom.base.network.ApiServerException;
import com.edu.classroom.base.ui.utils.TouchFeedback;
import com.edu.classroom.base.ui.widget.ButtonLoadingView;
import com.edu.classroom.base.utils.SoundPlayer;
import com.edu.classroom.vote.api.VoteApi;
import com.edu.classroom.vote.api.model.VoteHistory;
import com.edu.classroom.vote.api.model.VoteRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;


import org.json.JSONObject;

/**
 * 投票页.
 */
public class VoteView extends RelativeLayout {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Moves the panel along X from 0 to a negative offset; toggleSlide plays it forward or in
     * reverse, and showVote cancels it and puts the panel back at 0.
     */
    private final ObjectAnimator slideAnimator;
    private TextView submitButton;
    private ButtonLoadingView submitLoadingView;
    private ImageView shrinkButton;
    /**
     * Slots 1 to 4 hold options A to D and slot 0 stays null, so an option number can index the
     * array directly and 0 can mean "nothing chosen"; every loop therefore starts at 1.
     */
    private TextView[] optionViews = new TextView[5];
    private ImageView answerStatusView;
    private String courseId;
    private String roomId;
    private String voteId;
    /**
     * Option number 1 to 4, or 0 when nothing is chosen; showResult shows the miss icon for values
     * of 0 or less.
     */
    private int selectedOption;
    /**
     * Correct option number for the current vote, compared with selectedOption both when
     * submitting (isRight) and when drawing the result.
     */
    private int rightOption;
    /**
     * Chooses the slide direction in toggleSlide and the shrink icon in the animator's end
     * callback.
     */
    private boolean panelExpanded = false;
    /**
     * Set once an answer has been sent, restored from the server, or marked as sent in history;
     * while true, option taps are ignored and dismissVote does not submit again.
     */
    private boolean submitted;
    /**
     * In playback, no vote record is fetched, no answer is sent, dismissVote never auto-submits,
     * and choices are reported through onOptionChosen instead.
     */
    private boolean playbackMode;
    /**
     * Holds only the vote-record fetch from showVote; reset clears it so a late record response
     * cannot change a dismissed panel.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    private VoteListener voteListener;

    /**
     * Callbacks to the owner: onSubmitStart fires before a live or playback submit,
     * onSubmitSuccess and onSubmitFailed fire on the live request's result, and onOptionChosen is
     * used only in playback.
     */
    public interface VoteListener {
        void onSubmitStart(String voteId);

        /**
         * isPlayback is true when called from a playback submit and false when called from a
         * playback option selection.
         */
        void onOptionChosen(String voteId, int option, boolean isPlayback);

        void onSubmitSuccess();

        void onSubmitFailed(Throwable err);
    }

    /**
     * Inflates the layout, wires the four option views, the shrink button and the submit button,
     * and leaves the panel invisible until showVote makes it visible.
     */
    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.courseware_view_vote, this);

        submitLoadingView = (ButtonLoadingView) findViewById(R.id.vote_btn_submit_loading);
        optionViews[1] = (TextView) findViewById(R.id.vote_option_a);
        optionViews[2] = (TextView) findViewById(R.id.vote_option_b);
        optionViews[3] = (TextView) findViewById(R.id.vote_option_c);
        optionViews[4] = (TextView) findViewById(R.id.vote_option_d);
        // Each lambda captures its own copy of i in index, so option A reports 1, B reports 2 and
        // so on.
        for (int i = 1; i < optionViews.length; ++i) {
            TouchFeedback.attach(optionViews[i]);
            int index = i;
            optionViews[i].setOnClickListener(view -> onOptionClick(index, view));
        }

        // Sliding forward shifts the whole panel left by the converted 350 offset; the overshoot
        // interpolator with tension 0.8 lets it swing a little past both ends.
        slideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -m.b(context, 350f));
        slideAnimator.setInterpolator(new AnticipateOvershootInterpolator(0.8f));
        slideAnimator.setDuration(300);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect quickRedirect;

            // The shrink button is disabled while the slide runs, so it is re-enabled here and its
            // arrow is set from panelExpanded as it stands when the animation stops.
            public void onAnimationEnd(Animator animation) {
                // When PatchProxy reports support for this method, the call is handed to
                // accessDispatch and the body below does not run; every method here starts with
                // the same check.
                if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, 18118, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, 18118, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                shrinkButton.setEnabled(true);
                shrinkButton.setImageResource(panelExpanded ? R.drawable.teach_vote_triangle_right : R.drawable.teach_vote_triangle_left);
            }
        });
        shrinkButton = (ImageView) findViewById(R.id.vote_shrink_btn);
        TouchFeedback.attach(shrinkButton);
        shrinkButton.setOnClickListener(this::onShrinkClick);

        submitButton = (TextView) findViewById(R.id.vote_btn_submit);
        submitButton.setOnClickListener(this::onSubmitClick);

        answerStatusView = (ImageView) findViewById(R.id.vote_answer_status);

        // Runs after the first layout pass, when measured sizes are known, so the pivots are not
        // computed from zero sizes.
        post(this::updatePivots);
        setOnClickListener(VoteView::ignoreView);
        // INVISIBLE rather than GONE keeps the panel in layout, so the posted updatePivots sees
        // real measurements.
        setVisibility(View.INVISIBLE);
    }

    // Makes the panel consume clicks so they do not reach the views behind it.
    private static void ignoreView(View v) {
    }

    /**
     * Selects the tapped option and plays a short press effect that scales from 0.9 back to 1 over
     * 200 ms around the centre pivot.
     */
    private void onOptionClick(int index, View view) {
        if (PatchProxy.isSupport(new Object[]{index, view}, this, quickRedirect, false, 18117, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, view}, this, quickRedirect, false, 18117, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        // Once an answer has been sent or restored, the result colours must stay, so taps are
        // dropped.
        if (submitted) {
            return;
        }
        selectOption(index);
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().scaleX(1).scaleY(1).setDuration(200L).start();
    }

    /**
     * Flips the direction first, so toggleSlide and the animator's end callback both read the new
     * value.
     */
    private void onShrinkClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 18116, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 18116, new Class[]{View.class}, Void.TYPE);
            return;
        }
        panelExpanded = !panelExpanded;
        toggleSlide();
    }

    private void onSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 18115, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 18115, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Passes the current voteId so the request and its callbacks keep that id even if reset
        // later clears the field.
        submitAnswer(true, voteId);
    }

    private void updatePivots() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18114, new Class[0], Void.TYPE);
            return;
        }
        // Halving with a right shift puts the pivot at the centre, for example a width of 120
        // gives a pivot of 60, so scale animations grow from the middle.
        answerStatusView.setPivotX(answerStatusView.getMeasuredWidth() >> 1);
        answerStatusView.setPivotY(answerStatusView.getMeasuredHeight() >> 1);
        for (int i = 1; i < optionViews.length; ++i) {
            optionViews[i].setPivotX(optionViews[i].getMeasuredWidth() >> 1);
            optionViews[i].setPivotY(optionViews[i].getMeasuredHeight() >> 1);
        }
    }

    /**
     * Loads a new vote and resets the panel to its unanswered state. It logs a vote_show event and
     * then either shows the panel at once (playback) or first asks the server whether this room's
     * vote was already answered.
     */
    public void showVote(String courseId, String roomId, String voteId, int rightOption) {
        if (PatchProxy.isSupport(new Object[]{courseId, roomId, voteId, rightOption}, this, quickRedirect, false, 18105, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{courseId, roomId, voteId, new Integer(rightOption)}, this, quickRedirect, false, 18105, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.courseId = courseId;
        this.roomId = roomId;
        this.voteId = voteId;
        this.rightOption = rightOption;
        // Clears any earlier selection and restores the default option backgrounds that showResult
        // may have replaced.
        selectOption(0);
        submitButton.setVisibility(View.VISIBLE);
        answerStatusView.setVisibility(View.INVISIBLE);
        shrinkButton.setImageResource(R.drawable.teach_vote_triangle_left);
        shrinkButton.setEnabled(true);
        submitButton.setVisibility(View.VISIBLE);
        // selectOption(0) does not change the submit button's enabled state, so it is disabled
        // here until an option from 1 to 4 is picked.
        submitButton.setEnabled(false);
        // panelExpanded must be false before the cancel below: cancelling a running animator also
        // fires its end callback, which sets the arrow from this flag.
        panelExpanded = false;
        if (slideAnimator != null) {
            slideAnimator.cancel();
            setTranslationX(0);
        }
        submitted = false;
        // Failures while building or reporting the event are swallowed so logging never stops the
        // vote from showing.
        try {
            String scene = playbackMode ? "playback" : "live";
            JSONObject extra = new JSONObject();
            JSONObject metrics = new JSONObject();
            extra.put("scene", scene);
            metrics.put("room_id", roomId);
            metrics.put("status", 0);
            metrics.put("vote_id", voteId);
            EventMonitor.reportServiceEvent("vote", "vote_show", null, null, extra, metrics);
        } catch (Exception ignored) {
        }
        // Playback has no server record to check, so the panel appears right away in the
        // unanswered state.
        if (playbackMode) {
            setVisibility(View.VISIBLE);
            return;
        }
        // The record is fetched on the io scheduler and handled on the main thread; both the
        // success and error paths end by making the panel visible.
        VoteApi.getInstance().getVoteRecord(roomId, voteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VoteRecord>() {
                    public static ChangeQuickRedirect quickRedirect;

                    public void onSubscribe(Disposable d) {
                        if (PatchProxy.isSupport(new Object[]{d}, this, quickRedirect, false, 18119, new Class[]{Disposable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{d}, this, quickRedirect, false, 18119, new Class[]{Disposable.class}, Void.TYPE);
                            return;
                        }
                        // Registered so that reset can dispose this request if the vote is
                        // dismissed before the response arrives.
                        disposables.add(d);
                    }

                    public void onSuccess(VoteRecord t) {
                        handleResponse((VoteRecord) t);
                    }

                    public void handleResponse(VoteRecord response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 18120, new Class[]{VoteRecord.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 18120, new Class[]{VoteRecord.class}, Void.TYPE);
                            return;
                        }
                        // A vote already answered on the server is shown as submitted with the
                        // stored option and no animation; otherwise the panel stays open for an
                        // answer.
                        if (response.hasVoted()) {
                            submitted = true;
                            selectedOption = response.getOption();
                            showResult(false);
                        }
                        setVisibility(View.VISIBLE);
                    }

                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, 18121, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, 18121, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // On failure the panel is shown unanswered, so the student can still vote.
                        setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Returns true if submitted, false otherwise.
     */
    public boolean dismissVote() {
        // Hides the panel, auto-submits a chosen but unsent live answer, clears state, and returns
        // whether an answer counts as sent.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18106, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18106, new Class[0], Boolean.TYPE));
        }
        setVisibility(View.GONE);
        // Submission needs a selection (not 0), must not already be sent, and must be live; for
        // example, option 2 chosen without pressing submit is sent here as a system submit.
        if (!submitted && selectedOption != 0 && !playbackMode) {
            submitAnswer(false, voteId);
        }
        // reset runs after submitAnswer, which already holds voteId as a parameter; once voteId is
        // null, the submit callbacks' id checks fail and they leave the hidden panel's UI alone.
        reset();
        return submitted;
    }

    /**
     * Clears the vote id and selection and disposes the record fetch; the submit request is not
     * added to disposables, so it still completes and is reported.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18107, new Class[0], Void.TYPE);
            return;
        }
        voteId = null;
        selectedOption = 0;

        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Sends the current selection for one vote, or in playback only shows the result. manual tells
     * reportSubmit whether the user pressed submit or dismissVote sent the answer.
     */
    private void submitAnswer(final boolean manual, final String currentVoteId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(manual ? (byte) 1 : (byte) 0), currentVoteId}, this, quickRedirect, false, 18108, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(manual ? (byte) 1 : (byte) 0), currentVoteId}, this, quickRedirect, false, 18108, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // With no vote id nothing is sent and submitted stays unchanged, so dismissVote then
        // returns the earlier value.
        if (TextUtils.isEmpty(currentVoteId)) {
            return;
        }
        // Marked before the request returns, so taps are ignored at once and dismissVote reports
        // true even while the request is still pending.
        submitted = true;
        boolean isRight = rightOption == selectedOption;
        // Copies are taken because reset may zero selectedOption before the callback runs; for
        // example, selection 3 with right answer 2 is still logged as 3 and 2.
        final int sentOption = selectedOption;
        final int sentRight = rightOption;
        submitButton.setEnabled(false);
        VoteListener voteListener = this.voteListener;
        if (voteListener != null) {
            voteListener.onSubmitStart(currentVoteId);
        }
        submitLoadingView.setVisibility(View.VISIBLE);
        submitLoadingView.startAnimation();
        // Playback stops the loading spinner it has just started, shows the result with animation
        // and reports the choice, with no network call.
        if (playbackMode) {
            submitLoadingView.setVisibility(View.GONE);
            submitLoadingView.stopAnimation();
            submitButton.setEnabled(false);
            showResult(true);
            VoteListener voteListener2 = this.voteListener;
            if (voteListener2 != null) {
                voteListener2.onOptionChosen(currentVoteId, selectedOption, true);
                return;
            }
            return;
        }
        // Sent on the io scheduler with the correct or wrong flag computed above; callbacks run on
        // the main thread.
        VoteApi.getInstance().submitVote(roomId, currentVoteId, selectedOption, isRight, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    public static ChangeQuickRedirect quickRedirect;

                    // The subscription is not kept, so reset cannot cancel an in-flight submit.
                    public void onSubscribe(Disposable d) {
                    }

                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, 18123, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, 18123, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // The failure is passed to the listener before local UI handling, whatever
                        // vote is now shown.
                        if (VoteView.this.voteListener != null) {
                            VoteView.this.voteListener.onSubmitFailed(e);
                        }
                        submitLoadingView.setVisibility(View.GONE);
                        submitLoadingView.stopAnimation();
                        // The submit button is re-enabled only if the same vote is still on
                        // screen, letting the user retry; after a dismiss or a new vote the ids
                        // differ and it stays as it is.
                        if (TextUtils.equals(voteId, currentVoteId)) {
                            submitButton.setEnabled(true);
                        }
                        // errno keeps this initial value for non-server errors, which also show
                        // the network error toast; server errors log their own error number.
                        int errno = -123456;
                        if (!(e instanceof ApiServerException)) {
                            m.a(VoteView.this.getContext(), R.string.network_error);
                        } else {
                            errno = ((ApiServerException) e).getErrNo();
                        }
                        // Logged with the ids and options captured when the request started, not
                        // the current field values.
                        reportSubmit(manual, errno, currentVoteId, sentOption, sentRight);
                    }

                    public void onSuccess(BaseResponse t) {
                        handleSubmitResponse(t);
                    }

                    public void handleSubmitResponse(BaseResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 18122, new Class[]{BaseResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 18122, new Class[]{BaseResponse.class}, Void.TYPE);
                            return;
                        }
                        // Success is reported to the listener even if the panel has since moved to
                        // another vote.
                        if (VoteView.this.voteListener != null) {
                            VoteView.this.voteListener.onSubmitSuccess();
                        }
                        submitLoadingView.setVisibility(View.GONE);
                        submitLoadingView.stopAnimation();
                        // The result is drawn only while the same vote is showing, so a late
                        // success for a dismissed vote does not draw over a newer one.
                        if (TextUtils.equals(voteId, currentVoteId)) {
                            submitButton.setEnabled(true);
                            showResult(true);
                        }
                        // A status of 0 marks success in the vote_submit event.
                        reportSubmit(manual, 0, currentVoteId, sentOption, sentRight);
                    }
                });
    }

    /**
     * Logs a vote_submit event with the room, vote, chosen and correct options, the status code
     * and the submit type; JSON or reporting errors are ignored.
     */
    private void reportSubmit(boolean manual, int errno, String currentVoteId, int option, int right) {
        if (PatchProxy.isSupport(new Object[]{new Byte(manual ? (byte) 1 : (byte) 0), new Integer(errno), currentVoteId, new Integer(option), new Integer(right)}, this, quickRedirect, false, 18109, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(manual ? (byte) 1 : (byte) 0), new Integer(errno), currentVoteId, new Integer(option), new Integer(right)}, this, quickRedirect, false, 18109, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject log = new JSONObject();
            // The same errno goes into the log object here and into metrics as status below.
            log.put("vote_submit_state", errno);
            JSONObject extra = new JSONObject();
            extra.put("scene", playbackMode ? "playback" : "live");
            JSONObject metrics = new JSONObject();
            metrics.put("room_id", roomId);
            metrics.put("vote_id", currentVoteId);
            metrics.put("select_option", option);
            metrics.put("right_option", right);
            metrics.put("status", errno);
            // manual true means the submit button was pressed, and false means dismissVote sent
            // the answer.
            metrics.put("submit_type", manual ? "user_submit" : "system_submit");
            EventMonitor.reportServiceEvent("vote", "vote_submit", log, null, extra, metrics);
        } catch (Exception ignored) {
        }
    }

    public String getVoteId() {
        return voteId;
    }

    /**
     * Replaces the submit button with the result icon and colours the options. With withAnim, the
     * icon pops in from scale 0 over 300 ms and a sound plays at the end; without it, the icon
     * appears at full size with no sound.
     */
    private void showResult(boolean withAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnim ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18110, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnim ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18110, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        submitButton.setVisibility(View.GONE);
        answerStatusView.setVisibility(View.VISIBLE);
        if (withAnim) {
            answerStatusView.setScaleX(0.0f);
            answerStatusView.setScaleY(0.0f);
            answerStatusView.animate().scaleX(1).scaleY(1).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect quickRedirect;

                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, 18124, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, 18124, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // No sound is played when nothing was chosen; otherwise the sound matches
                    // whether the choice equals rightOption.
                    if (selectedOption > 0) {
                        if (rightOption == selectedOption) {
                            SoundPlayer.INSTANCE.play(getContext(), R.raw.vote_right, 1.0f);
                        } else {
                            SoundPlayer.INSTANCE.play(getContext(), R.raw.vote_error, 1.0f);
                        }
                    }
                }
            }).start();
        } else {
            answerStatusView.setScaleX(1.0f);
            answerStatusView.setScaleY(1.0f);
        }
        // The right option is always marked right, even if not chosen; a wrong choice is marked
        // wrong, and the rest are reset. For example, right 2 and chosen 3 gives a right colour on
        // B, a wrong colour on C, and plain A and D.
        for (int i = 1; i < optionViews.length; ++i) {
            optionViews[i].setSelected(false);
            if (i == rightOption) {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_right_bg);
                // -1 as an ARGB colour int is opaque white, drawn on the coloured right or wrong
                // background.
                optionViews[i].setTextColor(-1);
            } else if (i == selectedOption) {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_wrong_bg);
                optionViews[i].setTextColor(-1);
            } else {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_bg);
                optionViews[i].setTextColor(getResources().getColor(R.color.font_color_f0));
            }
        }
        // Picks the miss, right or wrong icon; a restored vote with option 0 shows the miss icon.
        if (selectedOption <= 0) {
            answerStatusView.setImageResource(R.drawable.courseware_answer_miss_icon);
        } else if (rightOption == selectedOption) {
            answerStatusView.setImageResource(R.drawable.courseware_answer_right_icon);
        } else {
            answerStatusView.setImageResource(R.drawable.courseware_answer_wrong_icon);
        }
    }

    /**
     * Disables the shrink button until the slide ends, so a second tap cannot start an opposite
     * slide while one is running.
     */
    private void toggleSlide() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18111, new Class[0], Void.TYPE);
            return;
        }
        shrinkButton.setEnabled(false);
        if (panelExpanded) {
            slideAnimator.start();
        } else {
            slideAnimator.reverse();
        }
    }

    /**
     * Records the choice and redraws all four options with the default background, marking only
     * the chosen one as selected with the highlight text colour. Index 0 clears every highlight.
     */
    private void selectOption(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, quickRedirect, false, 18112, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, quickRedirect, false, 18112, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        selectedOption = index;
        for (int i = 1; i < optionViews.length; ++i) {
            optionViews[i].setBackgroundResource(R.drawable.courseware_option_bg);
            optionViews[i].setSelected(i == index);
            optionViews[i].setTextColor(getResources().getColor(i == index ? R.color.font_color_f4 : R.color.font_color_f0));
        }
        // Only a real option (1 to 4) enables submit; 0 leaves the button as it was.
        if (index >= 1 && index <= 4) {
            submitButton.setEnabled(true);
        }
        // In playback, each non-zero selection is reported as chosen with isPlayback false,
        // including selections restored by applyVoteInfo.
        if (playbackMode) {
            VoteListener voteListener = this.voteListener;
            if (voteListener != null && index != 0) {
                voteListener.onOptionChosen(voteId, selectedOption, false);
            }
        }
    }

    /**
     * Read by showVote, dismissVote, submitAnswer, selectOption and reportSubmit, so it should be
     * set before showVote.
     */
    public void setPlaybackMode(boolean playback) {
        playbackMode = playback;
    }

    /**
     * Restores a stored choice for the current vote: a submitted one is shown as a result without
     * animation, and an unsent one is selected again so it can still be submitted.
     */
    public void applyVoteInfo(VoteHistory vote) {
        if (PatchProxy.isSupport(new Object[]{vote}, this, quickRedirect, false, 18113, new Class[]{VoteHistory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vote}, this, quickRedirect, false, 18113, new Class[]{VoteHistory.class}, Void.TYPE);
            return;
        }
        // A null history or an option of 0 means nothing to restore, so the panel stays as
        // showVote left it.
        if (vote != null && vote.getOption() != 0) {
            selectedOption = vote.getOption();
            submitted = vote.isSubmitted();
            if (submitted) {
                showResult(false);
            } else {
                // Goes through selectOption so the highlight and enabled submit button match a
                // normal tap.
                selectOption(selectedOption);
            }
        }
    }

    /**
     * Replaces any earlier listener; a null listener is allowed because every call site checks for
     * null first.
     */
    public void setVoteListener(VoteListener voteListener) {
        this.voteListener = voteListener;
    }
}
