// Stand-in for the preload cache's per-key lock (com.bytedance.news.preload.cache.KeyLocker), outside code that can't
// be had: one reentrant lock per key, so two writes of one key don't interleave; a key's lock is dropped when no one
// holds or waits for it.
package com.bytedance.news.preload.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class KeyLocker {
    private final Map<String, ReentrantLock> locks = new HashMap<>();
    private final Map<String, Integer> users = new HashMap<>();

    void lock(String key) {
        ReentrantLock lock;
        synchronized (this) {
            lock = locks.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(key, lock);
            }
            Integer count = users.get(key);
            users.put(key, count == null ? 1 : count + 1);
        }
        lock.lock();
    }

    void unlock(String key) {
        synchronized (this) {
            ReentrantLock lock = locks.get(key);
            if (lock == null) {
                return;
            }
            lock.unlock();
            int count = users.get(key) - 1;
            if (count == 0) {
                users.remove(key);
                locks.remove(key);
            } else {
                users.put(key, count);
            }
        }
    }
}
