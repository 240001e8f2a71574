// Stand-in for the beauty SDK's category gender (com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryGender), outside
// code that can't be had: the genders a beauty category is for, each with the flag its extra carries, and CUR (the
// gender a source has now; a category never carries it). Called members only.
package com.ss.android.ugc.aweme.tools.beauty

enum class BeautyCategoryGender(val flag: Int) {
    ALL(0),
    FEMALE(1),
    MALE(2),
    CUR(-1)
}
