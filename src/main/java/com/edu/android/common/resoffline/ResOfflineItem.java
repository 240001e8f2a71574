/*
 * One entry of res_offline.json; Gson keeps these defaults for fields the JSON omits.
 */
package com.edu.android.common.resoffline;

public class ResOfflineItem {
    public String resKey = "";
    public boolean download = true;
    public String resName = "";
    public String md5 = "";
}
