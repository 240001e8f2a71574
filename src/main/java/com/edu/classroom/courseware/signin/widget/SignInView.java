/*
 * Panel for one classroom sign-in session: lesson details, a countdown, a sign-in button, a signed
 * count and a ClassRankView. bindLessonInfo must come first, because later requests send the room
 * id it stores and the ranking is built for its user id. startSignIn starts the countdown and
 * checks for an earlier sign-in, submitSignIn sends one, and updateRankList applies pushed
 * rankings. Rx subscriptions go into one CompositeDisposable, which release clears along with the
 * timer and the rank animations.
 */
package com.edu.classroom.courseware.signin.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.courseware.signin.SignInRankItem;
import com.edu.classroom.courseware.signin.provider.SignInManager;
import com.edu.classroom.courseware.signin.provider.SignInStatistic;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SignInView extends RelativeLayout {

    /**
     * Formatted in UTC so that the remaining milliseconds read as a duration: 95,000 ms shows
     * 01:35.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.PRC);

    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private ClassRankView rankView;

    private TextView countdownText;
    private TextView lessonNameText;
    private TextView teacherNameText;
    private TextView signInButton;
    private TextView signInCountText;

    private CountDownTimer countDownTimer;
    private ImageView countdownIcon;

    private String signId;
    private String roomId;
    private List<SignInRankItem> rankList;

    private SignInListener listener;

    private CompositeDisposable disposables = new CompositeDisposable();

    private String courseId;
    private String userId;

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

        signInButton.setOnClickListener(v -> submitSignIn());
    }

    public void bindLessonInfo(String courseId, String roomId, String userId,
                               String lessonName, String teacherName) {
        this.courseId = courseId;
        this.roomId = roomId;
        this.userId = userId;
        lessonNameText.setText(lessonName);
        teacherNameText.setText(String.format("授课老师：%s", teacherName));
    }

    /**
     * A new sign id clears the stored ranking, re-enables the button and hides the ranking; the
     * same id keeps them. Any running timer is cancelled before a new one is made. A zero or
     * negative time shows 00:00 with the bell icon at once.
     */
    public void startSignIn(String signInId, long countdownTime) {
        if (!TextUtils.equals(signId, signInId)) {
            rankList = null;
            signInButton.setEnabled(true);
            rankView.setVisibility(GONE);
        }
        signId = signInId;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (countdownTime > 0) {
            // Ticks every 1000 ms; on finish the text is pinned to 00:00 and the icon switches to
            // the bell.
            countDownTimer = new CountDownTimer(countdownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String text = timeFormat.format(new Date(millisUntilFinished));
                    countdownText.setText(text);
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
            countdownText.setText("00:00");
            countdownText.setTextColor(getResources().getColor(R.color.font_color_f0));
            countdownIcon.setImageResource(R.drawable.courseware_sign_in_alarm_bell);
        }
        setVisibility(VISIBLE);

        // only load the statistic when the user has already signed in
        SignInManager.getInstance().getSignInRecord(roomId, signId)
            .a(record -> {
                // When the record shows no sign-in, the lambda throws instead of returning the
                // statistic request, so no ranking is loaded.
                if (record.isSignedIn()) {
                    return SignInManager.getInstance().getStatistic(roomId, signId);
                }
                throw new Exception("not sign in");
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .a(new SingleObserver<SignInStatistic>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                // Failures are ignored, leaving the button and ranking as set above.
                @Override
                public void onError(Throwable e) {}

                @Override
                public void onSuccess(SignInStatistic result) {
                    rankList = result.getRankList();
                    // The user has already signed in, so the button is disabled and the ranking
                    // shown.
                    signInButton.setEnabled(false);
                    rankView.updateRanking(userId, result.getRankList());
                    rankView.setVisibility(VISIBLE);
                }
            });
    }

    /**
     * Hides and releases the panel, then reports whether the ranking was showing. The ranking
     * becomes visible only after a loaded or submitted sign-in.
     */
    public boolean dismiss() {
        setVisibility(GONE);
        release();
        return rankView.getVisibility() == VISIBLE;
    }

    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // clear disposes the current subscriptions but keeps the container usable for later
        // requests.
        disposables.clear();
        rankView.cancelAnimations();
    }

    /**
     * The listener must be set before the button is tapped, since it is called unconditionally.
     * The button stays disabled during the request and is re-enabled only on error, so repeated
     * taps send one request.
     */
    private void submitSignIn() {
        listener.onSubmitStart();
        signInButton.setEnabled(false);
        SignInManager.getInstance().submitSignIn(roomId, signId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .a(new SingleObserver<SignInStatistic>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onError(Throwable t) {
                    signInButton.setEnabled(true);
                    listener.onSubmitError(t);
                }

                @Override
                public void onSuccess(SignInStatistic result) {
                    rankList = result.getRankList();
                    rankView.updateRanking(userId, rankList);
                    rankView.setVisibility(VISIBLE);
                    listener.onSubmitSuccess();
                }
            });
    }

    /**
     * Applies a pushed ranking only when the summed signed counts grew: with an old total of 30, a
     * new total of 30 is ignored and 31 is applied. With no stored list, the first one is taken
     * without comparing. A visible ranking animates to the new list; otherwise only the
     * signed-count line is updated.
     */
    public void updateRankList(List<SignInRankItem> rankList) {
        if (rankList == null || rankList.size() == 0) {
            return;
        }

        if (this.rankList != null) {
            int oldCount = 0;
            for (SignInRankItem item : this.rankList) {
                oldCount += item.getSignedCount();
            }
            int curCount = 0;
            for (SignInRankItem item : rankList) {
                curCount += item.getSignedCount();
            }
            if (curCount <= oldCount) {
                return;
            }
        }

        this.rankList = rankList;

        if (rankView.getVisibility() == VISIBLE) {
            rankView.updateRankingAnimated(rankList);
        } else if (!TextUtils.isEmpty(userId)) {
            SignInRankItem thisRank = null;
            for (SignInRankItem item : rankList) {
                if (userId.equals(item.getUserId())) {
                    thisRank = item;
                    break;
                }
            }

            if (thisRank != null) {
                int signedCount = thisRank.getSignedCount();
                // Uses the entry matching the user id, showing its signed and total counts, such
                // as 12 and 40.
                signInCountText.setText(String.format("已有%s/%s人签到啦", signedCount, thisRank.getTotalCount()));
            }
        }
    }

    public String getSignInId() {
        return signId;
    }

    public void setGestureListener(GestureDetector.OnGestureListener gestureListener) {
        rankView.setGestureListener(gestureListener);
    }

    public void setSignInViewListener(SignInListener listener) {
        this.listener = listener;
    }

    public interface SignInListener {

        void onSubmitStart();

        void onSubmitError(Throwable t);

        void onSubmitSuccess();

    }
}
