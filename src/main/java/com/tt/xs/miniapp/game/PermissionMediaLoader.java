/*
 * Answers the game engine's camera or microphone request in two stages, in order: first the
 * mini-app's own authorization for the permission type, then the Android runtime permission, and
 * finally a true or false answer to the responder. A background check picks between a newer
 * multi-permission authorization call and an older single-permission one. Both flows end in the
 * same runtime request, the same kind of analytics event and the same kind of answer. Events are
 * logged only when the mini-app lacked the permission before the request started.
 */
package com.tt.xs.miniapp.game;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrotec.MediaLoader;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.event.BallotLog;
import com.tt.xs.miniapp.msg.MsgHelper;
import com.tt.xs.miniapp.permission.PermissionCallback;
import com.tt.xs.miniapp.permission.PermissionManager;
import com.tt.xs.miniapp.permission.PermissionUtils;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.callback.NotifyListener;
import com.tt.xs.miniapphost.callback.ResultListener;
import com.tt.xs.miniapphost.thread.ThreadPools;
import com.tt.xs.miniapphost.thread.sync.Function;
import com.tt.xs.miniapphost.thread.sync.Observable;
import com.tt.xs.miniapphost.thread.sync.Subscriber;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 多媒体权限请求 (照相机，录音)
 */
public class PermissionMediaLoader implements MediaLoader {
    /**
     * Supplies the mini-app permission helper, the current activity that hosts every permission
     * request, and the app info attached to every logged event.
     */
    private final MiniAppContext appContext;

    public PermissionMediaLoader(MiniAppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onRequest(boolean getAudioPermission, boolean getVideoPermission,
                          MediaLoader.FacingMode facingMode, Responder responder) {
        // Audio takes precedence: when both flags are true, only the microphone is requested. When
        // neither is true, no request is made and the responder is not called. The facing mode is
        // not used here.
        if (getAudioPermission) {
            requestMedia(PermissionUtils.PermissionType.RECORD_AUDIO, "android.permission.RECORD_AUDIO", responder);
        } else if (getVideoPermission) {
            requestMedia(PermissionUtils.PermissionType.CAMERA, "android.permission.CAMERA", responder);
        }
    }

    /**
     * Chooses which authorization flow runs and hands the responder to it. The brand permission
     * state is read once, before the flow choice, so every later analytics check sees the state
     * from before any prompt.
     */
    private void requestMedia(final PermissionUtils.PermissionType authPermissionType,
                              final String permission, @NonNull final Responder responder) {

        // 小程序是否已有该权限
        final boolean brandGranted = appContext.getBrandPermissionUtils().hasPermission(authPermissionType.getAuthCode());

        // 决定使用新的还是旧的授权流程
        Observable.create(new Function() {
            @Override
            public Boolean fun() {
                // Runs on the long-IO pool. The result is then delivered on the UI pool, so
                // whichever flow is chosen starts its prompts from the UI side.
                return MsgHelper.isEnabled();
            }
        }).schudleOn(ThreadPools.longIO()).observeOn(ThreadPools.ui())
                .subscribe(new Subscriber.ResultableSubscriber() {
                    @Override
                    public void onSuccess(@Nullable Object result) {
                        handleResult((Boolean) result);
                    }

                    public void handleResult(@Nullable Boolean useNewFlow) {
                        try {
                            if (useNewFlow) {
                                requestWithPermissionFlow(authPermissionType, permission, responder, brandGranted);
                            } else {
                                requestWithLegacyFlow(authPermissionType, permission, responder, brandGranted);
                            }
                        } catch (final Exception e) {
                            AppBrandLogger.e("tma_MediaLoaderImpl", e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            // If the flag check itself fails, the older flow serves as the
                            // fallback. The error is logged only after that flow has been started.
                            requestWithLegacyFlow(authPermissionType, permission, responder, brandGranted);

                            AppBrandLogger.e("tma_MediaLoaderImpl", e);
                        } catch (Exception e1) {
                            AppBrandLogger.e("tma_MediaLoaderImpl", e1);
                        }
                    }
                });
    }

    /**
     * Newer flow: requests this one permission type through the mini-app's multi-permission call,
     * and asks the system for the Android permission only when that call succeeds. A refusal at
     * the mini-app stage therefore never shows the system prompt.
     */
    private void requestWithPermissionFlow(final PermissionUtils.PermissionType permissionType, final String permission, final Responder responder, final boolean brandGranted) {
        Set<PermissionUtils.PermissionType> reqPermissionTypeSet = new HashSet<>();
        reqPermissionTypeSet.add(permissionType);
        appContext.getBrandPermissionUtils().requestPermissions(appContext.getCurrentActivity(), null, reqPermissionTypeSet, new LinkedHashMap<Integer, String>(), new ResultListener() {
            @Override
            public void onSuccess(LinkedHashMap<Integer, String> integerStringLinkedHashMap) {
                Set<String> permissionSet = new HashSet<>();
                permissionSet.add(permission);
                PermissionManager.getInstance().request(appContext.getCurrentActivity(), permissionSet, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Events here carry alert_type "new" to tell this flow apart from the
                        // older one. They are skipped when the mini-app already held the
                        // permission.
                        if (!brandGranted) {
                            BallotLog.create("mp_auth_alert_result", appContext.getAppInfo())
                                    .addParam("alert_type", "new")
                                    .addParam("auth_type", PermissionUtils.authTypeName(permissionType.getAuthCode()))
                                    .addParam("result", "success")
                                    .flush();
                        }
                        // An exception thrown by the responder is logged instead of propagating
                        // back into the permission callback.
                        try {
                            responder.onResponse(true);
                        } catch (Exception e) {
                            AppBrandLogger.e("tma_MediaLoaderImpl", "initMediaRequestCallback(" + permissionType.getName() + "):" + e);
                        }
                    }

                    @Override
                    public void onDenied(String s) {
                        // A system refusal is recorded as system_reject, which keeps it apart from
                        // mp_reject below, the refusal at the mini-app stage.
                        if (!brandGranted) {
                            BallotLog.create("mp_auth_alert_result", appContext.getAppInfo())
                                    .addParam("alert_type", "new")
                                    .addParam("auth_type", PermissionUtils.authTypeName(permissionType.getAuthCode()))
                                    .addParam("result", "fail")
                                    .addParam("fail_type", "system_reject")
                                    .flush();
                        }
                        responder.onResponse(false);
                    }
                });
            }

            @Override
            public void onFailure(LinkedHashMap<Integer, String> integerStringLinkedHashMap) {
                if (!brandGranted) {
                    BallotLog.create("mp_auth_alert_result", appContext.getAppInfo())
                            .addParam("alert_type", "new")
                            .addParam("auth_type", PermissionUtils.authTypeName(permissionType.getAuthCode()))
                            .addParam("result", "fail")
                            .addParam("fail_type", "mp_reject")
                            .flush();
                }

                // A failure at the mini-app stage answers false without any system prompt being
                // made.
                responder.onResponse(false);
            }
        }, null);
    }

    /**
     * Older flow: the mini-app's single-permission call signals approval through onNotify and
     * refusal through onNotifyMessage. Approval leads to the same Android runtime request as the
     * newer flow, with events tagged alert_type "old".
     */
    private void requestWithLegacyFlow(final PermissionUtils.PermissionType permissionType, final String permission, @NonNull final Responder responder, final boolean brandGranted) {
        // 调起小程序自定义弹窗
        appContext.getBrandPermissionUtils().requestPermission(appContext.getCurrentActivity(), null, permissionType, new NotifyListener() {
            @Override
            public void onNotify() {

                Set<String> permissionSet = new HashSet<>();
                permissionSet.add(permission);
                PermissionManager.getInstance().request(appContext.getCurrentActivity(), permissionSet, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (!brandGranted) {
                            BallotLog.create("mp_auth_alert_result", appContext.getAppInfo())
                                    .addParam("alert_type", "old")
                                    .addParam("auth_type", PermissionUtils.authTypeName(permissionType.getAuthCode()))
                                    .addParam("result", "success")
                                    .flush();
                        }

                        try {
                            responder.onResponse(true);
                        } catch (Exception e) {
                            AppBrandLogger.e("tma_MediaLoaderImpl", "initMediaRequestCallback(" + permissionType.getName() + "):" + e);
                        }
                    }

                    @Override
                    public void onDenied(String s) {
                        if (!brandGranted) {
                            BallotLog.create("mp_auth_alert_result", appContext.getAppInfo())
                                    .addParam("alert_type", "old")
                                    .addParam("auth_type", PermissionUtils.authTypeName(permissionType.getAuthCode()))
                                    .addParam("result", "fail")
                                    .addParam("fail_type", "system_reject")
                                    .flush();
                        }
                        responder.onResponse(false);
                    }
                });


            }

            @Override
            public void onNotifyMessage(String s) {
                // The message text is ignored. Any refusal here is logged as mp_reject and
                // answered with false.
                if (!brandGranted) {
                    BallotLog.create("mp_auth_alert_result", appContext.getAppInfo())
                            .addParam("alert_type", "old")
                            .addParam("auth_type", PermissionUtils.authTypeName(permissionType.getAuthCode()))
                            .addParam("result", "fail")
                            .addParam("fail_type", "mp_reject")
                            .flush();
                }
                responder.onResponse(false);
            }
        });
    }
}
