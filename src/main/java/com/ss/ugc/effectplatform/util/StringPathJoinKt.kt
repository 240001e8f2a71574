package com.ss.ugc.effectplatform.util

import belvanex.foundation.io.file.FileSeparatorProvider

// append URL_SEPARATOR to a string, like: "Path/" or "UrlPath/"
fun String.joinUrlSeparator() = if (this.endsWith("/")) this else this + "/"

// append FILE_SEPARATOR to a string, like: "Path\" or "/UrlPath/"
fun String.joinFileSeperator() =
    if (this.endsWith(FileSeparatorProvider.separator())) this else this + FileSeparatorProvider.separator()
