/*
 * Holds a sign-in result, UNSPECIFIED by default, plus optional stimulate content.
 */
package com.edu.classroom.signin.state

class SignInOutcome(
    val signInResult: SignInResult = SignInResult.UNSPECIFIED,
    val stimulateContent: String? = null
)
