package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.telsavan.songtondrivernote.data.model.TopicForm

internal class QuestionScreenResetAction(
    private val idx: Int,
    private val answerMode: MutableState<Boolean>,
    private val stateKey: String,
    private val currentIndex: MutableIntState,
    private val selectedAnswer: MutableState<String>,
    private val showResult: MutableState<Boolean>,
    private val isCorrect: MutableState<Boolean>,
    private val correctCount: MutableIntState,
    private val wrongCount: MutableIntState,
    private val elapsedSeconds: MutableIntState,
    private val multiSelected: MutableState<MutableSet<String>>,
    private val showQuestionList: MutableState<Boolean>,
    private val practiceType: String,
    private val questions: MutableState<List<TopicForm>>,
    private val collected: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (answerMode.value) saveCurrentState(stateKey, currentIndex, selectedAnswer, showResult, isCorrect, correctCount, wrongCount, elapsedSeconds)
        currentIndex.intValue = idx; selectedAnswer.value = ""; multiSelected.value.clear(); showResult.value = false; showQuestionList.value = false
        loadCurrentState(practiceType, questions, currentIndex, selectedAnswer, showResult, isCorrect, collected)
    }
}
