package com.tt.xs.miniapphost.appbase.listener;

import com.tt.xs.miniapphost.entity.PreLoadAppEntity;

import java.util.List;

/**
 * Told which games of a preload list are preloaded once the list is checked (an entry without an app id is left out).
 */
public interface MiniAppPreloadListCheckListener {
    void onPreloadListChecked(List<PreLoadAppEntity> preloadList);
}
