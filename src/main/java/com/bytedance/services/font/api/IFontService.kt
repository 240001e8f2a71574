/*
 * Service contract with a readable and writable font-size preference and registration of nullable
 * font-size listeners.
 */
package com.bytedance.services.font.api

import com.bytedance.news.common.service.manager.IService

interface IFontService : IService {
    var fontSizePref: Int

    fun registerFontSizeChangeListener(listener: FontSizeListener?)
    fun unregisterFontSizeChangeListener(listener: FontSizeListener?)
}
