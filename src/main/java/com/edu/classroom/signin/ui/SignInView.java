/*
 * Runs a class sign-in screen with a countdown for the sign-in window, a submit button, a
 * signed-in count and a ClassRankView leaderboard. setSignInInfo must come before startSignIn,
 * which stores the sign-in id, starts the countdown and asks the server whether the user has
 * already signed in, so the leaderboard can show at once. submitSignIn posts the sign-in and
 * reports the outcome through SignInViewListener and an analytics event. updateRankList accepts
 * pushed lists only when their total signed count grows. Every subscription goes into one
 * CompositeDisposable, which reset clears.
 */
package com.edu.classroom.signin.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.widget.ButtonLoadingView;
import com.edu.classroom.base.EventTracker;
import com.edu.classroom.base.error.ApiException;
import com.edu.classroom.signin.api.model.SignInRankEntry;
import com.edu.classroom.signin.api.model.SignInResult;
import com.edu.classroom.signin.api.model.SignInStatus;
import com.edu.classroom.signin.api.SignInApi;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class SignInView extends RelativeLayout {
    private TextView countdownText;
    private TextView lessonNameText;
    private TextView teacherNameText;
    private TextView signInButton;
    private TextView signInCountText;
    private CountDownTimer countDownTimer;
    private String roomId;
    private String userId;
    private ImageView countdownIcon;
    private ClassRankView rankView;
    private String signInId;
    private String lessonId;
    private List<SignInRankEntry> rankList;
    private SignInViewListener listener;
    private ButtonLoadingView loadingButton;
    /**
     * Formats remaining milliseconds as a duration; UTC keeps the local offset out, so 125000 ms
     * prints as 02:05, and hours are dropped (3725000 ms also prints 02:05).
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.PRC);

    static {
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Holds every live request subscription so reset can dispose them together; clear() leaves it
     * usable for later requests.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#F6F9FF"));
        inflate(context, R.layout.courseware_view_sign_in, this);
        countdownText = findViewById(R.id.countdown_time);
        lessonNameText = findViewById(R.id.lesson_name);
        teacherNameText = findViewById(R.id.teacher_name);
        signInButton = findViewById(R.id.sign_in_btn);
        signInCountText = findViewById(R.id.sign_in_count);
        countdownIcon = findViewById(R.id.countdown_time_icon);
        rankView = findViewById(R.id.class_rank_view);
        loadingButton = findViewById(R.id.btn_sign_loading);
        signInButton.setOnClickListener(this::onSignInClicked);
    }

    private void onSignInClicked(final View v) {
        submitSignIn();
    }

    public void setSignInInfo(String lessonId, String roomId, String userId, String lessonName, String teacherName) {
        this.lessonId = lessonId;
        this.roomId = roomId;
        this.userId = userId;
        lessonNameText.setText(lessonName);
        teacherNameText.setText(String.format("授课老师：%s", teacherName));
    }

    /**
     * Cancels any running countdown first, so only one timer writes to the text.
     */
    public void startSignIn(final String signInId, long leftTime) {
        this.signInId = signInId;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }


        if (leftTime > 0) {
            // Ticks every 1000 ms; on finish the bell icon replaces the countdown icon.
            countDownTimer = new CountDownTimer(leftTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String t = TIME_FORMAT.format(new Date(millisUntilFinished));
                    countdownText.setText(t);
                }

                @Override
                public void onFinish() {
                    countdownText.setText("00:00");
                    countdownText.setTextColor(getResources().getColor(R.color.font_color_f0));
                    countdownIcon.setImageResource(R.drawable.courseware_sign_in_alarm_bell);
                }
            };
            countDownTimer.start();
            countdownText.setTextColor(getResources().getColor(R.color.font_color_f0));
            countdownIcon.setImageResource(R.drawable.courseware_sign_in_countdown_time_icon);
        } else {
            // No time left: shows the finished state at once, with no timer.
            countdownText.setText("00:00");
            countdownText.setTextColor(getResources().getColor(R.color.font_color_f0));
            countdownIcon.setImageResource(R.drawable.courseware_sign_in_alarm_bell);
        }

        setVisibility(View.VISIBLE);
        // The request is subscribed on the io scheduler and results are delivered on the main
        // thread, where the views are touched.
        SignInApi.getInstance().getSignInStatus(roomId, signInId)
                .a((Function) (Function<SignInStatus, SingleSource>) (SignInStatus t) -> checkSignInStatus(signInId, t))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .a(new SingleObserver<SignInResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(SignInResult rankListResult) {
                        // Already signed in: the button is disabled and the leaderboard shows this
                        // sign-in's ranks.
                        rankList = rankListResult.getRankList();
                        signInButton.setEnabled(false);
                        rankView.bindRanks(userId, rankListResult.getRankList());
                        rankView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        final JSONObject eventJob = new JSONObject();
                        final JSONObject jsonObjectSub = new JSONObject();
                        // A failed JSON put is ignored; the event is still sent with whatever
                        // fields were set before it.
                        try {
                            eventJob.put("scene", "live");
                            jsonObjectSub.put("room_id", roomId);
                            jsonObjectSub.put("sign_id", signInId);
                        } catch (Exception e2) {

                        }
                        EventTracker.getInstance().getLogger().onEvent("sign", "sign_show", null, null, eventJob, jsonObjectSub);
                    }
                });
    }

    /**
     * Fetches ranks only for a user who has signed in; otherwise throws an Exception with the
     * message "not sign in".
     */
    private SingleSource checkSignInStatus(String signId, SignInStatus status) throws Exception {
        if (status.isSignedIn()) {
            return SignInApi.getInstance().getSignInRank(roomId, signId);
        } else {
            throw new Exception("not sign in");
        }
    }

    /**
     * Returns whether the leaderboard was showing before the call, then resets timers,
     * subscriptions and animations and re-enables the button for the next sign-in.
     */
    public boolean hide() {
        setVisibility(View.GONE);
        reset();
        boolean rankVisible = rankView.getVisibility() == View.VISIBLE;
        rankView.setVisibility(View.GONE);
        signInButton.setEnabled(true);
        rankList = null;
        return rankVisible;
    }

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Disposing drops any pending response, so no callback touches the views after a reset.
        disposables.clear();
        rankView.cancelAnimations();
    }

    /**
     * status is 0 for success, otherwise the server error code or the fallback code.
     */
    private void reportSignInResult(final int coinNum, final int script, final String errorMessage) {
        final JSONObject eventJob = new JSONObject();
        final JSONObject jsonObjectSub = new JSONObject();
        try {
            eventJob.put("scene", "live");
            jsonObjectSub.put("room_id", roomId);
            jsonObjectSub.put("sign_id", signInId);
            jsonObjectSub.put("gold_coin_cnt", coinNum);
            jsonObjectSub.put("status", script);
            jsonObjectSub.put("err_msg", errorMessage);
        } catch (Exception e2) {

        }
        EventTracker.getInstance().getLogger().onEvent("sign", "sign_submit", null, null, eventJob, jsonObjectSub);
    }

    /**
     * The listener must be set before the first click, as it is called without a null check. The
     * button stays disabled while the request runs, which blocks repeat submits.
     */
    private void submitSignIn() {
        listener.onSubmitStart();
        signInButton.setEnabled(false);
        loadingButton.setVisibility(View.VISIBLE);
        loadingButton.startLoading();
        SignInApi.getInstance().submitSignIn(roomId, signInId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .a(new SingleObserver<SignInResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(SignInResult signInResult) {
                        // On success the returned list replaces the stored one and is shown from
                        // scratch, then the coin count is reported with status 0.
                        rankList = signInResult.getRankList();
                        rankView.bindRanks(userId, rankList);
                        rankView.setVisibility(View.VISIBLE);
                        listener.onSubmitSuccess(signInResult);
                        loadingButton.setVisibility(View.GONE);
                        loadingButton.stopLoading();
                        reportSignInResult(signInResult.goldCoinCount, 0, signInResult.errMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabled so the user can retry.
                        signInButton.setEnabled(true);
                        listener.onSubmitError(e);
                        loadingButton.setVisibility(View.GONE);
                        loadingButton.stopLoading();
                        // Fallback code reported when the failure is not an ApiException.
                        int code = -123456;
                        boolean isApiError = e instanceof ApiException;
                        if (isApiError) {
                            ApiException e1 = (ApiException) e;
                            code = e1.getErrorCode();
                        }
                        reportSignInResult(0, code, e.getMessage());

                        if (!isApiError) {
                            n.a(getContext(), R.string.network_error);
                        }
                    }
                });
    }

    /**
     * Ignores null or empty lists. Once a list is stored, a new one is taken only if its summed
     * signed counts are higher: 12+8=20 stored against 12+8=20 is dropped, and 12+9=21 is taken.
     */
    public void updateRankList(List<SignInRankEntry> rankList) {
        if (rankList == null || rankList.size() == 0) {
            return;
        }
        if (this.rankList != null) {
            int originNum = 0;
            for (SignInRankEntry entry : this.rankList) {
                originNum += entry.getSignedCount();
            }

            int newNum = 0;
            for (SignInRankEntry entry : rankList) {
                newNum += entry.getSignedCount();
            }
            if (newNum <= originNum) {
                return;
            }
        }
        this.rankList = rankList;
        // A visible leaderboard animates to the new list; otherwise only the signed-in count text
        // is updated.
        if (rankView.getVisibility() == View.VISIBLE) {
            rankView.refreshRanks(rankList);
        } else {
            // Without a user id the list is still stored, but no text is updated.
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            SignInRankEntry myRank = null;

            for (SignInRankEntry entry : rankList) {
                if (userId.equals(entry.getId())) {
                    myRank = entry;
                    break;
                }
            }

            if (myRank != null) {
                int num = myRank.getSignedCount();
                // Shows signed and total from the matching entry, so 18 and 40 read as
                // 已有18/40人签到啦.
                signInCountText.setText(String.format("已有%s/%s人签到啦", num, myRank.getTotalCount()));
            }


        }
    }

    public String getSignInId() {
        return signInId;
    }

    public void setGestureListener(GestureDetector.OnGestureListener gestureListener) {
        rankView.setGestureListener(gestureListener);
    }

    public void setSignInViewListener(SignInViewListener listener) {
        this.listener = listener;
    }

    /**
     * onSubmitStart runs before the request, then onSubmitSuccess or onSubmitError runs on the
     * main thread, unless reset disposes the request first.
     */
    public interface SignInViewListener {
        void onSubmitStart();

        void onSubmitSuccess(SignInResult result);

        void onSubmitError(Throwable error);

    }
}
