package com.edu.classroom.quiz.ui.callback

// 标记接口
interface QuizListener
