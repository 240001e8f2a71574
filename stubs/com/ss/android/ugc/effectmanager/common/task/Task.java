// Stand-in for the effect manager's task (com.ss.android.ugc.effectmanager.common.task.Task), outside code that can't
// be had: the running work an effect fetcher hands back, over its result type; no member of it is called.
package com.ss.android.ugc.effectmanager.common.task;

public interface Task<T> {
}
