/*
 * Resource wrapping result data of any type Data.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

class SuccessResource<Data>(data: Data) : Resource<Data>(data)
