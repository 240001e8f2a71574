// Stand-in for the recorder SDK's effect object whose filter folder intensity the filter's default intensity getter
// falls back to (com.ss.android.ugc.asve.recorder.effect, named BaseQuizManager where its source calls it), part of
// the effects engine that can't be had: the intensity the engine reads from a filter's folder. Nothing implements it
// here (no filter is rendered). Called members only.
package com.ss.android.ugc.asve.recorder.effect

interface BaseQuizManager {
    fun getFolderIntensity(folder: String?): Float
}
