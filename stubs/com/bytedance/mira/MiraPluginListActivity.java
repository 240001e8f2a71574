// Stand-in for the plugin framework Mira's developer screen (com.bytedance.mira.MiraPluginListActivity): lists the
// plugins the Mira stand-in has installed, each with its version.
package com.bytedance.mira;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MiraPluginListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (String name : Mira.getPluginPackageNames()) {
            text.append(name).append(' ').append(Mira.getPluginVersion(name)).append('\n');
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
