/*
 * Configures and starts Fresco's image pipeline. This includes a size-limited disk cache, a bitmap
 * pool sized from the heap limit, two request listeners and a memory-pressure registry. On API 21
 * to 25 it makes decoded bitmaps use RGB_565. Once Fresco is initialized, it registers a callback
 * that forwards image logs to APM under "image_monitor_v2". setRetryEnabled is separate from this:
 * it installs fixed retry intervals in RetryInterceptManager or clears them.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.bytedance.common.utility.reflect.Reflect;
import com.facebook.drawee.view.SimpleDraweeViewSwitches;
import com.facebook.net.RetryInterceptManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class FrescoInitializer {
    public static ChangeQuickRedirect quickRedirect;

    public static void initFresco(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 2007).isSupported) {
            return;
        }
        // Initialized first, because its listener is added to the request listener set further
        // down.
        FrescoOomOptimizer.INSTANCE.initialize(context);
        // The disk cache lives under the app's files directory and is capped at 80 MB, 40 MB on
        // low disk space and 20 MB on very low. The L suffix keeps each product in long
        // arithmetic.
        com.facebook.cache.disk.DiskCacheConfig diskCacheConfig =
                com.facebook.cache.disk.DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(context.getFilesDir())
                        .setBaseDirectoryName(com.ss.android.image.d.b())
                        .setMaxCacheSize(80L * 1024 * 1024)
                        .setMaxCacheSizeOnLowDiskSpace(40L * 1024 * 1024)
                        .setMaxCacheSizeOnVeryLowDiskSpace(20L * 1024 * 1024)
                        .build();
        // A single pooled bitmap may be up to 16 MB (16,777,216 bytes). The whole pool is capped
        // by computeMemoryCacheSize.
        com.facebook.imagepipeline.memory.PoolFactory poolFactory = new com.facebook.imagepipeline.memory.PoolFactory(com.facebook.imagepipeline.memory.PoolConfig.newBuilder()
                .setBitmapPoolType("experimental")
                .setBitmapPoolMaxBitmapSize(1024 * 1024 * 16)
                .setBitmapPoolMaxPoolSize(computeMemoryCacheSize())
                .build());

        Set<com.facebook.imagepipeline.listener.RequestListener> set = new HashSet<>();
        set.add(new com.f.a.e());
        set.add(FrescoOomOptimizer.INSTANCE.getListener());

        // On API 21 through 25 (LOLLIPOP to N_MR1) bitmaps are decoded as RGB_565 at 2 bytes per
        // pixel instead of ARGB_8888's 4. Every other version keeps ARGB_8888.
        com.facebook.imagepipeline.core.ImagePipelineConfig config =
                com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(context).setRequestListeners(set)
                        .setNetworkFetcher(new com.facebook.net.b())
                        .setMainDiskCacheConfig(diskCacheConfig)
                        .setPoolFactory(poolFactory)
                        .setMemoryTrimmableRegistry(MemoryPressureHandler.getInstance())
                        .setDownsampleEnabled(true)
                        .setBitmapsConfig(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                                ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888)
                        .experiment().setUseDownsampligRatioForResizing(true)
                        .experiment().setWebpSupportEnabled(true).build();

        // On the same API range, ImageDecodeOptions.DEFAULTS is replaced through reflection, so
        // decodes that use the default options also get RGB_565. Any failure is printed and
        // reported to APM, and startup carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                Reflect.on(com.facebook.imagepipeline.common.ImageDecodeOptions.class).set("DEFAULTS", com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build());
            } catch (Throwable e) {
                e.printStackTrace();
                com.bytedance.services.apm.api.a_2.a(e);
            }
        }
        SimpleDraweeViewSwitches.a(true);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context, config);

        // Registered after Fresco.initialize. Image log events are forwarded to APM under
        // "image_monitor_v2", and the isImageLib flag and logType are not used.
        com.f.a.d.a(new com.f.a.i() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void a(boolean isImageLib, String logType, JSONObject log) {
                if (PatchProxy.proxy(new Object[]{new Byte(isImageLib ? (byte) 1 : (byte) 0), logType, log}, this, quickRedirect, false, 2010).isSupported) {
                    return;
                }
                com.bytedance.apm.b_2.a("image_monitor_v2", log);
            }

            // Left empty, so network timing callbacks are dropped and only image logs reach APM.
            @Override
            public void a(long startTime, long endTime, String url, com.bytedance.ttnet.d.b response, Throwable e,
                          JSONObject extra) {
            }
        });
        SimpleDraweeViewSwitches.b(true);
    }

    /**
     * Clamps maxMemory to Integer.MAX_VALUE before the int cast, so a very large heap cannot wrap
     * negative. Above 16 MB it returns a quarter of the heap: a 256 MB heap gives 64 MB. At 16 MB
     * or less it returns an eighth, so a heap of exactly 16 MB gives 2 MB.
     */
    private static int computeMemoryCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2008);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int maxMemory =
                (int)Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        if (maxMemory > 16 * 1024 * 1024) {
            return maxMemory / 4;
        } else {
            return maxMemory / 8;
        }
    }

    /**
     * Enabling passes fixed intervals of 3000, 5000 and 15000 and random intervals of 5000, 10000
     * and 20000. Disabling calls b() on the same manager instance.
     */
    public static void setRetryEnabled(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 2009).isSupported) {
            return;
        }
        if (enable) {
            ArrayList<Integer> retryIntervals = new ArrayList<>();
            retryIntervals.add(3000);
            retryIntervals.add(5000);
            retryIntervals.add(15000);

            ArrayList<Integer> retryRandomIntervals = new ArrayList<>();
            retryRandomIntervals.add(5000);
            retryRandomIntervals.add(10000);
            retryRandomIntervals.add(20000);

            RetryInterceptManager.a().a(retryIntervals, retryRandomIntervals);
        } else {
            RetryInterceptManager.a().b();
        }
    }
}
