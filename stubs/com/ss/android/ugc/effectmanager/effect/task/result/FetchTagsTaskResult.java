// Stand-in for the effect SDK's fetch tags task result (com.ss.android.ugc.effectmanager.effect.task.result
// .FetchTagsTaskResult): the finished task's id, the tags it read (by key) or its error.
package com.ss.android.ugc.effectmanager.effect.task.result;

import com.ss.android.ugc.effectmanager.common.task.TaskError;

import java.util.Map;

public class FetchTagsTaskResult {
    private final String taskID;
    private final Map<String, String> result;
    private final TaskError error;

    public FetchTagsTaskResult(String taskID, Map<String, String> result, TaskError error) {
        this.taskID = taskID;
        this.result = result;
        this.error = error;
    }

    public String getTaskID() {
        return taskID;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public TaskError getError() {
        return error;
    }
}
