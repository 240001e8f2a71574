/*
 * Shows chat in a section view and sends from an edit panel. Batches from the "chat" channel of
 * EventRouter are filtered and added to an ImSectionView, either at once or, while the view
 * auto-scrolls, through a paced queue that releases each batch on a single worker thread. Outgoing
 * text goes from a FakeEditPanel through ImProvider, and a 2-second timer blocks repeat sends. A
 * bit set in sectionState, changed only inside runnables posted to the main looper, picks which
 * showForbidden banner the view shows. The constructor starts the queue and the event
 * registration, and the lifecycle-driven onDestroy tears them down.
 */
package com.edu.android.im.model;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.edu.android.duplex.core.channel.event.DuplexListener;
import com.edu.android.duplex.core.channel.event.EventRouter;
import com.edu.android.duplex.core.channel.message.EvMessage;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.android.im.provicer.ImProvider;
import com.edu.android.im.uiview.FakeEditPanel;
import com.edu.android.im.uiview.ImSectionView;
import com.edu.android.network.provider.DataCallback;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 控制发言栏的业务逻辑
 */
public class ImSectionViewModel implements LifecycleObserver {
    /**
     * Used by the PatchProxy.isSupport checks in this class's own methods, while each anonymous
     * class keeps its own field. When a check returns true, the arguments go to
     * PatchProxy.accessDispatch and the local body is skipped. The same pattern opens almost every
     * method below.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = ImSectionViewModel.class.getSimpleName();

    private ImSectionView sectionView;
    /**
     * Created on the first tap that is allowed through and then reused; it stays null until then,
     * which is why checkKeyboardVisible tests it.
     */
    private FakeEditPanel fakeEditPanel;

    /**
     * Decodes the "data" array of each chat event in duplexListener.
     */
    private Gson gson = new Gson();

    /**
     * The banner methods post through this handler, so sectionState is read and written only on
     * the UI thread, whatever thread calls the mark and clear methods.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the 2-second send-throttle timers created in onSend; onDestroy disposes it and then
     * sets it to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private ChatListener listener;

    /**
     * Set true when a send's throttle timer is subscribed and false when the timer completes or
     * fails. It is atomic because those writes come from Rx scheduler threads while the click
     * handler reads it on the UI thread.
     */
    private AtomicBoolean talkForbidden = new AtomicBoolean(false);

    /**
     * Taken in startTalk. onSuccess(msgId, ...) subtracts it from the current time to report the
     * send-to-confirm cost, so with overlapping sends the cost is measured from the latest send.
     */
    private long sendStartTime;
    /**
     * Set true by startTalk. While true, filterMessage drops incoming messages whose userId
     * matches currentUserId, because onSend has already added the user's own message locally.
     */
    private boolean waitingForEcho;
    private String chatId;
    private String xiaoBanId;
    private String currentUserId;
    /**
     * Row index returned by sectionView.addMessage for the most recent local send;
     * imChangeCallback.onSuccess replaces that row with the server's version.
     */
    private int insertPosition;
    /**
     * Bits for the banner: 4 from markTalkStarted, 2 from markBusy, 1 from markNewMessage. The
     * higher bit wins: banner 2 for bit 4, else banner 3 for bit 2, else banner 1 for bit 1, and
     * hideForbidden once the value drops to 0.
     */
    private int sectionState;

    private io.reactivex.h.b_2<ImChatInfo[]> dataSubject;
    /**
     * Demand handle from startProcessor's subscriber. Each time the previous batch completes, one
     * more batch is requested through it, and onDestroy cancels it.
     */
    private Subscription dataSubscription;
    /**
     * Disposable of the batch now being released. Each new batch replaces it, and onDestroy
     * disposes whichever is current.
     */
    private Disposable bufferSubscription;

    /**
     * Single thread, so the pacing sleeps of a batch run in order and off the main thread. It is
     * created in startProcessor and shut down in onDestroy.
     */
    private ExecutorService workerExecutor;

    /**
     * Host manager that the edit panel is shown in.
     */
    private final FragmentManager fragmentManager;

    /**
     * startProcessor both subscribes the paced queue and registers on the "chat" channel. Events
     * can therefore arrive before setCurrentUserId and setXiaoBanId are called, and until then
     * filterMessage compares against null ids.
     */
    public ImSectionViewModel(@NonNull ImSectionView sectionView, FragmentManager fm) {
        this.sectionView = sectionView;
        this.sectionView.setOnFakeEditClickListener(fakeEditClickListener);
        this.fragmentManager = fm;

        startProcessor();

        // Layout changes anywhere in the section's view tree are reported to a LayoutListener that
        // holds this model.
        sectionView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CHAT_DATA_TYPE {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ROOM_BAN_STATE {}

    /**
     * Treats the keyboard as closed when the root view is at most 200 px taller than the bottom of
     * the visible frame, and then hides the edit panel if one exists. Example: a root 1920 high
     * with visible bottom 1880 gives 40, so the panel is hidden. A visible bottom of 1100 gives
     * 820, so nothing happens.
     */
    final void checkKeyboardVisible() {
        Rect r = new Rect();
        //获取当前界面可视部分
        this.sectionView.getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = sectionView.getRootView().getHeight();
        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
        int heightDifference = screenHeight - r.bottom;

        if (heightDifference <= 200) {
            if (this.fakeEditPanel != null) {
                this.fakeEditPanel.hide();
            }
        }
    }

    /**
     * 订阅缓冲的消息流，并开始接收聊天事件
     */
    public void startProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4031, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4031, new Class[0], Void.TYPE);
            return;
        }
        // A new single-thread executor on each call. Each batch's fromArray stream is subscribed
        // on it, so Thread.sleep pacing never blocks the main thread.
        workerExecutor = Executors.newSingleThreadExecutor();
        // Batches handed to publish arrive here on the main thread. The subscriber requests one
        // batch up front and one more each time a batch's inner stream completes.
        getDataSubject()
                .e()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImChatInfo[]>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSubscribe(Subscription s) {
                        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 4065, new Class[]{Subscription.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 4065, new Class[]{Subscription.class}, Void.TYPE);
                            return;
                        }
                        Logger.d(logTag, "initProcessor..onSubscribe " + s);
                        // Kept so that the inner observer's onComplete can request the next batch.
                        dataSubscription = s;
                        // Only one batch is demanded at first; all further demand comes from the
                        // inner onComplete.
                        s.request(1);
                    }

                    @Override
                    public void onNext(ImChatInfo[] imChatInfos) {
                        handleInfos(imChatInfos);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error ends the outer stream; it is only logged.
                        if (PatchProxy.isSupport(new Object[]{t}, this, patchRedirect, false, 4067, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, patchRedirect, false, 4067, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        Logger.d(logTag, "onError.." + t);
                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4068, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4068, new Class[0], Void.TYPE);
                            return;
                        }
                        Logger.d(logTag, "onComplete..");
                    }

                    // Turns one batch into a per-message stream that is filtered and paced on
                    // workerExecutor, with each surviving message added to the view on the main
                    // thread.
                    public void handleInfos(ImChatInfo[] infos) {
                        if (PatchProxy.isSupport(new Object[]{infos}, this, patchRedirect, false, 4066, new Class[]{ImChatInfo[].class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{infos}, this, patchRedirect, false, 4066, new Class[]{ImChatInfo[].class}, Void.TYPE);
                            return;
                        }
                        // A one-element array, so the anonymous filter can change the count. It
                        // starts at the batch size and drops by one for each message that
                        // filterMessage rejects.
                        final int[] infoLen = new int[]{0};
                        if (infos != null) {
                            infoLen[0] = infos.length;
                            Observable.fromArray(infos)
                                    .filter(new Predicate<ImChatInfo>() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public boolean test(ImChatInfo info) throws Exception {
                                            return isVisible(info);
                                        }

                                        public boolean isVisible(ImChatInfo info) throws Exception {
                                            if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 4073, new Class[]{ImChatInfo.class}, Boolean.TYPE)) {
                                                return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 4073, new Class[]{ImChatInfo.class}, Boolean.TYPE);
                                            }
                                            boolean canShow = ImSectionViewModel.this.filterMessage(info);
                                            if (!canShow) {
                                                // The decrement happens as items stream through, so
                                                // later sleeps use a smaller divisor. Example: in a
                                                // batch of 4 whose second item is rejected, the code
                                                // sleeps 2000/4 = 500 ms before the first item and
                                                // 2000/3 = 666 ms before the third and before the
                                                // fourth.
                                                infoLen[0] = infoLen[0] - 1;
                                            }
                                            return canShow;
                                        }
                                    })
                                    .doOnNext(new Consumer<ImChatInfo>() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public void accept(ImChatInfo info) throws Exception {
                                            pause(info);
                                        }

                                        public void pause(ImChatInfo info) throws Exception {
                                            if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 4072, new Class[]{ImChatInfo.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 4072, new Class[]{ImChatInfo.class}, Void.TYPE);
                                                return;
                                            }
                                            // Spreads a batch over about two seconds: with infoLen
                                            // at 5, each visible item waits 400 ms before it is
                                            // emitted. A count of 1 or less skips the sleep, so a
                                            // lone message shows at once.
                                            if (infos != null && infoLen[0] > 1) {
                                                try {
                                                    Thread.sleep(2000 / infoLen[0]);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    })
                                    .subscribeOn(Schedulers.from(workerExecutor))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ImChatInfo>() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            if (PatchProxy.isSupport(new Object[]{d}, this, patchRedirect, false, 4069, new Class[]{Disposable.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{d}, this, patchRedirect, false, 4069, new Class[]{Disposable.class}, Void.TYPE);
                                                return;
                                            }
                                            // Overwrites the previous batch's disposable, so
                                            // onDestroy can only dispose the latest batch.
                                            bufferSubscription = d;
                                        }

                                        @Override
                                        public void onNext(ImChatInfo imChatInfo) {
                                            addMessage(imChatInfo);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4071, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4071, new Class[0], Void.TYPE);
                                                return;
                                            }
                                            // Completing a batch is what pulls the next one from
                                            // the queue.
                                            if (dataSubscription != null) {
                                                dataSubscription.request(1);
                                            }
                                        }

                                        public void addMessage(ImChatInfo info) {
                                            if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 4070, new Class[]{ImChatInfo.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 4070, new Class[]{ImChatInfo.class}, Void.TYPE);
                                                return;
                                            }
                                            sectionView.addMessage(info);
                                        }
                                    });
                        }
                    }
                });
        subscribeChatEvents();
    }

    /**
     * These hooks fire only after this object is added as an observer to a Lifecycle. onStart,
     * onResume and onPause only log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4032, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(logTag, "TalkViewModel onStart invoked");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4033, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4033, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(logTag, "TalkViewModel ON_STOP invoked");
        if (sectionView != null) {
            // Once auto-scroll stops, later batches take the immediate loadInfos path, because
            // dataCallback checks isAutoScrolling for each batch.
            this.sectionView.stopAutoScroll();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4034, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4034, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(logTag, "TalkViewModel onResume invoked");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4035, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4035, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(logTag, "TalkViewModel onPause invoked");
    }

    /**
     * Tears down everything the constructor and onSend started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4036, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(logTag, "TalkViewModel onDestroy invoked");
        // Unregisters from the chat channel first, so that no new batches are routed in while the
        // streams are being torn down.
        unsubscribeChatEvents();
        // Disposes any pending throttle timers. Because the field is nulled afterwards, this block
        // runs only once.
        if (disposables != null) {
            if (!disposables.isDisposed()) disposables.dispose();
            disposables = null;
        }
        // Cancelling stops further batch demand, and disposing bufferSubscription stops the
        // observer from receiving the rest of the batch in flight.
        if (dataSubscription != null) {
            dataSubscription.cancel();
        }
        if (bufferSubscription != null && !bufferSubscription.isDisposed()) {
            bufferSubscription.dispose();
        }
        // shutdown stops the executor from accepting new batch tasks, but it does not interrupt a
        // task that is already running.
        if (workerExecutor != null) {
            workerExecutor.shutdown();
        }
    }

    /**
     * Target conversation for startTalk; it must be set before the first send.
     */
    public void setChatId(@NonNull String chatId) {
        this.chatId = chatId;
    }

    /**
     * Registers duplexListener on the "chat" channel of the shared EventRouter; onDestroy undoes
     * this through unsubscribeChatEvents.
     */
    public void subscribeChatEvents() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4037, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4037, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(logTag, "Start fetching talk-section data");
        EventRouter.getInstance().register("chat", duplexListener);
    }

    public void unsubscribeChatEvents() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4038, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(logTag, "Stop fetching talk-section data");
        EventRouter.getInstance().unregister("chat", duplexListener);
    }

    /**
     * Sets bit 4 and shows banner 2 unconditionally, because bit 4 outranks the other two. The
     * change is posted, so it lands on a later main-loop turn even when called from the main
     * thread.
     */
    public void markTalkStarted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4039, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4081, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4081, new Class[0], Void.TYPE);
                        return;
                    }
                    sectionView.showForbidden(2);
                    sectionState |= 4;
                }
            });
        }
    }

    /**
     * Sets bit 2 but shows banner 3 only when bit 4 is clear, so a banner from markTalkStarted
     * stays up. Example: state 4 becomes 6 and banner 2 remains; state 1 becomes 3 and banner 3
     * replaces banner 1.
     */
    public void markBusy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4040, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4082, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4082, new Class[0], Void.TYPE);
                        return;
                    }
                    if ((sectionState & 4) == 0) {
                        sectionView.showForbidden(3);
                    }
                    sectionState |= 2;
                }
            });
        }
    }

    /**
     * Shows banner 1 only when bits 2 and 4 are both clear. Bit 1 is recorded either way, so it
     * can surface after the higher bits are cleared.
     */
    public void markNewMessage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4041, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4083, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4083, new Class[0], Void.TYPE);
                        return;
                    }
                    if ((sectionState & (~1)) == 0) {
                        sectionView.showForbidden(1);
                    }
                    sectionState |= 1;
                }
            });
        }
    }

    /**
     * After dropping bit 4, falls back to the highest remaining bit by calling markBusy or
     * markNewMessage again, which post once more and redraw their banner. Example: state 7 becomes
     * 3, and markBusy later shows banner 3; state 4 becomes 0 and the banner is hidden.
     */
    public void clearTalkStarted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4042, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4084, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4084, new Class[0], Void.TYPE);
                        return;
                    }
                    sectionState &= (~4);
                    if (sectionState == 0) {
                        sectionView.hideForbidden();
                    } else if ((sectionState & 2) != 0) {
                        markBusy();
                    } else if ((sectionState & 1) != 0) {
                        markNewMessage();
                    }
                }
            });
        }
    }

    /**
     * Drops bit 2 and, if bit 1 is still set, shows banner 1 again through markNewMessage, whose
     * own check keeps banner 2 on screen while bit 4 remains. Example: state 3 becomes 1 and
     * banner 1 shows; state 6 becomes 4 and banner 2 stays.
     */
    public void clearBusy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4043, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4055, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4055, new Class[0], Void.TYPE);
                        return;
                    }
                    sectionState &= (~2);
                    if (sectionState == 0) {
                        sectionView.hideForbidden();
                    } else if ((sectionState & 1) != 0) {
                        markNewMessage();
                    }
                }
            });
        }
    }

    /**
     * Bit 1 is the lowest, so clearing it only matters when nothing else is set. State 1 becomes 0
     * and the banner hides, while state 3 becomes 2 and banner 3 stays.
     */
    public void clearNewMessage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4044, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4056, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4056, new Class[0], Void.TYPE);
                        return;
                    }
                    sectionState &= (~1);
                    if (sectionState == 0) {
                        sectionView.hideForbidden();
                    }
                }
            });
        }
    }

    /*
	 * 加载数据
	 */
    private void loadInfos(@NonNull ImChatInfo[] infos) {
        // The immediate path, used while the view is not auto-scrolling. filterMessage runs on the
        // calling thread, and every surviving message is added on the main thread with no pacing.
        // This path bypasses the queue and its one-batch-at-a-time demand.
        if (PatchProxy.isSupport(new Object[]{infos}, this, patchRedirect, false, 4045, new Class[]{ImChatInfo[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infos}, this, patchRedirect, false, 4045, new Class[]{ImChatInfo[].class}, Void.TYPE);
            return;
        }
        Disposable subscribe = Observable.fromArray(infos)
                .filter(new Predicate<ImChatInfo>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public boolean test(ImChatInfo info) throws Exception {
                        return isVisible(info);
                    }

                    public boolean isVisible(ImChatInfo info) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 4059, new Class[]{ImChatInfo.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 4059, new Class[]{ImChatInfo.class}, Boolean.TYPE);
                        }
                        return ImSectionViewModel.this.filterMessage(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ImChatInfo>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(ImChatInfo imChatInfo) {
                        addMessage(imChatInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 4058, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 4058, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void addMessage(ImChatInfo info) {
                        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 4057, new Class[]{ImChatInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 4057, new Class[]{ImChatInfo.class}, Void.TYPE);
                            return;
                        }
                        sectionView.addMessage(info);
                    }
                });
    }

    /**
     * Entry point for decoded batches from duplexListener. Empty arrays are dropped; otherwise the
     * view's auto-scroll state picks the route: publish into the paced queue while it scrolls, or
     * loadInfos for immediate display when it does not.
     */
    private final DataCallback<ImChatInfo[]> dataCallback = new DataCallback<ImChatInfo[]>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onSuccess(@NonNull ImChatInfo[] infos) {
            if (PatchProxy.isSupport(new Object[]{infos}, this, patchRedirect, false, 4074, new Class[]{ImChatInfo[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{infos}, this, patchRedirect, false, 4074, new Class[]{ImChatInfo[].class}, Void.TYPE);
            } else if (infos.length == 0) {
            } else {
                if (sectionView.isAutoScrolling()) {
                    publish(infos);
                } else {
                    loadInfos(infos);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (PatchProxy.isSupport(new Object[]{t}, this, patchRedirect, false, 4075, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{t}, this, patchRedirect, false, 4075, new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            t.printStackTrace();
        }
    };

    /**
     * Receives the outcome of the send that startTalk issues.
     */
    private ImProvider.ChatInfoCallback imChangeCallback = new ImProvider.ChatInfoCallback<ImChatInfo>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onSuccess(ImChatInfo chatInfo) {
            if (PatchProxy.isSupport(new Object[]{chatInfo}, this, patchRedirect, false, 4076, new Class[]{ImChatInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{chatInfo}, this, patchRedirect, false, 4076, new Class[]{ImChatInfo.class}, Void.TYPE);
                return;
            }
            if (chatInfo == null) {
                return;
            }
            // A fallback reply also raises the new-message bit before the row is replaced.
            if (chatInfo.fallback) {
                markNewMessage();
            }
            // Replaces the row inserted by the local send, using insertPosition from the latest
            // onSend.
            sectionView.updateMessage(insertPosition, chatInfo);
        }

        @Override
        public void onError(Throwable t) {
            if (PatchProxy.isSupport(new Object[]{t}, this, patchRedirect, false, 4077, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{t}, this, patchRedirect, false, 4077, new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            if (listener != null) {
                listener.onLoadFailed();
            }
        }

        // Example of the cost: a send at t=1000 ms confirmed at t=1350 ms gives
        // onMessageReceived(350, chatInfo).
        @Override
        public void onSuccess(long msgId, ImChatInfo chatInfo) {
            if (PatchProxy.isSupport(new Object[]{new Long(msgId), chatInfo}, this, patchRedirect, false, 4078, new Class[]{long.class, ImChatInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(msgId), chatInfo}, this, patchRedirect, false, 4078, new Class[]{long.class, ImChatInfo.class}, Void.TYPE);
                return;
            }
            if (listener != null) {
                listener.onMessageReceived(System.currentTimeMillis() - sendStartTime, chatInfo);
            }
        }

        @Override
        public void onErrorCode(int code) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, patchRedirect, false, 4079, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, patchRedirect, false, 4079, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Only codes 2001 and 2008 tell the listener the session is closed; other codes are
            // ignored.
            if (code == 2001 || code == 2008) {
                if (listener != null) {
                    listener.onSessionClosed();
                }
            }
        }
    };

    /**
     * Created lazily so that publish and startProcessor share one instance. The constructor
     * reaches this through startProcessor, so the instance exists before any batch is published.
     */
    private io.reactivex.h.b_2<ImChatInfo[]> getDataSubject() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4046, new Class[0], io.reactivex.h.b_2.class)) {
            return (io.reactivex.h.b_2) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4046, new Class[0], io.reactivex.h.b_2.class);
        }
        if (dataSubject == null) {
            dataSubject = io.reactivex.h.b_2.i();
        }
        return dataSubject;
    }

    /**
     * Hands a batch to the shared data subject that startProcessor's subscriber reads from.
     * dataCallback uses it while the view auto-scrolls, and it is also open to outside callers.
     */
    public void publish(@NonNull ImChatInfo[] infos) {
        if (PatchProxy.isSupport(new Object[]{infos}, this, patchRedirect, false, 4047, new Class[]{ImChatInfo[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infos}, this, patchRedirect, false, 4047, new Class[]{ImChatInfo[].class}, Void.TYPE);
        } else {
            getDataSubject().b_(infos);
        }
    }

    /**
     * Mutates the message while deciding. hidden is set whenever the sender matches currentUserId
     * (through TextUtils.equals, so two null ids also match), and such messages are renamed. Own
     * messages are dropped while waitingForEcho is true. After that, a message with a non-empty
     * filterXiaobanIds list is kept only if the list contains xiaoBanId, while a null or empty
     * list keeps it for everyone.
     */
    private boolean filterMessage(ImChatInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 4048, new Class[]{ImChatInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 4048, new Class[]{ImChatInfo.class}, Boolean.TYPE);
        }
        boolean shouldShow = true;
        info.hidden = TextUtils.equals(currentUserId, info.userId);
        if (info.hidden) {
            info.userName = "我";
        }
        if (waitingForEcho && info.hidden) {
            shouldShow = false;
        }
        if (!shouldShow) {
            Logger.d(logTag, "Filter Mine Msg: " + info.content + " Current Thread: " + Thread.currentThread().getName());
        }
        // Example: filterXiaobanIds {"a","b"} keeps the message when xiaoBanId is "b" and drops it
        // when xiaoBanId is "c".
        if (shouldShow && info.filterXiaobanIds != null && info.filterXiaobanIds.length > 0) {
            shouldShow = false;
            for (String xiaobanId : info.filterXiaobanIds) {
                if (TextUtils.equals(xiaobanId, this.xiaoBanId)) {
                    shouldShow = true;
                    break;
                }
            }
        }
        if (!shouldShow) {
            Logger.d(logTag, "Filter Msg Not In This XiaoBan" + ", Current Thread: " + Thread.currentThread().getName());
        }
        return shouldShow;
    }

    private boolean isTalkForbidden() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4049, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4049, new Class[0], Boolean.TYPE);
        }
        return talkForbidden.get();
    }

    /**
     * Records the send time for the cost reported on confirmation and turns on echo suppression,
     * then hands the text to ImProvider with imChangeCallback as the result sink.
     */
    private void startTalk(@NonNull String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, patchRedirect, false, 4050, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, patchRedirect, false, 4050, new Class[]{String.class}, Void.TYPE);
            return;
        }
        sendStartTime = System.currentTimeMillis();
        waitingForEcho = true;
        ImProvider.getInstance().sendMessage(chatId, content, imChangeCallback);
    }

    /**
     * Empties the view only; sectionState, the queue and the throttle flag are untouched.
     */
    public void refreshSection() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4051, new Class[0], Void.TYPE);
        } else {
            sectionView.clearMessages();
        }
    }

    /**
     * Decodes one chat-channel event. The JSON content must hold a "data" array of ImChatInfo, and
     * its "type" (0 when missing) decides the handling.
     */
    private final DuplexListener duplexListener = new DuplexListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onMessage(EvMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 4080, new Class[]{EvMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 4080, new Class[]{EvMessage.class}, Void.TYPE);
                return;
            }
            String content = message.getContent();
            Logger.d(logTag, "Talk-Section Data Received: " + content);
            try {
                JSONObject object = new JSONObject(content);
                JSONArray array = object.optJSONArray("data");

                if (array == null) return; // skip if array is null

                // Gson builds the array from the re-serialized JSONArray. An empty "data" yields
                // an empty array, which dataCallback drops for the display types.
                ImChatInfo[] infos = gson.fromJson(array.toString(), ImChatInfo[].class);
                // 类型 2、3 只根据自己发出的消息切换提示状态
                boolean markNew = true;
                // Types 0, 1 and 4 are restyled and sent through dataCallback for display; any
                // type other than 0 to 4 is dropped.
                switch (object.optInt("type", 0)) {
                    // Every message becomes a system entry with placeholder text and view type
                    // 1002, so its original content is never shown.
                    case 0: {
                        for (ImChatInfo info : infos) {
                            info.userName = "系统消息";
                            info.content = "当前版本暂不支持查看此消息";
                            info.viewType = 1002;
                        }
                        dataCallback.onSuccess(infos);
                        return;
                    }
                    // Keeps names and content and only sets view type 1001.
                    case 1: {
                        for (ImChatInfo info : infos) {
                            info.viewType = 1001;
                        }
                        dataCallback.onSuccess(infos);
                        return;
                    }
                    case 2:
                        break;
                    case 3:
                        markNew = false;
                        break;
                    // Like type 0, but the original content is kept.
                    case 4: {
                        for (ImChatInfo info : infos) {
                            info.userName = "系统消息";
                            info.viewType = 1002;
                        }
                        dataCallback.onSuccess(infos);
                        return;
                    }
                    default:
                        return;
                }
                // Only the first message from currentUserId counts: type 2 calls markNewMessage
                // and type 3 calls clearNewMessage, then the loop stops. A batch with none of the
                // user's messages changes nothing.
                for (ImChatInfo info : infos) {
                    if (TextUtils.equals(currentUserId, info.userId)) {
                        if (markNew) {
                            markNewMessage();
                        } else {
                            clearNewMessage();
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and the event is dropped.
                e.printStackTrace();
            }
        }
    };

    private final FakeEditPanel.PanelListener panelListener = new FakeEditPanel.PanelListener() {
        public static ChangeQuickRedirect patchRedirect;

        // Shows the message locally first and remembers its row for the confirmation update, then
        // sends it, then starts a 2-second timer that blocks further sends.
        @Override
        public void onSend(ImChatInfo imChatInfo) {
            if (PatchProxy.isSupport(new Object[]{imChatInfo}, this, patchRedirect, false, 4060, new Class[]{ImChatInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imChatInfo}, this, patchRedirect, false, 4060, new Class[]{ImChatInfo.class}, Void.TYPE);
                return;
            }
            // The returned row index lets the confirmation replace exactly this row.
            insertPosition = sectionView.addMessage(imChatInfo);
            startTalk(imChatInfo.content);

            // doOnSubscribe sets talkForbidden as soon as the timer is subscribed, not when it
            // fires. onComplete after 2000 ms, or onError, clears it, and nothing else in this
            // class clears it.
            Disposable talkForbiddenDisposable = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            forbid(disposable);
                        }

                        public void forbid(Disposable disposable) throws Exception {
                            if (PatchProxy.isSupport(new Object[]{disposable}, this, patchRedirect, false, 4064, new Class[]{Disposable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{disposable}, this, patchRedirect, false, 4064, new Class[]{Disposable.class}, Void.TYPE);
                                return;
                            }
                            Logger.d(logTag, "Talk Forbidden Tag Is Set True, You Can't Speak For A While");
                            talkForbidden.set(true);
                        }
                    }).subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<Long>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onNext(Long aLong) {
                            onTick(aLong);
                        }

                        public void onTick(Long aLong) {
                        }

                        @Override
                        public void onError(Throwable exception) {
                            if (PatchProxy.isSupport(new Object[]{exception}, this, patchRedirect, false, 4062, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{exception}, this, patchRedirect, false, 4062, new Class[]{Throwable.class}, Void.TYPE);
                                return;
                            }
                            exception.printStackTrace();
                            Logger.d(logTag, "An Error Happened, Talk Forbidden Tag Is Set False, You Can Speak Now");
                            talkForbidden.set(false);
                        }

                        @Override
                        public void onComplete() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4063, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4063, new Class[0], Void.TYPE);
                                return;
                            }
                            Logger.d(logTag, "Time Up, Talk Forbidden Tag Is Set False, You Can Speak Now");
                            talkForbidden.set(false);
                        }
                    });
            // Tracked so that onDestroy can dispose a timer that is still pending.
            disposables.add(talkForbiddenDisposable);
        }

        // Copies the panel's unsent draft into the section view.
        @Override
        public void onDraftChanged(String draft) {
            if (PatchProxy.isSupport(new Object[]{draft}, this, patchRedirect, false, 4061, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{draft}, this, patchRedirect, false, 4061, new Class[]{String.class}, Void.TYPE);
            } else {
                sectionView.setDraftText(draft);
            }
        }
    };

    private final ImSectionView.OnFakeEditClickListener fakeEditClickListener = new ImSectionView.OnFakeEditClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        // While a send's 2-second window is open, a tap only shows the too-often hint and tells
        // the listener. Otherwise the panel is opened under FakeEditPanel.SHOW_TAG and the list
        // scrolls to the bottom.
        @Override
        public void onFakeEditClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 4054, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4054, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (isTalkForbidden()) {
                sectionView.showTooOften();
                if (listener != null) {
                    listener.onTalkForbidden();
                }
            } else {
                fragmentManager.b();
                // The panel is reused across taps, so its panelListener is registered only once.
                if (fakeEditPanel == null) {
                    fakeEditPanel = new FakeEditPanel();
                    fakeEditPanel.setListener(panelListener);
                }
                // Refreshed on every open, so the panel gets the id current at that moment.
                fakeEditPanel.setUserId(currentUserId);
                fakeEditPanel.show(fragmentManager, FakeEditPanel.SHOW_TAG);
                sectionView.scrollToBottom();
            }
        }
    };

    /**
     * filterMessage uses it to spot own messages, duplexListener uses it for types 2 and 3, and it
     * is passed to the panel on each open.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Compared with each message's filterXiaobanIds in filterMessage. While it is null, a message
     * with a non-empty list is kept only if the list holds a null entry.
     */
    public void setXiaoBanId(String xiaoBanId) {
        this.xiaoBanId = xiaoBanId;
    }

    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 4052, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, 4052, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE);
        } else {
            sectionView.setGestureListener(listener);
        }
    }

    /**
     * Optional: every call site checks for null, so events are simply dropped when no listener is
     * set.
     */
    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Raised from imChangeCallback and the click handler; incoming chat batches trigger none of
     * these callbacks.
     */
    public interface ChatListener {
        /**
         * 消息发送失败
         */
        void onLoadFailed();

        /**
         * 发送的消息被服务端确认后调用
         *
         * @param cost 从发送到确认花费的时间
         * @param imChatInfo 确认的消息
         */
        void onMessageReceived(long cost, ImChatInfo imChatInfo);

        /**
         * 用户的发言频率太高
         */
        void onTalkForbidden();

        /**
         * 发送消息返回特定错误码时调用
         */
        void onSessionClosed();
    }
}
