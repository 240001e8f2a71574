/*
 * Runs a diagnosis of a list of hosts on a new RxJava thread. For each host it reports the name
 * and the DNS result to the listener, pings the host through PingTools with the reporter, and
 * starts a TraceRoute. The listener is told when the run starts, after each host, and when the run
 * completes. start() calls stop() first so runs don't overlap, and stop() disposes the
 * subscription, which the loop checks before each host and after each ping.
 */
package com.edu.android.common.network.diagnose;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.List;

public final class NetworkDiagnoser {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced on every host, so stop() can reach only the trace route of the latest host.
     */
    private TraceRoute traceRoute;
    private List<String> hosts;
    private Disposable pingSubscription;
    /**
     * Optional; when null, the DNS step and all progress callbacks are skipped, while the ping and
     * trace output still go to the reporter.
     */
    private DiagnoseListener listener;
    private DiagnoseReporter reporter;

    public interface DiagnoseListener extends DiagnoseReporter {
        void onStart();

        void onHostFinished(String host);

        void onComplete();
    }

    public NetworkDiagnoser(List<String> hosts, DiagnoseReporter reporter) {
        this.hosts = hosts;
        this.reporter = reporter;
    }

    public void setListener(DiagnoseListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1486).isSupported) {
            return;
        }
        // Stops a previous run before subscribing a new one.
        stop();
        pingSubscription = Completable.create(new CompletableOnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // io.reactivex.CompletableOnSubscribe
            public void subscribe(CompletableEmitter completableEmitter) throws Exception {
                String dnsResult;
                if (PatchProxy.proxy(new Object[]{completableEmitter}, this, changeQuickRedirect, false, 1490).isSupported) {
                    return;
                }
                // This and the other listener callbacks run on the background thread, because
                // nothing moves them to the main thread.
                if (NetworkDiagnoser.this.listener != null) {
                    NetworkDiagnoser.this.listener.onStart();
                }
                for (String host : NetworkDiagnoser.this.hosts) {
                    // After a dispose, the host currently being processed still finishes its
                    // current step before the loop returns at the next check.
                    if (completableEmitter.isDisposed()) {
                        return;
                    }
                    if (NetworkDiagnoser.this.listener != null) {
                        NetworkDiagnoser.this.listener.report("远端域名:" + host);
                        try {
                            // An unknown host is reported with an empty DNS result instead of
                            // ending the run.
                            dnsResult = PingTools.resolveHost(host);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            dnsResult = "";
                        }
                        NetworkDiagnoser.this.listener.report("DNS解析结果:" + dnsResult);
                    }
                    // The ping result is only logged; the ping itself writes its output to the
                    // reporter.
                    Logger.e("qyl", "ping result.." + PingTools.ping(host, NetworkDiagnoser.this.reporter).result);
                    if (completableEmitter.isDisposed()) {
                        return;
                    }
                    NetworkDiagnoser.this.traceRoute = new TraceRoute(host, NetworkDiagnoser.this.reporter, new TraceRoute.TraceRouteListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.edu.android.common.network.diagnose.TraceRoute.TraceRouteListener
                        public void onResult(TraceRoute.TraceRouteResult traceRouteResult) {
                            if (PatchProxy.proxy(new Object[]{traceRouteResult}, this, changeQuickRedirect, false, 1491).isSupported) {
                                return;
                            }
                            // The trace-route result is only logged here; its progress goes to the
                            // reporter.
                            Logger.e("qyl", "traceRoute===== result=" + traceRouteResult.getResult());
                        }
                    });
                    NetworkDiagnoser.this.traceRoute.start();
                    if (NetworkDiagnoser.this.listener != null) {
                        NetworkDiagnoser.this.listener.onHostFinished(host);
                    }
                }
                // Reached only if every host finished without disposal; a disposed run returns
                // early, so onComplete is never called.
                completableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1489).isSupported) {
                    return;
                }
                Logger.e("qyl", "onCompleted====");
                if (NetworkDiagnoser.this.listener != null) {
                    NetworkDiagnoser.this.listener.onComplete();
                }
            }
        });
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1487).isSupported) {
            return;
        }
        TraceRoute traceRoute = this.traceRoute;
        if (traceRoute != null) {
            traceRoute.stop();
        }
        Disposable disposable = this.pingSubscription;
        // Disposing makes the loop's isDisposed checks return true, so the run ends at its next
        // check. Clearing the field lets the next start() subscribe again.
        if (disposable != null && !disposable.isDisposed()) {
            this.pingSubscription.dispose();
            this.pingSubscription = null;
        }
    }
}
