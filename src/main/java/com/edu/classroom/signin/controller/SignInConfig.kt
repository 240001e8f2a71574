/*
 * Sign-in feature flags for SignController.setConfig; every flag defaults to true, and the state
 * to SIGN_OFF.
 */
package com.edu.classroom.signin.controller

import com.edu.classroom.signin.state.SignState

data class SignInConfig(
    val supportBeforeClass: Boolean = true,
    val supportInClass: Boolean = true,
    val supportReadSignInRecordFromNet: Boolean = true,
    val supportReadSignInRecordFromLocal: Boolean = true,
    val defaultSignState: SignState = SignState.SIGN_OFF,
)
