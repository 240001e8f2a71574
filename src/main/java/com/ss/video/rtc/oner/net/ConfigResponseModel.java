/*
 * Decision-server reply fields that ConfigManager copies into its GreyInfo.
 */
package com.ss.video.rtc.oner.net;

public class ConfigResponseModel {
    public String provider;
    
    public String token;

    public String appID;
    
    public String roomID;

    public String userID;
}
