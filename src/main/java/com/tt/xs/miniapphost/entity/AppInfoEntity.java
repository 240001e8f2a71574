package com.tt.xs.miniapphost.entity;

import android.text.TextUtils;

import com.tt.xs.option.ad.AdModel;

import java.util.ArrayList;

/**
 * The meta information of one mini-app or game: what its launch schema says (app id, launch
 * source, scene, version type, start page, query) and what the meta server answers (name, icon,
 * version, states, package urls, the encrypted fields and the key they are read with).
 */
public class AppInfoEntity {
    public String appId;
    public String appName;
    public String icon;
    public String version;
    public long versionCode;
    /**
     * 1 mini-app, 2 mini-game; the game runtime sets 5 for a game it loads.
     */
    public int type;
    /**
     * "current", "latest", "local_dev", ...; null until the schema or a request sets it.
     */
    public String versionType;
    public int state;
    public int versionState;
    public String ttId;
    public int isOpenLocation;
    public String ttSafeCode;
    public String ttBlackCode;
    public boolean isLandScape;
    public String domains;
    public String md5;
    public String minJssdk;
    public int shareLevel;
    public String encryptextra;
    public String encryKey;
    public String encryIV;
    public int innertype;
    public String session;
    public String gtoken;
    public String roomid;
    public String loadingBg;
    public int switchBitmap;
    public ArrayList<AdModel> adlist;
    public ArrayList<String> appUrls;
    public String mExtJson;
    public String privacyPolicyUrl;
    public String pkgCompressType;
    /**
     * 1 when the meta was read from the local cache rather than the network.
     */
    public int getFromType;

    public String schema;
    public String schemaVersion;
    public String launchFrom;
    public String scene;
    public String subScene;
    public String bdpLog;
    public String location;
    public String bizLocation;
    public String shareTicket;
    public String startPage;
    public String oriStartPage;
    public String query;
    public String token;
    public String extra;
    public String launchType;
    public String refererInfo;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A test package: any version type other than the released ("current") one.
     */
    public boolean isLocalTest() {
        return !TextUtils.isEmpty(versionType) && !"current".equals(versionType);
    }

    /**
     * The first package url, or null when the meta lists none.
     */
    public String getDefaultUrl() {
        return appUrls == null || appUrls.isEmpty() ? null : appUrls.get(0);
    }

    /**
     * The kind of the app for the host's reports.
     */
    public String getTypeString() {
        return type == 1 ? "micro_app" : "micro_game";
    }
}
