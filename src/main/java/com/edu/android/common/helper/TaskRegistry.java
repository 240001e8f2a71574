/*
 * Builds the ordered list of AppTask instances. Each getTasks call clears the shared static list
 * and registers fresh instances of the four bridge classes, in the order browser, auth, network,
 * questionnaire.
 */
package com.edu.android.common.helper;

import com.edu.android.daliketang.browser.webview.BrowserJsBridge;
import com.edu.android.daliketang.course.bridge.AuthBridgeModule;
import com.edu.android.daliketang.course.bridge.NetworkBridge;
import com.edu.android.daliketang.mine.datacenter.QuestionnaireSubmitBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务注册器
 */
public class TaskRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared and returned directly, so a later getTasks call clears the list under any earlier
     * caller. CopyOnWriteArrayList lets an iteration already in progress finish on its snapshot
     * instead of throwing.
     */
    private static final List<AppTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * 获取任务顺序
     *
     * @return The order of the AppTask defined.
     */
    public static final List<AppTask> getTasks() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1197);
        if (result.isSupported) {
            return (List) result.result;
        }
        tasks.clear();
        registerTasks();
        return tasks;
    }

    static void registerTasks() {
        tasks.add(new BrowserJsBridge());
        tasks.add(new AuthBridgeModule());
        tasks.add(new NetworkBridge());
        tasks.add(new QuestionnaireSubmitBridge());
    }

}
