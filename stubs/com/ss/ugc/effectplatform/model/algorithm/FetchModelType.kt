// Stand-in for the effect platform's model fetch type (com.ss.ugc.effectplatform.model.algorithm.FetchModelType),
// outside code that can't be had: whether an algorithm model is fetched as its original files or as a zip.
package com.ss.ugc.effectplatform.model.algorithm

enum class FetchModelType {
    ORIGIN,
    ZIP
}
