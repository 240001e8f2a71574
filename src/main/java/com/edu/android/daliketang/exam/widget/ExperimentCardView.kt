/*
 * Builds a vertical card with 16dp padding that holds one title. bindExperiment sets the title,
 * marks the experiment as shown, and sets a click that logs the event and opens the experiment's
 * browser activity by class name.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.ExperimentInfo
import org.jetbrains.anko.dip

/**
 * The card of a question's virtual-lab experiment: its title; a tap opens the experiment's page
 * (NobookBrowserActivity with its h5 url and id).
 */
class ExperimentCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context)

    init {
        orientation = VERTICAL
        val padding = dip(16)
        setPadding(padding, padding, padding, padding)
        addView(titleView)
    }

    /**
     * Each bind replaces the click listener and sets shown at once, whether or not the card is
     * tapped.
     */
    fun bindExperiment(experiment: ExperimentInfo, listener: SubjectiveQuestionListener?) {
        titleView.text = experiment.title
        experiment.shown = true
        setOnClickListener {
            // With a null listener no event is logged, but the page still opens.
            listener?.sendTeaEvent("click_experiment", hashMapOf("experiment_id" to experiment.experimentId))
            // The activity is named by a string, so it is not checked at build time; NEW_TASK is
            // added only when the context is not an Activity, since Android requires it for starts
            // from such contexts.
            context.startActivity(Intent().setClassName(context, "com.edu.android.daliketang.exam.activity.NobookBrowserActivity")
                .putExtra("url", experiment.h5Url)
                .putExtra("experiment_id", experiment.experimentId)
                .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
