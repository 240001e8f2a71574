package com.edu.android.common.network.diagnose;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traces the route to a host with the system's ping: one packet per time-to-live, from 1 up, until
 * the host itself answers or MAX_HOPS is reached. Each hop goes to the reporter as "ttl address";
 * start() blocks until the trace ends or stop() is called.
 */
public final class TraceRoute {
    private static final int MAX_HOPS = 30;
    /**
     * A hop that drops the packet answers "From 10.0.0.1 ..."; the host answers "... bytes from
     * 10.0.0.2: ...".
     */
    private static final Pattern HOP = Pattern.compile("[Ff]rom ([^ :]+)");
    private static final Pattern REACHED = Pattern.compile("bytes from ");

    private final String host;
    private final DiagnoseReporter reporter;
    private final TraceRouteListener listener;
    private volatile boolean stopped;

    public TraceRoute(String host, DiagnoseReporter reporter, TraceRouteListener listener) {
        this.host = host;
        this.reporter = reporter;
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        StringBuilder result = new StringBuilder();
        for (int ttl = 1; ttl <= MAX_HOPS && !stopped; ttl++) {
            String output = PingTools.run(new String[]{"ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host}, null);
            Matcher matcher = HOP.matcher(output);
            String hop = ttl + " " + (matcher.find() ? matcher.group(1) : "*");
            if (reporter != null) {
                reporter.report(hop);
            }
            result.append(hop).append('\n');
            if (REACHED.matcher(output).find()) {
                break;
            }
        }
        if (listener != null) {
            listener.onResult(new TraceRouteResult(result.toString()));
        }
    }

    /**
     * Ends the trace after the hop in progress.
     */
    public void stop() {
        stopped = true;
    }

    public interface TraceRouteListener {
        void onResult(TraceRouteResult result);
    }

    public static final class TraceRouteResult {
        private final String result;

        TraceRouteResult(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }
}
