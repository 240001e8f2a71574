/*
 * Lists the ids returned by PatchManager in a ListView and lets a title-bar button toggle between
 * two labelled modes. initViews builds the adapter, wires the button to flip pluginMode through
 * updateModeUi, then applies the starting mode. Only the false mode reloads the adapter from
 * PatchManager.getPatchIds; the true mode just relabels the bar and shows each row's version
 * field. The inner adapter reads pluginMode straight from the enclosing activity. Back navigation
 * finishes the screen and, when it is the task root, may start a further intent.
 */
package com.edu.android.daliketang.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.thirdsdk.helper.PatchManager;
import com.edu.android.daliketang.mine.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.k;

import java.util.ArrayList;
import java.util.List;

/**
 * 热修插件列表
 */
@RouteUri("//mine/saveu")
public class SaveUListActivity extends BaseActivity {
    /**
     * Robust patch hook: each method below first offers its call to PatchProxy, and when a loaded
     * patch reports isSupported the original body is skipped, with the patch's result returned
     * where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ListView pluginListView;

    private PluginListAdapter pluginAdapter;

    /**
     * false shows the patch list with version fields hidden, true shows the plugin labels; it
     * starts false so the first updateModeUi call in initViews loads the patch ids.
     */
    private boolean pluginMode = false;

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9877).isSupported) {
            return;
        }
        // Provides the plugin_list ListView that initViews looks up.
        setContentView(R.layout.mine_saveu_list);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9878).isSupported) {
            return;
        }
        // Ignores back presses once finishing has begun, so the intent below cannot be started
        // twice.
        if(isFinishing()) {
            return;
        }

        // restartApp stays null unless this activity is the root of its task; isTaskRoot is read
        // before finish() while the activity is still in the task.
        Intent restartApp = null;
        boolean isTaskRoot = isTaskRoot();
        if (isTaskRoot) {
            String packageName = this.getPackageName();
            restartApp = k.a(this, packageName);
        }
        // finish() stands in for super.onBackPressed(); the intent, if k.a returned one, is
        // started only after this activity has been told to finish.
        finish();
        if (restartApp != null) {
            startActivity(restartApp);
        }
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9879).isSupported) {
            return;
        }
        pluginListView = findViewById(R.id.plugin_list);
        pluginAdapter = new PluginListAdapter(this);
        pluginListView.setAdapter(pluginAdapter);

        // Each click inverts the current mode: false to true relabels the bar for plugins, and a
        // second click back to false reloads the patch ids.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9884).isSupported) {
                    return;
                }
                updateModeUi(!pluginMode);
            }
        });

        // Applies the starting mode (false), which also fills the adapter for the first time.
        updateModeUi(this.pluginMode);
    }

    /**
     * Stores the mode before relabelling so the adapter's getView sees the new value; both
     * branches keep the right button visible so the user can always switch back.
     */
    private void updateModeUi(boolean pluginMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(pluginMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9880).isSupported) {
            return;
        }
        this.pluginMode = pluginMode;
        if (this.pluginMode) {
            titleView.setText("插件列表");
            rightTextView.setText("热修");
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("热修列表");
            rightTextView.setText("插件");
            rightTextView.setVisibility(View.VISIBLE);
            // Only this branch refreshes the data; entering plugin mode keeps whatever ids were
            // last loaded.
            pluginAdapter.updatePlugins(PatchManager.Companion.getPatchIds());
        }
    }

    /**
     * Non-static inner adapter so getView can read the activity's pluginMode; it keeps its own
     * copy of the names, filled only by updatePlugins.
     */
    private class PluginListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;

        private List<String> pluginNames = new ArrayList<>();

        public PluginListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9885);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return pluginNames != null ? pluginNames.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9886);
            if (result.isSupported) {
                return result.result;
            }
            return pluginNames != null ? pluginNames.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), convertView, viewGroup}, this, changeQuickRedirect, false, 9887);
            if (result.isSupported) {
                return (View) result.result;
            }
            // Reuses a recycled row when the ListView offers one and inflates only otherwise; with
            // a null parent the item layout's root layout params are not applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mine_saveu_item, null);
            }

            TextView pluginPackageNameTextView = convertView.findViewById(R.id.plugin_package_name);
            TextView pluginVersionCodeTextView = convertView.findViewById(R.id.plugin_version_code);
            if (pluginPackageNameTextView != null) {
                pluginPackageNameTextView.setText(pluginNames.get(i));
            }

            // Visibility is set on every bind because a recycled row may still carry the other
            // mode's setting.
            if (pluginMode) {
                pluginVersionCodeTextView.setVisibility(View.VISIBLE);
            } else {
                pluginVersionCodeTextView.setVisibility(View.GONE);
            }
            return convertView;
        }

        public void updatePlugins(List<String> pluginList) {
            if (PatchProxy.proxy(new Object[]{pluginList}, this, changeQuickRedirect, false, 9888).isSupported) {
                return;
            }
            // Clears before copying so the adapter never shares the caller's list; a null argument
            // leaves it empty, e.g. [a, b] followed by null gives getCount() 0.
            pluginNames.clear();
            if (pluginList != null) {
                pluginNames.addAll(pluginList);
            }

            // Makes the ListView ask getCount and getView again for the new contents.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9882).isSupported) {
            return;
        }
        // Hands this activity to SaveUListActivityHook instead of calling super.onStop(); the
        // superclass stop runs only when the public superOnStop is invoked.
        SaveUListActivityHook.dispatchPreDraw(this);}

    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9883).isSupported) {
            return;
        }
        super.onStop();
    }
}
