/*
 * Holds the fixed address of the image search result page.
 */
package com.edu.android.questioncard.constants

object ImageSearchUrls {

    val url = "https://www.study-app.example/study/image_search/question/result"

}
