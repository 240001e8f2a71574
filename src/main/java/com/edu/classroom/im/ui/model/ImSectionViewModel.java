/*
 * Keeps a classroom chat section's message list, send box and ban banner in sync with incoming
 * messages, the user's own sends and ban changes. Incoming batches from submitInfos are filtered
 * by shouldShowMessage and either added to the view at once or, when the list is at its bottom,
 * queued through a PublishProcessor and paced on a single-thread executor before being added on
 * the main thread. Sends go through the reusable edit dialog, are posted by ImProvider and are
 * followed by a two-second cooldown held in talkForbidden. Ban changes set or clear bits in
 * banFlags on the main handler, and refreshDisplay then shows one banner. Most methods begin with
 * a PatchProxy check that hands the call off and skips the body when it reports support.
 */
package com.edu.classroom.im.ui.model;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.m;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.log.EventLogger;
import com.edu.classroom.base.network.ResultCallback;
import com.edu.classroom.base.network.ApiServerException;
import com.edu.classroom.im.api.entity.AtInfo;
import com.edu.classroom.im.api.entity.BanState;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.classroom.im.api.entity.ImPostResponse;
import com.edu.classroom.im.api.provider.ImProvider;
import com.edu.classroom.im.ui.ImEditDialogFragment;
import com.edu.classroom.im.ui.ImSectionView;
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
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * IM消息流区域ViewModel
 */
public class ImSectionViewModel implements LifecycleObserver {

  /**
   * Static redirect object that every PatchProxy.isSupport and accessDispatch call in this class
   * is given.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = "ImSectionViewModel";
  private String lessonId;
  private String roomId;
  private final FragmentManager fragmentManager;
  /**
   * Becomes true on the first send and is read by shouldShowMessage to drop the user's own echoed
   * messages; nothing in this class sets it back to false.
   */
  private boolean filterOwnMessages;
  //当前显示的消息流view
  private final ImSectionView view;

  //当前用户与小班的ID信息
  private String userId;
  private String userName;
  private String xiaobanId;

  /**
   * Holds the send requests and the cooldown timers so clearState and onDestroy can cancel them.
   * onDestroy disposes it and sets it to null.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  //发言限制，为true时暂不可发言
  private AtomicBoolean talkForbidden = new AtomicBoolean(false);
  /**
   * Subscription to the chat processor, kept so each finished batch can request the next one and
   * onDestroy can cancel the queue.
   */
  private Subscription processorSubscription;
  private Gson gson = new Gson();
  /**
   * Created lazily by getChatProcessor; enqueueInfos pushes whole batches into it and
   * initProcessor is its only subscriber.
   */
  private PublishProcessor<ImChatInfo[]> chatProcessor;
  /**
   * Single thread that runs the filtering and the pacing sleeps of queued batches, so at most one
   * batch is paced at a time.
   */
  private ExecutorService executor;
  /**
   * Disposable of the batch currently being paced; each new batch overwrites it, so onDestroy can
   * only dispose the latest one.
   */
  private Disposable infoDisposable;
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Ban bit set: bit 0 user, bit 1 test, bit 2 room, bit 3 group. dispatchBanState turns it into a
   * single banner.
   */
  private int banFlags;
  private SectionListener listener;
  private ImProvider imProvider = new ImProvider();
  //提交消息时的时间戳
  private long submitStartTime;

  /**
   * Receives the view's filter-switch and fake-input callbacks; the constructor registers it on
   * the view.
   */
  private ImSectionView.ImSectionEventListener sectionEventListener = new ImSectionView.ImSectionEventListener() {
    @Override
    public void onFilterChanged(boolean checked) {
      // When PatchProxy reports support for this method id, the call is dispatched there and the
      // body below does not run; the same guard starts most methods in this class.
      if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, 14561, new Class[]{Boolean.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this,
            changeQuickRedirect, false, 14561, new Class[]{Boolean.TYPE}, Void.TYPE);
        return;
      }
      // Logs which filter was chosen, then lets the listener apply the teacher-only setting.
      EventLogger.log(checked ? "msg_only_show_teacher" : "msg_show_all", lessonId, roomId, "");
      if (listener != null) {
        listener.onTeacherOnlyToggled(checked);
      }
    }

    @Override
    public void onFakeEditClicked(View v) {
      if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14562,
          new Class[]{View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14562,
            new Class[]{View.class}, Void.TYPE);
        return;
      }
      // Commits pending fragment transactions first so a show or dismiss that is still queued is
      // applied before show is called again.
      fragmentManager.executePendingTransactions();
      // The dialog is created once and reused, and its send listener is wired up only at creation.
      if (editDialog == null) {
        editDialog = new ImEditDialogFragment();
        editDialog.setOnSendClickListener(editDialogListener);
      }
      editDialog.show(fragmentManager, ImEditDialogFragment.TAG);
      // Keeps the newest messages visible while the input dialog is open.
      view.scrollToBottom();
    }
  };

  /**
   * Turns send results into list items and listener events; it is driven by onPostSuccess and
   * onPostError, not by ImProvider itself.
   */
  private ImProvider.MessageCallback<ImChatInfo> chatInfoCallback = new ImProvider.MessageCallback<ImChatInfo>() {
    @Override
    public void onSuccess(ImChatInfo value) {
      if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 14573,
          new Class[]{ImChatInfo.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 14573,
            new Class[]{ImChatInfo.class}, Void.TYPE);
        return;
      }
      // A failed send may give no chatInfo; in that case nothing is echoed.
      if (value == null) {
        return;
      }

      // Recalled messages are not echoed. onPostError flags every chatInfo that came back with an
      // ApiServerException as recalled, so those never reach the list here.
      if (!value.recalled) {
        // Builds a local echo using this view model's userId and userName and only the server
        // item's content and honors, tagged viewType 1001 and userRole 3.
        ImChatInfo item = new ImChatInfo();
        item.viewType = 1001;
        item.userRole = 3;
        item.userName = userName;
        item.local = true;
        item.honors = value.honors;
        item.content = value.content;
        item.userId = userId;
        view.addChatInfo(item);
      }
    }

    @Override
    public void onError(Throwable e) {
      if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 14574,
          new Class[]{Throwable.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 14574,
            new Class[]{Throwable.class}, Void.TYPE);
        return;
      }
      if (listener != null) {
        listener.onLoadFailed();
      }
    }

    @Override
    public void onChatInfoReceived(long elapsedInMillis, ImChatInfo info) {
      if (PatchProxy.isSupport(new Object[]{new Long(elapsedInMillis), info}, this,
          changeQuickRedirect, false, 14575, new Class[]{Long.TYPE, ImChatInfo.class},
          Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Long(elapsedInMillis), info}, this,
            changeQuickRedirect, false, 14575, new Class[]{Long.TYPE, ImChatInfo.class},
            Void.TYPE);
        return;
      }
      // The cost passed on is measured from submitStartTime, which postUserMessage sets, not taken
      // from the elapsedInMillis argument.
      if (listener != null) {
        listener.onInfoLoaded(System.currentTimeMillis() - submitStartTime, info);
      }
    }

    @Override
    public void onStatusChanged(int newStatus) {
      if (PatchProxy.isSupport(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect,
          false, 14576, new Class[]{Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect,
            false, 14576, new Class[]{Integer.TYPE}, Void.TYPE);
        return;
      }
      // Only status 2001 or 2008 counts as a rejected send; onPostError also delivers 2002 here,
      // which produces no listener call.
      if (newStatus == 2001 || newStatus == 2008) {
        if (listener != null) {
          listener.onSendRejected();
        }
      }
    }
  };

  /**
   * Handles the edit dialog: sending with a two-second cooldown, keeping a draft on dismiss and
   * watching for the keyboard while the dialog shows.
   */
  private ImEditDialogFragment.SendClickListener editDialogListener = new ImEditDialogFragment.SendClickListener() {
    @Override
    public void onSend(String text) {
      if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 14579,
          new Class[]{String.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 14579,
            new Class[]{String.class}, Void.TYPE);
        return;
      }
      // Empty or null text only closes the dialog; no request is made and no cooldown starts.
      if (TextUtils.isEmpty(text)) {
        editDialog.dismiss();
        return;
      }
      // A send inside the cooldown window is dropped, not queued: the dialog closes, a short
      // notice is shown and the listener is told.
      if (talkForbidden.get()) {
        editDialog.dismiss();
        m.a(view.getContext(), "\u53d1\u8a00\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u7b492s");
        if (listener != null) {
          listener.onSendTooFrequent();
        }
      } else {
        // Content is cleared before dismissing because the same dialog instance is shown again on
        // the next tap.
        editDialog.setEditTextContent("");
        editDialog.dismiss();
        postUserMessage(text);
        // Cooldown: the flag is set when the timer is subscribed and cleared when it completes
        // 2000 ms later, or at once if the timer fails.
        Disposable sub = Observable
            .timer(2000, TimeUnit.MILLISECONDS).doOnSubscribe(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
                // doOnSubscribe sets the flag when the timer is subscribed, before any delay, so a
                // second tap in the same frame is already blocked.
                markForbidden(disposable);
              }
            }).subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<Object>() {
              @Override
              public void onNext(Object value) {
                // The timer emits a single value, 0L, which is ignored; the flag is cleared by
                // onComplete.
                onTick((Long) value);
              }

              @Override
              public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 14583,
                    new Class[]{Throwable.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 14583,
                      new Class[]{Throwable.class}, Void.TYPE);
                  return;
                }
                e.printStackTrace();
                Logger.d(TAG, "An Error Happened, Talk Forbidden Tag Is Set False, You Can Speak Now");
                // On failure the flag is cleared straight away so a broken timer cannot block
                // sending for good.
                talkForbidden.set(false);
              }

              @Override
              public void onComplete() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14584,
                    new Class[0], Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14584,
                      new Class[0], Void.TYPE);
                  return;
                }
                Logger.d(TAG, "Time Up, Talk Forbidden Tag Is Set False, You Can Speak Now");
                talkForbidden.set(false);
              }

              void onTick(Long tick) {

              }
            });
        // Tracked so clearState and onDestroy can cancel a cooldown still in progress; clearState
        // also resets the flag itself.
        disposables.add(sub);
      }
    }

    // Runs from doOnSubscribe on the timer chain; talkForbidden is an AtomicBoolean because the
    // timer callbacks and the send path do not share a thread.
    private void markForbidden(Disposable disposable) throws Exception {
      if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, 14582,
          new Class[]{Disposable.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, 14582,
            new Class[]{Disposable.class}, Void.TYPE);
        return;
      }
      Logger.d(TAG, "Talk Forbidden Tag Is Set True, You Can't Speak For A While");
      talkForbidden.set(true);
    }

    @Override
    public void onDismiss(String text) {
      if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 14580,
          new Class[]{String.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 14580,
            new Class[]{String.class}, Void.TYPE);
        return;
      }
      // The dialog's current text becomes the draft in the section view, and keyboard tracking
      // stops until the next onShow.
      view.setDraftText(text);
      view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
      keyboardVisible = false;
    }

    @Override
    public void onShow() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14581,
          new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14581,
            new Class[0], Void.TYPE);
        return;
      }
      // Keyboard tracking is only active while the dialog is shown; onDismiss removes this
      // listener again.
      view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
  };

  private ImEditDialogFragment editDialog;
  /**
   * Latches once the keyboard has been seen open during the current dialog, so the dialog is not
   * closed before the keyboard has appeared.
   */
  private boolean keyboardVisible = false;
  /**
   * Closes the edit dialog when the soft keyboard goes away by comparing the root view height with
   * the visible display frame.
   */
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14585,
          new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14585,
            new Class[0], Void.TYPE);
        return;
      }
      // Only acts while the dialog is present and showing; layout passes at any other time are
      // ignored.
      if (editDialog != null
          && editDialog.getDialog() != null
          && editDialog.getDialog().isShowing()) {
        Rect r = new Rect();
        view.getRootView().getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();
        // Example: root height 1920 and visible bottom 1100 give 820, which is over 100, so the
        // keyboard counts as open; later a bottom of 1920 gives 0 and the dialog is dismissed.
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference > 100) {
          keyboardVisible = true;
        }
        // Dismisses only after the keyboard was open and has gone, then resets the latch for the
        // next opening.
        if (keyboardVisible && heightDifference <= 100) {
          editDialog.dismiss();
          keyboardVisible = false;
        }
      }
    }
  };
  private String localUserId;

  /**
   * Wires the view listener and call count, then starts the message queue; initProcessor runs
   * after view is assigned because its subscriber adds items to that view.
   */
  public ImSectionViewModel(@NonNull ImSectionView view, FragmentManager fragmentManager,
      int callValidCount) {
    localUserId = ClassroomConfig2.get().getAccountInfo().getUserId().invoke();
    this.view = view;
    view.setImSectionEventListener(sectionEventListener);
    this.fragmentManager = fragmentManager;
    view.setCallValidCount(callValidCount);
    initProcessor();
  }

  /**
   * Runs 2000 ms after requestCallInfo, whether or not the call-info request has returned.
   */
  private void enableCallInfoJumpCheck() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14560, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14560, new Class[0],
          Void.TYPE);
      return;
    }
    view.setIsCallInfoJumpCheck(true);
  }

  /**
   * Asks ImProvider for the room's call-info timestamp and passes it to the view, and separately
   * turns on the view's jump check after a fixed delay.
   */
  public void requestCallInfo(String roomId) {
    if (PatchProxy.isSupport(new Object[]{roomId}, this, changeQuickRedirect, false, 14519,
        new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{roomId}, this, changeQuickRedirect, false, 14519,
          new Class[]{String.class}, Void.TYPE);
      return;
    }
    // The delay is posted to the main looper, so the view is touched on the UI thread.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        enableCallInfoJumpCheck();
      }
    }, 2000);
    imProvider.fetchRoomCallInfo(roomId, new ResultCallback<Long>() {
      @Override
      public void onSuccess(Long aLong) {
        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, 14563,
            new Class[]{Long.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, 14563,
              new Class[]{Long.class}, Void.TYPE);
          return;
        }
        view.setCallInfoTimestamp(aLong);
      }

      // Failures are ignored, so the view keeps whatever call-info timestamp it had.
      @Override
      public void onError(Throwable e) {
      }
    });
  }

  /**
   * Creates the pacing executor and subscribes once to the chat processor; batches are buffered
   * and handed on one at a time on the main thread.
   */
  private void initProcessor() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14520, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14520, new Class[0],
          Void.TYPE);
      return;
    }
    executor = Executors.newSingleThreadExecutor();

    // onBackpressureBuffer holds batches pushed while an earlier one is still being paced, because
    // the subscriber only requests one at a time.
    getChatProcessor().onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ImChatInfo[]>() {
      @Override
      public void onNext(ImChatInfo[] infos) {
        processInfos(infos);
      }

      @Override
      public void onSubscribe(Subscription s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 14564,
            new Class[]{Subscription.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 14564,
              new Class[]{Subscription.class}, Void.TYPE);
          return;
        }
        Logger.d(TAG, "initProcessor..onSubscribe " + s);
        processorSubscription = s;
        // Only one batch is requested; the next is requested when the inner stream of this batch
        // completes.
        s.request(1);
      }

      // Filters and paces one batch on the executor, then adds the kept items to the view on the
      // main thread.
      void processInfos(final ImChatInfo[] infos) {
        if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 14565,
            new Class[]{ImChatInfo[].class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 14565,
              new Class[]{ImChatInfo[].class}, Void.TYPE);
          return;
        }
        // A one-element array so the filter and pacing callbacks can share and change the
        // remaining count of kept items.
        final int[] count = new int[1];
        if (infos != null) {
          count[0] = infos.length;
          // Filter and pacing run item by item on the executor, so each sleep uses the count as it
          // stands after the items before it were filtered.
          Observable.fromArray(infos).filter(new Predicate<ImChatInfo>() {
            @Override
            public boolean test(ImChatInfo imChatInfo) throws Exception {
              return filterAndCount(count, imChatInfo);
            }
          }).doOnNext(new Consumer<ImChatInfo>() {
            @Override
            public void accept(ImChatInfo imChatInfo) throws Exception {
              throttle(count, imChatInfo);
            }
          }).subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<ImChatInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                  if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false,
                      14570, new Class[]{Disposable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false,
                        14570, new Class[]{Disposable.class}, Void.TYPE);
                    return;
                  }
                  // Replaces the previous batch's disposable; only the latest batch can be
                  // cancelled by onDestroy.
                  infoDisposable = d;
                }

                @Override
                public void onNext(ImChatInfo value) {
                  addToView(value);
                }

                void addToView(ImChatInfo value) {
                  if (PatchProxy
                      .isSupport(new Object[]{value}, this, changeQuickRedirect, false, 14571,
                          new Class[]{ImChatInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                        14571, new Class[]{ImChatInfo.class}, Void.TYPE);
                    return;
                  }
                  view.addChatInfo(value);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                  if (PatchProxy
                      .isSupport(new Object[0], this, changeQuickRedirect, false, 14572,
                          new Class[0], Void.TYPE)) {
                    PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, 14572,
                            new Class[0], Void.TYPE);
                    return;
                  }
                  // Completing the batch pulls the next buffered batch, keeping batches strictly
                  // in order and never paced in parallel.
                  if (processorSubscription != null) { processorSubscription.request(1); }
                }
              });
        }
      }

      // 过滤消息，被过滤掉的消息不计入节流间隔的条数
      private boolean filterAndCount(int[] count, ImChatInfo imChatInfo) throws Exception {
        if (PatchProxy.isSupport(new Object[]{count, imChatInfo}, this, changeQuickRedirect, false,
            14569, new Class[]{int[].class, ImChatInfo.class}, Boolean.TYPE)) {
          return ((Boolean) PatchProxy.accessDispatch(new Object[]{count, imChatInfo}, this,
              changeQuickRedirect, false, 14569, new Class[]{int[].class, ImChatInfo.class},
              Boolean.TYPE)).booleanValue();
        }
        // Example: 5 items with the 2nd dropped give count 5 for the 1st item and 4 for every item
        // after the drop.
        boolean keep = shouldShowMessage(imChatInfo);
        if (!keep) {
          count[0] = count[0] - 1;
        }
        return keep;
      }

      // Spreads the kept items of a batch over about one second by sleeping before each one is
      // passed on; a batch with a count of 1 or 0 is not delayed.
      private void throttle(int[] count, ImChatInfo imChatInfo) throws Exception {
        if (PatchProxy.isSupport(new Object[]{count, imChatInfo}, null, changeQuickRedirect, true, 14568,
            new Class[]{int[].class, ImChatInfo.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{count, imChatInfo}, null, changeQuickRedirect, true, 14568,
              new Class[]{int[].class, ImChatInfo.class}, Void.TYPE);
          return;
        }
        int msgCount = count[0];
        if (msgCount > 1) {
          // Example: count 4 gives 1000 / 4 = 250 ms before each item; count 3 gives 333 ms from
          // integer division.
          int gap = 1000 / msgCount;
          try {
            Thread.sleep(gap);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }

      // Errors from the processor itself are only logged; the queue stops taking new batches after
      // this.
      @Override
      public void onError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 14566,
            new Class[]{Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 14566,
              new Class[]{Throwable.class}, Void.TYPE);
          return;
        }
        Logger.d(TAG, "onError.." + t);
      }

      @Override
      public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14567,
            new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14567,
              new Class[0], Void.TYPE);
          return;
        }
        Logger.d(TAG, "onComplete..");
      }
    });

    // startFetching only writes a log line.
    startFetching();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14521, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14521, new Class[0],
          Void.TYPE);
      return;
    }
    Logger.d(TAG, "TalkViewModel onStart invoked");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14522, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14522, new Class[0],
          Void.TYPE);
      return;
    }
    Logger.d(TAG, "TalkViewModel onStop invoked");
    if (this.view != null) {
      // Auto-scrolling of the list stops while the screen is not visible.
      this.view.stopAutoScroll();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14523, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14523, new Class[0],
          Void.TYPE);
      return;
    }
    Logger.d(TAG, "TalkViewModel onResume invoked");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14524, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14524, new Class[0],
          Void.TYPE);
      return;
    }
    Logger.d(TAG, "TalkViewModel onPause invoked");
  }

  /**
   * Tears down in order: pending sends and cooldowns, then the batch queue, then the batch being
   * paced, then the executor.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14525, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14525, new Class[0],
          Void.TYPE);
      return;
    }
    Logger.d(TAG, "TalkViewModel onDestroy invoked");
    stopFetching();
    if (disposables != null) {
      if (!this.disposables.isDisposed()) {
        this.disposables.dispose();
      }

      // Set to null once disposed, so no later call can add to a disposed container.
      disposables = null;
    }

    if (processorSubscription != null) {
      processorSubscription.cancel();
    }

    if (infoDisposable != null && !infoDisposable.isDisposed()) {
      infoDisposable.dispose();
    }

    // shutdown lets an already running task finish but accepts no new ones.
    if (executor != null) {
      executor.shutdown();
    }
  }

  /**
   * Used in event logs and as the room for message posts.
   */
  public void setRoomId(@NonNull String roomId) {
    this.roomId = roomId;
  }

  public void setLessonId(@NonNull String lessonId) {
    this.lessonId = lessonId;
  }

  /**
   * 对外公开接口，根据消息滚动是否在底部判断具体执行方式
   *
   * @param infos 消息数组，一个消息也视为数组
   */
  public void submitInfos(@NonNull ImChatInfo[] infos) {
    if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 14526,
        new Class[]{ImChatInfo[].class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 14526,
          new Class[]{ImChatInfo[].class}, Void.TYPE);
      return;
    }
    // An empty array is ignored, so neither path receives an empty batch.
    if (infos.length == 0) {
      return;
    }

    // At the bottom, items go through the paced queue so they arrive gradually; when the user has
    // scrolled up they are added at once with no pacing.
    if (view.isAtBottom()) {
      enqueueInfos(infos);
    } else {
      showInfosDirectly(infos);
    }
  }

  /**
   * Only logs; no fetching is started here.
   */
  public void startFetching() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14527, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14527, new Class[0],
          Void.TYPE);
      return;
    }
    Logger.d(TAG, "Start fetching talk-section data");
  }

  public void stopFetching() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14528, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14528, new Class[0],
          Void.TYPE);
      return;
    }
    Logger.d(TAG, "Stop fetching talk-section data");
  }

  /**
   * Each ban and unban entry point logs an event, then changes banFlags on the main thread through
   * mainHandler.
   */
  public void banRoom() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14529, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14529, new Class[0],
          Void.TYPE);
      return;
    }
    EventLogger.log("ban_room", lessonId, roomId, "");
    // Posting keeps every banFlags change on the main looper, where dispatchBanState also reads
    // it.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyRoomBan();
      }
    });
  }

  private void applyRoomBan() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14559,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14559,
          new Class[0], Void.TYPE);
      return;
    }
    // Sets bit 2, the room ban, which has the highest banner priority.
    banFlags |= 1 << 2;
    refreshDisplay();
  }

  public void banTest() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14530, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14530, new Class[0],
          Void.TYPE);
      return;
    }
    EventLogger.log("ban_test", lessonId, roomId, "");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyTestBan();
      }
    });
  }

  private void applyTestBan() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14558,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14558,
          new Class[0], Void.TYPE);
      return;
    }
    // Sets bit 1, the test ban, which has the lowest banner priority.
    banFlags |= 1 << 1;
    refreshDisplay();
  }

  public void banUser() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14531, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14531, new Class[0],
          Void.TYPE);
      return;
    }
    EventLogger.log("ban_user", lessonId, roomId, "");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyUserBan();
      }
    });
  }

  private void applyUserBan() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14557,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14557,
          new Class[0], Void.TYPE);
      return;
    }
    // Sets bit 0, the user ban.
    banFlags |= 1;
    refreshDisplay();
  }

  public void unbanRoom() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14532, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14532, new Class[0],
          Void.TYPE);
      return;
    }
    EventLogger.log("unban_room", lessonId, roomId, "");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyRoomUnban();
      }
    });
  }

  private void applyRoomUnban() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14556,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14556,
          new Class[0], Void.TYPE);
      return;
    }
    // Clears only bit 2; any other ban bits remain and still decide the banner.
    banFlags &= ~(1 << 2);
    refreshDisplay();
  }

  public void unbanTest() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14533, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14533, new Class[0],
          Void.TYPE);
      return;
    }
    EventLogger.log("unban_test", lessonId, roomId, "");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyTestUnban();
      }
    });
  }

  private void applyTestUnban() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14555,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14555,
          new Class[0], Void.TYPE);
      return;
    }
    // Clears bit 1, the same change that clearTestBan makes.
    banFlags &= ~(1 << 1);
    refreshDisplay();
  }

  /**
   * Same flag change as unbanTest but without logging an event.
   */
  public void resetTestBan() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14534, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14534, new Class[0],
          Void.TYPE);
      return;
    }
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        clearTestBan();
      }
    });
  }

  private void clearTestBan() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14554,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14554,
          new Class[0], Void.TYPE);
      return;
    }
    banFlags &= ~(1 << 1);
    refreshDisplay();
  }

  public void unbanUser() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14535, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14535, new Class[0],
          Void.TYPE);
      return;
    }
    EventLogger.log("unban_user", lessonId, roomId, "");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyUserUnban();
      }
    });
  }

  private void applyUserUnban() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14553,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14553,
          new Class[0], Void.TYPE);
      return;
    }
    // Clears bit 0, the user ban.
    banFlags &= ~(1 << 0);
    refreshDisplay();
  }

  public void banGroup() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14536, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14536, new Class[0],
          Void.TYPE);
      return;
    }
    // The group is logged under the event name ban_xiaoban.
    EventLogger.log("ban_xiaoban", lessonId, roomId, "");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyGroupBan();
      }
    });
  }

  private void applyGroupBan() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14552,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14552,
          new Class[0], Void.TYPE);
      return;
    }
    // Sets bit 3, the group ban.
    banFlags |= 1 << 3;
    refreshDisplay();
  }

  public void unbanGroup() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14537, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14537, new Class[0],
          Void.TYPE);
      return;
    }
    EventLogger.log("unban_xiaoban", lessonId, roomId, "");
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        applyGroupUnban();
      }
    });
  }

  private void applyGroupUnban() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14551,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14551,
          new Class[0], Void.TYPE);
      return;
    }
    // Clears bit 3, the group ban.
    banFlags &= ~(1 << 3);
    refreshDisplay();
  }

  /**
   * Closes an open edit dialog, since a ban change makes any text typed in it stale, then updates
   * the banner on a later main-loop turn.
   */
  public void refreshDisplay() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14538,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14538,
          new Class[0], Void.TYPE);
      return;
    }
    // dismissAllowingStateLoss allows this to run after the host's state has been saved; any
    // exception is printed and ignored.
    if (editDialog != null && editDialog.getDialog() != null && editDialog.getDialog().isShowing()) {
      try {
        editDialog.dismissAllowingStateLoss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Posted, not called directly, so the banner updates after the dialog dismissal has been
    // handled.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dispatchBanState();
      }
    });
  }

  /**
   * Shows one banner by priority: room (tip 2), then group (tip 4), then user (tip 1), then test
   * (tip 3). Example: banFlags 0b0101, user and room, shows tip 2.
   */
  private void dispatchBanState() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14550,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14550,
          new Class[0], Void.TYPE);
      return;
    }
    if ((banFlags & (1 << 2)) != 0) {
      view.showBanTip(2);
    } else if ((banFlags & (1 << 3)) != 0) {
      view.showBanTip(4);
    } else if ((banFlags & (1 << 0)) != 0) {
      view.showBanTip(1);
    } else if ((banFlags & (1 << 1)) != 0) {
      view.showBanTip(3);

    } else if (banFlags == 0) {
      // The tip is hidden only when no bit is set.
      view.hideBanTip();
    }
  }

  /**
   * Adds a batch without pacing; filtering runs on the calling thread and the adds run on the main
   * thread.
   */
  private void showInfosDirectly(@NonNull ImChatInfo[] infos) {
    if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 14539,
        new Class[]{ImChatInfo[].class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 14539,
          new Class[]{ImChatInfo[].class}, Void.TYPE);
      return;
    }
    // Nothing keeps the returned disposable, so this short stream is not cancelled by onDestroy.
    Observable.fromArray(infos).filter(new Predicate<ImChatInfo>() {
      @Override
      public boolean test(ImChatInfo info) throws Exception {
        return shouldShowMessage(info);

      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ImChatInfo>() {
      @Override
      public void onNext(ImChatInfo value) {
        addToView(value);
      }

      void addToView(ImChatInfo value) {
        if (PatchProxy
            .isSupport(new Object[]{value}, this, changeQuickRedirect, false, 14577,
                new Class[]{ImChatInfo.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
              14577, new Class[]{ImChatInfo.class}, Void.TYPE);
          return;
        }
        view.addChatInfo(value);
      }

      @Override
      public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 14578,
            new Class[]{Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false,
              14578, new Class[]{Throwable.class}, Void.TYPE);
          return;
        }
        e.printStackTrace();
      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * Lazily creates the single processor; initProcessor calls this first, so enqueueInfos always
   * feeds the subscribed instance.
   */
  private PublishProcessor<ImChatInfo[]> getChatProcessor() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14540,
        new Class[0], PublishProcessor.class)) {
      return (PublishProcessor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          14540, new Class[0], PublishProcessor.class);
    }
    if (chatProcessor == null) {
      this.chatProcessor = PublishProcessor.create();
    }
    return this.chatProcessor;
  }

  /**
   * 将收到的消息放入处理队列，过滤并节流后依次显示
   *
   * @param infos 需要放入队列中的数据的数组
   */
  public void enqueueInfos(@NonNull ImChatInfo[] infos) {
    if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 14541,
        new Class[]{ImChatInfo[].class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 14541,
          new Class[]{ImChatInfo[].class}, Void.TYPE);
      return;
    }
    // Only pushes the batch; filtering, pacing and adding happen in the initProcessor subscriber.
    getChatProcessor().onNext(infos);
  }

  /**
   * 过滤消息
   */
  private boolean shouldShowMessage(ImChatInfo item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 14542,
        new Class[]{ImChatInfo.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect,
          false, 14542, new Class[]{ImChatInfo.class}, Boolean.TYPE)).booleanValue();
    }
    boolean shouldShow = true;
    // Writes item.local as a side effect, marking the item as the current user's own whether or
    // not it is kept.
    item.local = TextUtils.equals(userId, item.userId);
    //发言后，过滤掉类型不为1002的自己的消息
    if (filterOwnMessages && item.local && item.viewType != 1002) {
      shouldShow = false;
    }
    if (!shouldShow) {
      Logger.d(TAG, "Filter Mine Msg: " + item.content + " Current Thread: " + Thread.currentThread().getName());
    }
    if (shouldShow) {
      int length;
      int index;
      // A non-empty filterXiaobanIds limits the item to those groups. Example: ids {"a","b"} with
      // xiaobanId "b" keep it; with "c" it is dropped; a null or empty list keeps it.
      if (item.filterXiaobanIds != null && item.filterXiaobanIds.length > 0) {
        shouldShow = false;
        String[] ids = item.filterXiaobanIds;
        length = ids.length;

        for (index = 0; index < length; ++index) {
          String id = ids[index];
          if (TextUtils.equals(id, xiaobanId)) {
            shouldShow = true;
            break;
          }
        }
      }

      if (!shouldShow) {
        Logger.d(TAG, "Filter Msg Not In This XiaoBan, Current Thread: " + Thread.currentThread().getName());
      }
    }

    if (shouldShow) {
      // Same rule for atInfos: a non-empty list keeps the item only if one entry's xiaobanId
      // equals this user's xiaobanId.
      if (item.atInfos != null && item.atInfos.size() > 0) {
        shouldShow = false;
        Iterator iterator = item.atInfos.iterator();

        while (iterator.hasNext()) {
          AtInfo atInfo = (AtInfo) iterator.next();
          if (TextUtils.equals(xiaobanId, atInfo.xiaobanId)) {
            shouldShow = true;
            break;
          }
        }
      }

      if (!shouldShow) {
        Logger.d(TAG, "Filter Teacher's AtInfo Msg Not In This XiaoBan, Current Thread: " + Thread.currentThread().getName());
      }
    }

    return shouldShow;
  }

  /**
   * Posts the user's text to the room; success and failure are both routed through
   * chatInfoCallback.
   */
  private void postUserMessage(@NonNull String data) {
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14543,
        new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14543,
          new Class[]{String.class}, Void.TYPE);
      return;
    }
    // Start time for the cost reported by onChatInfoReceived.
    submitStartTime = System.currentTimeMillis();
    // From here on, the user's own messages arriving through submitInfos are hidden unless their
    // viewType is 1002, since the echo from the send result already shows them.
    filterOwnMessages = true;
    // Captured by the callbacks to measure the round trip for this request.
    long sendTime = System.currentTimeMillis();
    Disposable disposable = imProvider.submitMessage(roomId, data)
        .subscribe(new Consumer<ImPostResponse>() {
          @Override
          public void accept(ImPostResponse response) throws Exception {
            onPostSuccess(sendTime, response);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            onPostError(sendTime, throwable);
          }
        });
    disposables.add(disposable);
  }

  /**
   * Reports timing first, then adds the local echo for the returned chatInfo.
   */
  private void onPostSuccess(long sendTime, ImPostResponse response)
      throws Exception {
    if (PatchProxy.isSupport(new Object[]{new Long(sendTime), response}, this, changeQuickRedirect,
        false, 14549, new Class[]{Long.TYPE, ImPostResponse.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Long(sendTime), response}, this, changeQuickRedirect,
          false, 14549, new Class[]{Long.TYPE, ImPostResponse.class}, Void.TYPE);
      return;
    }
    chatInfoCallback
        .onChatInfoReceived(System.currentTimeMillis() - sendTime, response.chatInfo);
    chatInfoCallback.onSuccess(response.chatInfo);
    Logger.d(TAG, "User Message Submit Success");
  }

  /**
   * A server error carries an ImPostResponse whose code picks the branch; any other failure is
   * treated as a load failure.
   */
  private void onPostError(long sendTime, Throwable throwable)
      throws Exception {
    if (PatchProxy.isSupport(new Object[]{new Long(sendTime), throwable}, this, changeQuickRedirect,
        false, 14548, new Class[]{Long.TYPE, Throwable.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Long(sendTime), throwable}, this, changeQuickRedirect,
          false, 14548, new Class[]{Long.TYPE, Throwable.class}, Void.TYPE);
      return;
    }
    if (throwable instanceof ApiServerException) {
      ApiServerException e = (ApiServerException) throwable;
      ImPostResponse baseResponse = (ImPostResponse) e.getResponse();
      // Any chatInfo that comes back here is flagged recalled, so the onSuccess calls below do not
      // echo it.
      if (baseResponse.chatInfo != null) {
        baseResponse.chatInfo.recalled = true;
      }

      chatInfoCallback.onChatInfoReceived(System.currentTimeMillis() - sendTime, baseResponse.chatInfo);
      // Code 2001 passes the chatInfo to onSuccess; 2002 and 2008 first make sure one exists and
      // mark it highlighted.
      if (baseResponse.getErrNo() == 2001) {
        chatInfoCallback.onSuccess(baseResponse.chatInfo);
      } else if (baseResponse.getErrNo() == 2002 || baseResponse.getErrNo() == 2008) {
        if (baseResponse.chatInfo == null) {
          baseResponse.chatInfo = new ImChatInfo();
        }
        baseResponse.chatInfo.highlighted = true;
        chatInfoCallback.onSuccess(baseResponse.chatInfo);
      }

      // Every server error code is passed on, and the response's ban status is applied whatever
      // the code.
      chatInfoCallback.onStatusChanged(baseResponse.getErrNo());
      applyBanState(baseResponse.banStatus);
    } else {
      // Non-server failures only print the trace and notify the listener through onLoadFailed.
      throwable.printStackTrace();
      chatInfoCallback.onError(throwable);
    }
  }

  /**
   * Source-only marker with no members; it has no effect at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface CHAT_DATA_TYPE {
  }

  /**
   * Source-only marker with no members; it has no effect at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ROOM_BAN_STATE {
  }

  /**
   * Lifts the cooldown and cancels pending sends and timers, then empties the list; clear leaves
   * disposables usable for later sends.
   */
  public void clearState() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14544, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14544, new Class[0],
          Void.TYPE);
      return;
    }
    talkForbidden.set(false);
    disposables.clear();
    view.clearAll();
  }

  /**
   * The id is used by shouldShowMessage to mark own messages and by the local echo, and the view
   * is given both values.
   */
  public void setUserInfo(String uid, String UserName) {
    if (PatchProxy.isSupport(new Object[]{uid, UserName}, this, changeQuickRedirect, false, 14545,
        new Class[]{String.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{uid, UserName}, this, changeQuickRedirect, false, 14545,
          new Class[]{String.class, String.class}, Void.TYPE);
      return;
    }
    this.userId = uid;
    this.userName = UserName;
    view.setCurrentIds(userId, this.userName);
  }

  /**
   * Matched against filterXiaobanIds and atInfos in shouldShowMessage; while it is null, only
   * entries whose id is also null match.
   */
  public void setXiaobanId(String xiaobanId) {
    this.xiaobanId = xiaobanId;
  }

  /**
   * Mirrors the server's room, user and group flags into bits 2, 0 and 3; the test bit is left as
   * it was. A null state changes nothing.
   */
  public void applyBanState(BanState banState) {
    if (PatchProxy.isSupport(new Object[]{banState}, this, changeQuickRedirect, false, 14546,
        new Class[]{BanState.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{banState}, this, changeQuickRedirect, false, 14546,
          new Class[]{BanState.class}, Void.TYPE);
      return;
    }
    if (banState == null) {
      return;
    }

    if (banState.isRoomBanned()) {
      this.banFlags |= 1 << 2;
    } else {
      this.banFlags &= ~(1 << 2);
    }

    if (banState.isUserBanned()) {
      this.banFlags |= 1 << 0;
    } else {
      this.banFlags &= ~(1 << 0);
    }

    if (banState.isGroupBanned()) {
      this.banFlags |= 1 << 3;
    } else {
      this.banFlags &= ~(1 << 3);
    }

    refreshDisplay();
  }

  public void setGestureListener(GestureDetector.OnGestureListener l) {
    if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 14547,
        new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 14547,
          new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE);
      return;
    }
    view.setGestureListener(l);
  }

  public void setListener(SectionListener listener) {
    this.listener = listener;
  }

  /**
   * Callbacks the host gets for send results, filter toggles and timing.
   */
  public interface SectionListener {

    /**
     * Called for server status 2001 or 2008.
     */
    void onSendRejected();

    /**
     * Called when a send is tapped during the two-second cooldown.
     */
    void onSendTooFrequent();

    void onTeacherOnlyToggled(boolean checked);

    /**
     * The cost is milliseconds since the latest send started.
     */
    void onInfoLoaded(long costInMillis, ImChatInfo info);

    /**
     * Called for send failures that are not server errors.
     */
    void onLoadFailed();
  }
}
