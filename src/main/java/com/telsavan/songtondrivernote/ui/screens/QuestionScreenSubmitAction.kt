package com.telsavan.songtondrivernote.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.telsavan.songtondrivernote.data.model.TopicForm

internal class QuestionScreenSubmitAction(
    private val answerMode: Boolean,
    private val context: Context,
    private val showResult: MutableState<Boolean>,
    private val isCorrect: MutableState<Boolean>,
    private val navController: NavController,
    private val stateKey: String,
    private val idx: Int,
    private val practiceType: String,
    private val currentIndex: MutableIntState,
    private val selectedAnswer: MutableState<String>,
    private val showQuestionList: MutableState<Boolean>,
    private val correctCount: MutableIntState,
    private val wrongCount: MutableIntState,
    private val elapsedSeconds: MutableIntState,
    private val key: String,
    private val questions: MutableState<List<TopicForm>>,
    private val collected: MutableState<Boolean>,
    private val multiSelected: MutableState<MutableSet<String>>
) : () -> Any {
    override fun invoke(): Any = submitQuestionAnswer(
        answerMode,
        context,
        showResult,
        isCorrect,
        navController,
        stateKey,
        idx,
        practiceType,
        currentIndex,
        selectedAnswer,
        showQuestionList,
        correctCount,
        wrongCount,
        elapsedSeconds,
        key,
        questions,
        collected,
        multiSelected
    )
}
