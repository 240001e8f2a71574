/*
 * Media kinds that the SDK's types are mapped onto for path adaptation.
 */
package com.edu.android.daliketang.videohomework.core

enum class MediaType {
    IMAGE,VIDEO,AUDIO
}
