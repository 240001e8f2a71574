// Stand-in for the image SDK's retry setting (com.ss.android.image.model): the model Gson fills from the stored
// setting (no reader in the tree shows its fields, so it holds none), its default (an empty setting) and its converter
// (the stored JSON text to the model).
package com.ss.android.image.model

import com.google.gson.Gson

class RetrySettingModel

class RetrySettingModelProvider {
    fun create() = RetrySettingModel()
}

class RetrySettingModelConverter {
    fun convert(raw: String?): RetrySettingModel? = Gson().fromJson(raw, RetrySettingModel::class.java)
}
