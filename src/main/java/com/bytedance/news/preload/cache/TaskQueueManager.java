/*
 * Holds waiting preload actions in a stack of FIFO batches, skipping any action whose URL key is
 * already waiting. enqueue adds to the top batch until queueSize passes 20, then pushes a new
 * batch; dequeue polls the top batch, so the newest batch is served first. Both are synchronized
 * on the single instance, and positions records each waiting URL key with its slot number.
 */
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.CacheKey;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

public class TaskQueueManager {

    /**
     * Next 1-based slot in the top batch; after 20 enqueues it is 21, so the next action opens a
     * new batch at slot 1 and leaves it at 2.
     */
    private int queueSize = 1;
    private Map<CacheKey, Integer> positions = new HashMap<>();
    private Stack<Queue<PreloadAction>> queues = new Stack<>();

    private TaskQueueManager() {
        queues.add(new LinkedList<PreloadAction>());
    }

    private static class InstanceHolder {
        private static final TaskQueueManager INSTANCE = new TaskQueueManager();
    }

    static TaskQueueManager getInstance() {
        return TaskQueueManager.InstanceHolder.INSTANCE;
    }

    synchronized void enqueue(PreloadAction action) {
        PreloadUrl key = new PreloadUrl(action.getUrl());
        // A URL already waiting is ignored, so each URL is queued at most once until it is
        // dequeued.
        if (positions.containsKey(key)) {
            TemplateKeyBuilder.log("QueueManager","等待队列中已经有URL为：" + action.getUrl() + "的任务了");
            return;
        }
        if (queueSize <= 20) {
            Queue<PreloadAction> tempQueue = queues.peek();
            tempQueue.offer(action);
            positions.put(key, queueSize++);
            logEntry("入队", key);
        } else {
            queueSize = 1;
            Queue<PreloadAction> tempQueue = new LinkedList<>();
            tempQueue.offer(action);
            queues.push(tempQueue);
            positions.put(key, queueSize++);
            logEntry("入队", key);
        }
    }

    synchronized PreloadAction dequeue() {
        Queue<PreloadAction> tempQueue = queues.peek();
        PreloadAction action = tempQueue.poll();
        if (action != null) {
            PreloadUrl key = new PreloadUrl(action.getUrl());
            logEntry("出队", key);
            positions.remove(key);
        }
        // An emptied top batch is popped unless it is the last, so one batch always remains for
        // enqueue.
        if (tempQueue.size() == 0 && queues.size() != 1) {
            queues.pop();
        }

        logRemaining();
        // Derived from the batch just polled; if that batch was popped its size is 0, and counting
        // restarts at 1.
        queueSize = tempQueue.size() + 1;

        return action;
    }

    private void logEntry(String log, CacheKey key) {
        TemplateKeyBuilder.log("QueueManager",log + "-> 队列 " + queues.size() + "，第 " + positions.get(key) + " 个元素");
    }

    private void logRemaining() {
        int count = 0;
        for (Queue<PreloadAction> q : queues)
            count += q.size();
        TemplateKeyBuilder.log("QueueManager", "剩余任务个数：" + count);
    }
}
