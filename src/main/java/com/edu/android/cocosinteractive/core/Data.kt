/*
 * Gson-mapped wrapper holding the "cocos_res" JSON field as a CocosRes.
 */
package com.edu.android.cocosinteractive.core

import com.google.gson.annotations.SerializedName

data class Data(@SerializedName("cocos_res") val cocos_res: CocosRes)
