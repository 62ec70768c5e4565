package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.telsavan.songtondrivernote.data.model.TopicForm
import kotlinx.coroutines.CoroutineScope

internal class QuestionScreenNavigateAction(
    private val practiceType: String,
    private val idx: Int,
    private val scope: CoroutineScope,
    private val answerMode: MutableState<Boolean>,
    private val showResult: MutableState<Boolean>,
    private val currentIndex: MutableIntState,
    private val isCorrect: MutableState<Boolean>,
    private val multiSelected: MutableState<MutableSet<String>>,
    private val correctCount: MutableIntState,
    private val wrongCount: MutableIntState,
    private val stateKey: String,
    private val elapsedSeconds: MutableIntState,
    private val key: String,
    private val showQuestionList: MutableState<Boolean>,
    private val questions: MutableState<List<TopicForm>>,
    private val collected: MutableState<Boolean>,
    private val selectedAnswer: MutableState<String>
) : () -> Any {
    override fun invoke(): Any = moveToQuestion(
        practiceType,
        idx,
        scope,
        answerMode,
        showResult,
        currentIndex,
        isCorrect,
        multiSelected,
        correctCount,
        wrongCount,
        stateKey,
        elapsedSeconds,
        key,
        showQuestionList,
        questions,
        collected,
        selectedAnswer
    )
}
