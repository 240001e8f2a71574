/*
 * Plain holder for one parsed channel: name, package url and version, match paths, and the hosts
 * those paths apply to.
 */
package com.android.ttcjpaysdk.base.download;

import java.util.ArrayList;

public class OfflineChannel {
    public String channel;
    public String url;
    public String version;
    public String assetPath;
    public String htmlPath;
    public String htmlFile;
    public ArrayList<String> hosts = new ArrayList<>();
    public ArrayList<String> ajaxPaths = new ArrayList<>();
    public ArrayList<HtmlFileEntry> htmlFiles = new ArrayList<>();
}
