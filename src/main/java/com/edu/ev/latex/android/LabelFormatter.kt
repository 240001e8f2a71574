/*
 * Rewrites question HTML as HtmlParser reports end tags, linking each answer reference to its
 * QuestionAnswerModel. The caller sets text to the same HTML before parsing, then reads back text
 * and typeList. Each answer tag gains uid and type attributes, and its type is appended to
 * typeList in end-tag order. Tags that TagRules rejects get uid and type spliced into their
 * escaped data-answers JSON instead. Matching compares answer_id, as a string, with the id from
 * the markup.
 */
package com.edu.ev.latex.android

import android.text.Editable
import com.edu.ev.latex.android.b.TagRules
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.span.AnswerRegion
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class LabelFormatter(
    private val answers: List<QuestionAnswerModel>
) : TagCallback {
    /**
     * Subclassing TypeToken keeps the ArrayList<AnswerRegion> element type at runtime, so Gson
     * builds AnswerRegion items.
     */
    private class RegionListType : TypeToken<ArrayList<AnswerRegion>>()

    var text = ""

    val typeList = arrayListOf<Int>()

    override fun isCustomTag(tag: String, attributes: HashMap<String, String>): Boolean {
        return false
    }

    override fun handleEndTag(
        tag: String,
        output: Editable,
        opening: Int,
        attributes: HashMap<String, String>
    ) {
        when (tag) {
            "answer" -> {
                val id = attributes["id"]
                // Only the first answer with this id is used; an id with no match changes neither
                // text nor typeList.
                val model = answers.find { "${it.answer_id}" == id }
                if (model != null) {
                    // The pattern matches only an opening tag whose sole attribute is id. A tag
                    // that already has uid no longer matches, and every such tag with this id is
                    // rewritten in one go.
                    text =
                        text.replace(
                            "<answer\\s+id\\s*=\\s*[\"'](${id})[\"']\\s*>".toRegex(),
                            "<answer id=\"${id}\" uid=\"${model.uid}\" type=\"${model.answer_type}\">"
                        )
                    typeList.add(model.answer_type)
                }
            }
            else -> {
                // data-answers comes from the parsed attribute, but text still holds it with
                // &quot; escapes, so the replacement searches the escaped form.
                if (!TagRules.isAllowed(tag, attributes)) {
                    val json = attributes["data-answers"]
                    if (null != json) {
                        val type = RegionListType().type
                        val list =
                            Gson().fromJson<ArrayList<AnswerRegion>>(json, type)
                        list.forEach { item ->
                            val id = item.id
                            answers.find { "${it.answer_id}" == id }?.also {
                                text = text.replace(
                                    "{&quot;id&quot;:&quot;${id}&quot;,&quot;region&quot;:{&quot;",
                                    "{&quot;id&quot;:&quot;${id}&quot;,&quot;uId&quot;:&quot;${it.uid}&quot;,&quot;type&quot;:&quot;${it.answer_type}&quot;,&quot;region&quot;:{&quot;"
                                )
                            }
                        }
                    }
                }
            }
        }
        return
    }

}
