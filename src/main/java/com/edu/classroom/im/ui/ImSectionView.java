/*
 * Shows a classroom chat panel: a RecyclerView of messages fed through insertChatInfo or
 * addChatInfo, with overlay badges for unseen messages and for mentions of the current user, a ban
 * tip, a teacher-only filter toggle and a row of call cards. Each inserted message either starts a
 * short auto-scroll loop, when atBottom says the list sits at its end, or reveals the new-message
 * badge. Call data on chat messages goes through maybeUpdateCall into the callInfos cache,
 * refreshCallViews turns the cache into CallInfoView children, and a 5-second timer then fades and
 * clears them. atBottom, callInfos, lastCallTime and lastCallInfoTime are shared state that these
 * paths read and reset, so their order of updates matters.
 */
package com.edu.classroom.im.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.m;
import com.edu.android.daliketang.R;
import com.edu.classroom.im.api.entity.AtInfo;
import com.edu.classroom.im.api.entity.BaseChatInfo;
import com.edu.classroom.im.api.entity.CallInfo;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.classroom.im.ui.adapter.ImRcyViewAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImSectionView extends ConstraintLayout {

    /**
     * Redirect object read by the PatchProxy guard that opens most methods here: when
     * PatchProxy.isSupport returns true, the value or effect of PatchProxy.accessDispatch replaces
     * the method body, which is then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = ImSectionView.class.getSimpleName();

    /**
     * Compared with each AtInfo.userId in highlightAtInfo and handed to the adapter by
     * setCurrentIds, so mention badges depend on setCurrentIds being called first.
     */
    private String currentUserId;
    private String currentRoomId;

    private RecyclerView contentView;
    private TextView showAtInfoView;
    private TextView showMoreMsgView;
    private TextView fakeEditView;
    private ImageView onlyTeacherIcon;
    /**
     * Ban notice whose text and visibility are set by showBanTip and hideBanTip.
     */
    private DrawableLeftTextView forbiddenView;
    /**
     * Parent of the CallInfoView cards; every add, replace, fade and clear of call cards works on
     * whichever container this field holds at that moment.
     */
    private LinearLayout callContainer;

    private ImRcyViewAdapter adapter;
    /**
     * Subscription of the running auto-scroll loop; it stays non-null until stopAutoScroll nulls
     * it, which is what stops startAutoScroll from starting a second loop.
     */
    private Disposable autoScrollDisposable;

    /**
     * Set true by the first tick that actually scrolls and cleared by stopAutoScroll;
     * startAutoScroll will not start while it is true.
     */
    private boolean autoScrolling;

    /**
     * Teacher-only filter state toggled by the icon; while true, insertChatInfo skips call data
     * and raises the new-message badge only for a subset of messages.
     */
    private boolean onlyShowTeacher;
    /**
     * True when the list cannot scroll further down; recomputed on every scroll-state change and
     * forced back to true by initView and clearAll. insertChatInfo uses it to choose between
     * auto-scroll and the badge.
     */
    private boolean atBottom;

    /**
     * Timestamp of the first cached call at the last clear; maybeUpdateCall drops any call whose
     * timestamp is at or below it, so cleared calls do not come back.
     */
    private long lastCallTime;
    /**
     * When positive, the lowest call timestamp maybeUpdateCall accepts without needCheckCall; when
     * zero or less, isCallInfoJumpCheck makes that decision instead.
     */
    private long callInfoTimestamp;
    private boolean isCallInfoJumpCheck;
    /**
     * Timestamp of the call batch currently cached: a newer timestamp clears the cards first, an
     * older one is ignored. clearCallViews resets it to 0.
     */
    private long lastCallInfoTime;

    /**
     * Uptime in milliseconds of the last refreshCallViews started by maybeUpdateCall, used to
     * allow at most one such refresh per 300 ms.
     */
    private long lastRefreshTime;

    private ImSectionEventListener eventListener;

    /**
     * Pending 5-second timer that starts the fade; scheduleRefresh disposes and replaces it on
     * every refresh.
     */
    private Disposable refreshDisposable;
    /**
     * The fade animation currently allowed to clear the cards; its end handlers compare against
     * this field, so nulling it turns a running or canceled fade into a no-op.
     */
    private ValueAnimator fadeAnimator;
    /**
     * Created in initView with the Looper of the constructing thread; used for the 300 ms delayed
     * steps on versions below Android O.
     */
    private Handler handler;
    /**
     * Adapter position of the latest message that mentions the current user; the mention badge
     * jumps here when tapped.
     */
    private int atInfoPosition;
    /**
     * Threshold for the summed counts in callInfos below which refreshCallViews leaves the cards
     * untouched; 0 means no threshold.
     */
    private int callValidCount;

    /**
     * Cached call data, at most three entries since cacheCallInfo is the only place that adds and
     * it evicts once three are held. contains is overridden so each stored entry's equals decides
     * the match.
     */
    private List<CallInfo> callInfos = new ArrayList<CallInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean contains(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 14505, new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 14505, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            }
            for (CallInfo callInfo : this) {
                if (callInfo.equals(o)) {
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * Chooses between the playback and the default placeholder text of the fake edit box.
     */
    private boolean isPlayback;

    public ImSectionView(Context context) {
        this(context, null);
    }

    public ImSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so initView runs exactly once per instance before any
     * public method can be called.
     */
    public ImSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, binds the child views and their click handlers, and sets
     * up the message list, so the views, adapter and handler used by every other method exist once
     * construction returns.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14471, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14471, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        inflate(context, R.layout.im_section_view_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.im_background));
        handler = new Handler();

        fakeEditView = findViewById(R.id.talk_fake_edit_tv);
        // The fake edit box only forwards taps; text input itself is handled by whoever listens
        // through ImSectionEventListener.
        fakeEditView.setOnClickListener(this::onFakeEditClicked);

        showMoreMsgView = findViewById(R.id.talk_show_more_msg_tv);
        // Both badges start hidden and appear only through showMoreMsg and showAtInfo.
        showMoreMsgView.setVisibility(View.GONE);
        showMoreMsgView.setOnClickListener(this::onShowMoreClicked);

        showAtInfoView = findViewById(R.id.talk_show_at_info_tv);
        showAtInfoView.setVisibility(View.GONE);
        showAtInfoView.setOnClickListener(this::onAtInfoClicked);

        onlyTeacherIcon = findViewById(R.id.only_show_teacher_iv);
        // Filter starts off, matching the icon shown by the layout until the first tap.
        onlyShowTeacher = false;
        onlyTeacherIcon.setOnClickListener(v -> onTeacherFilterClicked(context, v));

        forbiddenView = (DrawableLeftTextView) findViewById(R.id.fobbiden_tv);

        callContainer = findViewById(R.id.call1view_container);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        contentView = findViewById(R.id.talk_content_rycv);
        contentView.setHasFixedSize(true);
        contentView.setLayoutManager(layoutManager);
        adapter = new ImRcyViewAdapter();
        contentView.setAdapter(adapter);
        // Recomputes atBottom each time the scroll state changes; canScrollVertically(1) returning
        // false means nothing is left below, so the new-message badge is no longer needed and is
        // hidden.
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, quickRedirect, false, 14506, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, quickRedirect, false, 14506, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                atBottom = !contentView.canScrollVertically(1);
                Logger.d(TAG, "Is Talk-Section In Auto Scroll State: " + atBottom);
                if (atBottom) {
                    showMoreMsgView.setVisibility(View.GONE);
                }
            }
        });
        // Starts at true so the first messages inserted auto-scroll instead of raising the badge.
        atBottom = true;
    }

    /**
     * Forwards the tap to the listener; with no listener set the tap is ignored.
     */
    private void onFakeEditClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14504, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14504, new Class[]{View.class}, Void.TYPE);
        } else if (this.eventListener != null) {
            this.eventListener.onFakeEditClicked(v);
        }
    }

    /**
     * Hides the badge before jumping to the last item, since the jump makes the unseen messages
     * visible.
     */
    private void onShowMoreClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14503, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14503, new Class[]{View.class}, Void.TYPE);
            return;
        }
        showMoreMsgView.setVisibility(View.GONE);
        scrollToBottom();
    }

    /**
     * Hides the mention badge and jumps to atInfoPosition only when it lies between 1 and the list
     * size minus one and the item there is an ImChatInfo that still has mentions. Example: with 10
     * items, position 4 scrolls there, while position 0 or 10 only hides the badge.
     */
    private void onAtInfoClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14502, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14502, new Class[]{View.class}, Void.TYPE);
            return;
        }
        showAtInfoView.setVisibility(View.GONE);
        if (adapter.getCurrentList().size() > atInfoPosition && atInfoPosition > 0) {
            BaseChatInfo info = adapter.getCurrentList().get(atInfoPosition);
            if (info instanceof ImChatInfo) {
                if (((ImChatInfo) info).atInfos == null || ((ImChatInfo) info).atInfos.size() <= 0) {
                    return;
                }
                contentView.scrollToPosition(atInfoPosition);
            }
        }
    }

    /**
     * Flips the teacher-only filter, swaps the icon, shows the matching string, tells the listener
     * the new state, then re-filters the adapter and jumps to the last item of the filtered list.
     */
    private void onTeacherFilterClicked(Context context, View v) {
        if (PatchProxy.isSupport(new Object[]{context, v}, this, changeQuickRedirect, false, 14501, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, v}, this, changeQuickRedirect, false, 14501, new Class[]{Context.class, View.class}, Void.TYPE);
            return;
        }
        onlyShowTeacher = !onlyShowTeacher;
        onlyTeacherIcon.setImageResource(onlyShowTeacher ? R.drawable.im_only_show_teacher : R.drawable.im_show_all);
        if (onlyShowTeacher) {
            m.a(context, context.getString(R.string.im_only_show_teacher));
        } else {
            m.a(context, context.getString(R.string.im_show_all_msg));
        }
        if (eventListener != null) {
            eventListener.onFilterChanged(onlyShowTeacher);
        }
        adapter.setFilterMode(onlyShowTeacher);
        scrollToBottom();
    }

    /**
     * Later call cards are added to, faded in and cleared from the given container instead of the
     * inflated one.
     */
    public void setCallOneContainer(LinearLayout callContainer) {
        this.callContainer = callContainer;
    }

    /**
     * Syncs the cards in callContainer with callInfos once the summed counts reach callValidCount.
     * Example: threshold 5 with cached counts 2 and 2 sums to 4, so nothing changes; once a count
     * rises to 3 the sum is 5 and the cards update. Each cached call either raises the count of
     * its matching card, gets a new card while fewer than three exist, or replaces the card with
     * the lowest count. It ends by restarting the 5-second fade timer.
     */
    public synchronized void refreshCallViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14472, new Class[0], Void.TYPE);
        } else if (getCallInfoCurCount() < callValidCount) {
        } else {
            // fadeAnimator is nulled before cancel because cancel also fires the end callback, and
            // the identity check there must fail so the cards being refreshed are not cleared.
            if (fadeAnimator != null) {
                ValueAnimator fading = fadeAnimator;
                fadeAnimator = null;
                fading.cancel();
            }
            // Restores full opacity, since a fade may have been cut short midway or clearCallViews
            // may have left the container at 0.
            callContainer.setAlpha(1.0f);
            for (CallInfo updateInfo : callInfos) {
                int curChildCount = callContainer.getChildCount();
                CallInfo childInfo = null;
                CallInfoView childCallView = null;
                int sameIndex;
                // Linear search for a card showing the same call; sameIndex equal to curChildCount
                // means none matched.
                for (sameIndex = 0; sameIndex < curChildCount; sameIndex++) {
                    childCallView = (CallInfoView) callContainer.getChildAt(sameIndex);
                    childInfo = childCallView.getCall1Data();
                    if (childInfo.equals(updateInfo)) {
                        break;
                    }
                }
                if (sameIndex < curChildCount) {
                    // Card counts only grow here; a cached count lower than the shown one is
                    // ignored.
                    if (childInfo.count < updateInfo.count) {
                        childInfo.count = updateInfo.count;
                        childCallView.refreshCount();
                    }
                } else if (curChildCount < 3) {
                    addCallView(updateInfo);
                } else {
                    // replace the shown call with the lowest count
                    long childMinCount = ((CallInfoView) callContainer.getChildAt(0)).getCall1Data().count;
                    int childMinIndex = 0;
                    for (int i = 1; i < curChildCount; i++) {
                        long childCount = ((CallInfoView) callContainer.getChildAt(i)).getCall1Data().count;
                        if (childCount < childMinCount) {
                            childMinIndex = i;
                            childMinCount = childCount;
                        }
                    }
                    CallInfoView finalChildView = (CallInfoView) callContainer.getChildAt(childMinIndex);
                    int finalChildMinIndex = childMinIndex;
                    // Both branches remove the old card only after it hides. The older-version
                    // path goes through removeCallViewAt, which also drops the old card's data
                    // from callInfos, while replaceCallView leaves callInfos as it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        finalChildView.hideWithEndAction(() -> {
                            replaceCallView(finalChildMinIndex, finalChildView, updateInfo);
                        });
                    } else {
                        finalChildView.hide();
                        this.handler.postDelayed(() -> {
                            removeCallViewAt(finalChildMinIndex, finalChildView, updateInfo);
                        }, 300);
                    }
                }
            }
            // Every refresh that gets past the threshold pushes the fade back to 5 seconds from
            // now.
            scheduleRefresh();
        }
    }

    /**
     * Runs after a card has hidden. The child count and non-empty cache checks make it a no-op
     * when clearCallViews emptied both meanwhile, for example because the fade finished during the
     * hide.
     */
    private void replaceCallView(final int maxIndexPosition, CallInfoView callViews, CallInfo callInfoView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxIndexPosition), callViews, callInfoView}, this, changeQuickRedirect, false, 14500, new Class[]{Integer.TYPE, CallInfoView.class, CallInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxIndexPosition), callViews, callInfoView}, this, changeQuickRedirect, false, 14500, new Class[]{Integer.TYPE, CallInfoView.class, CallInfo.class}, Void.TYPE);
        } else if (callContainer.getChildCount() > maxIndexPosition && callInfos.size() > 0) {
            callViews.release();
            callContainer.removeViewAt(maxIndexPosition);
            addCallView(callInfoView);
        }
    }

    /**
     * Same as replaceCallView, but also removes the replaced card's call from callInfos so the
     * cache matches the cards.
     */
    private void removeCallViewAt(final int maxIndexPosition, CallInfoView callViews, CallInfo callInfoView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxIndexPosition), callViews, callInfoView}, this, changeQuickRedirect, false, 14499, new Class[]{Integer.TYPE, CallInfoView.class, CallInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxIndexPosition), callViews, callInfoView}, this, changeQuickRedirect, false, 14499, new Class[]{Integer.TYPE, CallInfoView.class, CallInfo.class}, Void.TYPE);
        } else if (callContainer.getChildCount() > maxIndexPosition && callInfos.size() > 0) {
            callViews.release();
            callInfos.remove(callViews.getCall1Data());
            callContainer.removeViewAt(maxIndexPosition);
            addCallView(callInfoView);
        }
    }

    /**
     * Sums the count field of every cached call; an empty cache gives 0.
     */
    private synchronized int getCallInfoCurCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14473, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14473, new Class[0], Integer.TYPE)).intValue();
        }
        int infoCount = 0;
        for (CallInfo callInfo : callInfos) {
            infoCount += callInfo.count;
        }
        return infoCount;
    }

    /**
     * Merges one call into the cache; null or zero-timestamp calls are ignored. A known call only
     * raises its count, a new one is appended while fewer than three are held, and otherwise it
     * evicts the lowest count only if its own count is strictly higher. Example: counts 3, 1, 5
     * and a new call with count 2 give 3, 5, 2; a new call with count 1 is dropped.
     */
    private synchronized void cacheCallInfo(CallInfo newCallInfo) {
        if (PatchProxy.isSupport(new Object[]{newCallInfo}, this, changeQuickRedirect, false, 14474, new Class[]{CallInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newCallInfo}, this, changeQuickRedirect, false, 14474, new Class[]{CallInfo.class}, Void.TYPE);
        } else if (newCallInfo == null || newCallInfo.timestamp == 0) {
        } else {
            if (callInfos.contains(newCallInfo)) {
                for (CallInfo callInfo : callInfos) {
                    if (newCallInfo.equals(callInfo)) {
                        if (callInfo.count < newCallInfo.count) {
                            callInfo.count = newCallInfo.count;
                        }
                        return;
                    }
                }
            } else if (callInfos.size() < 3) {
                callInfos.add(newCallInfo);
            } else {
                int minCount = callInfos.get(0).count;
                int minCountIndex = 0;
                for (int i = 1; i < callInfos.size(); i++) {
                    if (callInfos.get(i).count < minCount) {
                        minCount = callInfos.get(i).count;
                        minCountIndex = i;
                    }
                }
                if (newCallInfo.count > minCount) {
                    callInfos.remove(minCountIndex);
                    callInfos.add(newCallInfo);
                }
            }
        }
    }

    /**
     * Releases each CallInfoView, hides and empties the container, records the first cached
     * timestamp in lastCallTime so maybeUpdateCall rejects calls at or before it, then empties the
     * cache and resets lastCallInfoTime so the next batch is treated as new. Example: cleared with
     * first timestamp 1000, a later call stamped 1000 is dropped and 1001 may pass.
     */
    private synchronized void clearCallViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14475, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < callContainer.getChildCount(); i++) {
            if (callContainer.getChildAt(i) instanceof CallInfoView) {
                ((CallInfoView) callContainer.getChildAt(i)).release();
            }
        }
        // The container stays transparent until refreshCallViews sets its alpha back to 1.
        callContainer.setAlpha(0.0f);
        callContainer.removeAllViews();
        if (callInfos.size() > 0) {
            lastCallTime = callInfos.get(0).timestamp;
        }
        callInfos.clear();
        lastCallInfoTime = 0;
    }

    /**
     * Keeps only one pending countdown: an earlier timer is disposed so the fade fires 5 seconds
     * after the latest refresh. The result is observed on the main thread because the fade touches
     * views.
     */
    private void scheduleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14476, new Class[0], Void.TYPE);
            return;
        }
        if (this.refreshDisposable != null && !this.refreshDisposable.isDisposed()) {
            this.refreshDisposable.dispose();
        }
        this.refreshDisposable = Observable.timer((long) 5000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            fadeOutCallViews(aLong);
        });
    }

    /**
     * Fades the call container from alpha 1 to 0 over 300 ms and clears the cards at the end, but
     * only if this animator is still the one stored in fadeAnimator.
     */
    private void fadeOutCallViews(Long aLong) throws Exception {
        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, 14497, new Class[]{Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, 14497, new Class[]{Long.class}, Void.TYPE);
            return;
        }
        ValueAnimator va = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        // Stored so refreshCallViews can cancel the fade and disarm its clear step when new call
        // data arrives.
        fadeAnimator = va;
        va.setDuration(300);
        va.addUpdateListener(animator -> {
            onFadeUpdate(animator);
        });
        // The onAnimationEnd overload with an isReverse flag exists only from Android O, so older
        // versions clear through a handler post timed to the animation's 300 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            va.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    if (PatchProxy.isSupport(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 14507, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 14507, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE);
                    } else if (fadeAnimator == animation) {
                        ImSectionView.this.clearCallViews();
                    }
                }
            });
        } else {
            this.handler.postDelayed(() -> {
                if (fadeAnimator == va) {
                    clearCallViews();
                }
            }, 300);
        }
        va.start();
    }

    private void onFadeUpdate(ValueAnimator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 14498, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 14498, new Class[]{ValueAnimator.class}, Void.TYPE);
            return;
        }
        float alphaValue = ((Float) animator.getAnimatedValue()).floatValue();
        callContainer.setAlpha(alphaValue);
    }

    /**
     * Appends a card for the call to the end of the container, with wrap-content size and a bottom
     * margin, and gives it a new CallInfo built from the cached one so later count updates on the
     * card go to that object. Null or zero-timestamp calls add nothing.
     */
    private void addCallView(CallInfo callInfo) {
        if (PatchProxy.isSupport(new Object[]{callInfo}, this, changeQuickRedirect, false, 14477, new Class[]{CallInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callInfo}, this, changeQuickRedirect, false, 14477, new Class[]{CallInfo.class}, Void.TYPE);
        } else if (callInfo == null || callInfo.timestamp == 0) {
        } else {
            CallInfoView callInfoView = new CallInfoView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.bottomMargin = (int) m.b(getContext(), 10.0f);
            callContainer.addView(callInfoView, layoutParams);
            callInfoView.setCall1Data(new CallInfo(callInfo));
            callInfoView.show();
        }
    }

    /**
     * A null listener is allowed; taps and filter changes are then simply not forwarded.
     */
    public void setImSectionEventListener(ImSectionEventListener imSectionEventListener) {
        this.eventListener = imSectionEventListener;
    }

    /**
     * Types 1 to 4 each pick their own string resource; any other type keeps whatever text the
     * view already had, but the tip is still made visible.
     */
    @MainThread
    public void showBanTip(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 14478, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 14478, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (type) {
            case 1:
                forbiddenView.setText(getContext().getString(R.string.im_ban_user));
                break;
            case 2:
                forbiddenView.setText(getContext().getString(R.string.im_hush_room));
                break;
            case 3:
                forbiddenView.setText(getContext().getString(R.string.im_ban_test));
                break;
            case 4:
                forbiddenView.setText(getContext().getString(R.string.im_ban_xiaoban));
                break;
        }
        forbiddenView.setVisibility(View.VISIBLE);
    }

    @MainThread
    public void hideBanTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14479, new Class[0], Void.TYPE);
        } else {
            forbiddenView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the message list and both badges, resets atBottom so the next message auto-scrolls,
     * and clears the call cards, which also records lastCallTime so old calls do not return.
     */
    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14480, new Class[0], Void.TYPE);
            return;
        }
        adapter.clearMessages();
        adapter.notifyDataSetChanged();
        if (showAtInfoView != null) {
            showAtInfoView.setVisibility(View.GONE);
        }
        if (showMoreMsgView != null) {
            showMoreMsgView.setVisibility(View.GONE);
        }
        atBottom = true;
        clearCallViews();
    }

    /**
     * Lower bound used by maybeUpdateCall when needCheckCall is false; values of 0 or less turn
     * the bound off.
     */
    public void setCallInfoTimestamp(long callInfoTimestamp) {
        this.callInfoTimestamp = callInfoTimestamp;
    }

    /**
     * Used by maybeUpdateCall only while callInfoTimestamp is 0 or less.
     */
    public void setIsCallInfoJumpCheck(boolean isCallInfoJumpCheck) {
        this.isCallInfoJumpCheck = isCallInfoJumpCheck;
    }

    /**
     * Main entry for new messages: adds the message to the adapter and returns the position it
     * reports. For an ImChatInfo it passes call data on (unless the teacher-only filter is on) and
     * checks for mentions of the current user, then either auto-scrolls or raises the new-message
     * badge.
     */
    @MainThread
    public int insertChatInfo(@NonNull BaseChatInfo info, boolean needCheckCall) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(needCheckCall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14481, new Class[]{BaseChatInfo.class, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{info, new Byte(needCheckCall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14481, new Class[]{BaseChatInfo.class, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        int position = adapter.addMessage(info);
        boolean isImChatInfo = info instanceof ImChatInfo;
        if (isImChatInfo) {
            // Call cards are not updated while only teacher messages are shown.
            if (!onlyShowTeacher) {
                maybeUpdateCall(((ImChatInfo) info).callInfo, needCheckCall);
            }
            highlightAtInfo(((ImChatInfo) info).atInfos, position);
        }
        if (!atBottom) {
            // While filtering, only local messages, messages with userRole 1 or 2, or viewType
            // 1002 raise the badge; any other message adds nothing visible.
            if (onlyShowTeacher) {
                if (isImChatInfo && (((ImChatInfo) info).local || ((ImChatInfo) info).userRole == 1 || ((ImChatInfo) info).userRole == 2 || ((ImChatInfo) info).viewType == 1002)) {
                    showMoreMsg();
                }
            } else {
                showMoreMsg();
            }
        } else {
            // At the bottom, a new message starts the scroll loop instead of showing the badge.
            startAutoScroll();
        }
        return position;
    }

    /**
     * The user id is used both for mention matching and by the adapter; call before inserting
     * messages so mentions are detected.
     */
    public void setCurrentIds(String currentUserId, String currentRoomId) {
        if (PatchProxy.isSupport(new Object[]{currentUserId, currentRoomId}, this, changeQuickRedirect, false, 14482, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentUserId, currentRoomId}, this, changeQuickRedirect, false, 14482, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.currentUserId = currentUserId;
        this.currentRoomId = currentRoomId;
        if (adapter != null) {
            adapter.setSelfName(currentUserId);
        }
    }

    /**
     * Shows the mention badge on the first AtInfo whose userId equals currentUserId; a null or
     * empty list does nothing.
     */
    private void highlightAtInfo(List<AtInfo> atInfoList, int position) {
        if (PatchProxy.isSupport(new Object[]{atInfoList, new Integer(position)}, this, changeQuickRedirect, false, 14483, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{atInfoList, new Integer(position)}, this, changeQuickRedirect, false, 14483, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        } else if (atInfoList != null && atInfoList.size() > 0) {
            Iterator<AtInfo> it = atInfoList.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().userId, currentUserId)) {
                    showAtInfo(position);
                    return;
                }
            }
        }
    }

    /**
     * Always records the newest mention position, even when the badge is already visible, so a tap
     * jumps to the latest mention. The slide-in runs only when the badge goes from hidden to
     * visible. Example: a width of 120 px animates translationX from 120 to 0 over 200 ms.
     */
    private void showAtInfo(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14484, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14484, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        atInfoPosition = position;
        if (showAtInfoView.getVisibility() != View.VISIBLE) {
            showAtInfoView.setVisibility(VISIBLE);
            ValueAnimator va = ValueAnimator.ofInt(new int[]{showAtInfoView.getWidth(), 0});
            va.addUpdateListener(animator -> {
                onAtInfoAnimUpdate(animator);
            });
            va.setDuration(200);
            va.start();
        }
    }

    private void onAtInfoAnimUpdate(ValueAnimator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 14496, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 14496, new Class[]{ValueAnimator.class}, Void.TYPE);
            return;
        }
        int animValue = ((Integer) animator.getAnimatedValue()).intValue();
        showAtInfoView.setTranslationX((float) animValue);
    }

    /**
     * Drops calls that are null, zero-stamped, at or before lastCallTime, or, when needCheckCall
     * is false, outside the callInfoTimestamp bound (or, with no bound, when isCallInfoJumpCheck
     * is false). Example: bound 500 lets a call stamped 600 pass and drops 400. Passing calls
     * older than lastCallInfoTime are also dropped; newer ones clear the cards first. Refreshes
     * are throttled to 300 ms of uptime, so a call arriving 200 ms after the last refresh stays in
     * the cache until a later refresh.
     */
    private void maybeUpdateCall(CallInfo info, boolean needCheckCall) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(needCheckCall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14485, new Class[]{CallInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(needCheckCall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14485, new Class[]{CallInfo.class, Boolean.TYPE}, Void.TYPE);
        } else if (info == null || info.timestamp == 0 || lastCallTime >= info.timestamp || !(needCheckCall || (callInfoTimestamp > 0 ? info.timestamp >= callInfoTimestamp : this.isCallInfoJumpCheck))) {
        } else {
            if (info.timestamp >= this.lastCallInfoTime) {
                if (this.lastCallInfoTime != info.timestamp) {
                    clearCallViews();
                    this.lastCallInfoTime = info.timestamp;
                }
                cacheCallInfo(info);
                long curTime = SystemClock.uptimeMillis();
                if (curTime - this.lastRefreshTime >= 300) {
                    this.lastRefreshTime = curTime;
                    refreshCallViews();
                }
            }
        }
    }

    /**
     * Same as insertChatInfo with needCheckCall false, so call data depends on callInfoTimestamp
     * or isCallInfoJumpCheck.
     */
    public int addChatInfo(@NonNull BaseChatInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 14486, new Class[]{BaseChatInfo.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 14486, new Class[]{BaseChatInfo.class}, Integer.TYPE)).intValue();
        }
        return insertChatInfo(info, false);
    }

    /**
     * Makes the new-message badge visible and slides it in from its own width to 0 over 200 ms;
     * when it is already visible nothing changes.
     */
    private void showMoreMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14487, new Class[0], Void.TYPE);
        } else if (showMoreMsgView.getVisibility() != View.VISIBLE) {
            showMoreMsgView.setVisibility(VISIBLE);
            ValueAnimator va = ValueAnimator.ofInt(new int[]{showMoreMsgView.getWidth(), 0});
            va.addUpdateListener(animator -> {
                onMoreMsgAnimUpdate(animator);
            });
            va.setDuration(200);
            va.start();
        }
    }

    private void onMoreMsgAnimUpdate(ValueAnimator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 14495, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 14495, new Class[]{ValueAnimator.class}, Void.TYPE);
            return;
        }
        int animValue = ((Integer) animator.getAnimatedValue()).intValue();
        showMoreMsgView.setTranslationX((float) animValue);
    }

    /**
     * Reflects the last scroll-state check or reset, not a fresh measurement.
     */
    public boolean isAtBottom() {
        return atBottom;
    }

    /**
     * Safe to call repeatedly: it disposes and nulls the loop's subscription only when present and
     * always clears autoScrolling.
     */
    public void stopAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14488, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "Auto Scroll: Dispose Auto Scroll");
        if (autoScrollDisposable != null) {
            if (!autoScrollDisposable.isDisposed()) {
                autoScrollDisposable.dispose();
            }
            autoScrollDisposable = null;
        }
        autoScrolling = false;
    }

    /**
     * Starts a loop whose first tick comes after 50 ms and then every 10 ms; each tick, on the
     * main thread, scrolls the list 5 px down. Example: 200 px left below needs 40 ticks, about
     * 440 ms. The guard keeps a second loop from starting while one runs.
     */
    private void startAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14489, new Class[0], Void.TYPE);
        } else if (!autoScrolling && autoScrollDisposable == null) {
            autoScrollDisposable = Observable
                    .interval((long) 50, (long) 10, TimeUnit.MILLISECONDS)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void accept(Disposable obj) throws Exception {
                            onAutoScrollStart((Disposable) obj);
                        }

                        public void onAutoScrollStart(Disposable disposable) throws Exception {
                            if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, 14510, new Class[]{Disposable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, 14510, new Class[]{Disposable.class}, Void.TYPE);
                                return;
                            }
                            Logger.d(ImSectionView.TAG, "Auto Scroll: Auto Scroll Started");
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Long>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onNext(Long t) {
                            onScrollTick(t);
                        }

                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 14509, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 14509, new Class[]{Throwable.class}, Void.TYPE);
                                return;
                            }
                            // Errors are only printed; the loop ends and autoScrollDisposable
                            // stays set until stopAutoScroll runs.
                            e.printStackTrace();
                        }

                        public void onComplete() {
                        }

                        public void onScrollTick(Long ticks) {
                            if (PatchProxy.isSupport(new Object[]{ticks}, this, changeQuickRedirect, false, 14508, new Class[]{Long.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{ticks}, this, changeQuickRedirect, false, 14508, new Class[]{Long.class}, Void.TYPE);
                            } else if (!ImSectionView.this.contentView.canScrollVertically(1) || !ImSectionView.this.atBottom) {
                                ImSectionView.this.stopAutoScroll();
                            } else {
                                ImSectionView.this.autoScrolling = true;
                                ImSectionView.this.contentView.scrollBy(0, 5);
                            }
                        }
                    });
        }
    }

    /**
     * Jumps to the last item without animation, using the adapter's current item count.
     */
    public void scrollToBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14490, new Class[0], Void.TYPE);
            return;
        }
        int size = this.adapter.getItemCount();
        this.contentView.scrollToPosition(size - 1);
    }

    /**
     * Each call builds a new detector and replaces the list's touch listener, so only the latest
     * gesture listener receives events.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public void setGestureListener(GestureDetector.OnGestureListener gestureListener) {
        if (PatchProxy.isSupport(new Object[]{gestureListener}, this, changeQuickRedirect, false, 14491, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gestureListener}, this, changeQuickRedirect, false, 14491, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE);
            return;
        }
        final GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
        this.contentView.setOnTouchListener((v, event) -> handleTouch(gestureDetector, v, event));
    }

    /**
     * Feeds the event to the detector and returns false so the RecyclerView still handles the
     * touch and scrolls as usual.
     */
    private static boolean handleTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{gestureDetector, v, event}, null, changeQuickRedirect, true, 14494, new Class[]{GestureDetector.class, View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{gestureDetector, v, event}, null, changeQuickRedirect, true, 14494, new Class[]{GestureDetector.class, View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Non-empty text is shown as the draft; null or empty text restores the placeholder chosen by
     * isPlayback.
     */
    public void setDraftText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 14492, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 14492, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(text)) {
            fakeEditView.setText(text);
        } else {
            fakeEditView.setText(getContext().getString(isPlayback ? R.string.im_playback_msg : R.string.im_default_msg));
        }
    }

    /**
     * Also resets the fake edit text to the placeholder, replacing any draft shown.
     */
    public void setIsPlayback(boolean isPlayback) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14493, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14493, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.isPlayback = isPlayback;
        fakeEditView.setText(getContext().getString(this.isPlayback ? R.string.im_playback_msg : R.string.im_default_msg));
    }

    /**
     * Read by refreshCallViews on every call, so changing it takes effect on the next refresh.
     */
    public void setCallValidCount(int count) {
        this.callValidCount = count;
    }

    public int getCallValidCount() {
        return this.callValidCount;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BAN_IM_TYPE {
    }

    /**
     * Callbacks for taps on the fake edit box and for filter toggles; onFilterChanged receives the
     * new state before the adapter is re-filtered.
     */
    public interface ImSectionEventListener {
        void onFakeEditClicked(View view);

        void onFilterChanged(boolean onlyShowTeacher);
    }
}
