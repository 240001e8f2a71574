package com.edu.android.common.network.diagnose;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * DNS lookup and ping for NetworkDiagnoser. Ping runs the system's ping command; each line it
 * prints goes to the reporter.
 */
public final class PingTools {
    private static final int PING_COUNT = 4;

    private PingTools() {
    }

    /**
     * The host's addresses, comma separated.
     */
    public static String resolveHost(String host) throws UnknownHostException {
        StringBuilder builder = new StringBuilder();
        for (InetAddress address : InetAddress.getAllByName(host)) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(address.getHostAddress());
        }
        return builder.toString();
    }

    public static PingResult ping(String host, DiagnoseReporter reporter) {
        return new PingResult(run(new String[]{"ping", "-c", String.valueOf(PING_COUNT), host}, reporter));
    }

    /**
     * Runs a command and hands each line of its output to the reporter; returns the whole output,
     * or the error when the command cannot run.
     */
    static String run(String[] command, DiagnoseReporter reporter) {
        StringBuilder output = new StringBuilder();
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (reporter != null) {
                    reporter.report(line);
                }
                output.append(line).append('\n');
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            if (reporter != null) {
                reporter.report(e.toString());
            }
            output.append(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return output.toString();
    }

    public static final class PingResult {
        public final String result;

        PingResult(String result) {
            this.result = result;
        }
    }
}
