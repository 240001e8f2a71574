// Stand-in for the effect manager's model fetch type (com.ss.android.ugc.effectmanager.FetchModelType), outside code
// that can't be had: whether an algorithm model is fetched as its original files or as a zip.
package com.ss.android.ugc.effectmanager;

public enum FetchModelType {
    ORIGIN,
    ZIP
}
