/*
 * Gathers memory and process diagnostics. These cover selected fields of this process's /proc
 * status plus its open descriptor count, and the device's total RAM from /proc/meminfo in
 * gigabytes (kB divided by 1024 twice). They also cover the process's total PSS in megabytes and
 * whether the package's process is ranked background. Each method first hands its arguments to
 * PatchProxy.proxy with the shared patchRedirect and returns the proxy result when supported. No
 * method keeps state between calls. The file readers catch I/O failures and return partial or
 * "Unavailable" results.
 */
package com.edu.android.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.common.utility.io.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class MemoryUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 获取进程内存状态
     */
    public static Map<String, String> getProcessStatus() {
        RandomAccessFile procStatusReader;
        String line;
        String[] parts;

        // 如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20295);
        if (patchResult.isSupported) {
            return (Map<String, String>) patchResult.result;
        }

        // The first seven names are matched as substrings of each status line's field name.
        // current_fd is not a status field; it is the key for the counted entries of
        // /proc/<pid>/fd.
        String VM_PEAK_KEY = "VmPeak";
        String VM_SIZE_KEY = "VmSize";
        String VM_HWM_KEY = "VmHWM";
        String VM_RSS_KEY = "VmRSS";
        String VM_DATA_KEY = "VmData";
        String THREADS_KEY = "Threads";
        String FILE_DISCRIPTOR_USED_KEY = "current_fd";
        String FILE_DISCRIPTOR_KEY = "FDSize";

        Map<String, String> resultMap = new HashMap<>();

        procStatusReader = null;
        try {
            // 读取进程状态文件
            procStatusReader = new RandomAccessFile("/proc/" + Process.myPid() + "/status", "r");
            while ((line = procStatusReader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    // Only lines with exactly one colon qualify. The value is stored untrimmed, so
                    // a VmRSS line maps to the raw text after the colon, including its leading
                    // whitespace and kB unit.
                    parts = line.split(":");
                    if (parts != null && parts.length == 2 && !TextUtils.isEmpty(parts[0])) {
                        // Matching uses contains, so any field name with one of these keys inside
                        // it is kept under its own full name.
                        if (parts[0].contains(FILE_DISCRIPTOR_KEY)
                                || parts[0].contains(VM_PEAK_KEY)
                                || parts[0].contains(VM_SIZE_KEY)
                                || parts[0].contains(VM_HWM_KEY)
                                || parts[0].contains(VM_RSS_KEY)
                                || parts[0].contains(VM_DATA_KEY)
                                || parts[0].contains(THREADS_KEY)) {
                            resultMap.put(parts[0], parts[1]);
                        }
                    }
                }
            }

            // 获取当前文件描述符的数量
            File fdDirectory = new File("/proc/" + Process.myPid() + "/fd");
            // Each entry in the fd directory is one open descriptor. listFiles returns null when
            // the directory can't be read, and then current_fd is simply absent.
            File[] files = fdDirectory.listFiles();
            if (files != null) {
                resultMap.put(FILE_DISCRIPTOR_USED_KEY, String.valueOf(files.length));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭文件读取器
            if (procStatusReader != null) {
                IoUtils.close(procStatusReader);
            }
        }
        return resultMap;
    }

    /**
     * 获取总内存大小
     */
    public static String getTotalMemory() {
        // 补丁代码逻辑
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20297);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        //设置系统内存文件路径
        String memTotalFile = "/proc/meminfo";
        //meminfo中总内存所在行的前缀
        String memTotalStr = "MemTotal:";
        String unavaliableResult = "Unavailable";
        String resultStr = unavaliableResult;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            //获取文件对象
            fileReader = new FileReader(memTotalFile);
            //获取系统内存文件读取器
            bufferedReader = new BufferedReader(fileReader, 2048);
            String content;
            String substr = "";
            //逐行读取，直到找到包含memTotalStr的行
            while ((content = bufferedReader.readLine()) != null) {
                // 在整行数据中查询memTotalStr的位置
                int memTotalStart = content.indexOf(memTotalStr);
                if (memTotalStart >= 0) {
                    substr = content.substring(memTotalStart);
                    break;
                }
            }
            //匹配正则表达式，\D+意思是一个或多个非数字，将所有非数字的字符均删除
            //比如：MemTotal：12375276kB ，则替换后 12375276
            Pattern pattern = Pattern.compile("^[0-9]+$");
            if (pattern.matcher(substr.replaceAll("\\D+", "")).find()) {
                //getTotalRam=（long）12375276
                long getTotalRam = Integer.parseInt(substr.replaceAll("\\D+", ""));
                //resultStr="12375276"
                resultStr = "" + getTotalRam;
                //resultStr="11.8 "
                resultStr = new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US))
                        .format(Double.parseDouble(resultStr) / 1024.0 / 1024.0);
                //转化为double字符串
                resultStr = String.valueOf(Double.parseDouble(resultStr));
            } else {
                resultStr = unavaliableResult;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                IoUtils.close(bufferedReader);
            }
            if (fileReader != null) {
                IoUtils.close(fileReader);
            }
        }

        return resultStr;
    }

    /**
     * 获取进程内存使用情况
     *
     * @return 内存使用大小（MB）
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getTotalPssMemory() {
        // 如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20299);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        try {
            // Fills memory info for the calling process; any throwable here yields 0.
            Debug.MemoryInfo mi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(mi);
            // The getter reports kB. The total is divided by 1024 with truncation, so 153600 kB
            // gives 150.
            return mi.getTotalPss() / 1024; // unit: mb
        } catch (Throwable e) {
        }

        return 0;
    }

    /**
     * 检查app是否处于后台
     *
     * @return 处于后台返回true，否则false
     */
    public static boolean isAppInBackground(Context context) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 20300);
        if (patchResult.isSupported) {
            return ((boolean) patchResult.result);
        }
        //获取ActivityManagerService对象
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service, or a null or empty process list, counts as not in the background.
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null || processInfoList.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            // Only a process whose name equals the package name is checked, and only an importance
            // equal to IMPORTANCE_BACKGROUND matches. Other ranks, such as service or visible,
            // return false.
            if (info.processName.equals(context.getPackageName())
                    && info.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                return true;
            }
        }
        return false;
    }
}
