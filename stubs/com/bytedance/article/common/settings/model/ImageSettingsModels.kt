// Stand-in for the image settings' models and default-value providers (com.bytedance.article.common.settings.model),
// under the names ImageSettings and its generated class use (ClassroomConfig is the Fresco config, AppContextHolder the
// animated WebP config's default): Gson fills a model from the stored setting; no reader in the tree shows their
// fields, so they hold none. A provider's default is an empty config.
package com.bytedance.article.common.settings.model

class AwebpConfig

class ClassroomConfig

class AppContextHolder {
    fun create() = AwebpConfig()
}

class FrescoConfigProvider {
    fun create() = ClassroomConfig()
}
