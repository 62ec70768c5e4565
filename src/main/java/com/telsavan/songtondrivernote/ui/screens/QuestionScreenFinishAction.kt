package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class QuestionScreenFinishAction(
    private val navController: NavController,
    private val currentIndex: MutableIntState,
    private val correctCount: MutableIntState,
    private val stateKey: String,
    private val idx: Int,
    private val answerMode: MutableState<Boolean>,
    private val showResult: MutableState<Boolean>,
    private val practiceType: String,
    private val wrongCount: MutableIntState,
    private val selectedAnswer: MutableState<String>,
    private val isCorrect: MutableState<Boolean>,
    private val multiSelected: MutableState<MutableSet<String>>,
    private val elapsedSeconds: MutableIntState,
    private val key: String
) : () -> Any {
    override fun invoke(): Any = finishQuestionPractice(
        navController,
        currentIndex,
        correctCount,
        stateKey,
        idx,
        answerMode,
        showResult,
        practiceType,
        wrongCount,
        selectedAnswer,
        isCorrect,
        multiSelected,
        elapsedSeconds,
        key
    )
}
