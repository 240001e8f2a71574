// Stand-in for the recorder tools SDK's extracted frames model (com.ss.android.ugc.aweme.shortvideo.model), outside
// code that can't be had: the frames taken from a recording, as the frame extractor API hands it on. Called members
// only.
package com.ss.android.ugc.aweme.shortvideo.model

class ExtractFramesModel
