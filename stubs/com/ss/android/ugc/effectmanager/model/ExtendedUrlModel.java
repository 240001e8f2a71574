// Stand-in for the effect manager's model file URL (com.ss.android.ugc.effectmanager.model.ExtendedUrlModel), outside
// code that can't be had: where a model's file is downloaded from; ModelInfoCache only hands it on.
package com.ss.android.ugc.effectmanager.model;

public class ExtendedUrlModel {
}
