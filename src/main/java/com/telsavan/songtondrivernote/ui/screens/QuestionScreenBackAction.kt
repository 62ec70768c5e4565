package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class QuestionScreenBackAction(
    private val navController: NavController,
    private val selectedAnswer: MutableState<String>,
    private val stateKey: String,
    private val currentIndex: MutableIntState,
    private val answerMode: MutableState<Boolean>,
    private val showResult: MutableState<Boolean>,
    private val isCorrect: MutableState<Boolean>,
    private val correctCount: MutableIntState,
    private val wrongCount: MutableIntState,
    private val elapsedSeconds: MutableIntState
) : () -> Any {
    override fun invoke(): Any = saveStateAndNavigateBack(
        navController,
        selectedAnswer,
        stateKey,
        currentIndex,
        answerMode,
        showResult,
        isCorrect,
        correctCount,
        wrongCount,
        elapsedSeconds
    )
}
