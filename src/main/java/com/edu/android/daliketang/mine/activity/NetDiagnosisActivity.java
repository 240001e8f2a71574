package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.network.diagnose.NetworkDiagnoser;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.daliketang.mine.R;

import java.util.Arrays;
import java.util.List;

/**
 * The network check the settings screen opens: NetworkDiagnoser looks up, pings and traces each host in turn, and
 * every line it reports is shown. The hosts are the app setting net_diagnosis_hosts (comma separated) or, when it is
 * not set, the API host and the root domain of the server config.
 */
@RouteUri("//mine/net_diagnosis")
public class NetDiagnosisActivity extends BaseActivity {
    private TextView resultView;
    private NetworkDiagnoser diagnoser;

    @Override
    public void onPrepare() {
        setContentView(R.layout.mine_activity_net_diagnosis);
    }

    @Override
    public void initViews() {
        setTitleRes(R.string.mine_net_diagnosis);
        resultView = findViewById(R.id.net_diagnosis_result);
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void initData2() {
        String hosts = PreferenceStore.getAppPrefs(this).getString("net_diagnosis_hosts", null);
        List<String> list = TextUtils.isEmpty(hosts)
                ? Arrays.asList(ServerConfig.getApiHost(), ServerConfig.getRootDomain())
                : Arrays.asList(hosts.split(","));
        diagnoser = new NetworkDiagnoser(list, this::report);
        // the listener's calls come from the diagnoser's thread
        diagnoser.setListener(new NetworkDiagnoser.DiagnoseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onHostFinished(String host) {
            }

            @Override
            public void onComplete() {
                report(getString(R.string.mine_net_diagnosis_done));
            }

            @Override
            public void report(String msg) {
                NetDiagnosisActivity.this.report(msg);
            }
        });
        diagnoser.start();
    }

    private void report(String msg) {
        runOnUiThread(() -> resultView.append(msg + "\n"));
    }

    @Override
    public void onDestroy() {
        if (diagnoser != null) {
            diagnoser.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        NetDiagnosisActivityHook.dispatchPreDraw(this);
    }

    public void superOnStop() {
        super.onStop();
    }
}
