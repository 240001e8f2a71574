/*
 * Parsed config: on/off flag, channels, and SDK versions excluded from offline mode.
 */
package com.android.ttcjpaysdk.base.download;

import java.util.ArrayList;

public class OfflineConfigResponse {
    public int status;
    public ArrayList<OfflineChannel> channels = new ArrayList<>();
    public ArrayList<String> sdkVersions = new ArrayList<>();
}
