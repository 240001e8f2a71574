// Stand-in for the cloud message SDK's APM widget under its obfuscated name (com.monitor.cloudmessage.b_2). The cloud
// command channel (a server asking the app for its logs) can't be had: the widget only marks that the app enabled it,
// and the log provider the app registers through a_2 answers when asked.
package com.monitor.cloudmessage;

public class b_2 {
}
