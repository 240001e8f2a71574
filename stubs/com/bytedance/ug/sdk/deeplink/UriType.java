// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// How the app was entered: not by a link, by an app link, by a scheme URI, or from the clipboard.
package com.bytedance.ug.sdk.deeplink;

public enum UriType {
    ILLEGAL, APP_LINKS, URI_SCHEME, CLIPBOARD
}
