package com.tt.xs.miniapp.manager;

import com.tt.xs.miniapp.usage.entity.UsageRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's record of the game sessions played in this process.
 */
public class UsageRecordManager {
    private static final UsageRecordManager sInstance = new UsageRecordManager();
    private final List<UsageRecord> recordStore = new CopyOnWriteArrayList<>();

    public static UsageRecordManager getInst() {
        return sInstance;
    }

    public List<UsageRecord> getRecordStore() {
        return recordStore;
    }
}
