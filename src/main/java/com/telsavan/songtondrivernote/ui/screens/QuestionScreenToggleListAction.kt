package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.telsavan.songtondrivernote.data.model.TopicForm

internal class QuestionScreenToggleListAction(
    private val currentIndex: MutableIntState,
    private val selectedAnswer: MutableState<String>,
    private val stateKey: String,
    private val showResult: MutableState<Boolean>,
    private val isCorrect: MutableState<Boolean>,
    private val answerMode: MutableState<Boolean>,
    private val correctCount: MutableIntState,
    private val wrongCount: MutableIntState,
    private val elapsedSeconds: MutableIntState,
    private val questions: MutableState<List<TopicForm>>,
    private val practiceType: String,
    private val showQuestionList: MutableState<Boolean>,
    private val collected: MutableState<Boolean>
) : () -> Any {
    override fun invoke(): Any = toggleQuestionList(
        currentIndex,
        selectedAnswer,
        stateKey,
        showResult,
        isCorrect,
        answerMode,
        correctCount,
        wrongCount,
        elapsedSeconds,
        questions,
        practiceType,
        showQuestionList,
        collected
    )
}
