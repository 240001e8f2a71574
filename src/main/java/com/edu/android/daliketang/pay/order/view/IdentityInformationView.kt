/*
 * Inflates a student identity form and exposes its name and license number fields as strings, plus
 * a check that both are filled in.
 */
package com.edu.android.daliketang.pay.order.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.pay.R
import kotlinx.android.synthetic.main.identity_information_layout.view.*

class IdentityInformationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        initView()
    }

    private fun initView() {

        ConstraintLayout.inflate(context,R.layout.identity_information_layout,this)

    }
    fun isInputValid(): Boolean{
        // Both fields need at least one character, so whitespace-only input still counts as
        // filled.
        if (studentNameText.text.isNotEmpty() && studentLicenseNumberText.text.isNotEmpty())
            return true
        return false
    }

    fun getStudentName(): String{
        return studentNameText.text.toString()
    }

    fun getStudentLicenseNumber(): String
    {
        return studentLicenseNumberText.text.toString()
    }

}
