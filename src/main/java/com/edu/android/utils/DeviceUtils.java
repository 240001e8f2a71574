/*
 * Answers device questions for callers: platform level, time zone offset, screen size class,
 * supported CPU ABIs, ringer silence and music-stream muting. Every method except the Lollipop
 * check first offers its arguments to PatchProxy.proxy with the shared patchRedirect and returns
 * the proxy's result when it is supported, so the local body is only a fallback. The large-screen
 * answer is computed once and then kept in static fields for the life of the process. The other
 * methods query the system on each call.
 */
package com.edu.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.TimeZone;

public class DeviceUtils {
    public static ChangeQuickRedirect patchRedirect;
    private static boolean lollipopChecked;

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getTimezoneOffsetHours() {
        // 如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20322);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        // getRawOffset is in milliseconds and ignores daylight saving. Integer division truncates
        // toward zero, so +5:30 (19,800,000 ms) gives 5 and -3:30 gives -3. A +13 hour zone is
        // clamped to 12 below.
        int offsetHours = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
        // 限制在[-12, 12]范围内
        if (offsetHours < -12) {
            offsetHours = -12;
        }
        return offsetHours > 12 ? 12 : offsetHours;
    }

    private static boolean largeScreenChecked;
    private static boolean isLargeScreenCached;

    //是否大屏
    public static boolean isLargeScreen(Context ctx) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 20324);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // The check runs once per process: largeScreenChecked is set even when reading the
        // configuration throws, and in that case false is cached and returned from then on.
        if (!largeScreenChecked) {
            try {
                // Masking keeps only the size class; LARGE and XLARGE both pass the >= test, while
                // SMALL and NORMAL leave the cached value false.
                if ((ctx.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    isLargeScreenCached = true;
                }
            } catch (Throwable e) {
            }
            largeScreenChecked = true;
        }
        return isLargeScreenCached;
    }


    private static boolean abiChecked;

    public static String getCpuAbi() {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20338);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String abi = "unknown";
        try {
            StringBuilder abis = new StringBuilder();
            // On Lollipop and later, all supported ABIs are joined in the platform's order with ",
            // ", for example "arm64-v8a, armeabi-v7a". An empty list or an older platform falls
            // back to the single CPU_ABI value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                for(int i = 0; i<Build.SUPPORTED_ABIS.length; i++){
                    abis.append(Build.SUPPORTED_ABIS[i]);
                    if (i != Build.SUPPORTED_ABIS.length - 1) {
                        abis.append(", ");
                    }
                }
                // 在Android L中，Build.CPU_ABI等字段被废弃，使用Build.SUPPORTED_ABIS获取设备支持的ABI列表
            } else {
                abis = new StringBuilder(Build.CPU_ABI);
            }
            if (!TextUtils.isEmpty(abis.toString())) {
            }
            // Any exception while building the string skips this assignment and leaves "unknown".
            // One example is a null CPU_ABI, which the StringBuilder constructor rejects.
            abi = abis.toString();
        } catch (Exception e) {
        }
        return abi;
    }

    private static boolean ringerChecked;

    public static boolean isSilentMode(Context ctx) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 20339);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT counts as silent; vibrate mode returns false.
        return am.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    private static boolean muteChecked;

    public static boolean isMuted(Context ctx, Boolean sys) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx,sys}, null, patchRedirect, true, 20340);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        try {
            AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            // From Marshmallow on, the music stream counts as muted when it is flagged mute or its
            // volume is 0; earlier platforms check only the volume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sys = am.isStreamMute(AudioManager.STREAM_MUSIC) || am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
                return sys;
            } else {
                sys = am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
                return sys;
            }
        } catch (Throwable e) {
        }
        // Reached only when the audio query throws, so the caller's sys argument serves as the
        // default answer.
        return sys;
    }
}
