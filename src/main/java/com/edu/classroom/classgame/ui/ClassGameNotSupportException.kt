package com.edu.classroom.classgame.ui

import com.edu.classroom.classgame.api.GameMonitor

/**
 * 不支持加载课中游戏异常
 */
 class ClassGameNotSupportException(step: GameMonitor.GameStep) : ClassGameStepException(step, 4, "当前机型不支持加载小游戏")
