/*
 * Drives an AnswerInputView through its input connection and key codes and compares the LaTeX
 * string it produces.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import android.app.Application
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The answer keyboard typing into an answer view: keys reach the view through its input connection, as
 * the oral-calculation keyboard and the handwriting pad send them, and the view's LaTeX answer is what was typed.
 */
@RunWith(RobolectricTestRunner::class)
class AnswerInputViewTest {

    @Test
    fun typedKeysBuildTheAnswerAndDeleteTakesTheLastOneBack() {
        val view = AnswerInputView(ApplicationProvider.getApplicationContext<Application>())
        val connection = view.onCreateInputConnection(EditorInfo())

        // Two commits append: 12 then +3 give 12+3, and the delete key removes only the final 3.
        connection.commitText("12", 1)
        connection.commitText("+3", 1)
        assertEquals("12+3", view.getLaTexString())

        view.sendKeyCode(KeyEvent.KEYCODE_DEL)
        assertEquals("12+", view.getLaTexString())

        // The fraction key puts the cursor in the numerator, and DPAD_RIGHT moves it to the
        // denominator, giving \frac{1}{2} after 12+.
        view.sendKeyCode(FormulaType.FRAC.keyCode)
        connection.commitText("1", 1)
        view.sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)
        connection.commitText("2", 1)
        assertEquals("12+\\frac{1}{2}", view.getLaTexString())
    }

    @Test
    fun anAnswerEndingInASymbolCommandIsTypedInFull() {
        val view = AnswerInputView(ApplicationProvider.getApplicationContext<Application>())

        // Setting 50\% reads back with a trailing space after the command.
        view.setLaTexString("50\\%")
        assertEquals("50\\% ", view.getLaTexString())
    }

    @Test
    fun theCursorStepsRightOutOfADegreeSign() {
        val view = AnswerInputView(ApplicationProvider.getApplicationContext<Application>())
        val connection = view.onCreateInputConnection(EditorInfo())

        // The degree key opens a group that 30 goes into; DPAD_RIGHT leaves it, so +1 lands after
        // {30}^°.
        view.sendKeyCode(FormulaType.DEGREE.keyCode)
        connection.commitText("30", 1)
        view.sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)
        connection.commitText("+1", 1)
        assertEquals("{30}^°+1", view.getLaTexString())
    }
}
