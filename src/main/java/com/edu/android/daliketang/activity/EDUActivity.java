package com.edu.android.daliketang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.tab.MainTabManager;
import com.edu.android.widget.ETabHost;
import com.edu.android.widget.MainTabIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the main screen: the tab host with its bar of indicators above the content of the
 * selected tab, and the permission explanation popup. A start from the launcher icon while the
 * app's task already runs is marked as a launcher entry, and the subclass finishes it at once.
 */
public abstract class EDUActivity extends BaseActivity {

    protected boolean isLauncherEntry = false;
    protected boolean tabReady = false;
    protected ETabHost tabBar;
    protected Map<String, MainTabIndicator> tabIndicators = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isLauncherEntry = !isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
        setSlideable(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepare() {
        if (!isLauncherEntry) {
            setContentView(R.layout.main_activity);
        }
    }

    @Override
    public void initViews() {
        tabBar = findViewById(R.id.main_tab_host);
    }

    /**
     * Fills the tab bar through MainTabManager; a tap on an indicator selects its tab, and every
     * change of tab reaches onTabSwitched.
     */
    protected void setupTabs() {
        tabBar.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
        tabBar.setOnTabChangedListener(this::onTabSwitched);
        MainTabManager.getInstance().setupTabs(tabBar, getLayoutInflater(), tabIndicators);
        for (MainTabIndicator indicator : tabIndicators.values()) {
            indicator.setOnClickListener(this::onIndicatorClicked);
        }
    }

    private void onIndicatorClicked(View indicator) {
        MainTabManager.getInstance().onTabSelected(tabBar, indicator);
    }

    public void onTabSwitched(String newTab) {
    }
}
