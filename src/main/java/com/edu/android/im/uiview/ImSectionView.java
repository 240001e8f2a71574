/*
 * Chat-message panel built from an inflated layout: a RecyclerView fed by ImMessageAdapter, a ban
 * notice, a short-lived "too often" tip, a new-message tip and a tappable text that stands in for
 * the input box. New messages enter through addMessage. A scroll listener keeps autoScrolling true
 * only while the list sits at its bottom, so each new message either starts a tick-driven scroll
 * loop (startAutoScroll, ended by stopAutoScroll) or slides in the new-message tip, whose tap
 * jumps to the last item. The autoScrolling and scrolling flags and the autoScrollDisposable
 * subscription are the state these methods share. Most methods first ask PatchProxy.isSupport
 * about their own changeQuickRedirect and, when it agrees, return through
 * PatchProxy.accessDispatch without running their own body.
 */
package com.edu.android.im.uiview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.android.im.adapter.ImMessageAdapter;
import com.edu.android.im.entity.BaseChatInfo;
import com.edu.android.im.entity.ImChatInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class ImSectionView extends ConstraintLayout {

    /**
     * Redirect handle that every PatchProxy check in this class passes; each anonymous listener
     * below declares its own field of the same name, so those checks use the inner field, not this
     * one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "ImSectionView";

    private RecyclerView contentRecycler;
    private ImMessageAdapter adapter;
    private DrawableLeftTextView forbiddenTv;
    private TextView tooOftenTv;
    private TextView fakeEditTv;
    private TextView showMoreMsgTv;

    /**
     * True while the list rests at its bottom, so new messages should follow; set by the scroll
     * listener and reset to true on start and by clearMessages.
     */
    private boolean autoScrolling;
    /**
     * Set once a tick of the scroll loop has actually moved the list; together with
     * autoScrollDisposable it keeps startAutoScroll from opening a second loop.
     */
    private boolean scrolling;
    /**
     * Subscription of the running scroll loop; null whenever no loop is active, which
     * startAutoScroll needs before it will start one.
     */
    private Disposable autoScrollDisposable;
    /**
     * Rebuilt each time the new-message tip is shown; only the latest animator is kept.
     */
    private ValueAnimator showMoreAnimator;
    private OnFakeEditClickListener fakeEditClickListener;

    /**
     * Source-only marker for the ban codes that showForbidden accepts; its switch handles 1, 2 and
     * 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BAN_IM_TYPE {}

    public ImSectionView(Context context) {
        this(context, null);
    }

    public ImSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the child views and listeners exist before any public
        // method can touch them.
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4099, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4099, new Class[]{Context.class}, Void.TYPE);
        }else{
            // Child views must be inflated into this layout first, because every findViewById
            // below depends on them.
            inflate(context, R.layout.im_section_view_layout, this);
            setBackgroundColor(context.getResources().getColor(R.color.im_background));
            //decoy click box
            fakeEditTv = findViewById(R.id.talk_fake_edit_tv);
            // The tap is only forwarded; with no listener set it does nothing.
            fakeEditTv.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4116, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4116, new Class[]{View.class}, Void.TYPE);
                    }else{
                        if (ImSectionView.this.fakeEditClickListener != null) {
                            fakeEditClickListener.onFakeEditClick(v);
                        }
                    }
                }
            });
            //new message notice
            showMoreMsgTv = findViewById(R.id.talk_show_more_msg_tv);
            // Starts hidden; showMoreMessages makes it visible when a message arrives while the
            // reader is scrolled up.
            showMoreMsgTv.setVisibility(GONE);
            showMoreMsgTv.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4117, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4117, new Class[]{View.class}, Void.TYPE);
                    }else{
                        // The tip is hidden before the jump so it does not stay on screen once the
                        // newest item is shown.
                        ImSectionView.this.showMoreMsgTv.setVisibility(GONE);
                        ImSectionView.this.scrollToBottom();
                    }

                }
            });
            //banTalk
            forbiddenTv = findViewById(R.id.fobbiden_tv);
            //TalkTooOften
            tooOftenTv = findViewById(R.id.talk_too_often_tv);
            // Starts hidden; showTooOften shows it for a short time.
            tooOftenTv.setVisibility(GONE);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            contentRecycler = findViewById(R.id.talk_content_rycv);
            // Row additions then do not make the RecyclerView re-measure its own size.
            contentRecycler.setHasFixedSize(true);
            contentRecycler.setLayoutManager(manager);
            adapter = new ImMessageAdapter();
            contentRecycler.setAdapter(adapter);
            // Scroll listener that decides whether new messages should make the list follow them.
            contentRecycler.a(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 4118, new Class[]{RecyclerView.class, int.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 4118, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                    }else{
                        super.onScrollStateChanged(recyclerView, newState);
                        // canScrollVertically(1) is false only when the list cannot move further
                        // down, i.e. it is at the bottom; scrolling up by hand makes this false,
                        // so later messages raise the tip instead of scrolling.
                        ImSectionView.this.autoScrolling = !ImSectionView.this.contentRecycler.canScrollVertically(1);
                        Log.d(TAG, "Is Talk-Section In Auto Scroll State: " + ImSectionView.this.autoScrolling);
                        // Back at the bottom, the new-message tip has nothing left to point to.
                        if (ImSectionView.this.autoScrolling) {
                            ImSectionView.this.showMoreMsgTv.setVisibility(GONE);
                        }
                    }

                }
            });
            // An empty list counts as being at the bottom, so the first messages scroll into view.
            autoScrolling = true;
        }

    }

    /**
     * Holds one listener; a later call replaces it, and null turns the forwarding off.
     */
    public void setOnFakeEditClickListener(OnFakeEditClickListener l) {
        this.fakeEditClickListener = l;
    }

    @MainThread
    public void showForbidden(@BAN_IM_TYPE int banType){
        if (PatchProxy.isSupport(new Object[]{new Integer(banType)}, this, changeQuickRedirect, false, 4100, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(banType)}, this, changeQuickRedirect, false, 4100, new Class[]{Integer.TYPE}, Void.TYPE);
        }else{
            // Codes other than 1, 2 or 3 leave the previous text in place, but the notice is still
            // made visible below.
            switch (banType){
                case 1:
                    forbiddenTv.setText(getContext().getString(R.string.im_ban_user));
                    break;
                case 2:
                    forbiddenTv.setText(getContext().getString(R.string.im_hush_room));
                    break;
                case 3:
                    forbiddenTv.setText(getContext().getString(R.string.im_ban_test));
                    break;
                default:
                    break;
            }
            // Runs for every code, including unknown ones; hideForbidden is the only way this
            // class hides it again.
            forbiddenTv.setVisibility(VISIBLE);
        }

    }

    @MainThread
    public void hideForbidden(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4101, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4101, new Class[0], Void.TYPE);
        }else{
            forbiddenTv.setVisibility(GONE);
        }

    }

    /**
     * Returns early while the tip is already visible, so repeated calls within the visible period
     * do not stack extra hide timers.
     */
    public void showTooOften(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4102, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4102, new Class[0], Void.TYPE);
        }else{
            if(tooOftenTv.getVisibility() == VISIBLE){
                return;
            }
            tooOftenTv.setVisibility(VISIBLE);
            // The chain ends in a Consumer that hides the tip; the value it receives is ignored.
            Observable.b(1000L, TimeUnit.MILLISECONDS)
                    .b(io.reactivex.i.a_2.b())
                    .a(AndroidSchedulers.mainThread())
                    .c(new Consumer<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void accept(Object value) throws Exception {
                            this.hideTooOftenTips((Long)value);
                        }
                        public void hideTooOftenTips(Long value) throws Exception {
                            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 4119, new Class[]{Long.class}, Void.TYPE)){
                                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 4119, new Class[]{Long.class}, Void.TYPE);
                            }else{
                                // Hides the tip again, and with it visible no longer, the next
                                // showTooOften can show it anew.
                                tooOftenTv.setVisibility(GONE);
                            }

                        }
                    });
        }

    }

    /**
     * Empties the adapter's list in place and redraws all rows.
     */
    public void clearMessages(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4103, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4103, new Class[0], Void.TYPE);
        }else{
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            // With no rows left, the view is treated as at the bottom again so new messages scroll
            // into view.
            autoScrolling = true;
        }

    }

    /**
     * Returns the adapter's position for the new row; callers can later pass it to updateMessage.
     */
    @MainThread
    public int addMessage(@NonNull BaseChatInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 4105, new Class[]{BaseChatInfo.class}, Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 4105, new Class[]{BaseChatInfo.class}, Integer.TYPE);
        }else{
            int position = adapter.addMessage(info);
            // The reader is scrolled up, so the list is left where it is and only the tip
            // announces the message.
            if (!autoScrolling) {
                showMoreMessages();
                return position;
            } else {
                // startAutoScroll ignores this call while a loop is already running, so a burst of
                // messages shares one loop.
                startAutoScroll();
                return position;
            }
        }

    }

    /**
     * The position must be one that addMessage returned and that clearMessages has not since
     * removed.
     */
    public void updateMessage(int position, @NonNull ImChatInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, 4107, new Class[]{Integer.TYPE, ImChatInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, 4107, new Class[]{Integer.TYPE, ImChatInfo.class}, Void.TYPE);
        }else{
            adapter.updateMessage(position, info);
        }

    }

    private void showMoreMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4109, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4109, new Class[0], Void.TYPE);
        }else{
            // Already showing means the slide-in has already run, so it is not replayed for each
            // new message.
            if(showMoreMsgTv.getVisibility() == VISIBLE){
                return;
            }
            showMoreMsgTv.setVisibility(VISIBLE);
            // Slides the tip in from the right by its own width, e.g. a width of 120 px moves
            // translationX from 120 to 0; a tip never laid out has width 0, so it appears without
            // a slide.
            showMoreAnimator = ValueAnimator.ofInt(showMoreMsgTv.getWidth(), 0);
            showMoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 4120, new Class[]{ValueAnimator.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 4120, new Class[]{ValueAnimator.class}, Void.TYPE);
                    }else{
                        int value = (int)animation.getAnimatedValue();
                        ImSectionView.this.showMoreMsgTv.setTranslationX((float)value);
                    }

                }
            });
            showMoreAnimator.setDuration(200);
            showMoreAnimator.start();
        }

    }

    public boolean isAutoScrolling() {
        return this.autoScrolling;
    }

    /**
     * Safe to call with no loop running; it then only clears the scrolling flag.
     */
    public void stopAutoScroll(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4110, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4110, new Class[0], Void.TYPE);
        }else{
            Log.d(TAG, "Auto Scroll: Dispose Auto Scroll");
            if (this.autoScrollDisposable != null) {
                if (!this.autoScrollDisposable.isDisposed()) {
                    this.autoScrollDisposable.dispose();
                }
                // Nulled so the guard in startAutoScroll lets the next message start a fresh loop.
                this.autoScrollDisposable = null;
            }

            // Cleared together with the subscription; startAutoScroll needs both to be reset.
            this.scrolling = false;
        }

    }

    private void startAutoScroll(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4111, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4111, new Class[0], Void.TYPE);
        }else{
            // Both checks are needed: scrolling is set only after the first moving tick, and the
            // subscription exists before that tick.
            if(scrolling == false && autoScrollDisposable == null ){
                // scrolls 5px every 10ms while the list can still move down
                this.autoScrollDisposable = Observable.a(50, 10, TimeUnit.MILLISECONDS)
                        .b(new Consumer<Disposable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Runs when the loop is subscribed and only logs its start.
                            public void onSubscribe(Disposable disposable) throws Exception {
                                if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, 4123, new Class[]{Disposable.class}, Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, 4123, new Class[]{Disposable.class}, Void.TYPE);
                                }else{
                                    Log.d(TAG, "Auto Scroll: Auto Scroll Started");
                                }

                            }

                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                this.onSubscribe(disposable);
                            }
                        }).a(AndroidSchedulers.mainThread()).c(new io.reactivex.f.a_2<Long>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void c() {}

                            public void scrollStep(Long tick) {
                                if (PatchProxy.isSupport(new Object[]{tick}, this, changeQuickRedirect, false, 4121, new Class[]{Long.class}, Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[]{tick}, this, changeQuickRedirect, false, 4121,new Class[]{Long.class}, Void.TYPE);
                                }else{
                                    // Each tick moves on only while there is room below and the
                                    // reader has not scrolled away; otherwise the loop ends
                                    // itself.
                                    if (ImSectionView.this.contentRecycler.canScrollVertically(1) && ImSectionView.this.autoScrolling) {
                                        ImSectionView.this.scrolling = true;
                                        ImSectionView.this.contentRecycler.scrollBy(0, 5);
                                    } else {
                                        // Disposes this very loop and resets the flags, so the
                                        // next addMessage can start a new one.
                                        ImSectionView.this.stopAutoScroll();
                                    }
                                }

                            }

                            @Override
                            public void a(Throwable error) {
                                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 4122, new Class[]{Throwable.class}, Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 4122, new Class[]{Throwable.class}, Void.TYPE);
                                }else{
                                    error.printStackTrace();
                                }

                            }

                            @Override
                            public void a_(Long tick) {
                                this.scrollStep(tick);
                            }
                        });
            }
        }

    }

    public void scrollToBottom(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4112, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4112, new Class[0], Void.TYPE);
        }else{
            // The item count is one past the last valid index, so the last item is count - 1.
            int count = adapter.getItemCount();
            // With an empty adapter the argument here is -1.
            contentRecycler.c(count - 1);
        }

    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void setGestureListener(GestureDetector.OnGestureListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 4113, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 4113, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE);
        }else{
            // A new detector is built on each call, and setOnTouchListener keeps only the latest
            // one.
            GestureDetector gestureDetector = new GestureDetector(this.getContext(), l);
            // forwards touches to the detector without consuming them
            this.contentRecycler.setOnTouchListener((view, event) -> {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and handles taps itself.
                return false;
            });
        }

    }

    public void setDraftText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 4114, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 4114, new Class[]{String.class}, Void.TYPE);
        }else{
            // Null and empty text both fall back to the fixed placeholder below.
            if (!TextUtils.isEmpty(text)) {
                fakeEditTv.setText(text);
            } else {
                fakeEditTv.setText("课堂发言要文明哦");
            }
        }

    }

    public interface OnFakeEditClickListener {
        void onFakeEditClick(View view);
    }

}
