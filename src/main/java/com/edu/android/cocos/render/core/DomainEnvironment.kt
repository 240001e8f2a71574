/*
 * Supplies the base URL and key string for either the BOE or the production environment, plus
 * fixed relative API paths. The environment is chosen by RenderManager.useBoe() each time a
 * property is read.
 */
package com.edu.android.cocos.render.core

object DomainEnvironment {
    private const val BOE = "http://staging-console.example/"
    private const val PRODUCT = "https://service.example/"
    private const val RSA_BOE =
            "MIGeMA0GCSqGSIb3DQEBAQUAA4GMADCBiAKBgH4mS+lHbZmfMCOGQdo\n" +
            "                                        HPa7IrFo3ggvao7y+NUkKQJxIqeYG9bOI30AHXXzkTPSF8QH32k0adMZbey\n" +
            "                                        7QvTy5cBpOeO/gR9P/uus9BbKeu5GxhdZefEaiTlnzy+kKTJk2S\n" +
            "                                        IVhAy0FiG1nb3QE3YHMsrEf63lJrRmj4x7HGSoaN5onAgMBAAE="
    private const val RSA_PRODUCT =
            "MIGeMA0GCSqGSIb3DQEBAQUAA4GMADCBiAKBgFxuzs6D5h9FYCLVC1DU9RM\n" +
            "                                       36Y5+zgp3l5wAWBKy9A1NUYFueeQMOv8k9K1DdNCjgBQ513Ty4NF3EQiUZTo\n" +
            "                                       CdWXuggzOx999PYPx77C/8S6qDPKFj2d715tIgArbKgNEYPsGCueVDyZw4/w\n" +
            "                                       Ienq/Labuumwm9i+NTsyeEhjbb9tLAgMBAAE="
    private const val META = "api/apps/v1/meta"
    private const val GAME_VERSION = "api/apps/v2/game/versions"
    /**
     * These getters check useBoe() on every access, so a change in that setting shows on the next
     * read.
     */
    val baseUrl: String
        get() = if (RenderManager.useBoe()) BOE else PRODUCT
    val rsaKey: String
        get() = if (RenderManager.useBoe()) RSA_BOE else RSA_PRODUCT

    /**
     * The API paths are the same in both environments, unlike baseUrl and rsaKey.
     */
    val metaApi: String
        get() = META
    val versionApi: String
        get() = GAME_VERSION
}
