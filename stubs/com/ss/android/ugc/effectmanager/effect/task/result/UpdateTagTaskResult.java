// Stand-in for the effect SDK's update tag task result (com.ss.android.ugc.effectmanager.effect.task.result
// .UpdateTagTaskResult): the id of the finished task.
package com.ss.android.ugc.effectmanager.effect.task.result;

public class UpdateTagTaskResult {
    private final String taskID;

    public UpdateTagTaskResult(String taskID) {
        this.taskID = taskID;
    }

    public String getTaskID() {
        return taskID;
    }
}
