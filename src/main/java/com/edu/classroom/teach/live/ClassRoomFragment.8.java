package com.edu.classroom.teach.live;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.gold.listener.GoldRankOwner;
import com.edu.classroom.gold.ui.GoldAnimFragment;
import com.edu.classroom.pk.listener.PkOwner;
import com.edu.classroom.pk.api.bean.PraiseXiaoban;
import com.edu.classroom.pk.ui.PkFragment;
import com.edu.classroom.pk.ui.PkMvpFragment;
import com.edu.classroom.pk.ui.PraiseFragment;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.ui.SpeechMicFragment;
import com.edu.classroom.signin.ui.SignInFragment;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.entity.SmallClassroomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the live-classroom overlays as child fragments: gold animation, the PK sequence
 * (animation, MVP, praise), sign-in and group mic. Each overlay has one fixed tag and its own
 * container, and a new show replaces any instance already under that tag.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider,
        com.edu.classroom.follow.ui.listener.FollowOwner, GoldRankOwner,
        com.edu.classroom.pk.listener.PkRoundOwner, PkOwner, com.edu.classroom.rtc.ui.RtcOwner,
        com.edu.classroom.signin.listener.SignInOwner {
    /**
     * Every method first asks PatchProxy whether a replacement is registered under its numeric id.
     * If so, the call is forwarded with the same arguments and the local body is skipped. The id
     * and the Class[] signature must stay in step with the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView hotkeyShowBtn;
    private LinkMicModel linkMicModel;
    private String mCurUserId;
    private PkPanelViewModel mPkPanelViewModel;
    private String mRoomId;
    /**
     * Volatile so a write on another thread is seen by the listener callbacks that read it. Each
     * read is checked for null before use.
     */
    private volatile LessonInfo lessonInfo;
    private String mixQuizId = "";
    private String mixQuizType = "";
    private SmallClassroomInfo smallClassroomInfo;
    private TextView pkLiveCount;

    private PraiseXiaoban mCurPraiseXiaoban;

    private SignInFragment.SignInListener signinListener;

    private GestureDetector.OnGestureListener maskGestureListener;


    /**
     * Removes any existing gold animation fragment before adding a fresh one, so repeated calls
     * never stack two under the same tag.
     */
    private void initGoldAnimFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16947, new Class[0], Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment goldAnimFragment = childFragmentManager.findFragmentByTag("gold_anim_fragment");
        if (goldAnimFragment != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            // commitAllowingStateLoss does not throw after the state has been saved. The cost is
            // that this change may be missing when the fragment is restored. Each commit here and
            // below makes the same trade.
            beginTransaction.remove(goldAnimFragment).commitAllowingStateLoss();
        }
        // A second transaction is used so the removal is queued before the add. The add never
        // finds the old tag still attached.
        FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
        beginTransaction2.add(R.id.goldAnimContainer, new GoldAnimFragment(), "gold_anim_fragment").commitAllowingStateLoss();
    }

    /**
     * Shows one PK overlay by tag in pk_mvp_praise_frame. Any fragment already under the tag is
     * removed first, even for an unrecognised tag. In that case nothing new is added, so this also
     * works as a plain dismiss.
     */
    private void showPkFragment(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 16948, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 16948, new Class[]{String.class}, Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment findFragmentByTag = childFragmentManager.findFragmentByTag(tag);
        if (findFragmentByTag != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
        }
        Fragment fragment = null;
        // The hash only narrows the choice. Each branch still confirms with equals, so a different
        // tag with a colliding hash falls through and leaves fragment null.
        int hashCode = tag.hashCode();
        if (hashCode != 499570339) {
            if (hashCode != 1392677299) {
                if (hashCode == 1798791080 && tag.equals("mvp_fragment")) {
                    // Dereferences smallClassroomInfo, which must be set before "mvp_fragment" or
                    // "pkanim_fragment" is shown, or this throws.
                    fragment = PkMvpFragment.newInstance(this.mRoomId, false, this.mCurUserId, this.smallClassroomInfo.getSmallClassId());
                    ((PkMvpFragment) fragment).setMvpProcessListener(new PkMvpFragment.MvpProcessListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onMvpFinish() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17114, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17114, new Class[0], Void.TYPE);
                                return;
                            }
                            // The MVP window ends the PK sequence and only removes itself. Nothing
                            // further is shown.
                            ClassRoomFragment.this.dismissPkFragment("mvp_fragment");
                        }

                        @Override
                        public void onMvpWindowShow() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17115, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17115, new Class[0], Void.TYPE);
                                return;
                            }
                            // The analytics events in these listeners are sent only when lesson
                            // and xiaoban info are both present. Otherwise the event is dropped,
                            // with no retry.
                            if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                                Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                                params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                                EventReporter.onEvent("pk_mvp_window_show", params);
                            }
                        }

                        @Override
                        public void onMvpLikeClick() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17116, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17116, new Class[0], Void.TYPE);
                                return;
                            }
                            if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                                Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                                params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                                EventReporter.onEvent("pk_mvp_like_click", params);
                            }
                        }
                    });
                }
            } else if (tag.equals("praise_fragment")) {
                fragment = new PraiseFragment();
                PraiseFragment praiseFragment = (PraiseFragment) fragment;
                praiseFragment.setCurUserId(this.mCurUserId);
                // The praise data is read once here. onShowPraise must store mCurPraiseXiaoban
                // before calling showPkFragment, or the previous value is used.
                praiseFragment.setPraiseXiaoban(this.mCurPraiseXiaoban);
                praiseFragment.setPraiseListener(new PraiseFragment.PraiseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPraiseStart() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17122, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17122, new Class[0], Void.TYPE);
                            return;
                        }
                        // isAdded guards callbacks that arrive after this fragment is detached,
                        // when the view model must not be touched.
                        if (ClassRoomFragment.this.isAdded() && ClassRoomFragment.this.mPkPanelViewModel != null) {
                            ClassRoomFragment.this.mPkPanelViewModel.setPraising(true, 0L);
                        }
                    }

                    @Override
                    public void onPraiseEnd() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17123, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17123, new Class[0], Void.TYPE);
                            return;
                        }
                        if (ClassRoomFragment.this.isAdded() && ClassRoomFragment.this.mPkPanelViewModel != null) {
                            ClassRoomFragment.this.mPkPanelViewModel.setPraising(false, 0L);
                        }
                    }

                    @Override
                    public void onPraiseFinish(int type) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17124, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17124, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (ClassRoomFragment.this.isAdded() && ClassRoomFragment.this.mPkPanelViewModel != null) {
                            // The praise overlay is removed for every finish type. Types 1, 2 and
                            // 4 skip onPraiseFinished, so the view model is told only for the
                            // other types.
                            ClassRoomFragment.this.dismissPkFragment("praise_fragment");
                            if (type != 1 && type != 2 && type != 4) {
                                ClassRoomFragment.this.mPkPanelViewModel.onPraiseFinished();
                            }
                        }
                    }
                });
            }
        } else if (tag.equals("pkanim_fragment")) {
            // User name and avatar come from the account provider at creation time. A later change
            // does not reach this instance.
            fragment = PkFragment.newInstance(this.mRoomId, false, this.smallClassroomInfo.getSmallClassId(), AppComponent.getInstance().getAccountProvider().getUserName(), this.mCurUserId, AppComponent.getInstance().getAccountProvider().getUserAvatar());
            ((PkFragment) fragment).setPkProcessListener(new PkFragment.PkProcessListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPkFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17117, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17117, new Class[0], Void.TYPE);
                        return;
                    }
                    // The PK animation is removed before the MVP window is added, so the two never
                    // share the frame at the same time.
                    ClassRoomFragment.this.dismissPkFragment("pkanim_fragment");
                    ClassRoomFragment.this.showPkFragment("mvp_fragment");
                }

                @Override
                public void onShowPraise(@NotNull PraiseXiaoban praiseXiaoban) {
                    if (PatchProxy.isSupport(new Object[]{praiseXiaoban}, this, changeQuickRedirect, false, 17118, new Class[]{PraiseXiaoban.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{praiseXiaoban}, this, changeQuickRedirect, false, 17118, new Class[]{PraiseXiaoban.class}, Void.TYPE);
                        return;
                    }
                    // Assigned before showing so the new PraiseFragment picks up this round's
                    // data.
                    ClassRoomFragment.this.mCurPraiseXiaoban = praiseXiaoban;
                    ClassRoomFragment.this.showPkFragment("praise_fragment");
                }

                @Override
                public void onPkWindowStateChanged(boolean closed) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(closed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17119, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(closed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17119, new Class[]{Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // The hotkey button is visible exactly while the PK window is open. The close
                    // event is reported only on closing, not on opening.
                    ClassRoomFragment.this.setHotkeyVisible(!closed, false);
                    if (closed && ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                        Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                        params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                        EventReporter.onEvent("pk_process_window_close", params);
                    }
                }

                @Override
                public void onPkMessageChosen(int index, @NotNull String content, int combo, @NotNull String type) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(index), content, new Integer(combo), type}, this, changeQuickRedirect, false, 17120, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(index), content, new Integer(combo), type}, this, changeQuickRedirect, false, 17120, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                        Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                        params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                        // mixQuizType and mixQuizId start non-null, so these keys always get a
                        // value even before any quiz sets them.
                        params.put("question_type", ClassRoomFragment.this.mixQuizType);
                        params.put("question_id", ClassRoomFragment.this.mixQuizId);
                        params.put("content", content);
                        params.put("combo", combo);
                        params.put("type", type);
                        EventReporter.onEvent("pk_msg_choose", params);
                    }
                }

                @Override
                public void onLiveCountVisibilityChanged(boolean show) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17121, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17121, new Class[]{Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // The live count is shown only when asked for, when it has text, and when the
                    // hotkey button is visible. In every other case it is GONE, not INVISIBLE, so
                    // it takes no layout space.
                    if (show && !TextUtils.isEmpty(ClassRoomFragment.this.pkLiveCount.getText())
                            && ClassRoomFragment.this.hotkeyShowBtn.getVisibility() == View.VISIBLE) {
                        ClassRoomFragment.this.pkLiveCount.setVisibility(View.VISIBLE);
                    } else {
                        ClassRoomFragment.this.pkLiveCount.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (fragment != null) {
            FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
            beginTransaction2.add(R.id.pk_mvp_praise_frame, fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Removes the fragment under the tag if present. A missing tag is a no-op. Exceptions are
     * caught and printed, so callers such as listener callbacks need no handling.
     */
    private void dismissPkFragment(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 16949, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 16949, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment findFragmentByTag = childFragmentManager.findFragmentByTag(tag);
            if (findFragmentByTag != null) {
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing sign-in fragment with a new one for this id and type.
     */
    private void initSigninFragment(String signinID, String signinType) {
        if (PatchProxy.isSupport(new Object[]{signinID, signinType}, this, changeQuickRedirect, false, 16950, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{signinID, signinType}, this, changeQuickRedirect, false, 16950, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("signin_fragment");
        if (findFragmentByTag != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
        }
        SignInFragment newInstance = SignInFragment.newInstance(signinID, false, signinType);
        // The listener fields are read at this call. Assigning signinListener or
        // maskGestureListener afterwards does not reach this instance.
        newInstance.setSignInListener(this.signinListener);
        newInstance.setGestureListener(this.maskGestureListener);
        FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
        beginTransaction2.add(R.id.signin_frame, newInstance, "signin_fragment").commitAllowingStateLoss();
    }

    private void dismissSigninFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16951, new Class[0], Void.TYPE);
            return;
        }
        // Any exception during removal is swallowed silently, unlike dismissPkFragment, which
        // prints it.
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("signin_fragment");
            if (findFragmentByTag != null) {
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The tag and the container share the name "group_mic_frame". linkMicModel must be non-null
     * before this runs.
     */
    private void initGroupMicFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16952, new Class[0], Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("group_mic_frame");
        if (findFragmentByTag != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
        }
        SpeechMicFragment newInstance = SpeechMicFragment.newInstance();
        // The model is pointed at the new view before the fragment is added. The removed instance
        // is no longer referenced by the model once this returns.
        this.linkMicModel.setSpeechMicView(newInstance);
        FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
        beginTransaction2.add(R.id.group_mic_frame, newInstance, "group_mic_frame").commitAllowingStateLoss();
    }

    private void dismissGroupMicFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16953, new Class[0], Void.TYPE);
            return;
        }
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("group_mic_frame");
            if (findFragmentByTag != null) {
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
            }
        } catch (Exception unused) {
        }
    }

}
